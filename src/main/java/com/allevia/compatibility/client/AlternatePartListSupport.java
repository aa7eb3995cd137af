/*
 * Adapts an array of DAlternatePart records into a keyed list: each record is wrapped as an
 * AlternatePart owned by the list's owner, and wrapped parts are unwrapped again when the list's
 * data is read back.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAlternatePart;

class AlternatePartListSupport extends AbstractKeyedListSupport {

	AlternatePartListSupport(AbstractClient owner, DAlternatePart[] data) {
		super(owner, data);
	}

	protected Class getInnerType() {
		return DAlternatePart.class;
	}

	protected Object fromInnerData(Object data) {
		return new AlternatePart((DAlternatePart) data, (Keyed) owner);
	}

	protected Object toInnerData(Object object) {
		return ((AlternatePart) object).getInnerData();
	}

}
