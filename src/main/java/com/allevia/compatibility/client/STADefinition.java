package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A state and time analysis definition is used to aggregate data by state and/or interval.
 */
public class STADefinition extends Keyed implements IAuditInfo, KeyedStatusListener
{
   /**
    * Parent model; markChanged() dereferences it without a null check, so it must be set for edits
    * to propagate.
    */
   private FlexibleStateModel owner;
   private DSTADefinition dSTADefinition;

   /**
    * Rebuilt by initialize() whenever the inner data object is replaced, so it always wraps the
    * current DSTADefinition's items.
    */
   private STADefinitionItemSupport itemSupport;
   private STADefinitionIndexSupport indexSupport;

   /**
    * Construct a parent child data object class hierarchy.
    * 
    * @param owner the owning flexible state model
    */
   protected STADefinition(FlexibleStateModel owner)
   {
      // Delegates with a fresh empty data object, then marks the definition new so it is inserted
      // rather than updated when saved.
      this(owner, new DSTADefinition());
      markNew();
   }

   
   protected STADefinition(FlexibleStateModel fModel, DSTADefinition data)
   {
      // fModel is dereferenced here before the null check below, so a null model fails in this
      // call.
      super(data, fModel.getServerImpl());

      owner = fModel;
      dSTADefinition = data;

      // Must run after dSTADefinition is assigned, since it builds both supports from that data's
      // item and index arrays.
      initialize(dSTADefinition);
      
      if (fModel != null)
         fModel.addKeyedStatusListener(this);
   }
   
   public String getClassType()
   {
      return "STADefinition";
   }
   
   /**
    * Copies the current item and index lists, with their changed flags, into the data object so a
    * save sees sub-object edits.
    */
   protected Object getInnerData()
   {
      super.getInnerData();

      // set latest data from sub-objects
      dSTADefinition.setSTADefinitionItems((DSTADefinitionItem[])itemSupport.getInnerData());
      dSTADefinition.setSTADefinitionItemsChanged(itemSupport.isChanged());

      dSTADefinition.setSTADefinitionIndexes((DSTADefinitionIndex[])indexSupport.getInnerData());
      dSTADefinition.setSTADefinitionIndexesChanged(indexSupport.isChanged());

      return dSTADefinition;
   }
   
   protected void setInnerData(DSTADefinition data)
   {
      // Only itemSupport is cleaned up before reinitializing; indexSupport is simply replaced by
      // initialize().
      super.setInnerData(data);

      // cleanup existing object
      if (dSTADefinition != null)
      {
         itemSupport.cleanup();
         itemSupport = null;
      }

      dSTADefinition = data;

      if (dSTADefinition != null)
      {
         initialize(dSTADefinition);

         // fire client object listeners
         fireRefreshed();
      }
   }
   
