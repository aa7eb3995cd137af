/*
 * Describes Specification to JavaBeans introspection as a preferred bean that is not a container.
 * It lists the six limit properties and a name property through the KeyedBeanInfo helpers.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SpecificationBeanInfo extends KeyedBeanInfo
{
  /**
   * createBeanDescriptor takes its class from here, so a subclass describing another type would
   * override this.
   */
  protected Class getType() { return Specification.class; }
  
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = createBeanDescriptor(getType()
	, new Object[] 
	{ "preferred", Boolean.TRUE
	, "isContainer", Boolean.FALSE
	, "shortDescription", "Specification."
	});
    
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The names here must match Specification's getter and setter pairs and the names passed to
    // firePropertyChange.
    PropertyDescriptor[] pd = new PropertyDescriptor[] 
	{ createPropertyDescriptor("lowerBoundary", new Object[] 
	  { "shortDescription", "The lowerBoundary property."
	  })
	, createPropertyDescriptor("lowerControlLimit", new Object[] 
	  { "shortDescription", "The lowerControlLimit property."
	  })
	, createPropertyDescriptor("lowerSpecLimit", new Object[] 
	  { "shortDescription", "The lowerSpecLimit property."
	  })
	, createPropertyDescriptor("name", new Object[] 
	  { "hidden", Boolean.TRUE
	  , "shortDescription", "The name property."
	  })
	, createPropertyDescriptor("upperBoundary", new Object[] 
	  { "shortDescription", "The upperBoundary property."
	  })
	, createPropertyDescriptor("upperControlLimit", new Object[] 
	  { "shortDescription", "The upperControlLimit property."
	  })
	, createPropertyDescriptor("upperSpecLimit", new Object[] 
	  { "shortDescription", "The upperSpecLimit property."
	  })
	};
    return pd;
  }
}
