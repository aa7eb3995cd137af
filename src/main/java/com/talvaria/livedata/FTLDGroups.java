package com.talvaria.livedata;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A container class for groups.
 */
@SuppressWarnings("unchecked")
public class FTLDGroups
        implements Set {
    FTLDServer server;
    HashSet groups;

    /**
     * Initializes the instance.
     *
     * @param server The owning server.
     */
    FTLDGroups(FTLDServer server) {
        this.server = server;
        groups = new HashSet();
    }

    @Override
    public int size() {
        return groups.size();
    }

    @Override
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    @Override
    public boolean contains(Object obj) {
        // Strings match groups by name and FTLDGroup objects by set membership; any other type,
        // null included, is reported absent.
        if (obj instanceof String)
            return contains((String) obj);

        if (obj instanceof FTLDGroup)
            return contains((FTLDGroup) obj);

        return false;
    }

    /**
     * Returns whether a group name exists in this collection.
     *
     * @param name The group name to search for.
     * @return <CODE>true</CODE> if <I>name</I> exists in the collection.
     * If <I>name</I> is <CODE>null</CODE>, this method will always
     * return <CODE>false</CODE>.
     */
    public boolean contains(String name) {
        // This is a linear scan comparing each group's getName with the given name, so its cost
        // grows with the number of groups.
        if (name != null) {
            Iterator iter = groups.iterator();
            FTLDGroup g;

            while (iter.hasNext()) {
                g = (FTLDGroup) iter.next();

                if (name.equals(g.getName()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns whether a specified group object exists in thie collection.
     *
     * @param group The group to search for.
     * @return <CODE>true</CODE> if <I>group</I> exists in the collection.
     */
    public boolean contains(FTLDGroup group) {
        return groups.contains(group);
    }

    @Override
    public Iterator iterator() {
        return groups.iterator();
    }

    @Override
    public Object[] toArray() {
        return groups.toArray();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return groups.toArray(a);
    }

    @Override
    public boolean add(Object obj) {
        // Groups can only enter through createGroup, which makes the native group first; a plain
        // add would hold a group the server never created.
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a new group in the collection.
     *
     * @param name The name of the group
     * <BR><B>Precondition:</B> <I>name</I> must not be <CODE>null</CODE>.
     * @return The newly created group, or <CODE>null</CODE> if a group with <I>name</I> already exists.
     */
    public FTLDGroup createGroup(String name)
            throws FTException {
        // An existing name returns null without touching the server, so callers must check for
        // null before using the result.
        if (contains(name))
            return null;

        FTLDGroup group = server.nativeCreateGroup(name);
        // The group is tracked only after the native create succeeds; if nativeCreateGroup throws,
        // the set is left unchanged.
        this.groups.add(group);

        return group;
    }

    @Override
    public boolean remove(Object obj) {
        // The group leaves the set before the native delete, and a delete failure is swallowed, so
        // true means only that it left this set.
        if (groups.remove(obj)) {
            FTLDGroup g = (FTLDGroup) obj;

            try {
                server.nativeDeleteGroup(g);
            } catch (FTException ftex) {
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        return groups.containsAll(c);
    }

    @Override
    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection c) {
        boolean changed = false;
        Iterator iter = this.iterator();
        FTLDGroup g;

        while (iter.hasNext()) {
            g = (FTLDGroup) iter.next();

            // The collection may hold group objects or group names; a match on either one keeps
            // the group.
            if (c.contains(g) || c.contains(g.getName()))
                continue;

            iter.remove();
            // A fresh iterator restarts the scan after each removal, so the pass is quadratic when
            // many groups are dropped.
            iter = this.iterator();

            try {
                server.nativeDeleteGroup(g);
            } catch (FTException ftex) {
            }

            changed = true;
        }

        return changed;
    }

    @Override
    public boolean removeAll(Collection c) {
        boolean changed = false;
        Iterator iter = this.iterator();
        FTLDGroup g;

        while (iter.hasNext()) {
            g = (FTLDGroup) iter.next();

            if (!c.contains(g) && !c.contains(g.getName()))
                continue;

            iter.remove();
            iter = this.iterator();

            try {
                server.nativeDeleteGroup(g);
            } catch (FTException ftex) {
            }

            changed = true;
        }

        return changed;
    }

    @Override
    public void clear() {
        // Iterating over a snapshot array lets remove() change the set while the loop runs.
        Object[] arr = groups.toArray();

        for (int x = 0; x < arr.length; x++)
            remove(arr[x]);
    }

    /**
     * Returns the owning server.
     *
     * @return The owning server.
     */
    public FTLDServer getServer() {
        return server;
    }
}