   /**
    * Propagates the change to the owning model and tells its listeners through a CHILD_ADDED event
    * naming this definition.
    */
   protected void markChanged()
   {
      super.markChanged();
      owner.markChanged();
      owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, this);
   }
   
   private void initialize(DSTADefinition data)
   {
      itemSupport = new STADefinitionItemSupport(this, data.getSTADefinitionItems());
      indexSupport = new STADefinitionIndexSupport(this, data.getSTADefinitionIndexes());
   }
   
   public final Time getAuditTime()
   {
      return (dSTADefinition.getAuditInfo() != null) 
            ? toTime(dSTADefinition.getAuditInfo().getAuditTime()) 
            : null;
   }
   
   public final String getAuditTrxId()
   {
      return (dSTADefinition.getAuditInfo() != null) 
            ? dSTADefinition.getAuditInfo().getAuditTrxId() 
            : null;
   }
   
   
   /**
    * Generates the first unused item name of the form Item_n.
    */
   private String generateName() 
   {
      // Numbering starts at 1 and takes the lowest free slot, so with Item_1 and Item_3 present
      // the result is Item_2.
      int i=1;
      
      while(this.getSTADefinitionItem("Item_"+i)!=null) 
      {
         i++;
      }
      
      return "Item_"+i;
   } 
   /**
    * check if the provided item exists in one of the indexes
    */   
   public boolean isSTADefinitionItemIndexed(STADefinitionItem item)
   {
      boolean exist = false;
      
      List indexs = getSTADefinitionIndexs();
      for (int i=0; i < indexs.size(); i++) 
      {
         STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
         if ( index.contains(item) ) 
         {
            exist = true;
            break;
         }
      }
      return exist;
   }  
    /**
     * Adds an item with a generated name to the state analysis definition.
     * The object type is only set for data type 8 (object).
     * 
     * @return STADefinitionItem 
     */
   public STADefinitionItem addSTADefinitionItem(short dataType, short objectType)
   {
      // Re-marks the definition new when the check below decides it has no persisted items, before
      // the new item is added.
      if (validateSTADefinitionNeedMarkNew(dSTADefinition))
      {
         markNew();
      }
        
      STADefinitionItem item = new STADefinitionItem(this);
      item.setName(generateName());
      item.setDataType(dataType);
      if (dataType == 8) 
      {
         item.setObjectType(objectType);
      }
      
      itemSupport.addObject(item);
      return item;
   }


   /**
    * Adds an object item (data type 8) with a generated name to the state
    * analysis definition.
    * 
    * @param objectType  the object type of the state analysis definition item.
    * @param objectDefinitionKey the object definition key as the value for the item.
    * 
    * @return STADefinitionItem 
    */
   public STADefinitionItem addSTADefinitionItemObject(short objectType, long objectDefinitionKey)
   {
      if (validateSTADefinitionNeedMarkNew(dSTADefinition))
      {
         markNew();
      }
      
      STADefinitionItem item = new STADefinitionItem(this);
      item.setName(generateName());
      
      item.setDataType((short) 8);
      item.setObjectType(objectType);
      item.setObjectDefinitionKey(objectDefinitionKey);
      
      itemSupport.addObject(item);
      return item;
   }

    /**
     * Deletes an item from the state analysis definition
     * @param item STADefinitionItem
     */
   public void removeSTADefinitionItem(STADefinitionItem item)
   {
      // ensure it doesn't belong in any index
      removeSTADefinitionItemFromIndexes(item);
      
      // detach from definition item for parent ref
      itemSupport.removeObject(item);
      
      // mark for delete if persistent
      if (!item.isNew())
         item.markDeleted();
   }
    /**
     * Deletes an item from any index containing it.
     * @param item STADefinitionItem
     */
   public void removeSTADefinitionItemFromIndexes(STADefinitionItem item)
   {
      List indexs = getSTADefinitionIndexs();
      for (int i=0; i < indexs.size(); i++) 
      {
         STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
         // Lookup is by item name ignoring case, and -1 means this index has no column for the
         // item.
         int id = index.getIndexForSTADefinitionItem(item);
         if ( id != -1 ) 
         {
            index.removeSTADefinitionItemIndexInfo(id);
         }
      }
   }
   
    /**
     * Deletes an index from the state analysis definition
     * @param index STADefinitionIndex
     */
   public void removeSTADefinitionIndex(STADefinitionIndex index)
   {
      indexSupport.removeObject(index);
   }
    /**
     * Deletes all indexes from the state analysis definition
     */
   public void removeSTADefinitionIndexs()
   {
      // The loop counts up while removing from the list it reads; if getAllObjects returns the
      // live list, every second index is skipped.
      List indexs = getSTADefinitionIndexs();
      for (int i=0; i < indexs.size(); i++) 
      {
         STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
         removeSTADefinitionIndex(index);
      }
   }

   /**
    * Gets a STADefinitionItem by name
    */
   public STADefinitionItem getSTADefinitionItem(String name)
   {
      return (STADefinitionItem)itemSupport.getObject(name); 
   }
   
   /**
    * Asks the server whether stored data exists for this definition; server errors reach the
    * caller as exceptions.
    */
   public boolean hasData() throws Exception 
   {
      return getServerImpl().getFlexibleStateModelManager().hasData(this);
   }
   
   public String getSTAInstanceTableName()
   {
      return dSTADefinition.getSTAInstanceTableName();
   }
   
   public List getSTADefinitionItems()
   {
      return itemSupport.getAllObjects();
   }
   public List getSTADefinitionItemNames()
   {
      // Names come back in item order and may repeat if items share a name.
      List items = getSTADefinitionItems();
      ArrayList names = new ArrayList(items.size());
      
      for (int i=0; i < items.size(); i++) 
      {
         STADefinitionItem item = (STADefinitionItem)items.get(i);
         names.add(item.getName());
      }
      
      return names;
   }
   
    protected FlexibleStateModel getOwner()
    {
        return owner;
    }
    
 
    /**
     * Gets a STADefinitionIndex by name
     */
   public STADefinitionIndex getSTADefinitionIndex(String name)
   {
      return (STADefinitionIndex)indexSupport.getObject(name); 
   }    
   public List getSTADefinitionIndexNames()
   {
      List indexs = getSTADefinitionIndexs();
      ArrayList names = new ArrayList(indexs.size());
      
      for (int i=0; i < indexs.size(); i++) 
      {
         STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
         names.add(index.getName());
      }
      
      return names;
   }
   public List getSTADefinitionIndexs()
   {
      return indexSupport.getAllObjects();
   }

    /**
     * Adds an index with a generated description to the state analysis definition.
     * 
     * @return STADefinitionIndex 
     */
   public STADefinitionIndex addSTADefinitionIndex()
   {
      STADefinitionIndex index = new STADefinitionIndex(this);
      index.setDescription(generateIndexDescription());
      indexSupport.addObject(index);
      return index;
   }


    /**
     * Generates the first unused index description of the form Index_n.
     */
   private String generateIndexDescription() 
   {
      // Like generateName, takes the lowest free Index_n, checked against descriptions rather than
      // names.
      int i=1;
      
      while(this.getSTADefinitionIndexDescription("Index_"+i)!=null) 
      {
         i++;
      }
      
      return "Index_"+i;
   }  
   /**
    * Returns the description if one of the indexes has it, otherwise null.
    */      
   private String getSTADefinitionIndexDescription(String description)
   {
      List indexs = indexSupport.getAllObjects();
      ArrayList names = new ArrayList(indexs.size());
      // Non-short-circuit & evaluates size() even when indexs is null.
      if ( indexs != null & indexs.size() > 0 ) 
      {
         for (int i=0; i < indexs.size(); i++) 
         {
            STADefinitionIndex index = (STADefinitionIndex)indexs.get(i);
            names.add(index.getDescription());
         }
      }
      return names.contains(description)?description:null;
   }   
   /**
    * True means the definition should be treated as new again: it has no live items and the stored
    * items are all flagged 3 or the array is empty.
    */
   private boolean validateSTADefinitionNeedMarkNew(DSTADefinition data)
   {
      // Any item already present in the support means nothing needs re-marking.
      if (itemSupport.getAllObjects().size()>0)
         return false;
       
      DSTADefinitionItem [] items = data.getSTADefinitionItems();
      if (items != null)
      {
         if (items.length>0)
         {
         
            for (int i=0; i<items.length; i++)
            {
               // Any stored item not flagged 3 counts as persisted, so the definition is not
               // re-marked.
               if ((items[i].getModificationFlag() != 3))
               {
                  return false;
               }
            }         
         }
         else
         {
            return true;
         }
      }
      	
      // With no items at all, a definition flagged 2 keeps its state; any other flag leads to
      // re-marking.
      if (itemSupport.getAllObjects().size()<=0 && dSTADefinition.getModificationFlag() == 2) 
      {
         return false;   	
      } 
      else
      {
         return true;	
      }
   }
   // ==== interface KeyedStatusListener implementation ============================
    
   public final void objectDeleted(KeyedStatusEvent e)
   {
      // no implementation 
   }
   public final void objectRefreshed(KeyedStatusEvent e)
   {
      // no implementation
   }
   /**
    * Clears this object's changed state first, then passes the save on to the item and index
    * supports so they settle their children.
    */
   public final void objectSaved(KeyedStatusEvent e)
   {
      // mark all keyed status object as unchanged
      markUnchanged(); 

      // call item support objectSaved event listener
      itemSupport.objectSaved(e);  
      
      // call index support objectSaved event listener
      indexSupport.objectSaved(e);    
      
   }    

   // ==========================================================================
   // Data methods needed by the client-side model
   // ==========================================================================
   /**
    * Creates an empty STAInstance model object heirarchy for this
    * STADefinition.
    * 
    * @return a STAInstance model object heirarchy.
    */
   public Response createSTAInstance()
   {
      // Wraps the throwing variant; on failure the response from the exception replaces the empty
      // one.
      Response response = new Response();
      try
      {
         response.setResult(createSTAInstance_());
      }
      catch (AlleviaException ex)
      {
         response = ex.getResponse();
      }
      return response;
   }
   
   
   /**
    * Creates an empty STAInstance model object heirarchy for this
    * STADefinition.
    * 
    * @return a STAInstance model object heirarchy.
    */
   public STAInstance createSTAInstance_() throws AlleviaException
   {
      return getServerImpl().getObjectStateHistoryManager().createSTAInstance(this);
   }

   /**
    * Creates an empty STAInstanceFilter for this
    * STADefinition.
    * 
    * @return a STAInstanceFilter model filter.
    */
   public Response createSTAInstanceFilter()
   {
      Response response = new Response();
      try
      {
         response.setResult(createSTAInstanceFilter_());
      }
      catch (AlleviaException ex)
      {
         response = ex.getResponse();
      }
      
      return response;
   }
   
   /**
    * Creates an empty STAInstanceFilter for this
    * STADefinition.
    * 
    * @return a STAInstanceFilter model filter.
    */
   public STAInstanceFilter createSTAInstanceFilter_() throws AlleviaException
   {
      // The filter is built from the owning model, not from this definition.
      return new STAInstanceFilter(owner);
   }
   /**
    * Returns the STA instances matching the filter, attached to this STA definition.
    *
    * @return a Vector of STAInstances, empty on failure.
    */
   public Vector getSTAInstancesByFilter(STAInstanceFilter filter) 
   {
      Vector collection = null;
      
      try
      {
         // Each returned instance is linked back to this definition. On AlleviaException an
         // empty Vector is returned, never null.
         collection = com.allevia.core.utility.Utility.toVector(
               getServerImpl().getObjectStateHistoryManager().getObjects(filter));
         
         for(int i=0; i<collection.size();i++)
         {
            STAInstance staInstance = (STAInstance)collection.get(i);
            staInstance.setSTADefinition(this);
            
         }
       }
       catch(AlleviaException dsx)
       {
          collection = new Vector();
       }
         
       return collection;
   }
   
    /**
     * Supports the STADefinitionIndex collection inside a STADefinition object.
     */
   class STADefinitionIndexSupport extends DependentListSupportForKeyedObject
   {
      STADefinitionIndexSupport(Keyed owner, DSTADefinitionIndex[] indexs)
      {
         super(owner, indexs);
      }
   
      protected Class getInnerType()
      {
         return DSTADefinitionIndex.class;
      }
   
      protected Object toInnerData(Object obj)
      {
         return ((STADefinitionIndex)obj).getInnerData();
      }
   
      protected Object fromInnerData(Object data)
      {
         // Recreates wrapped index objects from stored data, attached to the owning definition.
         return new STADefinitionIndex((STADefinition)owner, (DSTADefinitionIndex)data);
      }
   }      
   
    /** 
     * Supports the STADefinitionItem collection inside a STADefinition object.
     */
   class STADefinitionItemSupport extends DependentListSupportForKeyedObject
   {
      STADefinitionItemSupport(Keyed owner, DSTADefinitionItem[] items)
      {
         super(owner, items);
      }
   
      protected Class getInnerType()
      {
         return DSTADefinitionItem.class;
      }
   
      protected Object toInnerData(Object obj)
      {
         return ((STADefinitionItem)obj).getInnerData();
      }
   
      protected Object fromInnerData(Object data)
      {
         // Recreates wrapped item objects from stored data, attached to the owning definition.
         return new STADefinitionItem((STADefinition)owner, (DSTADefinitionItem)data);
      }
   }      
}
