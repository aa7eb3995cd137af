// Stand-in for the plant operations application server's API (host stand-in): the system message packs
// (kept in the store as DMessagePack objects named as the client names them, PlantOperationsErrorMessage and
// PlantOperationsUIMessage).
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
		return messagePack("PlantOperationsErrorMessage");
	}

	public DMessagePack getUIMessages(Object readInfo)
	{
		return messagePack("PlantOperationsUIMessage");
	}

	/** The stored message pack of that name (a new store holds the error texts); made empty on first use when missing. */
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
