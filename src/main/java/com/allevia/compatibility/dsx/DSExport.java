/*
 * Pairs an array of exported data objects with the metadata that describes the export; the array
 * is stored and returned as given, without copying.
 */
package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 * Holder class for the DSX Object Export/Import process
 * 
 */
public class DSExport {
	
	private DSExportMetaData metaData;
	private DKeyed objects[];
	

	public DKeyed[] getObjects() {
		return objects;
	}


	public void setObjects(DKeyed[] objects) {
		this.objects = objects;
	}


	public DSExportMetaData getMetaData() {
		return metaData;
	}


	public void setMetaData(DSExportMetaData metaData) {
		this.metaData = metaData;
	}

}
