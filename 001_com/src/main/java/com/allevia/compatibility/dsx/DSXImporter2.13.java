package com.allevia.compatibility.dsx;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.controls.LocaleSupport;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DSXImporter2 {
    private ServerImpl server;

    private void setValueforArray(DKeyed keyed, DKeyed[] keyeds) {
        for(int i=0; i< keyeds.length; i++) {
            // Every element whose name equals keyed's name is replaced in place, not just the
            // first one. No element is replaced if none matches.
            if (keyed.getName().equals(keyeds[i].getName())) {
                keyeds[i] = keyed;
            }
        }
    }

    private void setValueforArray2(DFSMConfigurationItem item, DFSMConfigurationItem[] items) {
        for(int i=0; i < items.length; i++) {
            // Items match only when both the relationship name and the relationship type are
            // equal. Every matching entry is replaced.
            if (item.getFSMRelationshipName().equals(items[i].getFSMRelationshipName()) &&
                    item.getFSMRelationshipType() == items[i].getFSMRelationshipType()) {
                items[i] = item;
            }
        }
    }

        private ObjectMap objectMap;

    /**
     * Locale
     */
    private Locale toLocale(final String language, final String country, final String variant) {
        // A variant is used only together with a country. If variant is set but country is null,
        // new Locale(language, null, variant) throws NullPointerException.
        if (variant != null)

            return new Locale(language, country, variant);

        if (country != null)

            return new Locale(language, country);

        return new Locale(language);
    }

    private String toString(final Locale locale) {
        return LocaleSupport.toString(locale);
    }

    private DTimestamp toTimestamp(Calendar calendar) {

        DTimestamp timestamp = new DTimestamp();

        // With no calendar, the timestamp value is left unset and only the server's time zone ID
        // is recorded.
        if (calendar == null)
            timestamp.setTimezone(server.getTimeZone().getID());   // default server time zone
        else {
            // The value is formatted in ISO 8601, and the calendar's own zone ID is kept alongside
            // it.
            timestamp.setTimestamp(ISO8601CalendarFormat.format(calendar));

            timestamp.setTimezone(calendar.getTimeZone().getID());
        }

        return timestamp;
    }


    /**
     * AT Definitions
     */

    private void updateKeysATDefinitionReferences(DKeyed newObject, long originalKey, long newKey)
            throws Exception {
        // should match getDependentATDefinitions for corresponding current and old ATDefs
        DATDefinition oldATDef = (DATDefinition) objectMap.getOriginalObject(originalKey, (short) 60);
        // The current definition is looked up by its new key through the retrieval proxy. If it is
        // not found, currentDepATDefs stays null and dependent rows are not remapped, but each
        // row's own definition key is still updated.
        DATDefinition currentATDef = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);
        DATDefinition[] oldDepATDefs = (oldATDef == null) ? null : oldATDef.getDependentATDefinitions();
        DATDefinition[] currentDepATDefs = (currentATDef == null) ? null : currentATDef.getDependentATDefinitions();
        // Both dependent-definition arrays are sorted with the same comparator so that index pos2
        // refers to the corresponding definition in old and current. Without the sort, a dependent
        // row could get the key of an unrelated definition.
        if (oldDepATDefs != null)
            java.util.Arrays.sort(oldDepATDefs, atdefcomparator);
        if (currentDepATDefs != null)
            java.util.Arrays.sort(currentDepATDefs, atdefcomparator);

        Object[] objects = objectMap.getObjectsByType((short) 64);
        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow originalATRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
            if (originalATRow == null)
                continue;

            if (originalKey != originalATRow.getAtDefinitionKey())
                continue;

            // The row's definition key is set before the dependent-row checks, so it is updated
            // even when a length mismatch below skips the dependent rows.
            atRow.setAtDefinitionKey(newKey);

            DATRow[] currentDepATRows = atRow.getDependentATRows();
            DATRow[] origDepATRows = originalATRow.getDependentATRows();
            if (currentDepATRows == null || origDepATRows == null
                    || currentDepATRows.length != origDepATRows.length)            // should not happen
                continue;

            if (oldDepATDefs == null || currentDepATDefs == null
                    || oldDepATDefs.length != currentDepATDefs.length)            // should not happen
                continue;

            // Rows and definitions are matched by position: origDepATRows[pos1] pairs with
            // currentDepATRows[pos1], and oldDepATDefs[pos2] with currentDepATDefs[pos2]. This
            // holds only because both definition arrays were sorted with atdefcomparator above. If
            // two old definitions share a key, the last match wins.
            for (int pos1 = 0; pos1 < origDepATRows.length; pos1++) {
                // find matching pos2 and update the row with new dependent atdefintion keys (element 1 is now element 2)
                for (int pos2 = 0; pos2 < oldDepATDefs.length; pos2++) {

                    if (origDepATRows[pos1].getAtDefinitionKey() != oldDepATDefs[pos2].getKey())
                        continue;
                    currentDepATRows[pos1].setAtDefinitionKey(currentDepATDefs[pos2].getKey());
                }
            }
        }

        // Type 168 rows get the same treatment as type 64 rows. Both use the dependent definitions
        // computed once at the top, so a change to one loop must also be made to the other.
        objects = objectMap.getObjectsByType((short) 168);
        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow originalATRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
            if (originalATRow == null)
                continue;

            if (originalKey != originalATRow.getAtDefinitionKey())
                continue;

            atRow.setAtDefinitionKey(newKey);

            DATRow[] currentDepATRows = atRow.getDependentATRows();
            DATRow[] origDepATRows = originalATRow.getDependentATRows();
            if (currentDepATRows == null || origDepATRows == null
                    || currentDepATRows.length != origDepATRows.length)            // should not happen
                continue;

            if (oldDepATDefs == null || currentDepATDefs == null
                    || oldDepATDefs.length != currentDepATDefs.length)            // should not happen
                continue;

            for (int pos1 = 0; pos1 < origDepATRows.length; pos1++) {
                // find matching pos2 and update the row with new dependent atdefintion keys (element 1 is now element 2)
                for (int pos2 = 0; pos2 < oldDepATDefs.length; pos2++) {

                    if (origDepATRows[pos1].getAtDefinitionKey() != oldDepATDefs[pos2].getKey())
                        continue;
                    currentDepATRows[pos1].setAtDefinitionKey(currentDepATDefs[pos2].getKey());
                }
            }
        }
    }


    /**
     * ActivitySet
     */

    private void updateKeysInActivitySetReferences(DLDTagSetDefinition newObject, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 123);
        DLDTagSetDefinition oldtagsetDef = (DLDTagSetDefinition) objectMap.getOriginalObject(originalKey, (short) 173);

        for (int i = 0; i < objects.length; i++) {
            DActivitySet activitySet = (DActivitySet) objects[i];
            DActivitySet originalSet = (DActivitySet) objectMap.getOriginalObject(activitySet.getKey(), (short) 123);

            if (originalSet == null)
                continue;

            if (originalSet.getTagSetDefinitionKey() == originalKey) {

                activitySet.setTagSetDefinitionKey(newKey);

                // A flag of 0 is left alone. Any other flag becomes 2, so only objects that
                // already carry a modification flag are re-marked after the key change.
                if (activitySet.getModificationFlag() != 0)
                    activitySet.setModificationFlag((short) 2);

                updateKeysInActivitySetTagDefVariablesReferences(originalSet, activitySet, oldtagsetDef, newObject);
            }

            if (originalSet.getRwTagSetDefinitionKey() == originalKey) {
                activitySet.setRwTagSetDefinitionKey(newKey);

                if (activitySet.getModificationFlag() != 0)
                    activitySet.setModificationFlag((short) 2);
            }
        }
    }

    private void updateKeysInActivitySetTagDefVariablesReferences(DActivitySet originalSet, DActivitySet activitySet, DLDTagSetDefinition oldtagsetDef, DLDTagSetDefinition newtagsetDef)
            throws Exception {
        DActivitySetVariable[] origVars = originalSet.getVariables();
        DActivitySetVariable[] newVars = activitySet.getVariables();

        if (origVars == null || origVars.length == 0)
            return;

        // oldtagsetDef comes from the object map and may be null if the original tag set
        // definition was never recorded. This line needs it to be non-null.
        DLDTagDefinition[] oldVals = oldtagsetDef.getTagDefinitions();
        DLDTagDefinition[] newVals = newtagsetDef.getTagDefinitions();

        if (oldVals == null || oldVals.length == 0 || newVals == null || newVals.length == 0)
            return;


        for (DActivitySetVariable var : origVars) {

            // loop through tagdefinitions and match keys
            for (DLDTagDefinition val : oldVals) {
                if (val.getKey() == var.getTagDefinitionKey()) {
                    // Variables are matched between the original and the imported activity set by
                    // name, not by position, so reordered variables still line up.
                    DActivitySetVariable newVar = (DActivitySetVariable) DataObjectUtility.findObject(newVars, "getName", var.getName());

                    if (newVar == null)
                        continue;

                    DLDTagDefinition tDef = (DLDTagDefinition) DataObjectUtility.findObject(newVals, "getName",
                            val.getName());

                    if (tDef != null) {
                        newVar.setTagDefinitionKey(tDef.getKey());
                        if (newVar.getModificationFlag() != 0)
                            newVar.setModificationFlag((short) 2);
                    } else
                        newVar.setTagDefinitionKey(-1L);  // remove reference to non-existent tagdef instead of leaving the old key
                }
            }
        }
    }


    /**
     * Applications
     */

    private void updateKeysInApplicationItemReferences(DApplicationItem newItem, DApplicationItem oldItem,
                                                       short type, long originalKey, long newKey) throws Exception {
        if (newItem == null || oldItem == null)   // should not happen
            return;

        // Both the key and the object type must match, because keys are unique only within a type.
        if (oldItem.getObjectKey() == originalKey && isSameType(oldItem.getObjectType(), type))
            newItem.setObjectKey(newKey);

        updateKeysInConfigurationPropertyReferences(newItem.getDConfigurationProperties(), oldItem.getDConfigurationProperties(),
                type, originalKey, newKey);
        updateKeysInApplicationItemReferences(newItem.getDApplicationItems(), oldItem.getDApplicationItems(),
                type, originalKey, newKey);     // recurse call, new interation through children
    }

    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem newItem, DApplicationLogItem oldItem,
                                                          short type, long originalKey, long newKey) throws Exception {
        if (newItem == null || oldItem == null)   // should not happen
            return;

        // A log item is matched by its own key, and only when the changed type is 94, unlike
        // application items, which are matched by their object key and object type.
        if (oldItem.getKey() == originalKey && isSameType((short) 94, type))
            newItem.setKey(newKey);

        updateKeysInApplicationLogItemReferences(newItem.getDApplicationLogItems(), oldItem.getDApplicationLogItems(),
                type, originalKey, newKey);     // recurse call, new iteration through children
    }

    private void updateKeysInApplicationItemReferences(DApplicationItem[] newItems, DApplicationItem[] oldItems,
                                                       short type, long originalKey, long newKey) throws Exception {
        // Children are paired by index with the original children. More new items than old ones
        // means the trees differ, so the whole level is skipped rather than risking an
        // out-of-range access.
        if (newItems == null || oldItems == null || newItems.length > oldItems.length)    // should not happen
            return;

        for (int i = 0; i < newItems.length; i++) {
            updateKeysInApplicationItemReferences(newItems[i], oldItems[i], type, originalKey, newKey);
        }
    }


    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem[] newItems, DApplicationLogItem[] oldItems,
                                                          short type, long originalKey, long newKey) throws Exception {
        if (newItems == null || oldItems == null || newItems.length > oldItems.length)   // should not happen
            return;

        for (int i = 0; i < newItems.length; i++) {
            updateKeysInApplicationLogItemReferences(newItems[i], oldItems[i], type, originalKey, newKey);
        }
    }

    private void updateKeysInApplicationReferences(short type, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 93);
        for (int i = 0; i < objects.length; i++) {
            DApplication object = (DApplication) objects[i];
            DApplication oldobject = (DApplication) objectMap.getOriginalObject(object.getKey(), (short) 93);

            if (oldobject == null)
                continue;

            updateKeysInConfigurationPropertyReferences(object.getDConfigurationProperties(), oldobject.getDConfigurationProperties(),
                    type, originalKey, newKey);
            updateKeysInApplicationItemReferences(object.getDApplicationItems(), oldobject.getDApplicationItems(),
                    type, originalKey, newKey);
            updateKeysInApplicationLogItemReferences(object.getDApplicationLogItems(), oldobject.getDApplicationLogItems(),
                    type, originalKey, newKey);
        }
    }


    /**
     * UDA Definitions
     */

    private void updateKeysInATDefinitionReferences(DKeyed newObject, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 46);
        for (int i = 0; i < objects.length; i++) {
            DUDADefinition object = (DUDADefinition) objects[i];
            DUDADefinition oldobject = (DUDADefinition) objectMap.getOriginalObject(object.getKey(), (short) 46);

            // oldobject is not null-checked here, unlike the other updaters. A UDA definition with
            // no recorded original therefore fails on getItems().
            updateKeysInUDADefaultValueReferences(object.getItems(), oldobject.getItems(), getType(newObject), originalKey, newKey);
        }
    }


    private void updateKeysInATRowReferences(DATRow atRow, DATRow oldAtRow, short type, long originalKey, long newKey)
            throws Exception {

        if (atRow == null || oldAtRow == null)   // should not happen
            return;

        DATCell[] oldCells = oldAtRow.getDataCells();
        if (oldCells != null)
            for (int i = 0; i < oldCells.length; i++) {
                // data type 8: cell holds a key reference to another object
                if (oldCells[i].getDataType() == 8 &&
                        oldCells[i].getReferencedType() == type &&
                        equals(oldCells[i].getValue(), originalKey)) {

                    // The new value is written at the same index i in the new row's cells. This
                    // assumes the new row has at least as many data cells, in the same order, as
                    // the original row.
                    atRow.getDataCells()[i].setValue(String.valueOf(newKey));
                }
            }
    }


    private void updateKeysInATRowReferences(short type, long originalKey, long newKey) throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 64);

        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow oldAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
            if (oldAtRow == null)
                continue;

            updateKeysInATRowReferences(atRow, oldAtRow, type, originalKey, newKey);

            // only one level of dependent rows is handled
            DATRow[] dependentRows = atRow.getDependentATRows();
            DATRow[] oldDepRows = oldAtRow.getDependentATRows();
            // Dependent rows are paired by index, and only when both arrays exist and have equal
            // length. Otherwise no dependent row of this row is updated.
            if (dependentRows != null && oldDepRows != null && dependentRows.length == oldDepRows.length)
                for (int index = 0; index < dependentRows.length; index++)
                    updateKeysInATRowReferences(dependentRows[index], oldDepRows[index], type, originalKey, newKey);
        }

        objects = objectMap.getObjectsByType((short) 168);

        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow oldAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
            if (oldAtRow == null)
                continue;

            updateKeysInATRowReferences(atRow, oldAtRow, type, originalKey, newKey);

            // only one level of dependent rows is handled
            DATRow[] dependentRows = atRow.getDependentATRows();
            DATRow[] oldDepRows = oldAtRow.getDependentATRows();
            if (dependentRows != null && oldDepRows != null && dependentRows.length == oldDepRows.length)
                for (int index = 0; index < dependentRows.length; index++)
                    updateKeysInATRowReferences(dependentRows[index], oldDepRows[index], type, originalKey, newKey);
        }


    }


    /**
     * Configuration Property
     */

    private void updateKeysInConfigurationPropertyReferences(
            DConfigurationProperty property, DConfigurationProperty oldProperty,
            short type, long originalKey, long newKey) throws Exception {

        if (property == null || oldProperty == null) // should not happen
            return;

        // Properties that refer to a different type are skipped even if the value matches the key.
        if (oldProperty.getObjectType() != type)
            return;

        // A matching value is replaced with the new key as a decimal string, for example 42
        // becomes "42".
        if (equals(oldProperty.getValue(), originalKey))
            property.setValue(String.valueOf(newKey));
    }


    private void updateKeysInConfigurationPropertyReferences(
            DConfigurationProperty[] properties, DConfigurationProperty[] oldProperties,
            short type, long originalKey, long newKey) throws Exception {

        if (properties == null || oldProperties == null ||
                properties.length > oldProperties.length)   // should not happen
            return;

        for (int pos = 0; pos < properties.length; pos++)
            updateKeysInConfigurationPropertyReferences(properties[pos], oldProperties[pos],
                    type, originalKey, newKey);

    }


    /**
     * Cross-References
     */

    private void updateKeysInCrossReferences(Class _class, String field, Object newOwner,
                                             Object oldOwner, long originalKey, long newKey) throws Exception {
        if (oldOwner == null || newOwner == null)
            return;

        // The field name is capitalized to form the bean accessor, for example "atDefinitionKey"
        // becomes getAtDefinitionKey and setAtDefinitionKey.
        field = field.substring(0, 1).toUpperCase() + field.substring(1);

        final Method getter = _class.getMethod("get" + field, null);
        final Class type = getter.getReturnType();

        // long[] values are changed in place in the array returned from the new owner. This
        // affects the owner only if the getter returns its internal array. A single long field is
        // written back through the matching setter.
        if (long[].class.equals(type)) {
            long[] values = (long[]) getter.invoke(oldOwner, null);
            long[] newValues = (long[]) getter.invoke(newOwner, null);

            if (values != null)
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == originalKey)
                        newValues[i] = newKey;
                }
        } else if (long.class.equals(type)) {
            // Any other return type is ignored, so fields that are not of type long or long[] are
            // never remapped.
            if (((Number) getter.invoke(oldOwner, null)).longValue() == originalKey)
                _class.getMethod("set" + field, new Class[]{long.class}).
                        invoke(newOwner, new Object[]{new Long(newKey)});
        }
    }

    private void updateKeysInCrossReferences(Class _class, String[] fields, Object newOwner,
                                             Object oldOwner, long originalKey, long newKey) throws Exception {

        if (newOwner == null || oldOwner == null)
            return;

        if (fields.length == 1) {
            updateKeysInCrossReferences(_class, fields[0], newOwner, oldOwner, originalKey, newKey);
        } else if (fields.length > 1) {
            // A dotted path such as "a.b" is walked one segment at a time. The first segment is
            // read from both owners, and the rest of the path is applied to the results.
            String field = fields[0].substring(0, 1).toUpperCase() + fields[0].substring(1);

            final Method getter = _class.getMethod("get" + field, null);
            final Class type = getter.getReturnType();

            Object newObj = getter.invoke(newOwner, null);
            Object oldObj = getter.invoke(oldOwner, null);

            String[] _fields = new String[fields.length - 1];

            System.arraycopy(fields, 1, _fields, 0, (fields.length - 1));

            // AT definition arrays are sorted before being paired by index, as in
            // updateKeysATDefinitionReferences, so old and new elements line up.
            if (newObj instanceof com.allevia.plantops.common.dataobjects.DATDefinition[])
                java.util.Arrays.sort((com.allevia.plantops.common.dataobjects.DATDefinition[]) newObj, atdefcomparator);
            if (oldObj instanceof com.allevia.plantops.common.dataobjects.DATDefinition[])
                java.util.Arrays.sort((com.allevia.plantops.common.dataobjects.DATDefinition[]) oldObj, atdefcomparator);

            // When the intermediate value is an array, the element class is used and the elements
            // are paired by index through the Object[] overload.
            if (type.isArray())
                updateKeysInCrossReferences(type.getComponentType(), _fields, (Object[]) newObj,
                        (Object[]) oldObj, originalKey, newKey);
            else
                updateKeysInCrossReferences(type, _fields, newObj, oldObj, originalKey, newKey);
        }
    }


    private void updateKeysInCrossReferences(Class _class, String[] fields, Object[] owners,
                                             Object[] oldOwners, long originalKey, long newKey) throws Exception {
        // More new owners than old ones means the arrays differ, so nothing at this level is
        // updated.
        if (owners == null || oldOwners == null ||
                owners.length > oldOwners.length)
            return;

        for (int i = 0; i < owners.length; i++) {
            updateKeysInCrossReferences(_class, fields, owners[i], oldOwners[i], originalKey, newKey);
        }
    }


    private void updateKeysInCrossReferences(DKeyed object, long originalKey, long newKey) throws Exception {
        // get references to the type of the object whose key changed that are not resolved by name

        ObjectReferenceMappings.CrossReference[] references = (ObjectReferenceMappings.CrossReference[]) ObjectReferenceMappings.getCrossReferenceTable().get(new Short(getType(object)));

        if (references == null)
            return;

        for (int i = 0; i < references.length; i++) {
            // References resolved by name do not depend on keys, so they need no update when a key
            // changes.
            if (references[i].refersByName)
                continue;

            final short type = references[i].objectType;

            final String[] fields = references[i].referenceFields;
            final Object[] objects = objectMap.getObjectsByType(type);
            final Class _class = ObjectReferenceMappings.objectTypeToClass(type);

            for (int cpos = 0; cpos < objects.length; cpos++) {
                DKeyed newObject = (DKeyed) objects[cpos];
                DKeyed oldObject = (DKeyed) objectMap.getOriginalObject(newObject.getKey(), type);

                if (oldObject == null)
                    continue;

                // the changed object itself is skipped, except for AT definitions
                if (newObject == object && !(newObject instanceof com.allevia.plantops.common.dataobjects.DATDefinition))
                    continue;

                for (int fpos = 0; fpos < fields.length; fpos++) {
                    // Reference fields may be dotted paths into nested objects. The pattern
                    // escapes the dot, because split takes a regular expression.
                    updateKeysInCrossReferences(_class, fields[fpos].split("\\."), newObject, oldObject, originalKey, newKey);
                }
            }
        }
    }


    /**
     * Lists
     */

    private void updateKeysInListItemReferences(DListItem listItem, DListItem oldListItem, long originalKey, long newKey) throws Exception {
        if (listItem == null || oldListItem == null)  // should not happen
            return;

        if (equals(oldListItem.getItemValue(), originalKey))
            listItem.setItemValue(String.valueOf(newKey));
    }


    private void updateKeysInListItemReferences(DListItem[] items, DListItem[] oldItems, long originalKey, long newKey)
            throws Exception {
        if (items == null || oldItems == null || items.length > oldItems.length) // should not happen
            return;

        for (int ipos = 0; ipos < items.length; ipos++) {
            updateKeysInListItemReferences(items[ipos], oldItems[ipos], originalKey, newKey);
        }
    }


    private void updateKeysInListItemReferences(short type, long originalKey, long newKey) throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 17);

        for (int lpos = 0; lpos < objects.length; lpos++) {
            DList list = (DList) objects[lpos];
            DList oldList = (DList) objectMap.getOriginalObject(list.getKey(), (short) 17);
            if (oldList == null)
                continue;

            // list type 8: items hold object keys
            if (list.getType() != 8)
                continue;

            if (list.getObjectType() == type)
                updateKeysInListItemReferences(list.getListItems(), oldList.getListItems(), originalKey, newKey);
        }
    }


    /**
     * UDA-References
     */


    private void updateKeysInNamedUDAReferences(DUDAInstanceItem item, DUDAInstanceItem oldItem, String itemName,
                                                long originalKey, long newKey) throws Exception {
        if (item == null || oldItem == null)    // should not happen
            return;

        // Only the item with the requested name is updated. Each key is compared against the
        // original item, and the new value is written to the new item.
        if (!itemName.equals(item.getName()))
            return;

        if (!item.isListSupport()) {
            if (equals(oldItem.getValue(), originalKey))
                item.setValue(String.valueOf(newKey));
        } else {
            String[] values = item.getListValue();
            String[] oldValues = oldItem.getListValue();

            // List values are paired by index and rewritten in the array returned from
            // getListValue. The update is skipped if the new list is longer than the old one.
            if (values != null && oldValues != null && values.length <= oldValues.length) {
                for (int i = 0; i < values.length; i++) {
                    if (equals(oldValues[i], originalKey))
                        values[i] = String.valueOf(newKey);
                }
            }
        }
    }

}
