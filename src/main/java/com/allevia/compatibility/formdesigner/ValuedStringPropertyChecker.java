/*
 * Property check that reports failure when the named property's value, read through getValue, is a
 * non-empty String; null, non-String and zero-length values pass.
 */
package com.allevia.compatibility.formdesigner;

/**
 * Callback to enable basic prop validations
 */
public class ValuedStringPropertyChecker extends PropertyChecker {

    /* (non-Javadoc)
     * @see com.allevia.compatibility.formdesigner.PropertyChecker#failsCheck(java.lang.Object, java.lang.String)
     */
    public boolean failsCheck(Object bean, String propertyName) {
        Object value = getValue(bean, propertyName);
        if((value != null) && (value instanceof String)) {
            String strValue = (String)value;
            return strValue.length() > 0;
        } else {
            return false;
        }
    }
}
