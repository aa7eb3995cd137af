package com.talvaria.livedata;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A collection class for item objects.
 */
@SuppressWarnings("unchecked")
public class FTLDItems
        implements Set {
    FTLDGroup group;
    HashSet items;

    /**
     * Initializes the instance.
     *
     * @param owner The owning group.
     * <BR><B>Precondition:</B> <I>owner</I> must not be <CODE>null</CODE>.
     */
    FTLDItems(FTLDGroup owner) {
        group = owner;
        items = new HashSet();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean contains(Object obj) {
        // Strings match items by name and FTLDItem objects by equals; any other type is reported
        // absent.
        if (obj instanceof String)
            return contains((String) obj);

        if (obj instanceof FTLDItem)
            return contains((FTLDItem) obj);

        return false;
    }

    /**
     * Returns whether a name string exists in thie collection.
     *
     * @param name The name string to search for.
     * @return <CODE>true</CODE> if <I>name</I> exists in the collection.
     * If <I>name</I> is <CODE>null</CODE>, this method will always
     * return <CODE>false</CODE>.
     */
    public boolean contains(String name) {
        if (name != null) {
            Iterator iter = this.iterator();
            FTLDItem item;

            while (iter.hasNext()) {
                item = (FTLDItem) iter.next();

                if (name.equals(item.getName()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns whether a specified item exists in thie collection.
     *
     * @param item The item to search for.
     * @return <CODE>true</CODE> if <I>item</I> exists in the collection.
     */
    public boolean contains(FTLDItem item) {
        return items.contains(item);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return items.toArray(a);
    }

    @Override
    public boolean add(Object obj) {
        // Public add is blocked, and addItem is package-private, so only package code can add
        // items.
        throw new UnsupportedOperationException();
    }

    boolean addItem(FTLDItem item) {
        return items.add(item);
    }

    @Override
    public boolean remove(Object obj) {
        // The item leaves the Java set first, and a native remove error is swallowed, so true
        // reflects only the set change.
        if (items.remove(obj)) {
            FTLDItem item = (FTLDItem) obj;

            try {
                group.nativeRemoveItem(item);
            } catch (FTException ftex) {
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        return items.containsAll(c);
    }

    @Override
    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection c) {
        boolean changed = false;
        Iterator iter = this.iterator();
        FTLDItem item;

        while (iter.hasNext()) {
            item = (FTLDItem) iter.next();

            // The collection may hold item objects or names; a match on either one keeps the item.
            if (c.contains(item) || c.contains(item.getName()))
                continue;

            // This removes through the iterator in use, unlike FTLDGroups, so the scan runs once
            // with no restarts.
            iter.remove();

            try {
                group.nativeRemoveItem(item);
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
        FTLDItem item;

        while (iter.hasNext()) {
            item = (FTLDItem) iter.next();

            if (!c.contains(item) && !c.contains(item.getName()))
                continue;

            iter.remove();

            try {
                group.nativeRemoveItem(item);
            } catch (FTException ftex) {
            }

            changed = true;
        }

        return changed;
    }

    @Override
    public void clear() {
        // The snapshot lets remove() change the set while the loop runs.
        Object[] arr = items.toArray();

        for (int x = 0; x < arr.length; x++)
            remove(arr[x]);
    }
}
