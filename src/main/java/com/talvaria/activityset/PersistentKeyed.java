/*
 * Persists a keyed object as one string made of its class name, its numeric key and, for ATRow
 * values, its ATDefinition name, joined by "/", and rebuilds the object from that string through
 * the server's managers. setValue writes the string, getValue and fromString parse it back with a
 * regular expression, and supportsClass says which types this form can carry.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ATManager;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used with a transient key to indicate the class of the keyed object for persisting
 * within the values of an ActivityBlock.
 */
public class PersistentKeyed extends PersistentValue
{
    private static final transient String KEYED_DELIMITER = "/";

    /**
     * Group 1 is the class name, group 2 the decimal key and group 3 the optional definition name;
     * matches() needs the whole string to fit, so "a.B/42/Defs" parses, while a non-numeric key or
     * a fourth part throws.
     */
    private static final Pattern KEYED_PATTERN = Pattern.compile("^([^/]+)/(\\d+)(?:/([^/]+))?");

    private String value;

    public void setValue(Object value)
    {
        // Non-Keyed values fail on this cast, and a null value fails at getClass.
        Keyed keyed = (Keyed)value;
        StringBuffer buf = new StringBuffer();
        buf.append(value.getClass().getName());
        buf.append(KEYED_DELIMITER);
        buf.append(keyed.getKey());
        if (value instanceof ATRow)
        {
            ATRow row = (ATRow)value;
            buf.append(KEYED_DELIMITER);
            buf.append(row.getATDefinition().getName());
        }
        this.value = buf.toString();
    }

    public Object getValue() throws Exception
    {
        return fromString(null, this.value);
    }

    public Object fromString(Class type, String str) throws Exception
    {
        if (str == null || str.length() == 0)
            return null;

        ServerImpl server = getServerImpl();

        Matcher matcher = KEYED_PATTERN.matcher(str);
        if (!matcher.matches())
        {
            throw new IllegalArgumentException("Cannot parse " + str);
        }

        long keyValue = Long.parseLong(matcher.group(2));
        Class valueClass = Class.forName(matcher.group(1));

        // A null type, as passed by getValue, skips this check.
        if (type != null && !type.isAssignableFrom(valueClass))
        {
            throw new ClassCastException("Cannot cast from " + valueClass + " to " + type);
        }

        if (ATRow.class.isAssignableFrom(valueClass))
        {
            String atDefinitionName = matcher.group(3);
            // Row managers are found by definition name, so an ATRow string without a third part
            // passes null here.
            ATDefinition atdef = (ATDefinition)server.getATDefinitionManager().getObject(atDefinitionName);
            ATManager atman = server.getATManager(atdef);
            return atman != null ? atman.getObject(keyValue) : null;
        }
        else
        {
            ObjectManager manager = server.getObjectManager(valueClass);
            return manager != null ? manager.getObject(keyValue) : null;
        }
    }

    public String toString()
    {
        // Returns an empty string before setValue runs, which fromString maps back to null.
        return (this.value == null) ? "" : this.value;
    }

    public boolean supportsClass(Class type)
    {
        // ATRow is accepted without a lookup, matching fromString, which finds row managers by
        // definition; other types need an ObjectManager, and any lookup error yields false.
        if (type.equals(ATRow.class))
            return true;

        try
        {
            return (getServerImpl().getObjectManager(type) != null);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
