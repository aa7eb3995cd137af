package com.allevia.compatibility.client;

import java.util.Vector;

/**
 * A step that collects data: data collection sets, a form, work instructions and a failure flag.
 */
public interface IDataCollection extends IWorkInstruction {

	Vector getDataCollections();

	void addDataCollection(DataCollectionSet dataCollection);

	void removeDataCollection(DataCollectionSet dataCollection);

	DeAnzaForm getForm();

	void setForm(DeAnzaForm form);

	/**
	 * The failure flag is read with getFailure, not isFailure, even though it returns a boolean.
	 */
	boolean getFailure();

	void setFailure(boolean failure);
}
