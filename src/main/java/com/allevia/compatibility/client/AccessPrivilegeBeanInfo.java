/*
 * Describes AccessPrivilege to JavaBeans introspection: a bean descriptor naming
 * AccessPrivilegeCustomizer, plus five property descriptors. The name property is tied to
 * isNotSystemDefined, so system-defined privileges keep their names fixed, and the verifier
 * signature is tied to hasPerformer. Both signature properties use dedicated e-signature property
 * editors.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor;
import com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AccessPrivilegeBeanInfo extends CategoricalBeanInfo{

	/*
	 * get the bean type
	 */
	protected Class getType()
	{
		return AccessPrivilege.class;
	}
	/**
	 * returns the BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The descriptor marks the bean as preferred and not a container.
		return createBeanDescriptor(getType(), new Object[]
		{
			"customizerClass", AccessPrivilegeCustomizer.class,
			"preferred",Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "AccessPrivilege."
		});
	}

	/**
	 * returns an array of PropertyDescriptor
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
        // Each entry is built from alternating attribute-name and value pairs.
        PropertyDescriptor[] properties = new PropertyDescriptor[] {
            createPropertyDescriptor("effectivityEnd", new Object[]
            {
                "shortDescription", "The effectivity end day."

            }),

            createPropertyDescriptor("effectivityStart", new Object[]
            {
                "shortDescription", "The effectivity start day."

            }),

            createPropertyDescriptor("name", new Object[]
            {
                "isEditable", "isNotSystemDefined",
                "shortDescription", "The name of the access privilege. Maximum 64 characters."
            }),

			createPropertyDescriptor("performedBySignature", new Object[]
			{
				"shortDescription", "The performer's e-signature.",
				"propertyEditorClass", PerformerESignaturePropertyEditor.class,
				"displayName", "performer signature"
			}),
			createPropertyDescriptor("verifiedBySignature", new Object[]
			{
				"shortDescription", "The verifier's e-signature.",
				"isEditable", "hasPerformer",
				"propertyEditorClass", VerifierESignaturePropertyEditor.class,
				"displayName", "second signature"
			})
        };

        return properties;

	}
}
