package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A <code>BeanInfo</code> class for the data dictionary element. Provides the bean information for
 * the data dictionary element, including its customizer class.
 * Generates the property descriptors for this class.
 */
public class DataDictionaryElementBeanInfo  extends AbstractClientBeanInfo
{

    /** Data dictionary element short description */
    private static final String SHORT_DESC = "Data dictionary element.";
   
    /** Data dictionary element property name short description */
    private static final String PROPERTY_NAME_DESC = "Property name of the data dictionary element. Maximum 64 characters.";

   /** Data dictionary element category id short description */
   private static final String CATEGORY_ID_DESC = "Category id of the data dictionary element. Maximum 64 characters.";

    /** Data dictionary element custom editor name description */
    private static final String CUSTOM_EDITOR_DESC = "Custom editor component";

    /** Data dictionary element custom validator name description */
    private static final String CUSTOM_VALIDATOR_DESC = "Custom validation component";

    /** Data dictionary element custom validation configuration description */
    private static final String CUSTOM_VALIDATION_CONF_DESC = "Custom validation configuration";

    /** Data dictionary element mandatory property description */
    private static final String MANDATORY_DESC = "Mandatory flag";

    /** Data dictionary element editable property description */
    private static final String EDITABLE_DESC = "Editable flag";

    /** Data dictionary element hidden property description */
    private static final String HIDDEN_DESC = "Hidden flag";

    /** Data dictionary element default value description */
    private static final String DEFAULT_VALUE_DESC = "Default value";

    /** Data dictionary element length short description */
    private static final String LENGTH_DESC = "Field length";

    /** Data dictionary element property name label */
    private static final String PROPERTY_NAME_LABEL = "property name";

    /** Data dictionary element category id label */
    private static final String CATEGORY_ID_LABEL = "category id";

    /** Data dictionary element custom editor name label */
    private static final String CUSTOM_EDITOR_LABEL = "custom editor";

   /** Data dictionary element custom validator name label */
   private static final String CUSTOM_VALIDATOR_LABEL = "custom validator";

    /** Data dictionary element custom validation configuration label */
    private static final String CUSTOM_VALIDATION_CONF_LABEL = "validation configuration";

    /** Data dictionary element mandatory property label */
    private static final String MANDATORY_LABEL = "mandatory";

    /** Data dictionary element editable property label */
    private static final String EDITABLE_LABEL = "editable";

    /** Data dictionary element hidden property label */
    private static final String HIDDEN_LABEL = "hidden";

    /** Data dictionary element default value label */
    private static final String DEFAULT_VALUE_LABEL = "default value";

    /** Data dictionary element length label */
    private static final String LENGTH_LABEL = "length";

		/**
		 * 
		 * @return DataDictionaryElement.class.
		 */
		protected Class getType()
		{
			return DataDictionaryElement.class;
		}

    /**
     * Creates the bean descriptor for the data dictionary element.
     */
    public BeanDescriptor getBeanDescriptor()
    {
    	// Attaches the customizer class and marks the bean as preferred and not a container for
    	// builder tools.
    	return createBeanDescriptor(getType(), 
										new Object [] {
											"customizerClass",   com.allevia.compatibility.client.DataDictionaryElementCustomizer.class,
											"preferred",          Boolean.TRUE,
											"isContainer", Boolean.FALSE,         
                                			"shortDescription",			    SHORT_DESC
										}
								);
    }

   /**
    * Creates and  returns the properties for the DataDictionaryElement.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
        // Each descriptor name must match a getter/setter pair on DataDictionaryElement, such as
        // getMandatory and setMandatory. Renaming one without the other breaks introspection.
        return new PropertyDescriptor [] {
										createPropertyDescriptor(	"name",
																	new Object [] {
																		"shortDescription",	PROPERTY_NAME_DESC,
																		"displayName", PROPERTY_NAME_LABEL,	
																	}
																),
                      createPropertyDescriptor( "categoryId",
                                                new Object [] {
																	"shortDescription",   CATEGORY_ID_DESC,
																	"displayName", CATEGORY_ID_LABEL,	
																}
															),
                                            createPropertyDescriptor(	"editorClassName",
																		new Object [] {
																			"shortDescription", CUSTOM_EDITOR_DESC,
																			"displayName", CUSTOM_EDITOR_LABEL,	
																		}
																	),
                            createPropertyDescriptor(	"validatorClassName",
															new Object [] {
																"shortDescription",   CUSTOM_VALIDATOR_DESC,
																"displayName", CUSTOM_VALIDATOR_LABEL,	
															}
														),
                                            createPropertyDescriptor(	"validationConfiguration",
																		new Object [] {
                            				                    				                    				 "shortDescription", CUSTOM_VALIDATION_CONF_DESC,
																			"displayName", CUSTOM_VALIDATION_CONF_LABEL,	
																		}
																	),

										createPropertyDescriptor(	"mandatory",
																	new Object [] {
																		"shortDescription", MANDATORY_DESC,
																		"displayName", MANDATORY_LABEL,	
																	}
																),
										createPropertyDescriptor(	"editable",
																	new Object [] {
																		"shortDescription", EDITABLE_DESC,
																		"displayName", EDITABLE_LABEL,	
																	}
																),
										createPropertyDescriptor(	"hidden",
																	new Object [] {
																		"shortDescription", HIDDEN_DESC,
																		"displayName", HIDDEN_LABEL,	
																	}
																),
										createPropertyDescriptor(	"defaultValue",
																	new Object [] {
																		"shortDescription", DEFAULT_VALUE_DESC,
																		"displayName", DEFAULT_VALUE_LABEL,	
																	}
																),
										createPropertyDescriptor(	"length",
															new Object [] {  "shortDescription", LENGTH_DESC, 
                                "displayName", LENGTH_LABEL  
                                        }
                                      )
                    };
   }

                         
}
