package com.allevia.compatibility.client;

import java.util.Map;
import java.util.Vector;

/**
 * One line of the material summary of a process step: a part in one unit, what was planned, what
 * was actually consumed or produced, and the sublots involved.
 */
public class ProcessStepMaterialInfo {

	/**
	 * Set once at construction; a later buildMaterialInfoMap call for the same key never replaces
	 * it.
	 */
	private final ProcessStep processStep;
	private final Dependent plannedItem;
	private final Part part;
	private final MeasuredValue plannedQuantity;
	private final MeasuredValue actualQuantity;
	private final String materialType;
	private String description;
	private final Vector sublots = new Vector();

	protected ProcessStepMaterialInfo(ProcessStep processStep, Dependent plannedItem, Part part,
			MeasuredValue plannedQuantity, MeasuredValue actualQuantity, String materialType) {
		this.processStep = processStep;
		this.plannedItem = plannedItem;
		this.part = part;
		this.plannedQuantity = plannedQuantity;
		this.actualQuantity = actualQuantity;
		this.materialType = materialType;
	}

	/**
	 * The line of a part and unit in the map (key "partNumber_unitSymbol"); a new line is made and
	 * put in the map when there is none yet.
	 */
	public static ProcessStepMaterialInfo buildMaterialInfoMap(Map map, ProcessStep processStep, Dependent plannedItem,
			Part part, MeasuredValue plannedQuantity, MeasuredValue actualQuantity, String materialType) {
		// The unit comes from the planned quantity when there is one, and from the actual only for
		// unplanned material. A planned and an actual entry merge only when their units match.
		MeasuredValue unitSource = plannedQuantity != null ? plannedQuantity : actualQuantity;
		// With no part the number side is empty. With neither quantity the unit side is the text
		// "null". Example: part "P1" in "kg" gives "P1_kg".
		String key = (part != null ? part.getPartNumber() : "") + "_" + (unitSource != null ? unitSource.getSymbol() : null);
		ProcessStepMaterialInfo info = (ProcessStepMaterialInfo) map.get(key);
		// An existing line is returned as it is, so the step, quantities and type passed on later
		// calls for that key are ignored.
		if (info == null) {
			info = new ProcessStepMaterialInfo(processStep, plannedItem, part, plannedQuantity, actualQuantity, materialType);
			map.put(key, info);
		}
		return info;
	}

	public ProcessStep getProcessStep() {
		return processStep;
	}

	/** The planned consumption or production, null for material that was not planned. */
	public Dependent getPlannedItem() {
		return plannedItem;
	}

	public Part getPart() {
		return part;
	}

	public MeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}

	public MeasuredValue getActualQuantity() {
		return actualQuantity;
	}

	/** "Consumption" or "Production". */
	public String getMaterialType() {
		return materialType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Vector getSublots() {
		return sublots;
	}

	public void setSublot(Sublot sublot) {
		// Null sublots and sublots already present (by equals) are skipped, so each sublot is
		// listed once.
		if (sublot != null && !sublots.contains(sublot))
			sublots.add(sublot);
	}
}
