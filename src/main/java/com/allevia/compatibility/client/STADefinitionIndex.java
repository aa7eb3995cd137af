package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndexColumn;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * An index over one or more STADefinitionItems of an STADefinition.
 */
public class STADefinitionIndex extends Keyed
{
   /**
    * Separate from MAX_COL_INFO, which is the limit actually enforced on column count.
    */
   public static final short MAX_COLUMN = 10;
   public static final short MAX_COL_INFO = 5;      //maximum number of columns per index
   public static final short MAX_NAME_LENGTH = 26;  //maximum index name length  
   
   
   private DSTADefinitionIndex dSTADefinitionIndex;

   private STADefinition parent;
   private STADefinitionIndexColumnSupport indexColumnSupport; 
    
   
    /**
     * Construct a parent child data object class hierarchy.
     * 
     * @param parent the owning STADefinition
     */
   protected STADefinitionIndex(STADefinition parent)
   {
      this(parent, new DSTADefinitionIndex());
      markNew();
   }

   protected STADefinitionIndex(STADefinition parent, DSTADefinitionIndex data)
   {
      // A null parent gives a null server instead of failing.
      super(data, (parent!=null) ? parent.getServer(): null);
      
      this.parent = parent;
      this.dSTADefinitionIndex = data;

      initialize(dSTADefinitionIndex);
   }
   
   public String getClassType()
   {
      return "STADefinitionIndex";
   }
   
   public final String getDescription()
   {
      return dSTADefinitionIndex.getDescription();
   }

   /**
    * Writes the current column list into the data object before returning it.
    */
   protected Object getInnerData()
   {
      super.getInnerData();

      // set latest data from sub-objects
      dSTADefinitionIndex.setColumnInfo((DSTADefinitionIndexColumn[])indexColumnSupport.getInnerData());

      return dSTADefinitionIndex;
   }
   
   protected void setInnerData(DSTADefinitionIndex dSTADefinitionIndex)
   {
   	// Assigns the new data before the null check, so the old column support is cleaned whenever
   	// the new data is non-null.
   	super.setInnerData(dSTADefinitionIndex);
   	this.dSTADefinitionIndex = dSTADefinitionIndex;

      // cleanup existing object
      if (this.dSTADefinitionIndex != null)
      {
         indexColumnSupport.cleanup();
         indexColumnSupport = null;
      }

   	this.dSTADefinitionIndex = dSTADefinitionIndex;

      if (this.dSTADefinitionIndex != null)
      {
         initialize(this.dSTADefinitionIndex);

         // fire client object listeners
         fireRefreshed();
      }
   }

   
   /**
    * Fires a description change with the old and new values; no validation is done.
    */
   public final void setDescription(String description)
   {
      String oldName = getDescription();
      dSTADefinitionIndex.setDescription(description);
      firePropertyChange("description", oldName, description);
   }
    
   public void setName(String name)
   {
      // Rejects names that are null, empty, longer than 26 characters, containing a space, or
      // starting with a digit.
      if (isValidName(name) == false)
         throw new IllegalArgumentException("setName("+ (name !=null ? name : "null") +")");
      
      String oldName = dSTADefinitionIndex.getName();
      dSTADefinitionIndex.setName(name);
      firePropertyChange("name", oldName, name);
   }

   // basic name validation
   private boolean isValidName(String s)
   {
      if (s == null || s.length() == 0 || 
          s.length() > STADefinitionIndex.MAX_NAME_LENGTH)
      {
         return false;
      }

      // no spaces
      if (s.indexOf(' ') != -1)
         return false;
        
        // not a digit
      if (Character.isDigit(s.charAt(0)))
         return false;

      return true;
   }
   
   private void initialize(DSTADefinitionIndex data)
   {
      indexColumnSupport = new STADefinitionIndexColumnSupport(this, data.getColumnInfo());
   }

   /**
    * Propagates the change to the parent definition, if one is set.
    */
   protected void markChanged()
   {
      super.markChanged();
      if (this.parent != null)
         parent.markChanged();
   }
    
