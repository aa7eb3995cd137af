package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ApplicationBeanInfo extends CategoricalBeanInfo {

    protected Class getType() {
        return Application.class;
    }

    public BeanDescriptor getBeanDescriptor() {
            // Alternating key and value pairs, passed to createBeanDescriptor.
            Object[] attrs = {
                "customizerClass", ApplicationCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "Application.",
            };
            return createBeanDescriptor(getType(), attrs);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {"shortDescription", "The name of the application. Maximum 64 characters."}),
            createPropertyDescriptor("versionMajor", new Object[] {"shortDescription", "The major version of this application."}),
            createPropertyDescriptor("versionMinor", new Object[] {"shortDescription", "The minor version of this application."}),
            createPropertyDescriptor("versionPatch", new Object[] {"shortDescription", "The patch version of this application."}),
            createPropertyDescriptor("originator", new Object[] {"shortDescription", "The author of this application."}),
            createPropertyDescriptor("copyright", new Object[] {"shortDescription", "The copyright notice for this application."})
        };
    }

}
