/*
 * Supplies JavaBeans introspection metadata for DefectRepairEntry through the DependentBeanInfo
 * base class. getType names the described class. getBeanDescriptor passes that class and a flat
 * array of feature attributes to the inherited createBeanDescriptor. getPropertyDescriptors builds
 * one descriptor per property name in the same attribute-array style. Each descriptor is rebuilt
 * on every call and nothing is cached here.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DefectRepairEntryBeanInfo extends DependentBeanInfo {
        
    /**
     * Returns the class literal that the inherited helpers describe; getBeanDescriptor reads it,
     * so changing it changes which class the bean descriptor targets.
     */
    @Override
    protected Class getType() {
        return DefectRepairEntry.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Fetched through getType rather than named directly, so a subclass overriding getType
        // moves the bean descriptor to its own class as well.
        Class beanClass = getType();
        // Flat attribute list read in pairs: each even slot holds a feature-attribute name and the
        // next slot its value, so entries must be added two at a time. Here the pairs mark the
        // bean preferred and not a container, and give it a short description.
        Object[] args = new Object[] {
                "preferred", Boolean.TRUE, //$NON-NLS-1$
                "isContainer", Boolean.FALSE, //$NON-NLS-1$
                "shortDescription", "DefectRepairEntry." //$NON-NLS-1$ //$NON-NLS-2$
            };
        // The base-class helper combines the class and the attribute pairs into the returned
        // BeanDescriptor.
        return createBeanDescriptor(beanClass, args);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Nineteen properties are listed, each by name with a shortDescription pair; only
        // testInstance also carries hidden set to TRUE, while testInstanceKey stays visible. A
        // fresh array is returned on each call, so a caller that edits it affects no later result.
        // The comma after the last element is allowed in Java array initializers and adds no
        // element.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("defectCode", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect code property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectComment", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect comment property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectLocation", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect location property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectOperationName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect operation name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectRepairEntryKey", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect repair entry key property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectRouteName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect route name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectRouteStepName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect route step name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectSubLocation", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect sublocation property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("defectUserName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The defect user name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairCode", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair code property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairComment", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair comment property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repaired", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The Repaired property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairLocation", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair location property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairOperationName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair operation name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairRouteName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair route name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairRouteStepName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair route step name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("repairUserName", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The repair user name property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("testInstance", new Object[] { //$NON-NLS-1$ 
                        "hidden", Boolean.TRUE, //$NON-NLS-1$
                        "shortDescription", "The TestInstance property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
                createPropertyDescriptor("testInstanceKey", new Object[] { //$NON-NLS-1$ 
                        "shortDescription", "The test instance key property." //$NON-NLS-1$ //$NON-NLS-2$
                    }),
            };
    }

}
