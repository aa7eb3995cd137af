package com.allevia.compatibility.client;

/**
 * An object (carrier, storage unit, equipment ...) that holds sublots through its inventory batch.
 */
public interface ISublotContainer {

	/**
	 * getKey and getObjectType together identify the container; InventoryBatchFilter searches on
	 * both.
	 */
	long getKey();

	String getName();

	String getClassType();

	Server getServer();

	/** The inventory batch the container holds now, null when it is empty. */
	InventoryBatch getInventoryBatch() throws AlleviaException;

	void refresh() throws AlleviaException;

	/** The object type number of the container (carrier, storage unit ...). */
	short getObjectType();
}
