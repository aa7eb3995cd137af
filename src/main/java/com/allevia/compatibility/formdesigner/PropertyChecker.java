/*
 * Base for bean-property filters: subclasses implement failsCheck and can read a named property of
 * any object through getValue. getValue finds the property's PropertyDescriptor in the BeanInfo
 * from BeanInfoFactory and calls getProperty to invoke its read method. Every failure along the
 * way ends in a null result, so null means either a null property value or no readable value.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.plantops.property.util.BeanInfoFactory;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * Helper class for validating (checking) a bean property value.
 */
public abstract class PropertyChecker {

    /**
     * @param value to check for
     * @return true to indicate that the value should be filtered out
     */
    public abstract boolean failsCheck(Object value, String propName);

    /**
     * Get the value of the property in the Object.
     * @param propName
     */
    protected Object getValue(Object obj, String propName) {
        // Stays null when obj is null (the NullPointerException is caught and ignored), when no
        // BeanInfo exists, when no descriptor has the name, or on any exception.
        Object result = null;
        try {
            // get the getter for this property
            BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(obj.getClass());
            if (beanInfo != null) {
                PropertyDescriptor[] propDescriptors = beanInfo.getPropertyDescriptors();
                // The loop does not stop at a match, so with duplicate names the last matching
                // descriptor's value is returned.
                for (int i = 0; i < propDescriptors.length; i++) {
                    if (propDescriptors[i].getName().equals(propName)) {
                        String name = propDescriptors[i].getName();
                        result = getProperty(obj, propDescriptors[i]);
                    }
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

    /*
      * Get the value of a given property..
     */
    protected Object getProperty(Object owner, PropertyDescriptor propertyDescriptor) {
        Method getter = propertyDescriptor.getReadMethod();
        Object result = null;
        // A property without a read method, such as a write-only one, returns null.
        if (getter != null) {
            Class[] params = getter.getParameterTypes();
            Object[] paramValues = new Object[params.length];

            try {
                // Read methods normally take no arguments; for any that do, each argument is a new
                // instance made with its type's no-argument constructor, and a failure leaves the
                // remaining arguments null.
                for (int i = 0; i < params.length; i++) {
                    System.out.println("\tShouldn't happen! getValueAt getter = " + getter + " parameter = " + params[i]);
                    paramValues[i] = params[i].newInstance();
                }
            } catch (Exception e) {
                System.out.println("Bean: " + owner.toString());
                System.out.println("Getter: " + getter.getName());
                e.printStackTrace();
            }

            try {
                // Each failure is printed with the bean and getter names and leaves the result
                // null; exceptions thrown by the getter itself arrive as
                // InvocationTargetException.
                result = getter.invoke(owner, paramValues);
            } catch (IllegalArgumentException e) {
                System.out.println("Bean: " + owner.toString());
                System.out.println("Getter: " + getter.getName());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                System.out.println("Bean: " + owner.toString());
                System.out.println("Getter: " + getter.getName());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                System.out.println("Bean: " + owner.toString());
                System.out.println("Getter: " + getter.getName());
                e.printStackTrace();
            } catch (NoSuchMethodError err) {
                System.out.println("NoSuchMethodError for method invocation");
                System.out.println("Bean: " + owner.toString());
                System.out.println("Getter: " + getter.getName());
                System.out.println("Getter args: ");
                for (int i = 0; i < paramValues.length; i++) {
                    System.out.println("\ttype: " + params[i] + " value: " + paramValues[i]);
                }
                err.printStackTrace();
            }
        }
        return result;
    }
}
