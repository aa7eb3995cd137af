package com.allevia.compatibility.utility;

import java.util.HashMap;
import java.util.Map;

import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetStepBlobData;
import com.allevia.plantops.common.dataobjects.DBlobData;

/**
 * Moves the blobs of an activity set step (its input mapping, output mapping and activity) between
 * the step's data object and a map by type ("INPUT", "OUTPUT", "ACTIVITY").
 */
@SuppressWarnings("unchecked")
public class ActivitySetStepBlobUtility {
	public static final String INPUT = "INPUT";
	public static final String OUTPUT = "OUTPUT";
	public static final String ACTIVITY = "ACTIVITY";

	private ActivitySetStepBlobUtility() {
	}

	/** The step's blobs by type; a type without a blob has no entry. */
	public static HashMap getBlobDatas(DActivitySetStep step) {
		HashMap result = new HashMap();
		if (step == null)
			return result;
		add(result, INPUT, step.getInputMappingBlob());
		add(result, OUTPUT, step.getOutputMappingBlob());
		add(result, ACTIVITY, step.getActivityBlob());
		return result;
	}

	private static void add(HashMap map, String type, DBlobData blob) {
		// A blob whose bytes are null gets no entry, just like a missing blob.
		if (blob == null || blob.getBlobData() == null)
			return;
		DActivitySetStepBlobData data = new DActivitySetStepBlobData();
		data.setType(type);
		data.setBlobData(blob.getBlobData());
		data.setModificationFlag(blob.getModificationFlag());
		map.put(type, data);
	}

	/** Stores the blobs of the map into the step; a type without bytes clears the step's blob. */
	public static void setBlobDatas(DActivitySetStep step, Map blobDatas) {
		if (step == null)
			return;
		// Every type is written back, so a map without a type clears that blob on the step. A null
		// map clears all three.
		step.setInputMappingBlob(toBlob(step.getInputMappingBlob(), get(blobDatas, INPUT)));
		step.setOutputMappingBlob(toBlob(step.getOutputMappingBlob(), get(blobDatas, OUTPUT)));
		step.setActivityBlob(toBlob(step.getActivityBlob(), get(blobDatas, ACTIVITY)));
	}

	private static DActivitySetStepBlobData get(Map map, String type) {
		return map != null ? (DActivitySetStepBlobData) map.get(type) : null;
	}

	private static DBlobData toBlob(DBlobData old, DActivitySetStepBlobData data) {
		// A missing entry, or one with null bytes, returns null, which clears the step's blob.
		if (data == null || data.getBlobData() == null)
			return null;
		// The step's existing blob object is updated in place, so it keeps its other fields. A new
		// one is made only when the step had none.
		DBlobData blob = old != null ? old : new DBlobData();
		blob.setBlobData(data.getBlobData());
		blob.setModificationFlag(data.getModificationFlag());
		return blob;
	}
}
