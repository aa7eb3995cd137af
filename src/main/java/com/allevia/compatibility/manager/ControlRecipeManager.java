/*
 * Bridges ControlRecipe client objects to the server proxies by filling in the ObjectManager
 * hooks, with the site's control recipe cache passed to the base class. Reads go through the
 * object-retrieval proxy and writes through the process-execution proxy. Every read path drops
 * records whose object type is not 113 before turning the rest into ControlRecipe objects with
 * createObject. Proxy failures are logged with the method name and rethrown as AlleviaException,
 * so callers see one exception type.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.ControlRecipeFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DControlRecipe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 *
 * The <code>ControlRecipeManager</code> class allows users to manage ControlRecipes in the system.
 *
 *
 */
public class ControlRecipeManager extends ObjectManager {

  /**
   * Hands the base class the server along with the site's control recipe cache.
   */
  public ControlRecipeManager(ServerImpl server) {
    super(server, server.getSiteCache().getControlRecipeCache());
  }

  /**
   * @override
   */
  protected Keyed createObject(Object data) {
    // Null data yields null rather than an error, which is how the retrieve methods report a
    // missing or wrong-typed record; any other class of data fails fast with its class name as the
    // message.
    if (data instanceof DControlRecipe) {
      return ManagerSupport.createControlRecipe((DControlRecipe) data, getServer());
    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    } else {
      return null;
    }
  }

  /**
   * @override
   */
  protected void updateObject(Keyed dst, Keyed src) {
    // Copies the source's data object into the destination, so the destination instance keeps its
    // identity while taking the new state; a pair that is not both ControlRecipe is ignored
    // silently.
    if (dst instanceof ControlRecipe && src instanceof ControlRecipe) {
      DControlRecipe data = ManagerSupport.getData((ControlRecipe) src);
      ManagerSupport.setData((ControlRecipe) dst, data);
    }
  }

  /**
   * @override
   */
  protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
    try {
      DControlRecipe dControlRecipe = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                                                 .getControlRecipeByKey(key, null/*locale*/);
      // 113 is the control recipe object type
      if (dControlRecipe != null && dControlRecipe.getObjectType() != 113) {
        // A record of another type under this key is treated as not found, so createObject below
        // returns null.
        dControlRecipe = null;
      }
      // A proxy call that yields no row gives null.
      return createObject(dControlRecipe);

    } catch (Exception e) {
      // Any failure is logged with the key and converted, so this method only throws
      // AlleviaException.
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw toAlleviaException(e);
    }
  }

  /**
   * @override
   */
  protected Keyed retrieveObjectFromDB(String aName) throws AlleviaException {
    try {
      DControlRecipe dControlRecipe = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                                      getControlRecipeByName(aName, null /* localCode */);
      // Same type guard as the key lookup: a name that resolves to a different object type returns
      // null.
      if (dControlRecipe != null && dControlRecipe.getObjectType() != 113) {
        dControlRecipe = null;
      }

      return createObject(dControlRecipe);

    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + aName + ")");
      throw toAlleviaException(e);

    }
  }

  /**
   * @override
   */
  protected Vector retrieveObjectsFromDB(List keyList) throws AlleviaException {
    if (keyList != null && !keyList.isEmpty()) {
      Filter filter = new ControlRecipeFilter(getServer());
      // Adds the key list as one criterion, then a type criterion of 113 so only control recipes
      // match; the Filter overload below also enforces that type on its results.
      filter.addSearchBy((short) 2,
                         (short) 2, keyList);
      filter.addSearchBy((short) 11,
                         (short) 1,
                         113);
      return retrieveObjectsFromDB(filter); //may append in filter
    } else {
      // A null or empty key list returns an empty Vector without a proxy call.
      return new Vector();
    }
  }

  /**
   * @override
   */
  protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
    try {
      // only accept dControlRecipe filter or no filter
      if (filter == null || filter.getObjectType() == 113) {
        // Only a null filter or one of type 113 reaches the proxy; any other type hits the
        // IllegalArgumentException below, which the catch turns into an AlleviaException.
        DControlRecipe dControlRecipes[] = getServer()
                                           .getProxyFactory()
                                           .getObjectRetrieval2Proxy()
                                           .getControlRecipes(
                                                   FilterSupport.getData(filter),
                                                   null /* localCode */);
        ArrayList list = new ArrayList(dControlRecipes.length);

        for (int i = 0; i < dControlRecipes.length; i++) {
          // Results are filtered again by type, so a filter that matched other objects cannot leak
          // them; the list may end shorter than the array, e.g. 5 rows with 1 of another type give
          // 4 objects.
          if (dControlRecipes[i].getObjectType() == 113) {
            list.add(dControlRecipes[i]);
          }
        }

        return createObjects((DControlRecipe[]) list.toArray(new DControlRecipe[list.size()]));
      } else {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw toAlleviaException(e, filter);
    }
  }

  /**
   * @override
   */
  protected long saveToDB(
          Keyed keyed,
          Calendar effectiveDate,
          String remark,
          AccessPrivilege defaultAccess) throws AlleviaException {

    try {
      // The cast throws ClassCastException for a non-ControlRecipe, which the catch converts like
      // any other failure.
      ControlRecipe objectToSave = (ControlRecipe) keyed;
      DControlRecipe dControlRecipe;

      dControlRecipe = ManagerSupport.getData(objectToSave);
      dControlRecipe = getServer()
                     .getProxyFactory()
                     .getProcessExecutionProxy()
                     .saveControlRecipe(
                             dControlRecipe,
                             toTimestamp(effectiveDate),
                             remark,
                             (short) 2,
                             getCurrentTrxInfo(defaultAccess));
      // The data returned by the proxy is written back before the key is read, so the returned key
      // is the one in that returned data.
      ManagerSupport.setData(objectToSave, dControlRecipe);
      return objectToSave.getKey();

    } catch (Exception e) {
      EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
      throw toAlleviaException(e, keyed);
    }
  }

  /**
   * @override
   */
  protected void deleteFromDB(
          Keyed keyed,
          Calendar effectiveDate,
          String remark,
          AccessPrivilege defaultAccess) throws AlleviaException {
    try {
      // Removal is by key only; none of the object's other state is sent.
      getServer().getProxyFactory().getProcessExecutionProxy().
      removeControlRecipe(keyed.getKey(), toTimestamp(effectiveDate), remark,
                          (short) 2,
                          getCurrentTrxInfo(defaultAccess));
    } catch (Exception e) {
      EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
      throw toAlleviaException(e, keyed);
    }
  }
}
