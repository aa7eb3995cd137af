// Stand-in for the plant operations application server's API (host stand-in): System calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class SystemProxy extends SystemSupport
{
	public SystemProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void diagnose(String a0, String[] a1) throws AlleviaServerException
	{
		handle(null, "diagnose", new String[] {"a0", "a1"}, new Object[] {a0, a1});
	}

	public DBlobData[] getAddOnBlobs(long[] a0, boolean a1, Object a2)
	{
		return (DBlobData[]) as(DBlobData[].class, blobs(DBlobData.class, a0));
	}

	public DAddOn[] getAllAddOns(Object a0)
	{
		return (DAddOn[]) as(DAddOn[].class, find(DAddOn.class, a0));
	}

	public DDBInfo getDBInfo(Object a0)
	{
		DDBInfo info = (DDBInfo) store().singleton(DDBInfo.class);
		// The stand-in's database is at the schema version this client build expects.
		if (info.getExpectedDBSchemaInfo() == null) {
			int major = com.allevia.plantops.coreserver.version.ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion();
			int minor = com.allevia.plantops.coreserver.version.ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion();
			DDBSchemaInfo schema = new DDBSchemaInfo();
			schema.setVersion(major + "." + minor);
			info.setExpectedDBSchemaInfo(schema);
			info.setActiveDBSchemaMajorVersion(major);
			info.setActiveDBSchemaMinorVersion(minor);
		}
		// Its database is the store file; it checks the passwords itself, as the security provider.
		if (info.getActiveDBDatabaseName() == null) {
			info.setActiveDBDatabaseName(ObjectStore.storeFile().getName());
			info.setActiveDBDatabaseURL(ObjectStore.storeFile().toURI().toString());
			info.setSecurityProviderIsAllevia(true);
		}
		return (DDBInfo) as(DDBInfo.class, info);
	}

	public DLocale getLocaleByKey(long pKey, Object a1)
	{
		return (DLocale) as(DLocale.class, byKey(DLocale.class, pKey));
	}

}
