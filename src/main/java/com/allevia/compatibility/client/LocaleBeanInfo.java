/*
 * Builds, once when the class loads, sorted lookup tables that pair each country or language
 * display name with its code, and publishes them as enumeration values in the bean property
 * descriptors for Locale. The country and language properties are read and written through the
 * display getters and setters, so an editor lists readable names while Locale accepts either a
 * name or a two-letter code. The variant property gets a dedicated property editor instead of a
 * fixed list.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * I am the BeanInfo class for Locales.
 */
public class LocaleBeanInfo extends CategoricalBeanInfo
{    
	/**
	 * Flat arrays of triples: display text, stored value, then an unused third slot.
	 */
	private static Object[] countries = null;
	private static Object[] languages = null;
	private static Object[] variants = null;

	static
	{
		// Initialize with all ISO Codes.
		
		Object [] sortedCountries = com.allevia.plantops.controls.LocaleUtils.getSortedDisplayCountries();
		Hashtable htCountries = new Hashtable();
		// The blank entry lets the country be left empty, and it sorts ahead of every display
		// name.
		htCountries.put("", "");
		for(int i = 0; i < sortedCountries.length; i++)
		{
			// Keyed by display name, so codes that share a name collapse into one entry and the
			// last one put wins.
			htCountries.put(com.allevia.plantops.controls.LocaleUtils.getDisplayCountry(sortedCountries[i].toString()), sortedCountries[i]);
		}
		
		// Enumeration entries are laid out in triples; only the first two slots are filled.
		countries = new Object[htCountries.size() * 3];
		
		int iIdx = 0;
		// Sorts the display names in natural String order, since Hashtable iteration order is
		// unspecified.
		TreeSet srcTree = new TreeSet(htCountries.keySet());
		Iterator srcIter = srcTree.iterator();
		String strEntry = null;
		while(srcIter.hasNext())
		{
			strEntry = (String) srcIter.next();
			countries[iIdx] = strEntry;
			iIdx++;
			countries[iIdx] = htCountries.get(strEntry);
			iIdx++;
			// The third step skips the empty slot, so the second name lands at index 3 and its
			// code at 4.
			iIdx++;
		}		
		
		Object [] sortedLanguages = com.allevia.plantops.controls.LocaleUtils.getSortedDisplayLanguages();
		Hashtable htLanguages = new Hashtable();
		for(int i = 0; i < sortedLanguages.length; i++)
		{
			// Languages are keyed with their display language name. Unlike countries,
			// no empty entry is added here.
			htLanguages.put(com.allevia.plantops.controls.LocaleUtils.languageCodeToDisplay(sortedLanguages[i].toString()), sortedLanguages[i]);
		}

		// Three slots per distinct display name; for example, 100 names give 300 elements.
		languages = new Object[htLanguages.size() * 3];
		
		iIdx = 0;
		srcTree = new TreeSet(htLanguages.keySet());
		srcIter = srcTree.iterator();
		strEntry = null;
		while(srcIter.hasNext())
		{
			strEntry = (String) srcIter.next();
			languages[iIdx] = strEntry;
			iIdx++;
			languages[iIdx] = htLanguages.get(strEntry);
			iIdx++;
			iIdx++;
		}
		
		// The variants will depend on the country and the language.
		
	}
    /**
     * Return the bean class for Locale
     */
    protected Class getType()
    {
        // Locale is the class these descriptors describe.
        return com.allevia.compatibility.client.Locale.class;
    }
     

    /**
     * Returns a Bean Descriptor for the type bound
     * 
     * @return the bean descriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Marks Locale as a preferred, non-container bean.
        return createBeanDescriptor (getType(),
        new Object [] { "preferred", Boolean.TRUE,
                                        "isContainer", Boolean.FALSE,                                                                           
                                        "shortDescription", "Locale." });
    }

	
    /**
     * Return PropertyDescriptor[].
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        
		// The name descriptor takes its editability from isNameEditable, which Locale always
		// answers with false.
		PropertyDescriptor [] props = new PropertyDescriptor[] 
        {
               createPropertyDescriptor("name",
               new Object [] { "hidden",                      Boolean.FALSE, 
                                        "isEditable",                "isNameEditable",               
                                        "shortDescription",  "The name of the object." }),
				
			   createPropertyDescriptor("localeCountryCode",
              	 new Object [] {
									"enumerationValues", countries,
									"writeMethod", "setLocaleDisplayCountry",
									"readMethod", "getLocaleDisplayCountry",
									"shortDescription",  "Locale Country Code." }),
				
			   createPropertyDescriptor("localeLanguageCode",
              	 new Object [] {
									"enumerationValues", languages,
									"writeMethod", "setLocaleDisplayLanguage",
									"readMethod", "getLocaleDisplayLanguage",
									"shortDescription", "Locale Language Code." }),
				
			   createPropertyDescriptor("localeVariant",
              	 new Object [] {
									"propertyEditorClass", com.allevia.plantops.property.editor.LocaleVariantPropertyEditor.class, 
									"writeMethod", "setLocaleVariant",
									"readMethod", "getLocaleVariant",
									"shortDescription", "Locale Variant." }),
									
        };
        
        // A new array is built on each call, while the enumeration tables are shared across calls.
        return props;
    }        

}
