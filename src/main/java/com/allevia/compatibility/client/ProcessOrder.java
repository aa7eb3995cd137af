/*
 * Client-side process order that wraps a DProcessOrder data object and keeps two helpers built
 * from it: a UDAInstance for user-defined attributes and a ProcessOrderItemSupport list of child
 * ProcessOrderItem objects. Edits to attributes or items live in these helpers, and getInnerData
 * copies them back into the data object before handing it out. setInnerData swaps in a new data
 * object, rebuilds the helpers and fires a refresh event. Loading, saving and deleting go through
 * the server's process order manager, and mutating calls first run the inherited historical-object
 * check.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProcessOrder;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessOrder extends Categorical 
                          implements IBoundObject, IChildren, INamedUDA, IStatefulObject
{

  public static final int TOTAL_UDA_COLUMN = 0;
  public static final int TOTAL_UDT_COLUMN = 0;
  
  /**
   * This is the backing data object, replaced only by setInnerData. getName, getOrderKey and
   * getOrderNumber read it directly.
   */
  private DProcessOrder dProcessOrder;
  /**
   * The UDA helper is rebuilt on every initialize, so a reference taken through getUDA() goes
   * stale after setInnerData.
   */
  private UDAInstance udaSupport;
  /**
   * Holds the child items and converts between ProcessOrderItem clients and DProcessOrderItem data
   * through the inner class at the end.
   */
  private ProcessOrderItemSupport itemSupport;

  private transient List m_transactions = null;

  protected ProcessOrder(Server server)
  {
    // A new order starts from an empty data object and is flagged through markNew.
    this(new DProcessOrder(), server);
    markNew();    
  }

  protected ProcessOrder(DProcessOrder dProcessOrder, Server server)
  {
    super(dProcessOrder, server);
    this.dProcessOrder = dProcessOrder;
    // initialize runs after super, so both helpers exist before any other method of this object
    // uses them.
    initialize(dProcessOrder);
  }

  //====================================================================================================================
  //  Transition Methods
  //====================================================================================================================
  public Response applyTransition(Time time, String fsmName, String transitionName,
                                  String comment, AccessPrivilege ap)
  {
    // Passes a null STAInstance to the full overload.
    return applyTransition(time, fsmName, transitionName, null, comment, ap);
  }

  public Response applyTransition(Time time, String fsmName, String transitionName, STAInstance staInstance,
                                  String comment, AccessPrivilege ap)
  {
    return super.applyTransition(time, fsmName, transitionName, staInstance, comment, ap);
  }

  public Response changeState(Time time, String fsmName, String stateName,
                              String comment, AccessPrivilege ap)
  {
    // Passes a null STAInstance to the full overload.
    return changeState(time, fsmName, stateName, null, comment, ap); 
  }

  public Response changeState(Time time, String fsmName, String stateName, STAInstance staInstance,
                              String comment, AccessPrivilege ap)
  {
    return super.changeState(time, fsmName, stateName, staInstance, comment, ap);
  }

  public Response changeFSM(Time time, String oldFsmName, FlexibleStateModel newFsm,
                            String comment, AccessPrivilege ap)
  {
    return super.changeFSM(time, oldFsmName, newFsm, comment, ap);
  }

  public java.util.Vector getCurrentStates()
  {
    return super.getCurrentStates();
  }

  public ObjectState getCurrentState(String fsmName)
  {
    return super.getCurrentState(fsmName);
  }

  public void addTransitionEventListener(ITransitionEventListener teListener)
  {
    super.addTransitionEventListener(teListener);
  }

  public void removeTransitionEventListener(ITransitionEventListener teListener)
  {
    super.removeTransitionEventListener(teListener);
  }

  public Response testPreTransitionEventListeners(String fsmName, String transitionName)
  {
    STAInstance staInstance = null;
    // Forwards with no STAInstance.
    return super.testPreTransitionEventListeners(fsmName, transitionName, staInstance);
  }

  public Response testPreTransitionEventListeners(String fsmName, String transitionName, STAInstance staInstance)
  {
    return super.testPreTransitionEventListeners(fsmName, transitionName, staInstance);
  }


  /**
   * Returns the class type for this object.
   * @return the class type
   */
  public String getClassType()
  {
    return "ProcessOrder";
  }

  protected Object getInnerData()
  {
    // The base class call comes first. Its return value is discarded, and dProcessOrder is
    // returned instead.
    super.getInnerData();
    dProcessOrder.setUserDefinedAttributes(udaSupport.getInnerData());
    // The cast succeeds only if itemSupport returns an array whose runtime type is
    // DProcessOrderItem[], the element type ProcessOrderItemSupport reports through getInnerType.
    dProcessOrder.setOrderItems((DProcessOrderItem[])itemSupport.getInnerData());
    return dProcessOrder;
  }

  protected void setInnerData(DProcessOrder dProcessOrder)
  {
    super.setInnerData(dProcessOrder);
    // The old UDA helper is cleaned up before the swap. The item helper is kept and refreshed in
    // initialize instead.
    if (this.dProcessOrder != null)
    {
      udaSupport.cleanup();
      udaSupport = null;
    }

    this.dProcessOrder = dProcessOrder;

    // A null argument leaves the object with no data and no UDA helper, and no refresh event is
    // fired.
    if (this.dProcessOrder != null)
    {
      initialize(this.dProcessOrder);
      fireRefreshed();
    }
  }

  private void initialize(DProcessOrder dProcessOrder)
  {
    udaSupport = new UDAInstance(this, dProcessOrder.getUserDefinedAttributes());

    // Item support is built once from the first data object. Later calls reload it with refresh,
    // so existing references to it stay valid.
    if (itemSupport == null)
      itemSupport = new ProcessOrderItemSupport(this, dProcessOrder.getOrderItems());
    else
      itemSupport.refresh(dProcessOrder.getOrderItems());
  }

  protected void refresh_() throws AlleviaException
  {
    // The manager receives this object. getProcessOrderItems reads itemSupport again right after
    // this call to pick up what was loaded.
    getServerImpl().getProcessOrderManager().refresh(this);
  }

  /**
   * @return
   *  com.allevia.compatibility.client.Response
   */
  public Response save()
  {
    // Uses the inherited three-argument save with no time, comment or privilege.
    return save( null, null, null );
  }

  /**
   * @param dataSaveTime
   * @param comment
   * @param accessPriviledgeName
   * @throws com.allevia.compatibility.client.AlleviaException
   */
  protected void save_( Time dataSaveTime, String comment, AccessPrivilege accessPriviledgeName ) throws com.allevia.compatibility.client.AlleviaException
  {
    // The historical check runs before the manager is called.
    disallowTransactionIfHistorical();

    getServerImpl().getProcessOrderManager().save(this, dataSaveTime, comment, accessPriviledgeName);

  }
  
  UDAInstance getUDA()
  {
    // Package-private access to the UDA helper. setInnerData replaces the helper, so fetch it each
    // time rather than keeping it.
    return udaSupport;
  }

  public Object getUDA(String udaname) 
    throws AlleviaException
  {
    return udaSupport.getUDA(udaname);        
  }
  
  public void setUDA(Object value, String udaname) 
    throws AlleviaException
  {
    udaSupport.setUDA(value, udaname);
  }

  public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }

  public String getName()
  {
    return dProcessOrder.getName();
  }  

  private Response addOrderItem_(ProcessOrderItem orderItem)
    throws AlleviaException
  {
    // The returned Response is always new and empty; failures arrive as AlleviaException.
    Response response = new Response();

    disallowTransactionIfHistorical();
    itemSupport.addObject(orderItem);
    // Marks the order itself as changed. The item is held in itemSupport and reaches dProcessOrder
    // through getInnerData.
    markChanged();

    return response;
  }

  public void clearProcessOrderItemCache()
  {
    itemSupport.cleanup();
  }

  public ProcessOrderItem createProcessOrderItem(String orderItem, String partNumber, String partRevision, MeasuredValue qty)
    throws AlleviaException
  {
    // A historical order rejects new items with error 0152, wrapped in an AlleviaException.
    if (isHistorical())
    {
      Error error = new Error("0152", null, getServer());
      throw new AlleviaException(new Response(error));
    }

    ProcessOrderItem orderItemObj = new ProcessOrderItem(this);
    // The item is stamped with this order's key before it is added to the list.
    orderItemObj.setOrderKey(getKey());
    orderItemObj.setOrderItem(orderItem);
    orderItemObj.setPartNumber(partNumber);
    orderItemObj.setPartRevision(partRevision);
    orderItemObj.setQuantity(qty);
    addOrderItem_(orderItemObj);

    return orderItemObj;
  }

  public List getChildren()
  {
    // The list has exactly one element, the whole item Vector rather than the items themselves. An
    // order with three items yields a list of size 1 holding a Vector of 3.
    List children = new Vector();
    children.add(getProcessOrderItems());
    return children;
  }

  public boolean equals(Object obj)
  {
    boolean result = false;
    if (obj instanceof ProcessOrder)
    {
      // An unsaved order (key 0 or less) is equal only to itself, while saved ones compare by key.
      // Two separate instances loaded with key 42 are equal, but two new orders with key 0 are not
      // unless they are the same instance.
      if (this.getKey() <= 0)
        result = (this == (ProcessOrder)obj);
      else result = (this.getKey() == ((ProcessOrder)obj).getKey());
    }
    return result;
  }

  public ProcessOrderItem getOrderItem(long orderItemKey)
  {
    // Searches the cached items first, comparing by order item key.
    for (Enumeration e=getProcessOrderItems().elements(); e.hasMoreElements();)
    {
      ProcessOrderItem orderItem= (ProcessOrderItem)e.nextElement();
      if (orderItem.getOrderItemKey() == orderItemKey)
        return orderItem;
    }
    // On a miss for a non-historical order, searches again after getProcessOrderItems(true)
    // reloads from the server and re-adds new items. Returns null if the key is still not found.
    if (isHistorical() == false)
    {
      for (Enumeration e=getProcessOrderItems(true).elements(); e.hasMoreElements();)
      {
        ProcessOrderItem orderItem= (ProcessOrderItem)e.nextElement();
        if (orderItem.getOrderItemKey() == orderItemKey)
          return orderItem;
      }
    }

    return null;
  }

  public ProcessOrderItem getProcessOrderItem(String orderItem)
  {
    try
    {
      // Looks the item up by its orderItem string; any exception is logged and turned into null.
      ProcessOrderItem processOrderItem = (ProcessOrderItem)itemSupport.getObject(orderItem);
      if ((processOrderItem == null) && !isHistorical())
        processOrderItem = (ProcessOrderItem)itemSupport.getObject(orderItem);
      return processOrderItem;
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getProcessOrderItem(" + orderItem + ")");
      return null;
    }
  }

  public Vector getProcessOrderItems(boolean includeNewlyCreatedObjects)
  {
    try
    {
      // false returns the cached list, loading it on first use.
      if (includeNewlyCreatedObjects == false)
        return getProcessOrderItems();
      else
      {
        // Keep the items that are new, refresh from the server, then add the new items back.
        List allObjects = itemSupport.getAllObjects();
        Vector objects = new Vector();
        if (allObjects != null)
        {
          for (Iterator i = allObjects.iterator(); i.hasNext();)
          {
            ProcessOrderItem po = (ProcessOrderItem)i.next();
            // Only items still flagged new are set aside before the refresh.
            if (po.isNew())
              objects.addElement(po);
          }
        }

        refresh_();

        // The set-aside items are put back through addObject, so the result holds the reloaded
        // items plus the new ones.
        for (Enumeration e = objects.elements(); e.hasMoreElements();)
        {
          itemSupport.addObject(e.nextElement());
        }
        // Returns a copy, so callers cannot alter the helper's list through it.
        return new Vector(itemSupport.getAllObjects());
      }
    }
    catch (Exception e)
    {
      // Any failure, including one from refresh_, is logged and yields an empty Vector.
      EventLog.logException(e, this, "getProcessOrderItems(" + includeNewlyCreatedObjects + ")");
      return new Vector();
    }

  }

  public Vector getProcessOrderItems()
  {
    try
    {
      List objects = itemSupport.getAllObjects();
      // A null list means the items were never loaded, so refresh_ runs once and the list is read
      // again. If it is still null, the Vector constructor throws and the catch returns an empty
      // Vector.
      if (objects == null)
      {
        refresh_();
        objects = itemSupport.getAllObjects();
      }
      return new Vector(objects);
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getProcessOrderItems()");
      return new Vector();
    }
  }

  public long getOrderKey()
  {
    // Returns the data object's key. getOrderNumber and getName both return the data object's
    // name, and toString uses getOrderNumber.
    return dProcessOrder.getKey();
  }

  public String getOrderNumber()
  {
    return dProcessOrder.getName();
  }

  public Response remove(Time dataSaveTime, String comment, AccessPrivilege accessPriviledgeName)
  {
    Response response = new Response();
    try
    {
      // fireDeleted runs only when remove_ completes without exception; otherwise the exception's
      // Response is returned.
      remove_(dataSaveTime, comment, accessPriviledgeName);
      fireDeleted();
    }
    catch (AlleviaException exception)
    {
      response = exception.getResponse();
    }
    return response;
  }

  public Response remove()
  {
    return remove(null, null, null);
  }
  
  protected void remove_(Time dataSaveTime, String comment, AccessPrivilege accessPrivilegeName) throws AlleviaException
  {
    // The historical check sits outside the try, so its exception passes up unchanged. Any failure
    // from the manager's delete is converted by ErrorHandling.
    disallowTransactionIfHistorical();
    try
    {
      getServerImpl().getProcessOrderManager().delete(this, dataSaveTime, comment, accessPrivilegeName);
    }
    catch (Exception exception)
    {
      throw ErrorHandling.createAlleviaException(this, exception);
    }
  }

  public String toString()
  {
    return getOrderNumber();
  }

  public boolean unload(boolean ignoredre)
  {
    // Historical orders report true without asking the manager; otherwise the result is the
    // manager's unloadObject answer.
    if (isHistorical())
      return true;
    boolean result = true;
    result &= getServerImpl().getProcessOrderManager().unloadObject(this);
    return result;
  }

  public Response removeProcessOrderItem(ProcessOrderItem orderItem, AccessPrivilege privileges)
  {
    Response response = new Response();
    try
    {
      // Exceptions become the returned Response instead of propagating.
      response = removeOrderItem_(orderItem, privileges);
    }
    catch (AlleviaException exception)
    {
      response = exception.getResponse();
    }
    return response;

  }

  private Response removeOrderItem_(ProcessOrderItem orderItem, AccessPrivilege privileges) throws AlleviaException
  {
    Response response = new Response();

    disallowTransactionIfHistorical();
    // Mirrors addOrderItem_: historical check, then removal from itemSupport, then markChanged.
    itemSupport.removeObject(orderItem);
    markChanged();

    return response;
  }

  /**
   * This non-static inner class belongs to the ProcessOrder that created it. It converts between
   * ProcessOrderItem clients and DProcessOrderItem data.
   */
  class ProcessOrderItemSupport extends DependentListSupport
  {
    ProcessOrderItemSupport(AbstractClient owner, DProcessOrderItem[] innerData)
    {
      super(owner, innerData);
    }

    protected Class getInnerType()
    {
      // Reports DProcessOrderItem as the element type, which ProcessOrder.getInnerData relies on
      // when it casts the helper's array.
      return DProcessOrderItem.class;
    }

    protected Object toInnerData(Object obj)
    {
      return ((ProcessOrderItem)obj).getInnerData();
    }

    protected Object fromInnerData(Object obj)
    {
      // Wraps each data record in a new ProcessOrderItem. The cast of owner holds because the only
      // owner passed in this class is the ProcessOrder itself, a Categorical.
      return new ProcessOrderItem((DProcessOrderItem)obj, (Categorical)owner);
    }
  }
}
