package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATIndexColumnInfo;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * An index definition of an ATDefinition, made of up to MAX_COL_INFO
 * column entries.
 */
public class ATIndexDefinition extends Dependent
{
    /**
     * addColumnInfo enforces this limit, and getATIndexColumnInfo accepts positions 0 through 4.
     */
    public static final short MAX_COL_INFO = 5;

    /**
     * The upper bound on name length used by isValidName.
     */
    public static final short MAX_NAME_LENGTH = 26;

    private DATIndexDefinition datIndexDefinition;

    private ATIndexColumnInfoSupport columnInfoSupport;

    protected ATIndexDefinition(ATDefinition parent)
    {
        this(new DATIndexDefinition(), parent);

        // Only indexes built from scratch are marked new. The wrapping constructor keeps the state
        // of the existing data.
        markNew();
    }
    
    protected ATIndexDefinition(DATIndexDefinition datIndexDefinition,
        ATDefinition parent)
    {
        super(datIndexDefinition, parent);

        this.datIndexDefinition = datIndexDefinition;
        initialize(datIndexDefinition);
        
    }

    public ATIndexColumnInfo addColumnInfo(ATColumnDefinition atColumn) {
        int num = getNumIndexedColumns();
        // The count is checked first, so a full index rejects even a duplicate column with the
        // count message.
        if (num >= MAX_COL_INFO)
            throw new IllegalStateException("The maximum number of columns in an index: "+
                                            num + " have already been set.");
        
        // Duplicates are found by identity of the inner data in getIndexForATColumnDefinition, not
        // by name.
        if (contains(atColumn)) 
            throw new IllegalStateException("Column "+atColumn.getName()+
                                            " have already been set in the index.");
        ATIndexColumnInfo info = new ATIndexColumnInfo(this);
        info.setColumn(atColumn);
        columnInfoSupport.addObject(info);

        return info;
    }

    public ATIndexColumnInfo addColumnInfo(String columnName) {
        // An unknown name gives a null column here, which then fails in contains.
        ATColumnDefinition atColumn = ((ATDefinition)getParent())
            .getATColumnDefinition(columnName);
        
        return addColumnInfo(atColumn);
    }

    public boolean contains(ATColumnDefinition atColumn)
    {
        return getIndexForATColumnDefinition(atColumn) != -1;
    }

    /**
     * Retrieves the column info at a particular position in this index. Columns are 
     * numbered 0 to 4.
     *
     * @param pos The position.
     * @return The column and sort order.
     */
    public ATIndexColumnInfo getATIndexColumnInfo(int pos)
    {
        if ((pos < 0) || (pos >= MAX_COL_INFO)) {
            // Only the fixed limit is checked here. A position at or past the current count but
            // below 5 still fails with the list's own index exception.
            throw new IllegalArgumentException("Only "+"Columns "+0+" to "+(MAX_COL_INFO-1)+
                                               " participate in the index.");
        }

        return (ATIndexColumnInfo) columnInfoSupport.getAllObjects().get(pos);
    }

    /**
     * Retrieves a Vector of the column infos participating in this index.
     *
     * @return The Vector.
     */
    public Vector getATColumnDefinitions()
    {
        return Utility.toVector(columnInfoSupport.getAllObjects());
    }

    public String getClassType()
    {
        // Returns "ATDefinition", not "ATIndexDefinition".
        return "ATDefinition";
    }

    public short getConstraintType()
    {
        return datIndexDefinition.getConstraintType();
    }

    /**
     * Gets the description for this index.
     *
     * @return The description.
     */
    public final String getDescription()
    {
        return datIndexDefinition.getDescription();
    }

    public int getIndexForATColumnDefinition(ATColumnDefinition atColumn)
    {
        List atIndexColumnInfo = columnInfoSupport.getAllObjects();

        for (int i = 0; i < atIndexColumnInfo.size(); i++) {
            DATIndexColumnInfo info = 
                (DATIndexColumnInfo)
                ((ATIndexColumnInfo)atIndexColumnInfo.get(i)).getInnerData();
            
            // Compared by reference, so only the same inner column object counts as a match.
            if (info.getColumn() == atColumn.getInnerData())
                return i;
        }

        return -1;
    }
   
    /**
     * Gets the inner data for this view.
     *
     * @return The inner data.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        // Copies the current column wrappers into the inner array before returning it, so the
        // returned data reflects any additions, removals or reordering.
        datIndexDefinition.setColumnInfo((DATIndexColumnInfo[]) 
                                         columnInfoSupport.getInnerData());

        return datIndexDefinition;
    }

    /**
     * Gets the last modified time for this index.
     *
     * @return The last modified time.
     */
    public final Time getLastModifiedTime()
    {
        return toTime(datIndexDefinition.getLastModifiedTime());
    }

    public int getNumIndexedColumns()
    {
        return columnInfoSupport.getAllObjects().size();
    }
 
