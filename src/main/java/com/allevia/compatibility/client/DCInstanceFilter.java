/*
 * Builds a query over data collection instances by collecting search and order constraints in the
 * Filter base class. It then passes the whole filter to the server's DCS manager to count
 * instances, fetch them or read chosen attributes. Each for... and orderBy... method records a
 * numeric attribute code with a relation or direction code and returns this, so calls can be
 * chained. The DCS name is held as the object identifier; reset and the forParm type lookup both
 * read it back. Parameter constraints are keyed by item name instead of an attribute code, and
 * they may first look up the item's type from the DCS definition.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IDCSInstanceFilterAttributes;

import java.util.List;
import java.util.Vector;

public class DCInstanceFilter extends Filter implements IDCSInstanceFilterAttributes {

    /**
     * Passes filter type code 9 to the base class. Every other constructor chains to this one, so
     * every instance uses that code.
     */
    public DCInstanceFilter(Server server) {
        super((short) 9, server);
    }

    /**
     * The name becomes the object identifier that getDCSName returns and that forParm uses to find
     * item types.
     */
    public DCInstanceFilter(String dcsName, Server server) {
        this(server);
        setObjectIdentifier(dcsName);
    }

    /**
     * Seeds the filter from a runtime DCS. The name, server and type are always applied. The
     * owner's key is added only when the type is not "StandAlone" and an owner exists. A
     * historical DCS adds object source 3 and a constraint under attribute 4, the same attribute
     * forSiteNumberEqualTo writes.
     */
    public DCInstanceFilter(RuntimeDCS owner) {
        this(owner.getName(), owner.getServer());
        forObjectTypeEqualTo(owner.getType());
        if (!owner.getType().equals("StandAlone") && owner.getOwner() != null)
            forObjectKeyEqualTo(owner.getOwner().getKey());
        if (owner.isHistorical()) {
            setObjectSource((short) 3);
            forSiteNumberEqualTo(owner.getSiteNumber());
        }
    }

    /**
     * Count, fetch and attribute reads all hand this filter to the DCS manager, so constraints
     * must be added before these calls.
     */
    public long getCount() throws AlleviaException {
        return getServer().getDcsManager().getDCInstanceCount(this);
    }

    public Vector exec() throws AlleviaException {
        return getServer().getDcsManager().getDCInstances(this);
    }

    /**
     * Asks the same manager for only the named attributes of the instances this filter matches.
     */
    public Vector getArrayData(String[] attributes) throws AlleviaException {
        return getServer().getDcsManager().getObjectAttributes(attributes, this);
    }

    /**
     * Resets the filter while keeping the DCS name, object type and object key constraints.
     */
    public void reset() {
        // The identifier and the two constraints are read first so they can be put back after
        // super.reset().
        String dcsID = getDCSName();
        List objectTypeByTypeLike = this.getSearchBy((short) 11, (short) 1);
        // A value is kept only when exactly one equal-to constraint exists for attribute 11. With
        // none, or with two (forObjectTypeEqualTo called twice), it is null and is not restored;
        // the object key below follows the same rule.
        Object objectType = (objectTypeByTypeLike.size() == 1 ? ((FilterSearchConstraint) objectTypeByTypeLike.get(0)).getValue() : null);
        List objectKeyByTypeLike = this.getSearchBy((short) 10, (short) 1);
        Object objectKey = (objectKeyByTypeLike.size() == 1 ? ((FilterSearchConstraint) objectKeyByTypeLike.get(0)).getValue() : null);
        super.reset();
        if (dcsID != null) this.setObjectIdentifier(dcsID);
        // These go through addSearchBy directly, so a type already stored as a short class name is
        // not converted again. Only the identifier and these two constraints are put back.
        if (objectType != null) this.addSearchBy((short) 11, (short) 1, objectType);
        if (objectKey != null) this.addSearchBy((short) 10, (short) 1, objectKey);
    }

    /**
     * The base class's object identifier. If it is null, reset has nothing to restore for it.
     */
    public String getDCSName() {
        return getObjectIdentifier();
    }

    /**
     * Relation code 1 is used by every ...EqualTo builder here, 3 by ...NotEqualTo, 8 by
     * ...StartingWith and 10 by ...Containing. The first argument picks the attribute.
     */
    public DCInstanceFilter forUserNameEqualTo(String userName) {
        addSearchBy((short) 16, (short) 1, userName);
        return this;
    }

    public DCInstanceFilter forRouteNameEqualTo(String routeName) {
        addSearchBy((short) 14, (short) 1, routeName);
        return this;
    }

    public DCInstanceFilter forRouteNameNotEqualTo(String routeName) {
        addSearchBy((short) 14, (short) 3, routeName);
        return this;
    }

    public DCInstanceFilter forRouteNameStartingWith(String routeName) {
        addSearchBy((short) 14, (short) 8, routeName);
        return this;
    }

    public DCInstanceFilter forRouteNameContaining(String routeName) {
        addSearchBy((short) 14, (short) 10, routeName);
        return this;
    }

    public DCInstanceFilter forLocationEqualTo(String locName) {
        addSearchBy((short) 8, (short) 1, locName);
        return this;
    }

    public DCInstanceFilter forLocationNotEqualTo(String locName) {
        addSearchBy((short) 8, (short) 3, locName);
        return this;
    }

    public DCInstanceFilter forLocationStartingWith(String locName) {
        addSearchBy((short) 8, (short) 8, locName);
        return this;
    }

    public DCInstanceFilter forLocationContaining(String locName) {
        addSearchBy((short) 8, (short) 10, locName);
        return this;
    }

    public DCInstanceFilter forRouteStepNameEqualTo(String stepName) {
        addSearchBy((short) 15, (short) 1, stepName);
        return this;
    }

    public DCInstanceFilter forOperationNameEqualTo(String name) {
        addSearchBy((short) 9, (short) 1, name);
        return this;
    }

    /**
     * Created-time builders use attribute 5 and last-save builders use attribute 6. The TimeOfDay
     * variants differ from the plain ones only in relation code: 15 in place of 6, and 14 in place
     * of 5.
     */
    public DCInstanceFilter forCreatedTimeGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 5, (short) 6, time);
        return this;
    }

    public DCInstanceFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 5, (short) 15, time);
        return this;
    }

    public DCInstanceFilter forCreatedTimeLessThan(Time time) {
        addSearchBy((short) 5, (short) 5, time);
        return this;
    }

    public DCInstanceFilter forCreatedTimeOfDayLessThan(Time time) {
        addSearchBy((short) 5, (short) 14, time);
        return this;
    }

    public DCInstanceFilter forLastSaveTimeGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 6, (short) 6, time);
        return this;
    }

    public DCInstanceFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 6, (short) 15, time);
        return this;
    }

    public DCInstanceFilter forLastSaveTimeLessThan(Time time) {
        addSearchBy((short) 6, (short) 5, time);
        return this;
    }

    public DCInstanceFilter forLastSaveTimeOfDayLessThan(Time time) {
        addSearchBy((short) 6, (short) 14, time);
        return this;
    }

    /**
     * The int is boxed to an Integer, while the object key and instance key builders box their
     * long to a Long.
     */
    public DCInstanceFilter forFinishedEqualTo(int finished) {
        addSearchBy((short) 7, (short) 1, finished);
        return this;
    }

    public DCInstanceFilter forObjectKeyEqualTo(long objectKey) {
        addSearchBy((short) 10, (short) 1, objectKey);
        return this;
    }

    /**
     * A Class is cut to the text after its last dot, so a class named a.b.Foo is stored as "Foo".
     * A name with no dot gives lastIndexOf -1 and is kept whole. Any other value, such as the
     * String type from a RuntimeDCS, is stored as given.
     */
    public DCInstanceFilter forObjectTypeEqualTo(Object value) {
        if (value instanceof Class) {
            String className = ((Class) value).getName();
            value = className.substring(className.lastIndexOf(".") + 1);
        }
        addSearchBy((short) 11, (short) 1, value);
        return this;
    }

    public DCInstanceFilter forDCInstanceKeyEqualTo(long key) {
        addSearchBy((short) 2, (short) 1, key);
        return this;
    }

    public DCInstanceFilter forObjectNameEqualTo(String name) {
        addSearchBy((short) 12, (short) 1, name);
        return this;
    }

    public DCInstanceFilter forPartNumberEqualTo(String partNumber) {
        addSearchBy((short) 13, (short) 1, partNumber);
        return this;
    }

    public DCInstanceFilter forPartNumberStartingWith(String partNumber) {
        addSearchBy((short) 13, (short) 8, partNumber);
        return this;
    }

    public DCInstanceFilter forPartNumberContaining(String partNumber) {
        addSearchBy((short) 13, (short) 10, partNumber);
        return this;
    }

    /**
     * Shared by the six public forParm... methods. A String compared against a "DATETIME" item is
     * turned into a Time before being stored under the item name. A Time, any other non-String
     * value, or a String for another type or an unknown DCS is stored unchanged.
     */
    private DCInstanceFilter forParm(String parmName, short searchRelation, Object value) throws AlleviaException {
        // Looking up the item type reads the DCS definition from the server, so every forParm...
        // call can throw AlleviaException.
        if (value instanceof String && "DATETIME".equals(getDCSItemDataType(parmName)))
            value = new Time((String) value);
        addSearchDCItemBy(parmName, searchRelation, value);
        return this;
    }

    /**
     * Returns null when the manager finds nothing under the current DCS name, and forParm then
     * skips the conversion.
     */
    private String getDCSItemDataType(String parmName) throws AlleviaException {
        DataCollectionSet dcs = (DataCollectionSet) getServer().getDcsManager().getObject(getDCSName());
        return (dcs != null) ? dcs.getType(parmName) : null;
    }

    /**
     * Containing and StartingWith accept only String values; the other parameter relations accept
     * any Object.
     */
    public DCInstanceFilter forParmContaining(String parmName, String value) throws AlleviaException {
        return forParm(parmName, (short) 10, value);
    }

    public DCInstanceFilter forParmEqualTo(String parmName, Object value) throws AlleviaException {
        return forParm(parmName, (short) 1, value);
    }

    public DCInstanceFilter forParmGreaterThanOrEqualTo(String parmName, Object value) throws AlleviaException {
        return forParm(parmName, (short) 6, value);
    }

    public DCInstanceFilter forParmLessThan(String parmName, Object value) throws AlleviaException {
        return forParm(parmName, (short) 5, value);
    }

    public DCInstanceFilter forParmNotEqualTo(String parmName, Object value) throws AlleviaException {
        return forParm(parmName, (short) 3, value);
    }

    public DCInstanceFilter forParmStartingWith(String parmName, String value) throws AlleviaException {
        return forParm(parmName, (short) 8, value);
    }

    /**
     * Site id goes through its own base-class method with no attribute code, unlike
     * forSiteNumberEqualTo, which uses attribute 4.
     */
    public DCInstanceFilter forSiteIdEqualTo(String siteId) {
        addSearchSiteIdBy((short) 1, siteId);
        return this;
    }

    public DCInstanceFilter forSiteNumberEqualTo(int siteNumber) {
        addSearchBy((short) 4, (short) 1, siteNumber);
        return this;
    }

    /**
     * true sends direction code 1 and false sends code 2, the same mapping in every orderBy
     * method. Each attribute code matches the one its for... builder uses, e.g. 5 for created
     * time.
     */
    public DCInstanceFilter orderByCreatedTime(boolean order) {
        addOrderBy((short) 5, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByFinished(boolean order) {
        addOrderBy((short) 7, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByLastSaveTime(boolean order) {
        addOrderBy((short) 6, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByLocation(boolean order) {
        addOrderBy((short) 8, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByObjectName(boolean order) {
        addOrderBy((short) 12, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByOperationName(boolean order) {
        addOrderBy((short) 9, order ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Orders by a collection item's value, named by its parameter name, instead of by a fixed
     * attribute code.
     */
    public DCInstanceFilter orderByParm(String parmName, boolean order) {
        addOrderDCItemBy(parmName, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByPartNumber(boolean order) {
        addOrderBy((short) 13, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByRouteName(boolean order) {
        addOrderBy((short) 14, order ? (short) 1 : (short) 2);
        return this;
    }

    public DCInstanceFilter orderByRouteStepName(boolean order) {
        addOrderBy((short) 15, order ? (short) 1 : (short) 2);
        return this;
    }

    // Ordering by site id is not supported; the filter is returned unchanged.
    public DCInstanceFilter orderBySiteId(boolean order) {
        return this;
    }

    public DCInstanceFilter orderByUserName(boolean order) {
        addOrderBy((short) 16, order ? (short) 1 : (short) 2);
        return this;
    }
}