   public STADefinition getParent()
   {
      return parent; 
   }
   
   protected void setParent(STADefinition parent)
   {
      this.parent = parent; 
   }
   public String toString()
   {
      return getName();
   }
    /**
     * Adds a column to this index.  Each index is limited to a maximum of
     * 5 columns.
     * 
     * @param column the STADefinitionItem to add to this index.
     * 
     * @return a valid STADefinitionIndexColumn.
     */
   public STADefinitionIndexColumn addColumnInfo(STADefinitionItem column)
   {
      checkCanAddColumn(column);
      STADefinitionIndexColumn info = new STADefinitionIndexColumn(this);
      info.setColumn(column);
      indexColumnSupport.addObject(info);
      return info;
   }

   private void checkCanAddColumn(STADefinitionItem column)
   {
      // At most 5 columns; a sixth raises IllegalStateException. Duplicates by name ignoring case
      // are also refused.
      int num = getNumIndexedColumns();
      if (num >= STADefinitionIndex.MAX_COL_INFO)
      {
         throw new IllegalStateException("The maximum number of columns in an index: " + num + " have already been set.");
      }
      
      if (contains(column))
      {
         throw new IllegalStateException("Column " + column.getName() + " have already been set in the index.");
      }
   }
   
    
    /**
     * Adds a column to this index.  Each index is limited to a maximum of
     * 5 columns.
     * 
     * @param column the name of the STADefinitionItem to add to this index.
     * 
     * @return a valid STADefinitionIndexColumn.
     */
   public STADefinitionIndexColumn addColumnInfo(String column)
   {
      // An unknown name passes null to the overload, which fails in contains().
      return addColumnInfo(getParent().getSTADefinitionItem(column));
   }
    /**
     * Adds a column to this index at the specified index.
     * 
     * @param index the zero-based index.
     * @param column the name of a STADefinitionItem to be added to this index.
     * 
     * @return a valid STADefinitionIndexColumn.
     */
   public STADefinitionIndexColumn addColumnInfo(int index, String column)
   {
      STADefinitionItem col = getParent().getSTADefinitionItem(column);
      checkCanAddColumn(col);
      STADefinitionIndexColumn info = new STADefinitionIndexColumn(this);
      info.setColumn(col);
      indexColumnSupport.addObject(index, info);
      return info;
   }
   
   public boolean contains(STADefinitionItem column)
   {
      return getIndexForSTADefinitionItem(column) != -1; 
   }
   /**
    * Gets the position of an STADefinitionItem among the columns of this index,
    * compared by name ignoring case.
    * 
    * @param column a STADefinitionItem. 
    * 
    * @return the zero-based position, or -1 if not found.
    */
   public int getIndexForSTADefinitionItem(STADefinitionItem column)
   {
      int index = -1;
      List columns = indexColumnSupport.getAllObjects();
      for (int i=0; i < columns.size(); i++) 
      {
         // Compares the stored column's item name with the argument's name ignoring case, so
         // "Item_1" matches "ITEM_1".
         DSTADefinitionIndexColumn info = (DSTADefinitionIndexColumn)((STADefinitionIndexColumn)columns.get(i)).getInnerData();
         if ( info.getColumn().getName().equalsIgnoreCase(((DSTADefinitionItem)column.getInnerData()).getName()) )
         {
            index = i;
            break;
         }
      }
      return index;
   }
   /**
    * Gets the STADefinitionItem in this STA definition by name.
    * 
    * @param name a String name.
    * 
    * @return the STADefinitionItem with the specified name or null.
    */
   public STADefinitionItem getSTADefinitionItem(String name)
   {
      return getParent().getSTADefinitionItem(name);
   }
   
   public Vector getSTADefinitionItems()
   {
      // Returns the index column objects, not the STADefinitionItems they point to.
      return com.allevia.core.utility.Utility.toVector(indexColumnSupport.getAllObjects());
   }
   
