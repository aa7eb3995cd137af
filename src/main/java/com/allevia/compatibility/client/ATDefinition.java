/*
 * Gives client code a model of an application table definition that wraps one DATDefinition data
 * object. The column, index and dependent-definition lists each live in a support object.
 * initialize builds these supports from the data object's arrays, and getInnerData writes them
 * back into that same data object. Server work such as check-in, check-out, save, delete, refresh,
 * row creation and queries is passed to managers reached through getServerImpl; only after those
 * calls succeed does the class update its local access state and notify listeners. The data
 * object's type field gives the definition's role (1 dependent, 2 parent, 3 stand-alone), and the
 * auto-naming and data-management setters push their value down to dependents.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ATManager;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.GUID;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The interface contracts are met by getChildren, getLinkedObject, the check-in/out and
 * access-level methods, and the update and delete privilege accessors.
 */
public class ATDefinition
   extends Categorical
   implements IAccessControl, IChildren, ILinkObject,
              IUpdateDeleteAccessControlled
{
   /**
    * initialize replaces this each time rather than refreshing it, so the checked-out user key,
    * access level and version always come from the latest data object.
    */
   private AccessControlSupport accessCtrlSupport;
   /**
    * Created once from the data object's column array; later initialize calls refresh this
    * instance in place, so it outlives setInnerData.
    */
   private ATColumnDefinitionSupport columnSupport;
   /**
    * All simple getters and setters read and write this object directly, and getInnerData returns
    * this same instance after filling it.
    */
   private DATDefinition   datDefinition;
   private ATIndexDefinitionSupport indexSupport;
   /**
    * Declared with the general keyed-list type, but initialize always assigns the nested
    * DependentATDefinitionSupport.
    */
   private DependentListSupportForKeyedObject dependentATDefinitionSupport;
   /**
    * The parent-taking constructor sets this directly; otherwise getParentATDefinition loads it
    * lazily from the data object's parent key.
    */
   private ATDefinition parent;

   /**
    * The superclass and this class share one data object, and initialize then builds the column,
    * index, access-control and dependent supports from its arrays.
    */
   protected ATDefinition(DATDefinition datDefinition, Server server)
   {
      super(datDefinition, server);

      this.datDefinition = datDefinition;

      initialize(datDefinition);
   }

   /**
    * Starts from an empty DATDefinition and marks the object new, so canSetName returns true
    * without using the server answer, and isMaster and checkIsMaster report false.
    */
   protected ATDefinition(Server server)
   {
      this(new DATDefinition(), server);

      markNew();
   }

   /**
    * Used for dependents: the server comes from the parent, and parent is set after construction,
    * so getParentATDefinition returns it without a manager lookup.
    */
   protected ATDefinition(DATDefinition datDef, ATDefinition parentDef)
   {
      this(datDef, parentDef.getServer());
      this.parent = parentDef;
   }

   /**
    * Returns a list of two lists, index definitions first and then column definitions, not a flat
    * list of child objects.
    */
   public List getChildren()
   {
      List children = new Vector();
      children.add(getATIndexDefinitions());
      children.add(getATColumnDefinitions());

      return children;
   }

   /**
    * @param result
    */
   public void getLinkedObject(List result)
   {
      // Appends index-definition links before column-definition links into the caller's list, the
      // same order that getChildren uses.
      appendLinks(result, getATIndexDefinitions());
      appendLinks(result, getATColumnDefinitions());
   }

   public void checkIn(boolean checkInDependents)
      throws Exception
   {
      checkIn(checkInDependents, null);
   }

   public void checkIn(boolean checkInDependents,
                       AccessPrivilege checkInPrivilege)
      throws Exception
   {
      // The server call runs first; if it throws, the local checked-out key stays as it was and no
      // listener is notified.
      getServerImpl().getATDefinitionManager().checkIn(
         this, checkInDependents, checkInPrivilege);

      // A key of 0 marks the definition as not checked out locally.
      accessCtrlSupport.setCheckedOutUserKey(0L);

      // Listeners receive code 2 here, 4 after check-out and 8 after undo, together with the
      // dependents flag where one applies.
      fireAccessChanged(2, checkInDependents);
   }

   public void checkOut(boolean checkOutDependents)
      throws Exception
   {
      checkOut(checkOutDependents, null);
   }

   public void checkOut(boolean checkOutDependents,
                        AccessPrivilege checkOutPrivilege)
      throws Exception
   {
      getServerImpl().getATDefinitionManager().checkOut(
         this, checkOutDependents, checkOutPrivilege);

      // Records the logged-in user's key as the owner only after the manager has accepted the
      // check-out.
      accessCtrlSupport.setCheckedOutUserKey(
         getServerImpl().getLoggedUser().getKey());

      fireAccessChanged(4, checkOutDependents);
   }

   public Response createATRow()
   {
      // When auto naming is off, the generated name is the literal "NOTSET" (see
      // generateATRowName), and that string is passed on as the row name.
      return createATRow(generateATRowName());
   }

   public ATRow createATRow_()
      throws AlleviaException
   {
       // By the pattern used throughout this class, underscore methods throw AlleviaException and
       // their plain counterparts wrap the result or the error in a Response.
       return createATRow_(generateATRowName());
   }

   public Response createATRow(String name)
   {
      Response resp = new Response();
      try
      {
         // A null, empty or whitespace-only name such as "  " is replaced by a generated name
         // before the row is created.
         if (name == null || name.trim().length() == 0)
         {
            name = generateATRowName();
         }
         ATRow row = createATRow_(name);
         resp.setResult(row);
      }
      catch (AlleviaException de)
      {
         // The exception's own Response replaces the fresh one, so callers read both success and
         // failure from a Response.
         resp = de.getResponse();
      }
      return resp;
   }

   public ATRow createATRow_(String name)
      throws AlleviaException
   {
      // Dependent definitions cannot create rows; ErrorHandling builds an AlleviaException with
      // code "8200" against this object.
      if (isDependent())
      {
         throw ErrorHandling.createAlleviaException(this,
             "8200", null);
      }
      // The row manager is looked up for this definition, so the new row belongs to this
      // definition's table.
      ATManager atMgr =
          getServerImpl().getATManager(this);
      
      return atMgr.createATRow(name);
   }

   public Response createATRowFilter()
   {
      Response resp = new Response();
      try
      {
          ATRowFilter atRowFilter = createATRowFilter_();
          resp.setResult(atRowFilter);
      }
      catch(AlleviaException de)
      {
          resp = de.getResponse();
      }
      return resp;
   }

   public ATRowFilter createATRowFilter_()
       throws AlleviaException
   {
      if (isDependent())
      {
         throw ErrorHandling.createAlleviaException(this,
             "8203", null);
      }
      // The filter is built from the definition's current name, not its key.
      return new ATRowFilter(getServer(), this.getName());
   }

   public short getAccessLevel()
   {
      return accessCtrlSupport.getAccessLevel();
   }

   public User getCheckedOutBy()
   {
      return accessCtrlSupport.getCheckedOutUser();
   }

   public int getVersion()
   {
      return accessCtrlSupport.getVersion();
   }

   /**
     * Flag indicating whether this AT-Definition supports automatic name creation.
     * @see #setAutoNameCreation
     */
    public boolean isAutoNameCreation()
    {
        return datDefinition.isAutoNameCreation();
    }

    public synchronized boolean isSupportStateProxy()
    {
        return datDefinition.isSupportStateProxy();
    }

   public boolean isCheckedOut()
   {
      return accessCtrlSupport.isCheckedOut();
   }

   public void setAccessLevel(short newLevel)
      throws Exception
   {
      setAccessLevel(newLevel, null);
   }

   public void setAccessLevel(short newLevel, AccessPrivilege privOfAction)
      throws Exception
   {
      // The manager must accept the new level before the local copy changes and listeners are
      // told, with the new level itself as the event code.
      getServerImpl().getATDefinitionManager().changeAccessLevel(
         this, newLevel, privOfAction);

      accessCtrlSupport.setAccessLevel(newLevel);

      fireAccessChanged(newLevel);
   }

   public void setVersion(int newvalue)
   {
      accessCtrlSupport.setVersion(newvalue);
   }

        /** set AutoNameCreation */
    public void setAutoNameCreation(boolean b)
    {
        // The call is silently ignored on a dependent; a dependent's value is set only through its
        // parent's call to setAutoNameCreation_.
        if (isDependent())
        {
            return;
        }
        setAutoNameCreation_(b);
    }

    private void setAutoNameCreation_(boolean b)
        {
        // The old value is read before the write so that the property-change event can carry both
        // the old and the new value.
        boolean oldValue = isAutoNameCreation();
        datDefinition.setAutoNameCreation(b);
        // getDependentATDefinitions returns a copy, and addDependentATDefinition forbids nested
        // dependents, so this recursion goes one level deep.
        Vector childEdObj = getDependentATDefinitions();
        for (int i = 0; i < childEdObj.size(); i++)
        {
            ATDefinition dependent = (ATDefinition) childEdObj.get(i);
            // Calls the private variant, which skips the isDependent guard that would otherwise
            // make the dependent ignore the change.
            dependent.setAutoNameCreation_(b);
        }
        firePropertyChange(
           "autoNameCreation",
           oldValue,
           isAutoNameCreation());
    }

   public void undoCheckOut()
      throws Exception
   {
      undoCheckOut(null);
   }

   public void undoCheckOut(AccessPrivilege undoCheckOutPriv)
      throws Exception
   {
      getServerImpl().getATDefinitionManager().undoCheckOut(
         this, undoCheckOutPriv);

      // Undoing a check-out clears the local owner key, just as check-in does.
      accessCtrlSupport.setCheckedOutUserKey(0L);

      fireAccessChanged(8);
   }

   public boolean canSetName()
   {
      boolean ret = true;
      // hasData asks the server even for new objects, because it runs before the isNew test.
      Response resp = hasData();
      Object obj = resp.getResult();
      // The name stays settable if the object is new or the result is not a Boolean; otherwise it
      // is settable only when the server reports no data.
      if (!isNew() && obj instanceof Boolean)
      {
         ret = !((Boolean) obj).booleanValue();
      }
      return ret;
   }

    /** Can automatic name creation be modified? */
    public boolean canSetAutoNameCreation()
    {
        return !isDependent();
    }

   /**
    * Tries Index_1, Index_2 and so on, and returns the first name not in use; with only Index_2
    * present it returns Index_1, so gaps get filled.
    */
   private String generateIndexName()
   {
      int cnt= 0;
      String name="";

      do
      {
         cnt++;
         name= "Index_" +cnt;
      }
      while (getATIndexDefinition(name)!=null);

      return name;
   }

    /** Can the data management type be modified? */
    public boolean canSetDataManagementType()
    {
        return !isDependent();
    }

   /**
    * Same search as generateIndexName, with the prefix "Column_"; with Column_1 and Column_2
    * present it returns Column_3.
    */
   private String generateName()
   {
      int cnt= 0;
      String name="";

      do
      {
         cnt++;
         name= "Column_" +cnt;
      }
      while (getATColumnDefinition(name)!=null);

      return name;
   }

   /**
    * There is no separator before the counter, so the first free name looks like
    * DependentATDefinition1.
    */
   private String generateDependentName()
   {
      int cnt= 0;
      String name="";

      do
      {
         cnt++;
         name= "DependentATDefinition" +cnt;
      }
      while (getDependentATDefinition(name)!=null);

      return name;
   }

    /**
     * Returns a new GUID string when auto naming is on; otherwise, or if GUID creation throws, it
     * returns "NOTSET", and the exception is logged under the Utility class.
     */
    private  String    generateATRowName()
    {
        String    guid = "NOTSET";

        try
        {
            if( isAutoNameCreation() )
                guid  = (new GUID()).toString();
        }
        catch( Exception exc )
        {
            EventLog.logException( exc, Utility.class, "Error on creating a GUID" );
        }
        return(guid);
    }
   
   public ATColumnDefinition addATColumnDefinitionData( short columnType )
   {
      // Each new column gets a generated name and an empty default value and description, and is
      // registered through columnSupport so that getInnerData writes it back.
      ATColumnDefinition columnDef = new ATColumnDefinition( this);

      columnDef.setName(generateName());
      columnDef.setDefaultValue("");
      columnDef.setDescription("");
      columnDef.setColumnType(columnType);

      columnSupport.addObject(columnDef);

      return columnDef;
   }

   public ATColumnDefinition addATColumnDefinitionAppTable( long key )
   {
      short      objectType;

      try
      {
          // The referenced definition is found by key and its type is turned into an object type;
          // a null lookup result fails at getType and is caught along with any other exception.
          objectType = ATRowTypeHelper.getATRowObjectType(
              ((ATDefinition) getServerImpl().
                 getATDefinitionManager().getObject( key )).getType() );
      }
      catch( Exception e )
      {
          // Losing the AppTable and the corresponding objectType is no fatal error.
          // So, the inner object type falls back to the generic type.
          objectType = 64;
      }
      
      ATColumnDefinition columnDef = new ATColumnDefinition( this);

      columnDef.setName(generateName());
      columnDef.setDefaultValue("");
      columnDef.setDescription("");
      columnDef.setColumnType((short) 8);
      columnDef.setObjectType(objectType);
      columnDef.setReferencedKey(key);

      columnSupport.addObject(columnDef);

      return columnDef;
   }

   /**
    * The referenced table must not itself reference row-object types; unlike the key-based
    * overload, errors from ATRowTypeHelper are not caught here.
    */
   public ATColumnDefinition addATColumnDefinitionAppTable(ATDefinition appTable)
   {
      if (appTable.isDetails())
      {
         throw new IllegalArgumentException(
             "Cannot reference details table. The Application Table " +
             appTable.getName() + " already refers other Application Tables.");
      }
      short      objectType = ATRowTypeHelper.getATRowObjectType(
             appTable.getType());
      ATColumnDefinition columnDef = new ATColumnDefinition( this);
      columnDef.setName(generateName());
      columnDef.setDefaultValue("");
      columnDef.setDescription("");
      columnDef.setColumnType((short) 8);
      columnDef.setObjectType(objectType);
      columnDef.setReferencedKey(appTable.getKey());

      columnSupport.addObject(columnDef);
      return columnDef;
   }

   /**
    * The caller supplies both the object type and the referenced key, and neither is looked up or
    * checked.
    */
   public ATColumnDefinition addATColumnDefinitionObject(short objectType, long key )
   {
      ATColumnDefinition columnDef = new ATColumnDefinition( this);

      columnDef.setName(generateName());
      columnDef.setDefaultValue("");
      columnDef.setDescription("");
      columnDef.setColumnType((short) 8);
      columnDef.setObjectType( objectType );
      columnDef.setReferencedKey(key);

      columnSupport.addObject(columnDef);

      return columnDef;
   }

   public void removeATColumnDefinition(ATColumnDefinition columnDef)
   {
      // remove index refences, if removing columnDef
      removeATColumnDefinitionFromIndexes(columnDef);
      // The index references are removed first, so no index definition keeps a column that is no
      // longer in the list.
      columnSupport.removeObject(columnDef);
   }

   /** remove the index references to the specified column definition.
     */
   public void removeATColumnDefinitionFromIndexes(ATColumnDefinition columnDef)
   {
      // getIndexForATColumnDefinition gives one position, so each call removes at most one entry
      // per index definition.
      List indexDefs = getATIndexDefinitions();

      for (int i = 0; i < indexDefs.size(); i++)
      {
         ATIndexDefinition indexDef = (ATIndexDefinition) indexDefs.get(i);
         int index = indexDef.getIndexForATColumnDefinition(columnDef);

         if (index != -1)
         {
            indexDef.removeATIndexColumnInfo(index);
         }
      }
   }

   public ATIndexDefinition addATIndexDefinition()
   {
      ATIndexDefinition indexDef = new ATIndexDefinition(this);

      // Index names come from generateIndexName, so each new index gets the lowest free Index_n.
      indexDef.setName(generateIndexName());
      indexSupport.addObject(indexDef);

      return indexDef;
   }

   public ATDefinition addDependentATDefinition()
   {
      // Rejecting dependents of dependents keeps the recursive setters one level deep.
      if( isDependent() )
      {
         throw new IllegalArgumentException(
             "Cannot add a dependent to a dependent ATDefinition." );
      }
      // The parent-taking constructor gives the new dependent this definition's server and sets
      // this as its parent.
      ATDefinition atDef = new ATDefinition(new DATDefinition(), this);

      atDef.setName(generateDependentName());
      // The dependent takes this definition's key as its parent key, is given type 1, and copies
      // the current data-management type and auto-name flag.
      atDef.datDefinition.setParentKey(getKey());
        atDef.datDefinition.setType((short) 1);
        atDef.datDefinition.setDataManagementType(getDataManagementType());
        atDef.datDefinition.setAutoNameCreation( isAutoNameCreation() );

      // The owner becomes type 2 before the dependent is registered; getInnerData may later set it
      // to stand-alone if no dependents remain.
      datDefinition.setType((short) 2);      dependentATDefinitionSupport.addObject(atDef);
      return atDef;
   }

   public void removeDependentATDefinition(ATDefinition atDef)
   {
      // Removing a dependent does not change this definition's type here; that change happens when
      // getInnerData runs.
      dependentATDefinitionSupport.removeObject(atDef);

   }

   public void removeATIndexDefinition(ATIndexDefinition indexDef)
   {
      indexSupport.removeObject(indexDef);
   }

   public void removeATIndexDefinitions()
   {
      List indexDefs = getATIndexDefinitions();

      for (int i = 0; i < indexDefs.size(); i++)
      {
         removeATIndexDefinition((ATIndexDefinition) indexDefs.get(i));
      }
   }

   public ATColumnDefinition getATColumnDefinition(String name)
   {
      // Returns null when no column has the name; the name generators rely on this to stop
      // probing.
      return (ATColumnDefinition) columnSupport.getObject(name);
   }

    public List getATColumnDefinitionNames()
    {
        List atColumnDefList = getATColumnDefinitions();
        ArrayList atColumnDefNames = new ArrayList(atColumnDefList.size());
        for (int i = 0; i < atColumnDefList.size(); i++)
        {
            ATColumnDefinition atColumnDef = (ATColumnDefinition) atColumnDefList.get(i);
            atColumnDefNames.add(atColumnDef.getName());
        }
        return atColumnDefNames;
    }

   public List getATColumnDefinitions()
   {
      return columnSupport.getAllObjects();
   }

   public ATIndexDefinition getATIndexDefinition(String name)
   {
      return (ATIndexDefinition) indexSupport.getObject(name);
   }

    public List getATIndexDefinitionNames()
    {
        List indexDefList = getATIndexDefinitions();
        ArrayList indexDefNames = new ArrayList(indexDefList.size());
        for (int i = 0; i < indexDefList.size(); i++)
        {
            ATIndexDefinition indexDef = (ATIndexDefinition) indexDefList.get(i);
            indexDefNames.add(indexDef.getName());
        }
        return indexDefNames;
    }

   public List getATIndexDefinitions()
   {
      return indexSupport.getAllObjects();
   }

   /**
    * Any AlleviaException from the row manager is swallowed, so a null result can also mean the
    * lookup failed.
    */
   public ATRow getATRowByName(String rowName, boolean checkParents)
   {
      ATRow atRow = null;

      try
      {
         atRow = getServerImpl().getATManager(this).getATRow(
             rowName, checkParents);
      }
      catch(AlleviaException de)
      {
      }

      return atRow;
   }

   public ATRow getATRowByName(String rowName)
   {
      return getATRowByName(rowName, false);
   }

    public  Vector    getATRowsByFilter(ATRowFilter filter, boolean checkParents)
    {
        Vector atRows = null;

        // atRows is still null when the catch runs, so a failed query returns an empty Vector
        // instead of null.
        try
        {
            atRows = getServerImpl().getATManager(this).getATRows(
                    filter, checkParents);
        }
        catch(AlleviaException de)
        {
            if (atRows == null)
            {
                atRows = new Vector();
            }
        }
        return (atRows);
    }

   public int getAtVersion()
   {
      return datDefinition.getAtVersion();
   }

    /**
     * @return    the author of this AT-Definition.
     */
    public String getAuthor()
    {
        return datDefinition.getAuthor();
    }

   /**
    * A linear, case-sensitive exact-name search over a copy of the dependents list; returns null
    * when no dependent matches.
    */
   public ATDefinition getDependentATDefinition( String dependentName )
   {
         ATDefinition retval= null;
         Vector depATDefList = getDependentATDefinitions();

        for( int i= 0 ; i< depATDefList.size() ; i++ )
        {
           ATDefinition searchAT =(ATDefinition)depATDefList.get( i );
           if ( searchAT.getName().equals( dependentName ) )
            {
                retval= searchAT;
                break;
            }
      }
      return retval;
    }

   public Vector getDependentATDefinitions( )
   {
      // A new Vector is built on each call, so the caller can iterate it while the support list
      // changes.
      return new Vector( dependentATDefinitionSupport.getAllObjects() );
   }

  /**
    * @return The partent of this DependentATDefinition or null.
    */
 public ATDefinition getParentATDefinition()
   {
       // The lookup runs only when the parent key is positive; on failure the error is logged,
       // null is returned, and the next call tries again because parent stays null.
       if (parent == null && datDefinition.getParentKey() > 0)
       {
           try
           {
               parent = (ATDefinition) getServerImpl().getATDefinitionManager().
                   getObject(datDefinition.getParentKey());
           }
           catch (AlleviaException e)
           {
              EventLog.logException(e, Utility.class,
                                    "Error on getParentATDefinition");
           }
       }

       return parent;
   }

   public String getClassType()
   {
      return "ATDefinition";
   }

    /**
     *  Growth type of table.
     */
    public short getGrowthType()
    {
        return datDefinition.getGrowthType();
    }

    /**
     *  the data management type of this <code>ATRowDefinition</code>.
     */
    public short getDataManagementType()
    {
        return datDefinition.getDataManagementType();
    }

   /**
    * Writes the client-side lists into the data object and returns that same object, so any caller
    * of this method also syncs the lists, including the privilege setters.
    */
   protected Object getInnerData()
   {
      super.getInnerData();

      datDefinition.setAtColumnDefinitions(
         (DATColumnDefinition []) columnSupport.getInnerData());

      datDefinition.setAtColumnDefinitionsChanged(columnSupport.isChanged());
      datDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());

      datDefinition.setAtIndexDefinitions(
         (DATIndexDefinition []) indexSupport.getInnerData());

      datDefinition.setAtIndexDefinitionsChanged(indexSupport.isChanged());

        // Only a parent writes its dependents into the data object; dependents and stand-alone
        // definitions leave that field as it is.
        if( datDefinition.getType() == 2 )
        {
            datDefinition.setDependentATDefinitions(
                (DATDefinition[]) dependentATDefinitionSupport.getInnerData());

            datDefinition.setDependentATDefinitionsChanged(
                dependentATDefinitionSupport.isChanged());
            // a parent without dependents becomes stand-alone
            if(     datDefinition.getDependentATDefinitions() == null
                || datDefinition.getDependentATDefinitions().length == 0 )
            {
                // After this, isParent returns false and isStandAlone returns true, until
                // addDependentATDefinition sets type 2 again.
                datDefinition.setType((short) 3);
            }
        }
      return datDefinition;
   }

    protected short        getType()
    {
        return(datDefinition.getType());
    }

   public int getLevel()
   {
      return -1;
   }

    /**
     *  the logging level of this ATRowDefinition.
     */    
    public short getLoggingLevel()
    {
        return datDefinition.getLoggingLevel();
    }

   public String getName()
   {
      return datDefinition.getName();
   }

   public Response hasData()
   {
      Response resp = new Response();
      try
      {
          boolean value = getServerImpl().getATDefinitionManager().hasData( this );
          resp.setResult( new Boolean( value ) );
      }
      catch( AlleviaException de )
      {
          resp = de.getResponse();
      }
      return resp;
   }

   public boolean _hasData()
      throws AlleviaException
   {
      return getServerImpl().getATDefinitionManager().hasData(this);
   }

   /**
    * Reuses and refreshes the column, index and dependent supports if they already exist, but
    * always rebuilds the access-control support from the new data.
    */
   private void initialize(DATDefinition injectedData)
   {
      if (columnSupport == null)
      {
         columnSupport = new ATColumnDefinitionSupport(this,
            injectedData.getAtColumnDefinitions());
      }
      else
      {
         columnSupport.refresh(injectedData.getAtColumnDefinitions());
      }

      if (indexSupport == null)
      {
         indexSupport = new ATIndexDefinitionSupport(this,
            injectedData.getAtIndexDefinitions());
      }
      else
      {
         indexSupport.refresh(injectedData.getAtIndexDefinitions());
      }

      accessCtrlSupport = new AccessControlSupport(this,
         injectedData.getAccessControlInfo());

    if( dependentATDefinitionSupport == null )
    {
        dependentATDefinitionSupport = new DependentATDefinitionSupport(this,
            injectedData.getDependentATDefinitions());
    }
    else
    {
        dependentATDefinitionSupport.refresh(
            injectedData.getDependentATDefinitions());
    }
    }

   /**
    * Stops at the first index definition that contains the column; with no indexes the result is
    * false.
    */
   public boolean isATColumnDefinitionIndexed(ATColumnDefinition columnDef)
   {
      List indexList = getATIndexDefinitions();
      boolean result = false;

      for (int i = 0; i < indexList.size(); i++)
      {
          ATIndexDefinition indexDef = (ATIndexDefinition) indexList.get(i);

          if (indexDef.contains(columnDef))
          {
              result = true;
              break;
          }
      }

      return result;
   }

    public boolean isDependent()
   {
        return( datDefinition.getType() == 1 );
   }

    /**
     * True as soon as any column's referenced type is a row-object type according to
     * ATRowTypeHelper; an empty column list gives false.
     */
    public boolean isDetails()
    {
        boolean   retVal     = false;
        List      colList    = getATColumnDefinitions();

        for( int i =0; i < colList.size(); i++ )
        {
            ATColumnDefinition      col = (ATColumnDefinition)
                                                    colList.get(i);
            retVal =  ATRowTypeHelper.isAnyATRowObjectType(col.getReferencedType());
            if(     retVal )
            {
                  break;
            }
            }
        return(retVal);
    }

    /**
     * @return   true if this AT-Definition may be exported.
     */
    public    boolean  isExportable()
    {
        // Exportable means data-management type 2, while isStatic tests type 1, so no definition
        // is both.
        return( datDefinition.getDataManagementType() == 2 );
    }

    /**
     * Counts column definitions on the server whose referenced key equals this key; new objects
     * skip the query and report false, and errors propagate.
     */
    public boolean isMaster() throws AlleviaException
    {
        boolean result = false;
        if (!isNew())
        {
            ATColumnDefinitionFilter filter =
                    new ATColumnDefinitionFilter(getServer());
            filter.forATColumnDefinitionRefKeyEqualTo(getKey());
            long count = getServerImpl().getATDefinitionManager().getCount(filter);
            if (count > 0)
            {
                result = true;
            }
        }
        return result;
    }

    public boolean isParent()
   {
        return( datDefinition.getType() == 2 );
   }

    public boolean isStandAlone()
   {
        return( datDefinition.getType() == 3 );
   }

    /**
     * Runs the same query as isMaster, but errors are caught and returned in the Response.
     */
    public Response checkIsMaster() throws AlleviaException
    {
        Response resp = new Response();
        try
        {
            boolean result = false;
            if (!isNew())
            {
                ATColumnDefinitionFilter filter =
                        new ATColumnDefinitionFilter(getServer());
                filter.forATColumnDefinitionRefKeyEqualTo(getKey());
                long count = getServerImpl().getATDefinitionManager().getCount(filter);
                if (count > 0)
                {
                    result = true;
                }
            }
            resp.setResult(new Boolean(result));
        }
        catch (AlleviaException de)
        {
            resp = de.getResponse();
        }
        
        return resp;
    }

    /**
     * @return    true if this AT-Definition contains static data.
     */
    public    boolean  isStatic()
    {
        return(datDefinition.getDataManagementType() == 1);
    }

   private boolean isValidName(String name)
   {
      boolean valid = true;

      // "AT" and "AA" are rejected in any letter case, and so is any name that contains a space
      // character; null passes.
      if (("AT".equalsIgnoreCase(name))||
          ("AA".equalsIgnoreCase(name)))
      {
         valid = false;
      }
      else
      {
         if (name != null)
         {
            if (name.indexOf(' ') != -1)
            {
               valid = false;
            }
         }
      }

      return valid;
   }

   public void DeleteWithCUDSupport(Time deletionDate, String reason)
      throws AlleviaException
   {
      // Uses the privilege from getDeletePrivilegeWithCUDSupport, and notifies listeners only
      // after the manager's delete succeeds.
      delete_(deletionDate, reason, getDeletePrivilegeWithCUDSupport());

      fireDeleted();
   }

   public Response delete(Time deletionDate, String reason,
       AccessPrivilege deletionPrivilege)
   {
       Response resp = new Response();
       try
       {
           // Runs the throwing Delete, so fireDeleted is reached only on success; the default
           // Response is returned unchanged.
           Delete(deletionDate, reason, deletionPrivilege);
          }
       catch( AlleviaException de )
       {
           resp = de.getResponse();
      }
      return resp;
   }

   public Response delete(Time deletionDate, String reason)
     {
       return delete( deletionDate, reason, null );
     }

   public void Delete(Time deletionDate, String reason)
      throws AlleviaException
   {
      delete_(deletionDate, reason, null);
      fireDeleted();
   }

   public void Delete(Time deletionDate, String reason,
                     AccessPrivilege deletionPrivilege)
      throws AlleviaException
   {
      delete_(deletionDate, reason, deletionPrivilege);

      fireDeleted();
   }

   protected void delete_(Time deletionDate, String reason,
                         AccessPrivilege deletionPrivilege)
      throws AlleviaException
   {
      // Each delete path meets here, so the manager decides whether the given privilege is enough.
      getServerImpl().getATDefinitionManager().delete(
         this, deletionDate, reason, deletionPrivilege);
   }

   protected void refresh_()
      throws AlleviaException
   {
      getServerImpl().getATDefinitionManager().refresh(this);
   }

   protected void save_(Time changeDate, String reason,
                       AccessPrivilege changePriv)
      throws AlleviaException
   {
      getServerImpl().getATDefinitionManager().save(
         this, changeDate, reason, changePriv);
   }

   public void setAtVersion(int version)
   {
      // The previous value is read through the getter so that the event compares the value before
      // and after the write.
      int prevValue = getAtVersion();

      datDefinition.setAtVersion(version);
      firePropertyChange("atVersion",
                         prevValue, getAtVersion());
   }

    /** Sets the growth type. */
    public void setGrowthType(short growthType)
   {
      short prevValue = getGrowthType();

      datDefinition.setGrowthType(growthType);
      firePropertyChange("growthType",
                         prevValue, getGrowthType());
      
   }

    /**
     * set data management type of this ATDefinition to <code>newType</code>.
     * Ignored for dependent AT-Definitions; dependents follow their parent.
     * @param newType
     * @see #isStatic()
     */
    public void setDataManagementType(short newType)
   {
        if (isDependent())
        {
            return;
        }
        // As with auto naming, calls on a dependent are ignored, and the parent pushes its value
        // down through the private variant.
        setDataManagementType_(newType);
    }

    private void setDataManagementType_(short newType)
        {
        // Exceptions from the update or from the propagation to dependents are logged, not thrown.
        try
        {
            short oldType = datDefinition.getDataManagementType();
            datDefinition.setDataManagementType(newType);
            Vector childEdObj = getDependentATDefinitions();
            for (int i = 0; i < childEdObj.size(); i++)
            {
                ATDefinition dependent = (ATDefinition) childEdObj.get(i);
                dependent.setDataManagementType_(newType);
            }
            // The event is named "setDataManagementType" and carries the requested type, not a
            // value read back.
            firePropertyChange("setDataManagementType",
                                oldType, newType);

        }
        catch( Exception e )
        {
            EventLog.logException(e, Utility.class,
                                  "Error on setDataManagementType");
        }
    }

   protected void setInnerData(DATDefinition innerData)
   {
      super.setInnerData(innerData);

      // The old access-control support is dropped only when a data object was already set;
      // initialize then builds a new one.
      if (this.datDefinition != null)
      {
         accessCtrlSupport = null;
      }

      this.datDefinition = innerData;

      // A null innerData leaves datDefinition null and skips initialize, so the column, index and
      // dependent supports keep their previous lists.
      if (this.datDefinition != null)
      {
         initialize(this.datDefinition);
      }
   }
    /**
     * Set the logging level of this AT-Definition.
     * 
     * @param newLevel
     */
    public void setLoggingLevel(short newLevel)
   {
      short prevValue = getLoggingLevel();

      datDefinition.setLoggingLevel(newLevel);
      firePropertyChange("loggingLevel",
                         prevValue, getLoggingLevel());
   }

   public void setName(String newName)
   {
      // canSetName is checked before isValidName, so a locked name throws IllegalStateException
      // even for an invalid value.
      if (! canSetName())
      {
         throw new IllegalStateException("setName(" +
            (newName != null ? newName : "null") + ")");
      }

      // The exception message includes the requested name, or "null" when none was given.
      if (! isValidName(newName))
      {
         throw new IllegalArgumentException("setName(" +
            (newName != null ? newName : "null") + ")");
      }

      String prevValue = getName();

      datDefinition.setName(newName);
      firePropertyChange("name", prevValue, getName());
   }

    /**
     * Set the data management mode of this AT-Definition.
     * If <code>true</code> the attached data of this AT-Definition
     * is static.
     *
     * @param value        value
     * @see #isStatic
     */
    public void setStatic(boolean value)
   {
      // isStatic is derived from the data-management type, so the two values in the event differ
      // only if setStaticData updates that type.
      boolean prevValue = isStatic();
      datDefinition.setStaticData(value);
      firePropertyChange("static", prevValue, isStatic());
   }

   public Response xref()
   {
      Response resp = new Response();
      try
      {
         XRefResults xRef = xref_();
         resp.setResult(xRef);
      }
      catch (AlleviaException ex)
      {
         resp = ex.getResponse();
      }
      return resp;
   }

    protected XRefResults xref_()
        throws AlleviaException
   {
      return getServerImpl().getATDefinitionManager().xref(this);
   }

   public void setUpdatePrivilege(AccessPrivilege newPrivilege)
   {
      // getInnerData is called for its result, and as a side effect it also writes the current
      // lists into the data object.
      long prevValue = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
      // A null privilege is stored as key -1.
      long newValue = newPrivilege == null ? -1 : newPrivilege.getKey();
      ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newValue);
      fireAccessPrivilegeChanged("updatePrivilegeKey", prevValue, newValue);
   }

   public void setDeletePrivilege(AccessPrivilege newPrivilege)
   {
      long prevValue = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
      long newValue = newPrivilege == null ? -1 : newPrivilege.getKey();
      ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newValue);
      fireAccessPrivilegeChanged("deletePrivilegeKey", prevValue, newValue);
   }

   public AccessPrivilege getUpdatePrivilege()
   {
      AccessPrivilege updatePrivilege = null;
      try
      {
         // Looks up the stored key through the privilege manager; on error it logs and returns
         // null.
         updatePrivilege = (AccessPrivilege) getServerImpl().
             getAccessPrivilegeManager().getObject(((IUDAccessControlled)
             getInnerData()).getUpdatePrivilegeKey());
      }
      catch (AlleviaException e)
      {
         EventLog.logException( e, this, "getUpdatePrivilege()");
      }
      return updatePrivilege;
    }

   public AccessPrivilege getDeletePrivilege()
   {
      AccessPrivilege deletePrivilege = null;
      try
      {
         // Same lookup as getUpdatePrivilege, but using the delete privilege key.
         deletePrivilege = (AccessPrivilege) getServerImpl().
             getAccessPrivilegeManager().getObject(((IUDAccessControlled)
             getInnerData()).getDeletePrivilegeKey());
      }
      catch (AlleviaException e)
      {
         EventLog.logException( e, this, "getDeletePrivilege()");
      }
      return deletePrivilege;
   }

   /**
    * Converts between client ATColumnDefinition objects and DATColumnDefinition data objects for
    * the generic list support, linking each new client object to its owning definition.
    */
   class ATColumnDefinitionSupport
      extends DependentListSupport
   {
      ATColumnDefinitionSupport(ATDefinition owner,
                                DATColumnDefinition[] dataObjs)
      {
         super(owner, dataObjs);
      }

      protected Class getInnerType()
      {
         return DATColumnDefinition.class;
      }

      protected Object toInnerData(Object clientObject)
      {
         return ((ATColumnDefinition) clientObject).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         return new ATColumnDefinition(
            (DATColumnDefinition) innerData, (ATDefinition) owner);
      }
   }

   /**
    * The index counterpart of ATColumnDefinitionSupport: each DATIndexDefinition becomes an
    * ATIndexDefinition owned by this definition.
    */
   class ATIndexDefinitionSupport
      extends DependentListSupport
   {
      ATIndexDefinitionSupport(ATDefinition owner,
                               DATIndexDefinition[] dataObjs)
      {
         super(owner, dataObjs);
      }

      protected Object fromInnerData(Object innerData)
      {
         return new ATIndexDefinition(
            (DATIndexDefinition) innerData, (ATDefinition) owner);
      }

      protected Class getInnerType()
      {
         return DATIndexDefinition.class;
      }

      protected Object toInnerData(Object clientObject)
      {
         return ((ATIndexDefinition) clientObject).getInnerData();
      }
   }

   /**
    * fromInnerData uses the parent-taking constructor, so each dependent loaded from data already
    * knows its owner and its server.
    */
   class DependentATDefinitionSupport
      extends DependentListSupportForKeyedObject
   {
      DependentATDefinitionSupport(AbstractClient owner,
                            DATDefinition[] dataObjs )
      {
         super( owner, dataObjs );
      }

      protected Class getInnerType()
      {
         return DATDefinition.class;
      }

      protected Object toInnerData(Object clientObject)
      {
         return ((ATDefinition) clientObject).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         return new ATDefinition((DATDefinition) innerData, (ATDefinition) owner);
      }
   }
}
