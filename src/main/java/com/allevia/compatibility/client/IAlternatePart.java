package com.allevia.compatibility.client;

/**
 * An alternate part of a bill of materials item, or a group of alternate parts.
 */
public interface IAlternatePart {

	String getName();

	void setName(String name);

	String getAlternatePartName();

	void setAlternatePartName(String name);

	boolean isGroup();

	Keyed getParent();

	MeasuredValue getMaxReplacementPercent();

	/**
	 * Unlike the name setters, setting the maximum replacement percent may throw.
	 */
	void setMaxReplacementPercent(MeasuredValue percent) throws Exception;
}
