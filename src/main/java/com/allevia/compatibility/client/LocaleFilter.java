/*
 * Builds a filter for Locale objects on a server, and forNameEqualTo adds a name-equality
 * condition and returns the same filter so calls chain.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILocaleFilterAttributes;

/**
 * Filter for Locales.
 */
public class LocaleFilter extends Filter implements ILocaleFilterAttributes
{
    public LocaleFilter(Server s)
    {
        super((short) 88, s);
    }

    public LocaleFilter forNameEqualTo(String nameValue)
    {
        addSearchBy((short) 3, (short) 1, nameValue);
        return this;
    }
    
}
