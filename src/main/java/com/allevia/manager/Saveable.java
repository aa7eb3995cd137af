package com.allevia.manager;

/**
 * An edited object (a form, an event sheet) whose bytes are stored into its holder when the holder
 * is saved.
 */
public interface Saveable {
	public byte[] toByteArray();
}
