/*
 * Wraps one LiveData instance for the browser view: it stores credentials, starts and stops the
 * connection, finds or adds servers by area path, and manages groups and their items on those
 * servers. The constructor registers the object as both server and group listener. startLiveData
 * starts the connection at most once, and stopLiveData unregisters the listeners, stops the
 * connection and drops it. After stopping, addLiveDataArea returns null and addGroup throws. Most
 * group and item failures are printed, and the method then carries on or returns null.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.FTLDGroup;
import com.talvaria.livedata.FTLDGroupCancelEvent;
import com.talvaria.livedata.FTLDGroupDataEvent;
import com.talvaria.livedata.FTLDGroupListener;
import com.talvaria.livedata.FTLDGroupWriteEvent;
import com.talvaria.livedata.FTLDServer;
import com.talvaria.livedata.FTLDServerListener;
import com.talvaria.livedata.FTLDShutdownEvent;
import com.talvaria.livedata.FTSecurityContext;
import com.talvaria.livedata.LiveData;
import com.talvaria.livedata.LiveDataGroup;
import com.talvaria.livedata.LiveDataGroups;
import com.talvaria.livedata.LiveDataItem;
import com.talvaria.livedata.LiveDataItems;
import com.talvaria.livedata.LiveDataServer;

import java.util.Vector;

public class LDServerWrapper implements FTLDServerListener, FTLDGroupListener {
    /**
     * Type string given to every item these methods add.
     */
    public static final String NATIVE_TYPE = "NATIVE";
    private LiveData liveData = new LiveData();
    /**
     * Set only after start succeeds, so a failed start is tried again on the next call.
     */
    private boolean liveDataStarted;
	
    public LDServerWrapper() {
        liveData.addEventListener(FTLDServerListener.class, this);
        liveData.addEventListener(FTLDGroupListener.class, this);
    }
	
    public FTSecurityContext getFTSecurityContext() throws Exception {
        return liveData.getFTSecurityContext();
    }

    public void setUserNameAndPassword(String userName, String password) {
        liveData.setUserName(userName);
        liveData.setPassword(password);
    }

    /**
     * Two-element array holding the user name at index 0 and the password at index 1.
     */
    public String[] getUserNameAndPwd() {
        String userNameAndPwd[] = new String[2];
        userNameAndPwd[0] = liveData.getUserName();
        userNameAndPwd[1] = liveData.getPassword();
        return userNameAndPwd;
    }

    public boolean isLiveDataStarted() {
        return liveDataStarted;
    }

    public LiveDataServer getLDArea(String liveDataAreaPath) {
        return liveData.getServer(liveDataAreaPath);
    }

    /**
     * Reuses an existing server for the path and adds one only when the lookup returns null, so
     * repeated calls for one area yield the same server.
     */
    public LiveDataServer addLiveDataArea(String liveDataAreaPath) throws Exception {
        if (liveData == null) {
            return null;
        }
        LiveDataServer ldServer = null;
        ldServer = getLDArea(liveDataAreaPath);
        if (ldServer == null) {
            ldServer = liveData.addServer(liveDataAreaPath);
        }
        return ldServer;
    }
    /**
     * @return com.talvaria.livedata.LiveDataGroup or null
     */
    public LiveDataGroup addGroup(String liveDataAreaPath, String groupName, int updateRate, boolean active)
        throws Exception 
    {
        if (liveData == null) {
            throw new Exception("LiveData has not been configured");
        }
        // An existing group with that name is returned as it is, without changing its update rate
        // or active flag; only a new group gets both values. Any failure, such as an unknown area
        // path, is printed and leaves null.
        LiveDataGroup group = null;
        try {
            LiveDataGroups groups = liveData.getServer(liveDataAreaPath).getGroups();
            group = groups.getGroup(groupName);
            if (group == null) {
                group = groups.addGroup(groupName);
                group.setUpdateRate(updateRate);
                group.setActive(active);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }
	
    public LiveDataGroup getGroup(String liveDataAreaPath, String groupName) {
        LiveDataGroup group = null;
        try {
            System.out.println("LiveDataWrapper::getGroup liveDataAreaPath " + liveDataAreaPath + " groupName " + groupName);
            // Any exception along this chain is printed, and null is returned.
            group = liveData.getServer(liveDataAreaPath).getGroups().getGroup(groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Removes each item in a snapshot of the group's items; a failed removal is printed and the
     * rest still go ahead.
     */
    public void removeAllItemsFromGroup(LiveDataGroup group) {
        LiveDataItems items = group.getItems();
        LiveDataItem []liveDataItem = items.getItems();
        for (int i = 0; i < liveDataItem.length; i++) {
            try {
                items.removeItem(liveDataItem[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addItemsToGroup(LiveDataGroup group, Vector<String> itemStringList) {
        LiveDataItems items = group.getItems();
        // The duplicate check uses this snapshot taken before the loop, so names already in the
        // group are skipped but repeats within the input are not.
        LiveDataItem []liveDataItem = items.getItems();
		
        for (int i = 0; i < itemStringList.size(); i++) {
            if (!isItemExisting(liveDataItem, itemStringList.get(i))) {
                try {
                    LiveDataItem item = items.addItem(itemStringList.get(i));
                    // Items added by this overload are always active; the other overload takes the
                    // active flag as a parameter.
                    item.setActive(true);
                    item.setType(NATIVE_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addItemsToGroup(LiveDataGroup group, Object[] items, boolean isActive) {
        LiveDataItems itemAss = group.getItems();
        LiveDataItem[] liveDataItem = itemAss.getItems();
        for (int i = 0; i < items.length; i++) {
            // Items are identified by their toString value, both for the duplicate check and as
            // the name that is added.
            if (!isItemExisting(liveDataItem, items[i].toString())) {
                try {
                    LiveDataItem item = itemAss.addItem(items[i].toString());
                    item.setActive(isActive);
                    item.setType(NATIVE_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
    /**
     * Linear search comparing the new name with each existing item's name, stopping at the first
     * match.
     */
    private boolean isItemExisting(LiveDataItem[] items, String newItemString) {
        boolean result = false;
        for (int i = 0; i < items.length; i++) {
            if (newItemString.equals(items[i].getName())) { 
                result = true;
                break;
            }
        }
        return result;
    }

	/**
	 * @param group Live Data Group object.
	 * @return a LiveDataGroup object.
	 */
    private LiveDataGroup getGroup(FTLDGroup group) throws FTException {
        return liveData.getGroup(group);
    }
	
 	/**
	 * @param server Live Data Server object.
	 * @return a LiveDataServer object.
	 */
    private LiveDataServer getServer(FTLDServer server) throws FTException {
        return liveData.getServer(server);
    }

    public void startLiveData() {
        try {
            // The started flag makes repeated calls harmless, and after a stop the null instance
            // is skipped.
            if (liveData != null && !liveDataStarted) {
                liveData.start();
                liveDataStarted = true;
            }
        } catch (Exception e) {                
            EventLog.logException(e, this, "start_");
        }
    }

    public void stopLiveData() { 
        try {
            if (liveData != null) {
                liveData.removeEventListener(FTLDServerListener.class, this);
                liveData.removeEventListener(FTLDGroupListener.class, this);
                // Listeners are removed before stopping, and the instance is then set to null so
                // the other methods treat it as stopped; if any of these steps throws, the
                // instance is kept.
                liveData.stop();
                liveData = null;
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "stop_");
        }
    }
	
    //
    // Interface(FTLDGroupListener) implementation.
    //
    public void cancelComplete(FTLDGroupCancelEvent evt) {
    }

    public void dataChange(FTLDGroupDataEvent evt) {
        try {
            // Errors from resolving the event's group or reading its data are printed and do not
            // reach the caller.
            getGroup((FTLDGroup)evt.getSource());
            evt.getData();
		} catch (Exception e) {
			e.printStackTrace();
        }
    }

    
    public void readComplete(FTLDGroupDataEvent evt) {
    }

    public void shutdownRequest(FTLDShutdownEvent evt) {
        try {
            // Errors from resolving the source server are logged rather than thrown.
            getServer((FTLDServer)evt.getSource());
        } catch (Exception e) {
            EventLog.logException(e, this, "shutdownRequest");
        }
    }
	
    public void writeComplete(FTLDGroupWriteEvent evt) {
    }
}
