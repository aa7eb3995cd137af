// Stand-in for the plant operations application server's API (host stand-in): the system message packs
// (kept in the store as DMessagePack objects named SystemErrorMessages and UIMessages).
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DMessagePack;

public class SystemSupport extends ProxySupport
{
	protected SystemSupport(ProxyFactory factory)
	{
		super(factory);
	}

	public DMessagePack getSystemErrorMessages(Object readInfo)
	{
		return messagePack("SystemErrorMessages");
	}

	public DMessagePack getUIMessages(Object readInfo)
	{
		return messagePack("UIMessages");
	}

	/** The stored message pack of that name; a new store gets an empty one on first use. */
	protected static synchronized DMessagePack messagePack(String name)
	{
		DMessagePack pack = (DMessagePack) store().getByName(DMessagePack.class, name);
		if (pack == null)
		{
			pack = new DMessagePack();
			pack.setName(name);
			store().save(pack);
			pack = (DMessagePack) store().getByName(DMessagePack.class, name);
		}
		return pack;
	}
}