    /**
     * Initialize instance.
     *
     * @param datIndexDefinition The inner data.
     */
    private void initialize(DATIndexDefinition datIndexDefinition)
    {
        // Builds the wrappers from the inner array and registers the support as a listener on each
        // one.
        columnInfoSupport = 
            new ATIndexColumnInfoSupport(this,
                                         datIndexDefinition.getColumnInfo());
    }

    /**
     * Queries whether this index requires unique keys.
     *
     * @return Whether the index requires unique keys.
     */
    public boolean isUnique()
    {
        // Constraint type 1 means unique and 0 means not unique, matching setUnique.
        return (datIndexDefinition.getConstraintType() == 1);
    }

    /**
     * Returns true if the proposed name is valid. The rules are: 1) no spaces
     * allowed, 2) the name can't start with a number, 3) the length of the name must
     * be between 1 and MAX_NAME_LENGTH.
     *
     * @param name The name to check.
     * @return Whether the name is valid.
     */
    private boolean isValidName(String name)
    {
        // Example: "idx_1" passes, while "1idx", "my idx", "" and a 27-character name all fail.
        if ((name == null) || (name.length() == 0)
            || (name.length() > MAX_NAME_LENGTH))
            return false;

        // search for spaces
        if (name.indexOf(' ') != -1) {
            return false;
        }

        // can't start with number
        return !Character.isDigit(name.charAt(0));
    }
    
    /**
     * Removes a IndexColumnInfo based on the position.
     *
     * @param pos The index.
     */
    public void removeATIndexColumnInfo(int pos)
    {
        int total = getNumIndexedColumns();

        // Negative positions are not caught here; getATIndexColumnInfo rejects them.
        if (pos >= total) {
            throw new IllegalStateException("Invalid " +
                                            "column index: " +
                                            pos + 
                                            ".  Total columns is: " + total);
        }
        columnInfoSupport.removeObject(getATIndexColumnInfo(pos));
    }

    /**
     * Moves the given column up, if possible. If not, does nothing.
     *
     * @param pos The column offset.
     * @return True, if the column was moved.
     */
    public boolean moveUpATIndexColumnInfo(int pos)
    {
        boolean moved = false;
        // For pos 2 the info is taken out and reinserted at 1, swapping it with its upper
        // neighbour. Position 0 does nothing and returns false.
        if (pos > 0) {
            ATIndexColumnInfo info = 
                (ATIndexColumnInfo) 
                columnInfoSupport.getAllObjects().get(pos);
            columnInfoSupport.removeObject(info);
            columnInfoSupport.addObject(pos - 1, info);
            firePropertyChange("ColumnInfo", pos, pos-1);
            moved = true;
        }

        return moved;
    }

    /**
     * Moves the given column down, if possible. If not, does nothing.
     *
     * @param pos The column offset.
     * @return True, if the column was moved.
     */
    public boolean moveDownATIndexColumnInfo(int pos)
    {
        boolean moved = false;

        List atIndexColumnInfo = columnInfoSupport.getAllObjects();

        // The last entry cannot move down. A negative pos is not checked and fails at get().
        if (pos < atIndexColumnInfo.size() - 1) {
            ATIndexColumnInfo info = (ATIndexColumnInfo)atIndexColumnInfo.get(pos);
            columnInfoSupport.removeObject(info);
            columnInfoSupport.addObject(pos + 1, info);
            firePropertyChange("ColumnInfo", pos, pos+1);
            moved = true;
        }

        return moved;
    }
    
    /**
     * Sets the description for this index.
     *
     * @param description The description.
     */
    public final void setDescription(String description)
    {
        String old = getDescription();
        datIndexDefinition.setDescription(description);

        firePropertyChange("description", old, description);
    }

    /**
     * Sets the inner data for this view.
     *
     * @param innerData The new inner data.
     */
    protected void setInnerData(DATIndexDefinition innerData)
    {
        super.setInnerData(innerData);

        // Unregisters listeners from the old wrappers before they are dropped; the check skips
        // this when there was no previous data.
        if (datIndexDefinition != null) {
            columnInfoSupport.cleanup();
            columnInfoSupport = null;
        }
        datIndexDefinition = innerData;

        // If the new data is null, columnInfoSupport stays null and any later column call throws.
        if (datIndexDefinition != null) {
            initialize(datIndexDefinition);
        }
    }

    /**
     * Sets the name of this index. The rules are: 1) no spaces
     * allowed, 2) the name can't start with a number, 3) the length of the name must
     * be between 1 and MAX_NAME_LENGTH.
     *
     * @param name The name to set.
     * @throws IllegalArgumentException The name was not valid.
     */
    public void setName(String name)
    {
        // Invalid names throw before any change is made, so no property event fires for them.
        if (!isValidName(name)) {
            throw new IllegalArgumentException("setName(" +
                                               ((name != null) ? name : "null") +
                                               ")");
        }

        String old = datIndexDefinition.getName();
        datIndexDefinition.setName(name);

        firePropertyChange("name", old, name);
    }
    
