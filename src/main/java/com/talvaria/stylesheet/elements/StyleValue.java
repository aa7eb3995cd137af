/*
 * Wraps one CSS LexicalUnit, reading it once in the constructor into whichever typed field matches
 * its lexical unit type and building a display string alongside. The getters then return those
 * cached fields; a field the unit's type did not fill keeps its constructor default.
 */
package com.talvaria.stylesheet.elements;

import com.allevia.compatibility.pnuts.NotImplementedException;

import java.io.Serializable;

import org.w3c.css.sac.LexicalUnit;

public class StyleValue
    implements SingleValue, Serializable
{

    private LexicalUnit unit;
    private StringBuffer toString;
    private String stringValue;
    private boolean boolValue;
    private float floatValue;
    private int intValue;

    public StyleValue(LexicalUnit unit)
    {
        this.unit = null;
        toString = null;
        stringValue = null;
        boolValue = false;
        // These defaults stay for any type the switch does not fill, so reading the wrong getter
        // returns -1000.1F, -1000, false or null.
        floatValue = -1000.1F;
        intValue = -1000;
        this.unit = unit;
        toString = new StringBuffer();
        switch(unit.getLexicalUnitType())
        {
        default:
            break;

        case 13:
            intValue = unit.getIntegerValue();
            toString.append(intValue);
            break;

        // These ten types share one path: the float followed by its unit text, so 12.0 with unit
        // text px displays as 12.0px.
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            floatValue = unit.getFloatValue();
            toString.append(floatValue);
            toString.append(unit.getDimensionUnitText());
            break;

        case 24:
            stringValue = unit.getStringValue();
            toString.append("url(" + unit.getStringValue() + ")");
            break;

        case 35:
            // Only exactly true or false becomes a boolean, leaving stringValue null; any other
            // identifier is kept as stringValue.
            if(unit.getStringValue().matches("(true|false)"))
            {
                boolValue = (new Boolean(unit.getStringValue())).booleanValue();
            } else
            {
                stringValue = unit.getStringValue();
            }
            toString.append(unit.getStringValue());
            break;

        case 36:
            stringValue = unit.getStringValue();
            toString.append("\"" + unit.getStringValue() + "\"");
            break;
        }
    }

    public short getType()
    {
        return 1;
    }

    public int getIntegerValue()
    {
        return intValue;
    }

    public float getFloatValue()
    {
        return floatValue;
    }

    public String getStringValue()
    {
        return stringValue;
    }

    public boolean getBooleanValue()
    {
        return boolValue;
    }

    public String toString()
    {
        return toString.toString();
    }

    public short getSingleValueType()
    {
        return unit.getLexicalUnitType();
    }

    public String getDimension()
    {
        return unit.getDimensionUnitText();
    }

    public float getPixelDimension()
        throws NotImplementedException
    {
        // Always throws, so callers must handle NotImplementedException.
        throw new NotImplementedException();
    }
}
