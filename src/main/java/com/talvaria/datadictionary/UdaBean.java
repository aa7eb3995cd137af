/*
 * Adapts a client object so that up to SLOTS user defined attributes appear as fixed bean
 * properties named uda0 to uda15. The constructor files each descriptor under its slot. Each
 * getUdaN/setUdaN pair forwards to get or set with its own slot number, and these hand the wrapped
 * object to that slot's descriptor. readMethod and writeMethod look up the reflective accessor
 * pair for a slot, which the descriptors use as their read and write methods.
 */
package com.talvaria.datadictionary;

import java.lang.reflect.Method;

/**
 * Holds a client object and gives its user defined attributes (UDAs) bean accessors, one pair per
 * slot (getUda0/setUda0 ...), so UDA properties can be read and written like any other property.
 * The slot of each UDA is given by its {@link UdaPropertyDescriptor}.
 */
public class UdaBean
{
	/**
	 * Must equal the number of getUdaN/setUdaN pairs below; asking readMethod for a slot without a
	 * pair ends in IllegalArgumentException.
	 */
	public static final int SLOTS = 16;

	private Object bean;
	private UdaPropertyDescriptor[] descriptors = new UdaPropertyDescriptor[SLOTS];

	public UdaBean(Object bean, UdaPropertyDescriptor[] udas)
	{
		this.bean = bean;
		// Each slot must lie in 0..SLOTS-1, or the array store throws. If two descriptors share a
		// slot, the later one replaces the earlier.
		for (int i = 0; i < udas.length; i++)
			descriptors[udas[i].getSlot()] = udas[i];
	}

	public Object getBean()
	{
		return bean;
	}

	private Object get(int slot) throws Exception
	{
		// An unfilled slot reads as null instead of failing.
		return descriptors[slot] == null ? null : descriptors[slot].readValue(bean);
	}

	private void set(int slot, Object value) throws Exception
	{
		// A write to an unfilled slot is dropped silently.
		if (descriptors[slot] != null)
			descriptors[slot].writeValue(bean, value);
	}

	static Method readMethod(int slot)
	{
		// For example, slot 3 resolves to the public no-argument getUda3, and writeMethod(3)
		// resolves to setUda3(Object).
		return UdaPropertyDescriptor.method("getUda" + slot, new Class[0]);
	}

	static Method writeMethod(int slot)
	{
		return UdaPropertyDescriptor.method("setUda" + slot, new Class[] { Object.class });
	}

	/**
	 * Each pair hard-codes its slot. A new slot needs a new pair here and a larger SLOTS.
	 */
	public Object getUda0() throws Exception { return get(0); }
	public void setUda0(Object v) throws Exception { set(0, v); }

	public Object getUda1() throws Exception { return get(1); }
	public void setUda1(Object v) throws Exception { set(1, v); }

	public Object getUda2() throws Exception { return get(2); }
	public void setUda2(Object v) throws Exception { set(2, v); }

	public Object getUda3() throws Exception { return get(3); }
	public void setUda3(Object v) throws Exception { set(3, v); }

	public Object getUda4() throws Exception { return get(4); }
	public void setUda4(Object v) throws Exception { set(4, v); }

	public Object getUda5() throws Exception { return get(5); }
	public void setUda5(Object v) throws Exception { set(5, v); }

	public Object getUda6() throws Exception { return get(6); }
	public void setUda6(Object v) throws Exception { set(6, v); }

	public Object getUda7() throws Exception { return get(7); }
	public void setUda7(Object v) throws Exception { set(7, v); }

	public Object getUda8() throws Exception { return get(8); }
	public void setUda8(Object v) throws Exception { set(8, v); }

	public Object getUda9() throws Exception { return get(9); }
	public void setUda9(Object v) throws Exception { set(9, v); }

	public Object getUda10() throws Exception { return get(10); }
	public void setUda10(Object v) throws Exception { set(10, v); }

	public Object getUda11() throws Exception { return get(11); }
	public void setUda11(Object v) throws Exception { set(11, v); }

	public Object getUda12() throws Exception { return get(12); }
	public void setUda12(Object v) throws Exception { set(12, v); }

	public Object getUda13() throws Exception { return get(13); }
	public void setUda13(Object v) throws Exception { set(13, v); }

	public Object getUda14() throws Exception { return get(14); }
	public void setUda14(Object v) throws Exception { set(14, v); }

	public Object getUda15() throws Exception { return get(15); }
	public void setUda15(Object v) throws Exception { set(15, v); }
}