    /**
     * Marks this index as being unique, or not.
     *
     * @param unique Whether the index is unique.
     */
    public void setUnique(boolean unique)
    {
        short old = datIndexDefinition.getConstraintType();
        // For example, unique true stores constraint type 1 and false stores 0. The event carries
        // the old and new shorts.
        int referential = (unique ? 1 : 0);

        datIndexDefinition.setConstraintType((short)referential);

        firePropertyChange("unique", old, (short) referential);
    }    

    /**
     * Gets the column definition of the parent ATDefinition, specified by name.
     *
     * @param columnName The column name.
     * @return The column definition.
     */
    public com.allevia.compatibility.client.ATColumnDefinition getATColumnDefinition(String columnName)
    {
        return ((ATDefinition)getParent()).getATColumnDefinition(columnName);
    }

    /**
     * Holds the column wrappers of the index and relays their events as property changes on the
     * owner.
     */
    class ATIndexColumnInfoSupport
        extends AbstractClientListSupport implements ClientObjectListener
    {
        ATIndexColumnInfoSupport(ATIndexDefinition owner, 
                                 DATIndexColumnInfo[] innerData)
        {
            super(owner, innerData);

            // Listening to each wrapper means edits to a column mark this list changed through
            // dispatch.
            if (objects != null) {
                ListIterator lit = objects.listIterator();
                while (lit.hasNext()) {
                    ((ATIndexColumnInfo)lit.next()).addClientObjectListener(this);
                }
            }
        } 

        protected void cleanup()
        {
            if (objects != null) {
                ListIterator lit = objects.listIterator();
                while (lit.hasNext()) {
                    ((ATIndexColumnInfo)lit.next()).removeClientObjectListener(this);
                }
            }
            super.cleanup();
        }
         
        /**
         * Gets an object from an inner object.
         *
         * @param innerObj The inner object.
         * @return The object.
         */
        protected Object fromInnerData(Object innerObj)
        {
            return new 
                ATIndexColumnInfo((DATIndexColumnInfo)innerObj, 
                                  (ATIndexDefinition)owner);
        }

        /**
         * Gets the inner type.
         *
         * @return The inner type.
         */
        protected Class getInnerType()
        {
            return DATIndexColumnInfo.class;
        }

        /**
         * Gets an inner object from an object.
         *
         * @param obj The object.
         * @return The inner object.
         */
        protected Object toInnerData(Object obj)
        {
            ATIndexColumnInfo view = (ATIndexColumnInfo) obj;
            return view.getInnerData();
        }
 
        /**
         * Null and already present objects are ignored and return false. Only a real insert marks
         * the owner changed, fires event CHILD_ADDED and adds this as a listener.
         */
        public boolean addObject(int pos, Object obj) {
            boolean result = false;

            if (obj != null) {
                if (objects == null) objects = new Vector();

                if (!objects.contains(obj)) {
                    objects.add(pos, obj);
                    owner.markChanged();

                    // CHILD_ADDED: child added
                    owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED,
                                                obj);
                    setChanged(true);
                    result = true;
                    ((ATIndexColumnInfo) obj).addClientObjectListener(this);
                }
            }
            
            return result;
        }
         
        public void dispatch(ClientObjectEvent coe)
        {
            setChanged(true);

            // The property name is built as Parent.Child from the simple class names of the
            // event's source objects.
            String parent = 
                Utility.stripClassName(coe.getParent().getClass().getName());
            String child = 
                Utility.stripClassName(coe.getChild().getClass().getName());
                                      
            String name = parent + "." + child;

            switch (coe.getID())
            {   
            case ClientObjectEvent.CHILD_ADDED : // child added
                owner.firePropertyChange(name, null, coe.getChild());
                break;

            case ClientObjectEvent.CHILD_REMOVED : // child removed
                owner.firePropertyChange(name, coe.getChild(), null);
                break;

            default :
                owner.firePropertyChange(name, null, coe.toString());
            }
        }

        protected boolean removeObject(Object obj)
        {
            boolean result = super.removeObject(obj);
            // Unregisters only when the superclass really removed the object, so listener count
            // matches list membership.
            if (result) ((ATIndexColumnInfo)obj).removeClientObjectListener(this);
            return result;
        }

        /**
         * Gets an object of a specific type, specified by name.
         *
         * @param name The object name.
         * @return The object.
         */
        protected final Object getObject(String name)
        {
            // Returns the first column whose name matches. An entry with no column set throws
            // inside getName.
            if (objects == null || name == null) return null;
            
            for (int i = 0; i < objects.size(); i++) {
                ATIndexColumnInfo element = (ATIndexColumnInfo)objects.get(i);
                if (name.equals(element.getName())) return element;
            }

            return null;
        }

    }
}
