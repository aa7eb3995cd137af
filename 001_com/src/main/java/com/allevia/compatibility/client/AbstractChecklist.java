/*
 * Keeps a DAbstractChecklist next to the Categorical base, passing the same object to the
 * superclass and holding its own reference. Construction, setInnerData with non-null data and
 * deserialization each set that reference first and then call initialize with it.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractChecklist;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

abstract class AbstractChecklist extends Categorical implements Serializable {
	private DAbstractChecklist dabstractChecklist;

	protected AbstractChecklist(DAbstractChecklist dabstractChecklist, Server server){
		super(dabstractChecklist, server);
		this.dabstractChecklist = dabstractChecklist;
		initialize(this.dabstractChecklist);
	}

	protected void setInnerData(DAbstractChecklist dabstractChecklist){
		super.setInnerData(dabstractChecklist);
		if (this.dabstractChecklist != null){
		}
		// The field is replaced even by null, but initialize is skipped in that case.
		this.dabstractChecklist = dabstractChecklist;
		if (this.dabstractChecklist != null){
			initialize(this.dabstractChecklist);
		}
	}

	private void initialize(DAbstractChecklist dabstractChecklist){
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// Runs only after defaultReadObject has restored the field, so it sees the deserialized
		// data.
		this.initialize(this.dabstractChecklist);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException{
		// getInnerData runs before the fields are written; its return value is discarded.
		this.getInnerData();
		oos.defaultWriteObject();
	}
}
