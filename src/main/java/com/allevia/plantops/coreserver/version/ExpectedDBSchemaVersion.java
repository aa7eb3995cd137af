package com.allevia.plantops.coreserver.version;

/**
 * The plant operations database schema version this build works with. A server whose active
 * schema differs in major or minor version is refused (see EventManager.isClientVersionValid).
 */
public final class ExpectedDBSchemaVersion
{
	/**
	 * Only major and minor are compared with the server. Both must equal the active schema's
	 * numbers, or the server is refused.
	 */
	private static final int PLANT_OPS_SCHEMA_MAJOR_VERSION = 5;
	private static final int PLANT_OPS_SCHEMA_MINOR_VERSION = 1;

	private ExpectedDBSchemaVersion()
	{
	}

	public static int getPlantOpsSchemaMajorVersion()
	{
		return PLANT_OPS_SCHEMA_MAJOR_VERSION;
	}

	public static int getPlantOpsSchemaMinorVersion()
	{
		return PLANT_OPS_SCHEMA_MINOR_VERSION;
	}
}
