/*
 * Keeps a named, serializable filter that decides which client objects a view shows, using a set
 * of enabled object classes and an array of property constraints that must all pass. A new filter
 * starts with every class in the sorted TYPES list enabled. isVisible checks a candidate's exact
 * class against that set before it applies the constraints. Only name changes notify
 * PropertyChangeListeners. dup makes an independent copy through a serialization round trip, while
 * copy takes another filter's state by reference.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

class ViewFilter implements Serializable {
    /**
     * Fixed stream identifier, so the serialization round trip in dup keeps matching this class as
     * long as its serialized form stays compatible.
     */
    static final long serialVersionUID = -3455774540395354684L;

    /**
     * Client object classes a filter can enable; the private constructor enables each of them. The
     * static block below sorts this array in place by display name, so the order written here is
     * not the order seen at run time.
     */
    static final Class[] TYPES = {
        AccessPrivilege.class,
        Account.class,
        ActivitySet.class,
        ActivitySetTask.class,
        Application.class,
        Area.class,
        AddOn.class,
        LibraryHolder.class,
        ATDefinition.class,
        BillOfMaterials.class,
        Carrier.class,
        CarrierClass.class,
        ChecklistDefinition.class,
        DataCollectionSet.class,
        DataDictionary.class,
        EditorTask.class,
        Site.class,
        Equipment.class,
        EquipmentClass.class,
        EventSheetHolder.class,
        NamedFilter.class,
        FlexibleStateModel.class,
        DeAnzaForm.class,
        FormTask.class,
        Hierarchy.class,
        DsImage.class,
        DsList.class,
        LabelDataDefinition.class,
        LabelDesign.class,
        LDTemplate.class,
        LDTagSetDefinition.class,
        Locale.class,
        Location.class,
        MasterRecipe.class,
        DsMessages.class,
        Part.class,
        PartClass.class,
        ProcessBillOfMaterials.class,
        ProductionLine.class,
        ProductionQueue.class,
        ReportDataDefinition.class,
        ReportDesign.class,
        ResourceCondition.class,
        ResourceRoute.class,
        Route.class,
        Operation.class,
        SemanticProperty.class,
        SemanticPropertySet.class,
        Station.class,
        Subroutine.class,
        TaskGroup.class,
        TestDefinition.class,
        User.class,
        UserGroup.class,
        WorkCenter.class,
        WorkCenterClass.class,
        WorkInstruction.class
    };

    static {
        // sort the types into alphabetical order
        Arrays.sort (TYPES, new Comparator () {
            // Compares ClassUtility display names with String.CASE_INSENSITIVE_ORDER, so a display
            // name that starts with a lower-case letter sorts among the upper-case ones rather
            // than after all of them.
            public int compare (Object c1, Object c2) {
                return String.CASE_INSENSITIVE_ORDER.compare (ClassUtility.getDisplayName ((Class)c1), ClassUtility.getDisplayName ((Class)c2));
            }
        });

    } // static

    /**
     * Starts as an empty string, and setName rejects null, so getName and toString do not return
     * null for a constructed filter.
     */
    String name = "";
    /**
     * Holds an entry for each enabled Class. setEnabled removes a disabled class instead of
     * storing false, so isEnabled treats a missing key and a disabled class alike.
     */
    Hashtable types = new Hashtable ();
    /**
     * Default constraints on Name, Description, Category and LastModifiedTime. isVisible requires
     * every entry to accept an enabled candidate, so each added entry can only narrow what is
     * shown.
     */
    PropertyConstraint[] filter = {
            new PropertyConstraint ("Name", (short) 4),
            new PropertyConstraint ("Description", (short) 4),
            new PropertyConstraint ("Category", (short) 4),
            new PropertyConstraint ("LastModifiedTime", (short) 6)
            };

    /**
     * Transient, so it is null after construction and after dup deserializes a copy. Each use
     * checks for null or creates the list, and a duplicate starts with no listeners.
     */
    transient EventListenerList listeners;

    /**
     * this() enables every type first. setName then stores the name without reaching anyone,
     * because no listener can exist yet; a null name leaves the empty default.
     */
    ViewFilter (String name) {
        this ();
        setName (name);
    }

    private ViewFilter () {
        for (int i = 0; i < TYPES.length; i++) {
            setEnabled (TYPES[i], true);
        }
    }

    /**
     * Creates the list on first registration, which also covers a copy whose transient list was
     * dropped during deserialization.
     */
    void addEventListener (PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new EventListenerList ();
        }

        listeners.add (PropertyChangeListener.class, listener);
    }

    void removeEventListener (PropertyChangeListener listener) {
        if (listeners != null) {
            listeners.remove (PropertyChangeListener.class, listener);
        }
    }

    /**
     * EventListenerList keeps a flat array of class-then-listener pairs. Stepping back by two from
     * length-2 visits each pair, newest first, and the class check skips pairs registered under
     * another type.
     */
    private void invoke (PropertyChangeEvent e) {
        if (listeners != null) {
            Object[] listenerList = listeners.getListenerList ();

            // Process the listeners last to first, notifying those
            // that are interested in this event.
            for (int i = listenerList.length-2; i >= 0; i -= 2) {
                if (listenerList[i] == PropertyChangeListener.class) {
                    ((PropertyChangeListener)listenerList[i+1]).propertyChange (e);
                }
            }
        }
    }

    private void firePropertyChangeEvent (String propertyName, Object oldValue, Object newValue) {
        invoke (new PropertyChangeEvent (this, propertyName, oldValue, newValue));
    }


    /**
     * Serializes this filter to bytes and reads it back, giving a copy of the name, type table and
     * constraints that shares no objects with this one and has no listeners. Any failure is logged
     * and null is returned, so callers must handle null.
     */
    ViewFilter dup () {
        ViewFilter copy = null;

        try {
            copy = (ViewFilter) Utility.fromByteArray (Utility.toByteArray (this));
        }
        catch (Exception ex) {
            EventLog.dispatchException (ex, this, "dup()");
        }

        return copy;
    }

    /**
     * Only the name goes through setName, so only a name difference fires an event. The type table
     * and constraint array are taken by reference, so later setEnabled calls on either filter show
     * in both until one table is replaced.
     */
    void copy (ViewFilter source) {
        setName (source.name);
        setTypes (source.types);
        setFilter (source.filter);
    }

    /**
     * A class with no entry counts as disabled. Lookup uses the exact Class object, so a subclass
     * of a listed type is not enabled by its parent's entry.
     */
    boolean isEnabled (Class type) {
        Boolean value = (Boolean)types.get (type);
        return (value != null ? value.booleanValue () : false);
    }

    void setEnabled (Class type, boolean enable) {
        if (enable) {
            types.put (type, new Boolean (enable));
        }
        else {
            types.remove (type);
        }
    }

    String getName () {
        return name;
    }

    /**
     * Null and unchanged names are ignored and fire nothing. Renaming "A" to "B" fires "name" with
     * old value "A" and new value "B".
     */
    void setName (String name) {
        if ((name != null) && (!name.equals (this.name))) {
            String oldName = getName ();
            this.name = name;
            firePropertyChangeEvent ("name", oldName, getName ());
        }
    }

    PropertyConstraint[] getFilter () {
        return filter;
    }

    private void setFilter (PropertyConstraint[] filter) {
        this.filter = filter;
    }

    Hashtable getTypes () {
        return types;
    }

    private void setTypes (Hashtable types) {
        this.types = types;
    }

    /**
     * Applies the constraints only when the candidate's exact class is enabled, and the first
     * constraint that rejects it returns false. A null candidate throws NullPointerException from
     * getClass.
     */
    boolean isVisible (Object candidate) {
        if (isEnabled (candidate.getClass ())) {
            // iterate over all properties - this is an AND condition
            for (int i = 0; i < filter.length; i++) {
                if (!filter[i].isValid (candidate)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Lets any toString-based display show the filter by its name.
     */
    public String toString () {
        return getName ();
    }

}
