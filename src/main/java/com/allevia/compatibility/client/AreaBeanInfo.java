/*
 * This class is the JavaBeans metadata for Area. It names AreaCustomizer as the customizer and
 * describes the name and TimeZone properties. The TimeZone choices come from the constants of the
 * nested GetTimeZoneTypes interface.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AreaBeanInfo extends CategoricalBeanInfo {
    protected Class getType() { return Area.class; }
    public BeanDescriptor getBeanDescriptor() {
        return(createBeanDescriptor(getType(), new Object[] {
            "customizerClass", AreaCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Area."
        }));
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // getEnumValues reads the constants of GetTimeZoneTypes to build the list of allowed
        // TimeZone values.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the area. Maximum 64 characters."
            }),
            
            createPropertyDescriptor("TimeZone", new Object[] {
            	"enumerationValues", getEnumValues(GetTimeZoneTypes.class),
                "shortDescription", "The timeZone of the area. Maximum 64 characters."
            })            
        };
    }

		/**
		 * Each constant maps a three-letter key to a region-style zone identifier. NOTSET lets the
		 * property be left unset.
		 */
		interface GetTimeZoneTypes {

			String NOTSET = "";
			String ACT = "Australia/Darwin";
			String AET = "Australia/Sydney";
			String AGT = "America/Argentina/Buenos_Aires";
			String ART = "Africa/Cairo";
			String AST = "America/Anchorage";
			String BET = "America/Sao_Paulo";
			String BST = "Asia/Dhaka";
			String CAT = "Africa/Harare";
			String CNT = "America/St_Johns";
			String CST = "America/Chicago";
			String CTT = "Asia/Shanghai";
			String EAT = "Africa/Addis_Ababa";
			String ECT = "Europe/Paris";
			String EST = "America/New_York";
			String HST = "Pacific/Honolulu";
			String IET = "America/Indianapolis";
			String IST = "Asia/Calcutta";
			String JST = "Asia/Tokyo";
			String MIT = "Pacific/Apia";
			String MST = "America/Denver";
			String NET = "Asia/Yerevan";
			String NST = "Pacific/Auckland";
			String PLT = "Asia/Karachi";
			String PNT = "America/Phoenix";
			String PRT = "America/Puerto_Rico";
			String PST = "America/Los_Angeles";
			String SST = "Pacific/Guadalcanal";
			String VST = "Asia/Saigon";
	}

}