    /**
     * Returns the number of columns contained in this index.
     *
     * @return int number of columns in this index.
     */
   public int getNumIndexedColumns()
   {
      return indexColumnSupport.getAllObjects().size();
   }
   
   /**
    * Gets the STADefinitionIndexColumn at a position of this index.
    * 
    * @param index a zero-based int index.
    * 
    * @return the STADefinitionIndexColumn at the specific location.
    */
   public STADefinitionIndexColumn getSTADefinitionItemIndexInfo(int index)
   {
      // Accepts 0 to 4; a position inside that range but past the current column count fails in
      // the list lookup.
      if (index < 0 || index >= MAX_COL_INFO)
         throw new IllegalArgumentException("Only Columns " + 0 + " to " + (MAX_COL_INFO-1) + " participate in the index.");
      return (STADefinitionIndexColumn)indexColumnSupport.getAllObjects().get(index);
   }

    /**
     * Removes the column from the specific index location.
     * 
     * @param index a zero-based int index.
     */
   public void removeSTADefinitionItemIndexInfo(int index)
   {
      // A negative index gets past this check and is rejected by getSTADefinitionItemIndexInfo.
      int num = getNumIndexedColumns();
      if (index >= num)
      {
         throw new IllegalStateException("Invalid column index: " + index + ".  Total columns is: " + num);
      }      
      
      STADefinitionIndexColumn info = getSTADefinitionItemIndexInfo(index); 
      indexColumnSupport.removeObject(info);
   }

    /**
     * Moves the column in the index one row up.
     * 
     * @param index a zero-based int index.
     * 
     * @return true; an invalid index throws an IllegalArgumentException.
     */
   public boolean moveUpSTADefinitionItemIndexInfo(int index)
   {
   	int rtn = 0;
   	
   	// Valid range is 1 up to size-1 and below 5; position 0 cannot move up.
   	if ((index > 0) && (index < indexColumnSupport.getAllObjects().size()) && (index < MAX_COL_INFO))
   	{
         STADefinitionIndexColumn info = (STADefinitionIndexColumn)indexColumnSupport.getAllObjects().get(index); 
      	// Removing then reinserting at index-1 swaps the column with its predecessor, e.g.
      	// position 2 moves to 1.
      	indexColumnSupport.removeObject(info);
         indexColumnSupport.addObject(index - 1, info);
         firePropertyChange("ColumnInfo", index, index - 1);
   	}
   	else
   	{ 
   		throw new IllegalArgumentException("Invalid index number : " + index);
   	}
   	return true;
   }

    /**
     * Moves the column in the index one row down.
     * 
     * @param index a zero-based int index.
     * 
     * @return true; an invalid index throws an IllegalArgumentException.
     */
   public boolean moveDownSTADefinitionItemIndexInfo(int index)
   {
   	int rtn = 0;
   	List indexes = indexColumnSupport.getAllObjects();
   	
   	// Valid range is 0 up to size-2 and below 4; the last column cannot move down.
   	if (index >= 0 && index < indexes.size() -1 && index < (MAX_COL_INFO -1))
   	{
         STADefinitionIndexColumn info = (STADefinitionIndexColumn) indexes.get(index); 
      	indexColumnSupport.removeObject(info);
         indexColumnSupport.addObject(index + 1, info);
         firePropertyChange("ColumnInfo", index, index + 1);
   	}
   	else
   	{ 
   		throw new IllegalArgumentException("Invalid index number : " + index);
   	}
   	return true;
   }



    /** 
    * Supports the column collection of this index.
    */
   class STADefinitionIndexColumnSupport extends AbstractClientListSupport implements ClientObjectListener
   {
      /**
       * Registers as listener on each loaded column so later column edits mark the support
       * changed.
       */
      STADefinitionIndexColumnSupport(STADefinitionIndex owner, DSTADefinitionIndexColumn[] items)
      {
         super(owner, items);
         
         // add client object listeners
         if (objects != null)
         {
            for (ListIterator it = objects.listIterator(); it.hasNext(); )
               ((STADefinitionIndexColumn)it.next()).addClientObjectListener(this); 
         }
      }
      
