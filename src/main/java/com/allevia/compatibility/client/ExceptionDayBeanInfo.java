/*
 * Describes ExceptionDay to JavaBeans introspection using the descriptor helpers inherited from
 * CategoricalBeanInfo. It provides a bean descriptor with no customizer and two property
 * descriptors, name and exceptionDate, each built from alternating attribute names and values.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ExceptionDayBeanInfo extends com.allevia.compatibility.client.CategoricalBeanInfo
{

        protected Class getType() {
            return ExceptionDay.class;
        }
        public ExceptionDayBeanInfo()
            {
                super();
            }

            /**
             * No customizerClass entry is given, so the descriptor names no editing panel.
             */
            public java.beans.BeanDescriptor getBeanDescriptor()
            {
                return createBeanDescriptor(getType(),new Object[] {
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "ExceptionDay." });
            }

        public java.beans.PropertyDescriptor[] getPropertyDescriptors()
            {
                // A new two-entry array is built on each call, with name listed before
                // exceptionDate.
                return new PropertyDescriptor[] {
                              createPropertyDescriptor("name", new Object[] {
                                  "shortDescription", "The name of the exception day. Maximum 64 characters." }),
                              createPropertyDescriptor("exceptionDate", new Object[] {
                                "shortDescription", "The date of the exception day." }),
               };
            }


}
