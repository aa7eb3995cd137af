/*
 * Flags a control property as failing when its numeric value equals one chosen bad integer.
 */
package com.allevia.compatibility.formdesigner;

public class IntPropertyChecker extends PropertyChecker
{
    private int badValue = 0;

    public IntPropertyChecker(int badValue)
    {
        this.badValue = badValue;
    }

    public boolean failsCheck(Object control, String propertyName)
    {
        boolean rc = false;

        Object value = getValue(control, propertyName);
        // A null or non-numeric value never fails. intValue truncates, so with badValue 0 a value
        // of 0.7 fails.
        if (value != null && value instanceof Number)
        {
            rc = (this.badValue == ((Number)value).intValue());
        }
        return rc;
    }
}
