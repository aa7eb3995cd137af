package com.talvaria.activity;

/**
 * Something whose configuration, input and output items are described by ItemDescriptors.
 */
public interface IActivityConfiguration
{
	/**
	 * Editors select these arrays by kind: 1 is configuration, 2 is input and 3 is output.
	 */
	public ItemDescriptor[] configurationDescriptors();

	public ItemDescriptor[] inputDescriptors();

	public ItemDescriptor[] outputDescriptors();

	public Object getConfigurationItem(String name);

	public void setConfigurationItem(String name, Object value);
}
