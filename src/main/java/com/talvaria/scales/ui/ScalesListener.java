/*
 * Receives one callback per kind of scales command, each with a ScalesEvent that carries the
 * command code and either its result or the driver exception, so a listener should check isOk()
 * before reading getResult().
 */
package com.talvaria.scales.ui;

import java.util.EventListener;

/**
 * Told of the outcome of each scales command.
 */
public interface ScalesListener extends EventListener
{
	public void exceptionOccured(ScalesEvent event);
	public void initialized(ScalesEvent event);
	public void deinitialized(ScalesEvent event);
	public void pwtStarted(ScalesEvent event);
	public void pwtStopped(ScalesEvent event);
	public void zeroed(ScalesEvent event);
	public void tared(ScalesEvent event);
	public void tolerancesSet(ScalesEvent event);
	public void weighed(ScalesEvent event);
	public void serialNumberRead(ScalesEvent event);
	public void keysBlocked(ScalesEvent event);
	public void adjusted(ScalesEvent event);
	public void calibrated(ScalesEvent event);
	public void reset(ScalesEvent event);
}
