/*
 * Describes WorkInstruction to JavaBeans introspection: getBeanDescriptor and
 * getPropertyDescriptors build their descriptors through base-class helpers from arrays of
 * name/value pairs, and getType supplies the class for the bean descriptor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IWorkInstructionFileTypes;
import com.allevia.plantops.property.editor.FileChooserPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkInstructionBeanInfo extends com.allevia.compatibility.client.CategoricalBeanInfo {
	
	protected Class getType() {
		return WorkInstruction.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The pairs name WorkInstructionCustomizer as the customizer class, which is what adds the
		// UDAs tab in the editor.
		return createBeanDescriptor(getType(), new Object[]{
			"customizerClass",		WorkInstructionCustomizer.class,
			"preferred",			Boolean.TRUE,
			"isContainer",			Boolean.FALSE,
			"shortDescription",		"WorkInstruction."
		});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Four properties are exposed; the fileType choices come from getEnumValues over
		// IWorkInstructionFileTypes, and filePath is edited through a file chooser.
		return new PropertyDescriptor[]{
			createPropertyDescriptor("filePath", new Object[]{
				"propertyEditorClass",	FileChooserPropertyEditor.class,
				"shortDescription",		"The absolute path to the work instruction file."
			}),
			createPropertyDescriptor("fileType", new Object[]{
				"enumerationValues",	getEnumValues(IWorkInstructionFileTypes.class),
				"shortDescription",		"Select the work instruction document type."
			}),
			createPropertyDescriptor("link", new Object[]{
				"shortDescription",		"Set to true if you want only the location of the file stored in the database. Set to false to store the file in the database."
			}),
			createPropertyDescriptor("name", new Object[]{
				"shortDescription",		"The name of the work instruction. Maximum 64 characters."
			})
		};
	}

}