      /**
       * Listeners are detached before the base cleanup so discarded columns no longer notify this
       * support.
       */
      protected void cleanup()
      {
        // remove client object listeners
         if (objects != null)
         {
            for (ListIterator it = objects.listIterator(); it.hasNext(); )
               ((STADefinitionIndexColumn)it.next()).removeClientObjectListener(this); 
         }
         
         super.cleanup();
      }
   
      protected Object fromInnerData(Object data)
      {
         return new STADefinitionIndexColumn((DSTADefinitionIndexColumn)data, (STADefinitionIndex)owner);
      }
   
      protected Class getInnerType()
      {
         return DSTADefinitionIndexColumn.class;
      }

      protected Object toInnerData(Object obj)
      {
         return ((STADefinitionIndexColumn)obj).getInnerData();
      }
      
       /**
        * Adds an object to the support at the given position. 
        * 
        * @param i the position.
        * @param obj the object being added.
        * 
        * @return a boolean value.
        */
      public boolean addObject(int i, Object obj)
      {
         // Null or already-present objects are ignored and return false, with no change events
         // fired.
         if (obj != null)
         {
            if (objects == null)
               objects = new Vector();
               
            if (objects.contains(obj) == false)
            {
               // Throws IndexOutOfBoundsException when i is negative or greater than the current
               // size.
               objects.add(i, obj);
   
               // mark parent changed
               ((STADefinitionIndex)owner).markChanged();           
               
               ((STADefinitionIndex)owner).fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, obj);
               
               // set support changed
               setChanged(true);
               
               // add client object listeners
               ((STADefinitionIndexColumn)obj).addClientObjectListener(this);
               
   
               return true;
            }
            
         }
         return false;   
   }
      
         
   // ==== interface ClientObjectListener ============================================
   
      public void dispatch(ClientObjectEvent e)
      {
         // update changed state
         setChanged(true);
         
         // The property name has the form Parent.Child from the stripped class names of the event
         // objects.
         String propertyName = com.allevia.core.utility.Utility.stripClassName(e.getParent().getClass().getName())
                               + "."
                               + com.allevia.core.utility.Utility.stripClassName(e.getChild().getClass().getName());
         
         switch (e.getID())
         {
            case ClientObjectEvent.CHILD_ADDED:
               ((STADefinitionIndex)owner).firePropertyChange(propertyName, 
                                    null, e.getChild());
               break;
      
            case ClientObjectEvent.CHILD_REMOVED:
               ((STADefinitionIndex)owner).firePropertyChange(propertyName, 
                                    e.getChild(), null);
               break;
               
            default:
               ((STADefinitionIndex)owner).firePropertyChange(propertyName, 
                                    null, e.toString());
               break;            
         }                                  
      }

   // =====================================================
   
       /**
        * Remove an object from the support. 
        * 
        * @param obj the object being removed.
        * 
        * @return a boolean value.
        */
      protected boolean removeObject(Object obj)
      {
         // The listener is detached only when the base removal succeeded.
         if (super.removeObject(obj))
         { 
            // remove client object listeners
            ((STADefinitionIndexColumn)obj).removeClientObjectListener(this);
            return true;
         }
         
         return false;
      }  


       /**
        * Returns object in collection having specified name.
        * 
        * @param name the name by which object is stored and accessed.
        *             
        * @return an object
        */        
      protected final Object getObject(String name)
      {
         // Exact, case-sensitive name match; the first match wins.
         if (objects == null || name == null)
            return null;
           
         for (int i=0; i<objects.size(); i++)
         {
            STADefinitionIndexColumn obj = (STADefinitionIndexColumn)objects.get(i);
            
            // compare
            if (name.equals(obj.getName()))
               return obj;
         }
         
         // not found
         return null;
      }
   }	
}
