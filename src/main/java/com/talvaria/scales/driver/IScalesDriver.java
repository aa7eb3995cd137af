/*
 * The contract every scales driver meets, with one method per device operation. A failure arrives
 * as a thrown ScalesDriverException wrapping the failed result, not as a returned result with a
 * non-zero status.
 */
package com.talvaria.scales.driver;

/**
 * The commands of a scales driver. Each returns the driver's result, or throws a
 * ScalesDriverException carrying the failed result.
 */
public interface IScalesDriver
{
	public ScalesDriverResult load() throws ScalesDriverException;

	public ScalesDriverResult unload() throws ScalesDriverException;

	/**
	 * ScalesOfflineDriver ignores the predrifted flag and always asks the operator.
	 */
	public ScalesDriverResult weigh(boolean predrifted) throws ScalesDriverException;

	public ScalesDriverResult reset() throws ScalesDriverException;

	public ScalesDriverResult calibrate() throws ScalesDriverException;

	public ScalesDriverResult adjust() throws ScalesDriverException;

	public ScalesDriverResult dynamic(boolean dynamic) throws ScalesDriverException;

	public ScalesDriverResult zero() throws ScalesDriverException;

	public ScalesDriverResult id() throws ScalesDriverException;

	public ScalesDriverResult keys(boolean keys) throws ScalesDriverException;

	public ScalesDriverResult tareWeighed() throws ScalesDriverException;

	public ScalesDriverResult tarePreset(String preset) throws ScalesDriverException;

	/**
	 * A nominal weight with its plus and minus tolerances, all passed as text.
	 */
	public ScalesDriverResult nominal(String nominal, String plus, String minus) throws ScalesDriverException;
}
