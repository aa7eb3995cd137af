/*
 * Shows a parent's user-group memberships as a two-column property table, one row per
 * UserGroupUser in the parent's list. A UserGroup parent gets user-name and role columns, and a
 * User parent gets group-name and role columns. Each row lookup and row count re-reads the list
 * from the parent and sorts it again. Only the role column can be edited.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupUser;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserGroupUserTableModelAdapter extends PropertyTableModel {
 
    Keyed parent = null;
    /**
     * Column headers; with no parent, or a parent of another type, this stays two null entries.
     */
    String[] columns = new String[2];

    /**
     * Without a parent, every descriptor found on UserGroupUser is kept, sorted by
     * DescriptorComparator, but the table has no rows because getUserGroupUsers returns null.
     */
    UserGroupUserTableModelAdapter() {
        super();
        init(UserGroupUser.class);
        filter(true, true, true);
        if (descriptors != null)
            Arrays.sort(descriptors, new DescriptorComparator());
    }

    UserGroupUserTableModelAdapter(Keyed parent) {
        super();
        this.parent = parent;
        // This local array shadows the inherited field. Slot 0 takes the name column and slot 1
        // the role column, matched case-insensitively. A slot stays null if no descriptor matches,
        // and both stay null for any other parent type.
        PropertyDescriptor[] descriptors = new PropertyDescriptor[2];
        if (parent instanceof UserGroup)
            columns = new String[]{"User Name","Role"};
        else if (parent instanceof User)
            columns = new String[]{"Group Name","Role"};
        init(UserGroupUser.class);
        filter(true, true, true);

        if (parent instanceof UserGroup) {
            for(int i=0;i<this.descriptors.length;i++){
                if (this.descriptors[i].getName().equalsIgnoreCase("UserName"))
                    descriptors[0] = this.descriptors[i];
                else if (this.descriptors[i].getName().equalsIgnoreCase("Role"))
                    descriptors[1] = this.descriptors[i];
            }
        } else if (parent instanceof User ) {
            for(int i=0;i<this.descriptors.length;i++){
                if (this.descriptors[i].getName().equalsIgnoreCase("GroupName"))
                    descriptors[0] = this.descriptors[i];
                else if (this.descriptors[i].getName().equalsIgnoreCase("Role"))
                    descriptors[1] = this.descriptors[i];
            }
        }
        this.descriptors = descriptors;
    }

    /**
     * Sorts the parent's list in place by natural order on every call, so indexes always refer to
     * a sorted list; returns null for a null list or an unknown parent type.
     */
    private List getUserGroupUsers() {
        List list = null;
        if (parent instanceof UserGroup)
            list = ((UserGroup)parent).getUserGroupUsers();
        else if (parent instanceof User)
            list = ((User)parent).getUserGroupUsers();
        if (list != null)
            Collections.sort(list);
        return list;
    }

    /**
     * The column is ignored, so the whole UserGroupUser for the row comes back, or null when there
     * is no parent or the list is empty.
     */
    protected Object getObject(int row, int col) {
        Object o = null;
        if (parent != null && getUserGroupUsers() != null 
        		&& getUserGroupUsers().size() >= 1)
            o = getUserGroupUsers().get(row);
        return o;
    }

    protected PropertyDescriptor getPropertyDescriptor(int row, int col) {
        return descriptors[col];
    }

    /**
     * A negative column is a way to get the row's UserGroupUser itself.
     */
    public Object getValueAt(int row, int col) {
        Object obj = getObject(row, col);
        if (col < 0)
            return obj;
        else
            return super.getValueAt(row, col);
    }
    
    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }
    
    public int getRowCount() {
        return (getUserGroupUsers() != null) ? getUserGroupUsers().size() : 0;
    }
    
    /**
     * Editability is decided by the exact, case-sensitive descriptor name "role", not by column
     * index.
     */
    public boolean isCellEditable(int row, int column) {
    	return isRoleProperty(getPropertyDescriptor(row, column));
    }

    private boolean isRoleProperty(PropertyDescriptor descriptor){
    	return "role".equals(descriptor.getName());
    }
}
