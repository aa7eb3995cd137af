package com.talvaria.livedata;

import com.allevia.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This is a child object in a <I>server</I> to maintain a set of <I>groups</I>. Each live data server has 0 or more live data
 * groups.
 *
 * <DL><DT><B>See Also:</B></DT><DD>
 * {@link LiveDataServer LiveDataServer},
 * {@link LiveDataGroup LiveDataGroup}</DD></DL>
 *
 */
public class LiveDataGroups
        extends LiveDataBase {
    private List groups;
    transient LiveDataServer parent;
    transient FTLDGroups ftldGroups;

    /**
     * Starts all sub-objects.
     *
     * @throws FTException If an error is encountered.
     */
    @Override
    protected void start()
            throws FTException {
        LiveDataGroup[] groups;

        // The server's group collection is fetched before the child groups start, so it is cached
        // by then.
        getFTLDGroups();
        groups = getGroups();
        
        if (groups != null)
            for (int i = 0; i < groups.length; i++)
                groups[i].start();
    }

    /**
     * Stops all sub-objects.
     *
     * @throws FTException If an error is encountered.
     */
    @Override
    protected void stop()
            throws FTException {
        LiveDataGroup[] groups = getGroups();

        if (groups != null)
            for (int i = 0; i < groups.length; i++)
                groups[i].stop();

        if (ftldGroups != null) {
            // Clearing deletes every native group, and a cached null makes the next start fetch
            // the collection again.
            ftldGroups.clear();
            ftldGroups = null;
        }
    }

    /**
     * Returns a reference to the parent server of this collection.
     *
     * @return The parent server.
     */
    public LiveDataServer getParent() {
        return parent;
    }

    protected void setParent(LiveDataServer parent) {
        this.parent = parent;
    }

    /**
     * The list is created lazily, because setGroups resets it to null and it may be absent after
     * deserialization.
     */
    private List getGroupList() {
        if (groups == null)
            groups = new Vector();

        return groups;
    }

    private void addGroup(LiveDataGroup group) {
        // The parent is set before the group is listed, so code that sees it in the list can reach
        // its parent.
        group.setParent(this);
        getGroupList().add(group);
    }

    /**
     * Adds a new group if the name isn't already in use.
     *
     * @param name The name of the new group.
     * @return The new or existing group with <I>name</I>.
     * @throws FTException If a system error thrown when starting the new group.
     */
    public LiveDataGroup addGroup(String name)
            throws FTException {
        LiveDataGroup group = getGroup(name);
        LiveDataGroup[] tmp;

        if (group == null) {
            tmp = getGroups();
            group = new LiveDataGroup();
            group.setName(name);
            this.addGroup(group);
            // The old and new arrays are separate snapshots, so listeners receive two distinct
            // values.
            firePropertyChange("groups", tmp, getGroups());

            // A group added while this object is running starts at once; otherwise it waits for
            // start().
            if (isStarted())
                group.start();
        }

        return group;
    }

    /**
     * Removes an existing group.
     *
     * @param group The group to remove.
     * @throws FTException If a system error is encountered.
     */
    public void removeGroup(LiveDataGroup group)
            throws FTException {
        // The group is stopped before it leaves the list, so while it stops it can still be found
        // by lookups.
        if (isStarted())
            group.stop();

        LiveDataGroup[] tmp = getGroups();
        getGroupList().remove(group);
        firePropertyChange("groups", tmp, getGroups());
    }

    /**
     * Returns a specified live data group.
     *
     * @param name The name of the live data group to return.
     * @return The live data group with the name specified in <I>name</I>.
     */
    public LiveDataGroup getGroup(String name) {
        if (name != null) {
            ListIterator iter = getGroupList().listIterator();
            LiveDataGroup group;

            while (iter.hasNext()) {
                group = (LiveDataGroup) iter.next();
                if (name.equals(group.getName()))
                    return group;
            }
        }

        return null;
    }

    /**
     * Returns a specified live data group.
     *
     * @param group The Factory Direct <CODE>FTLDGroup</CODE> object - used as the key to find the Live Data group.
     * @return The live data group associated with <I>group</I> or <CODE>null</CODE> if it wasn't found.
     * @throws FTException If an error is encountered fetching the groups.
     */
    protected LiveDataGroup getGroup(FTLDGroup group)
            throws FTException {
        LiveDataGroup[] groups = getGroups();

        if (groups != null)
            for (int i = 0; i < groups.length; i++)
                if (groups[i].getFTLDGroup() == group)
                    return groups[i];

        return null;
    }

    /**
     * Returns an array of references to the live data groups.
     *
     * @return An array of references to the live data groups.
     */
    public LiveDataGroup[] getGroups() {
        return (LiveDataGroup[]) Utility.toArray(LiveDataGroup.class, getGroupList());
    }

    /**
     * Sets the collection of live data groups.
     *
     * @param groups An array of live data groups to add.
     * <BR><B>Precondition:</B> All of the groups must have unique names.
     */
    public void setGroups(LiveDataGroup[] groups) {
        // The current list is dropped without stopping its groups or firing a change, and a
        // repeated name in the array is added twice.
        this.groups = null;

        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                addGroup(groups[i]);
            }
        }
    }

    /**
     * Returns the group collection of the parent server's <CODE>FTLDServer</CODE>.
     *
     * @return The Factory Direct Server Group objects.
     * @throws FTException If an error is encountered.
     */
    public FTLDGroups getFTLDGroups()
            throws FTException {
        if (ftldGroups == null)
            ftldGroups = getParent().getFTLDServer().getGroups();

        return ftldGroups;
    }
}
