/*
 * Builds extended bean info for a small bean class and checks what it reports. It must hand back
 * the same info object for the same class and locale, give a descriptor for each property with its
 * type, return null for an unknown name, and supply a write method that really sets the bean.
 * Validation built on that info must reject an unknown property and accept a plain value without
 * messages.
 */
package com.talvaria.datadictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvaria.validation.Validation;

import java.util.Locale;

import org.junit.Test;

public class ExtendedBeanInfoTest {

	public static class Sample {
		private String name = "a";
		private int count;
		public String getName() { return name; }
		public void setName(String n) { name = n; }
		public int getCount() { return count; }
		public void setCount(int c) { count = c; }
		/**
		 * A getter with no setter, so the descriptor for key is expected to be read-only.
		 */
		public long getKey() { return 42; }
	}

	@Test
	public void beanPropertiesBecomeExtendedDescriptors() throws Exception {
		ExtendedBeanInfoFactory factory = ExtendedBeanInfoFactory.getInstance(null);
		ExtendedBeanInfo info = factory.getExtendedBeanInfo(Sample.class, Locale.ENGLISH);
		assertSame(info, factory.getExtendedBeanInfo(Sample.class, Locale.ENGLISH));

		ExtendedPropertyDescriptor name = info.getExtendedPropertyDescriptor("name");
		assertNotNull(name);
		assertEquals(String.class, name.getPropertyType());
		assertTrue(name.isEditable());
		assertFalse(info.getExtendedPropertyDescriptor("key").isEditable());
		assertNull(info.getExtendedPropertyDescriptor("missing"));
		assertEquals(Sample.class, info.getBeanDescriptor().getBeanClass());

		Sample bean = new Sample();
		assertSame(bean, info.buildUdaBean(bean));
		info.getExtendedPropertyDescriptor("count").getWriteMethod().invoke(bean, new Object[] { Integer.valueOf(7) });
		assertEquals(7, bean.getCount());

		Validation validation = new Validation(bean, null, info, 2);
		// An unknown property gives -1; a value that passes gives 0 and leaves no messages behind.
		assertEquals(-1, validation.validate("missing", "x"));
		assertEquals(0, validation.validate("name", "b"));
		assertEquals(0, validation.getValidationMessages().length);
	}
}
