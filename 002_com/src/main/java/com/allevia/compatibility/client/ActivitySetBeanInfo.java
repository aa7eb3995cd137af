/*
 * Supplies JavaBeans introspection data for ActivitySet: a bean descriptor that names
 * ActivitySetCustomizer as its editor, and one property descriptor for each editable property.
 * Each descriptor is built from an Object array of alternating attribute names and values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IActivitySetPersistenceType;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the class ActivitySet.
 */
public class ActivitySetBeanInfo extends CategoricalBeanInfo
{
	/**
	 * Returns the class that getBeanDescriptor passes to createBeanDescriptor, so a subclass that
	 * overrides it changes which bean the descriptor describes.
	 */
	protected Class getType()
	{
		return ActivitySet.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Each attribute name must be followed by exactly one value; here preferred is TRUE and
		// isContainer is FALSE.
		return createBeanDescriptor(getType(),new Object[] {
				"customizerClass",
				com.allevia.compatibility.client.ActivitySetCustomizer.class,
				"preferred",Boolean.TRUE,
				"isContainer",Boolean.FALSE,
				"shortDescription","ActivitySet."});
	}
	public PropertyDescriptor[] getPropertyDescriptors(){
		// A new array is built on every call, so the enumeration lists for messagePackKey,
		// persistenceType and tagSetDefinitionKey are fetched again each time. For messageId,
		// isEditable is given the string hasMessagePack, not a Boolean.
		return new PropertyDescriptor[] {
				createPropertyDescriptor("effectivityEnd", new Object[] {
						"shortDescription","The ending date for using this revision."}),
				createPropertyDescriptor("effectivityStart", new Object[] {
						"shortDescription","The beginning date for using this revision."}),
				createPropertyDescriptor("extendedRevision", new Object[] {
						"shortDescription","Extension revision"}),
				createPropertyDescriptor("messagePackKey", new Object[] {
						"enumerationValues",this.getEnumObjectKeys(DsMessages.class),
						"displayName","messagePack",
						"shortDescription","The message pack associated with this activity set."}),
				createPropertyDescriptor("name", new Object[] {
						"shortDescription","The name of the activity set. Maximum 64 characters."}),
				createPropertyDescriptor("persistenceType", new Object[] {
						"enumerationValues",this.getEnumValues(IActivitySetPersistenceType.class),
						"shortDescription","The default persistence type for the runtime activity."}),
				createPropertyDescriptor("revision", new Object[] {
						"shortDescription","revision"}),
				createPropertyDescriptor("text", new Object[] {
						"shortDescription","The default display name of the object."}),
				createPropertyDescriptor("tagSetDefinitionKey", new Object[] {
						"displayName","tagSetDefinition",
						"shortDescription","The TagSetDefinition used to map trigger variables.",
						"enumerationValues",this.getEnumObjectKeys(LDTagSetDefinition.class)}),
				createPropertyDescriptor("messageId", new Object[] {
						"isEditable","hasMessagePack",
						"displayName","textID",
						"shortDescription","The message ID of the object."})
		};
	}}
