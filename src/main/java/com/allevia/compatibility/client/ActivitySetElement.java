package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 * $ExcludeFromDoc$
 * <p>
 * The ActivitySet Element object is the parent object for Activities and Variables that are part of the ActivitySet.
 *</p>
 */
public abstract class ActivitySetElement extends Dependent {
	public ActivitySetElement(DKeyed toBeWrapped, Categorical category) {super(toBeWrapped, category);}
	public abstract String getGuid();
	public abstract Response validate();

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Hash codes are compared before the class check as a cheap early rejection. This is
		// consistent with hashCode being derived solely from the key.
		if (this.hashCode() != obj.hashCode()) return false;           
		if(!obj.getClass().equals(this.getClass())) return false; 

		long this_key = this.getKey();
		long that_key = ((ActivitySetElement)obj).getKey();                

		// Keys of zero or less count as not persisted. Two distinct unsaved elements are never
		// equal, even if their keys match.
		if (this_key > 0 && that_key > 0 && this_key == that_key) return true;                 

		return false;         
	}

	public int hashCode() {
		// Masking to 31 bits keeps the hash non-negative. Keys that differ only in their high bits
		// will collide.
		return (int)(getKey() & 0x7FFFFFFF);
	}
}
