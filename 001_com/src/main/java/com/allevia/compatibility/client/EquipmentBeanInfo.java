/*
 * Describes the Equipment bean to JavaBeans introspection. It supplies a bean descriptor that
 * names EquipmentCustomizer as the editing panel, plus a fixed set of property descriptors
 * carrying display hints: custom editors, hidden and debugExtra flags, an editability condition
 * and enumeration values. Both public methods build their results through createBeanDescriptor and
 * createPropertyDescriptor, inherited from AccessResourceBeanInfo. Each call passes an Object
 * array of alternating attribute names and values. getType supplies the bean class used for the
 * bean descriptor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IStorageUnitSublotAccessTypes;
import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class EquipmentBeanInfo extends com.allevia.compatibility.client.AccessResourceBeanInfo
{
   

    /**
     * Supplies the class handed to createBeanDescriptor in getBeanDescriptor.
     */
    protected Class getType() {
        return Equipment.class;
    }
    public EquipmentBeanInfo()
        {
            super();
        }
    /**
     * The attribute array must stay in name/value pairs. A key without a value would shift every
     * later pair. The customizerClass entry is what ties this bean to the References and UDAs
     * panel built by EquipmentCustomizer.
     */
    public java.beans.BeanDescriptor getBeanDescriptor()
        {
            return createBeanDescriptor(getType(),new Object[] {
                "customizerClass", EquipmentCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "Equipment." });
        }

    /**
     * A new descriptor array is built on every call. Entries appear in the listed order, not
     * alphabetically: resourceStepStartTime comes before resourceStepCompletedTime, and tool,
     * sublotAccessType and sublotCapacity come last. Each entry names a property and then lists
     * its attributes as pairs. The reference-valued properties location, productionLine,
     * resourceRoute and workCenter are flagged debugExtra. Their key and name counterparts, such
     * as locationKey and workCenterName, carry only a short description. equipmentHistory is the
     * only entry flagged hidden.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
        {

            // capacity and sublotCapacity both use MeasuredValuePropertyEditor. For tool,
            // isEditable is given the string canSetTool rather than a Boolean, unlike the other
            // flags here, so the inherited helper decides how that name is applied.
            // sublotAccessType takes its choices from getEnumValues over
            // IStorageUnitSublotAccessTypes, so its list follows the constants declared in that
            // type.
            return new PropertyDescriptor[] {


                            createPropertyDescriptor("capacity", new Object[] {
                                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                                "shortDescription", "The capacity of the equipment." }),
                            createPropertyDescriptor("currentResourceConditionName", new Object[] {
                                "shortDescription", "The currentResourceConditionName property." }),
                            createPropertyDescriptor("currentStatus", new Object[] {
                                "shortDescription", "The currentStatus property." }),
                            createPropertyDescriptor("equipmentHistory", new Object[] {
                                "hidden", Boolean.TRUE,
                                "shortDescription", "The EquipmentHistory property." }),
                            createPropertyDescriptor("equipmentKey", new Object[] {
                                "shortDescription", "The equipmentKey property." }),
                            createPropertyDescriptor("location", new Object[] {
                                "debugExtra", Boolean.TRUE,
                                "shortDescription", "The Location property." }),
                            createPropertyDescriptor("locationKey", new Object[] {
                                "shortDescription", "The LocationKey property." }),
                            createPropertyDescriptor("name", new Object[] {
                                "shortDescription", "The name of the equipment. Maximum 64 characters." }),
                            createPropertyDescriptor("pauseTime", new Object[] {
                                "shortDescription", "The pauseTime property." }),
                            createPropertyDescriptor("previousState", new Object[] {
                                "shortDescription", "The previousState property." }),
                            createPropertyDescriptor("previousStatus", new Object[] {
                                "shortDescription", "The previousStatus property." }),
                            createPropertyDescriptor("productionLine", new Object[] {
                                "debugExtra", Boolean.TRUE,
                                "shortDescription", "The ProductionLine property." }),
                            createPropertyDescriptor("resourceRoute", new Object[] {
                                "debugExtra", Boolean.TRUE,
                                "shortDescription", "The ResourceRoute property." }),
                            createPropertyDescriptor("resourceRouteName", new Object[] {
                                "shortDescription", "The resourceRouteName property." }),
                            createPropertyDescriptor("resourceStepStartTime", new Object[] {
                                "shortDescription", "The resourceStepStartTime property." }),
                            createPropertyDescriptor("resourceStepCompletedTime", new Object[] {
                                "shortDescription", "The resourceStepCompletedTime property." }),
                            createPropertyDescriptor("trxState", new Object[] {
                                "shortDescription", "The trxState property." }),
                            createPropertyDescriptor("workCenter", new Object[] {
                                "debugExtra", Boolean.TRUE,
                                "shortDescription", "The WorkCenter property." }),
                            createPropertyDescriptor("workCenterKey", new Object[] {
                                "shortDescription", "The workCenterKey property." }),
                            createPropertyDescriptor("workCenterName", new Object[] {
                                "shortDescription", "The workCenterName property." }),
                             createPropertyDescriptor("tool", new Object[] {
                                 "isEditable", "canSetTool",
                                 "shortDescription", "Set to true if the equipment is a tool." }),
                             createPropertyDescriptor("sublotAccessType", new Object[] {
                                 "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
                                 "shortDescription", "The sublot access type for the Equipment." }),
                             createPropertyDescriptor("sublotCapacity", new Object[] {
                               "propertyEditorClass", MeasuredValuePropertyEditor.class,
                               "shortDescription", "The sublot capacity." }),
                             };
        }

  }
