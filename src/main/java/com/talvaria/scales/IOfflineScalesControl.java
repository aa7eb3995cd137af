package com.talvaria.scales;

/**
 * Asks the operator for the value a scales would give while it is offline. Returns the text of a
 * measured value ("12.5 kg"), or null when the operator cancels.
 */
public interface IOfflineScalesControl
{
	/**
	 * DefaultOfflineControl falls back to its own descriptor when this is null.
	 */
	public String askValue(String message, AbstractScalesDescriptor descriptor);
}
