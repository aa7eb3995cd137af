package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DLDTagDefinition;

/**
 * The LDTagDefinition is a definition for tags in the correlation service. It
 * holds the data type and the description of the tags that use it.
 * 
 */
public class LDTagDefinition extends Dependent {

	// local variables
	private DLDTagDefinition dLDTagDefinition;
	/**
	 * Type names are full Java class names, for example java.lang.Integer for S_INTEGER.
	 */
	public static final String S_BOOLEAN = Boolean.class.getName();
	public static final String S_DOUBLE = Double.class.getName();
	public static final String S_FLOAT = Float.class.getName();
	public static final String S_INTEGER = Integer.class.getName();
	public static final String S_STRING = String.class.getName();

	/**
	 * List of data type that should be displayed to the user.
	 */
	public static final String[] DISPLAYED_TYPES = { S_BOOLEAN, S_DOUBLE,
			S_INTEGER, S_FLOAT, S_STRING };

	protected LDTagDefinition(Server tagManager) {

		this(new DLDTagDefinition(), tagManager);

		markNew();

	}

	protected LDTagDefinition(DLDTagDefinition o, Server tagManager) {

		super(o, tagManager);

		this.dLDTagDefinition = o;

		initialize();

	}

	protected LDTagDefinition(Categorical pat) {

		this(new DLDTagDefinition(), pat);

		markNew();

	}

	protected LDTagDefinition(DLDTagDefinition o, Categorical pat) {

		super(o, pat);

		this.dLDTagDefinition = o;

		initialize();

	}

	private void initialize() {

		// do nothing

	}

	public String getClassType() {

		return "LDTagDefinition";

	}

	protected Object getInnerData() {

		super.getInnerData();

		// no inner RFS object, nothing to do

		return dLDTagDefinition;

	}

	protected void setInnerData(DLDTagDefinition newData) {

		super.setInnerData(newData);

		if (dLDTagDefinition != null) {

		}

		dLDTagDefinition = newData;

		if (dLDTagDefinition != null) {
			fireRefreshed();
		}

	}

	/**
	 * The data type code of this definition, see typeShortToString().
	 * 
	 * @return short
	 */
	public short getDataType() {
		return this.dLDTagDefinition.getDataType();
	}

	/**
	 * Get the short data type presentation in String format. All possible value
	 * of this String are included in the <i>DISPLAYED_TYPES</i> String array.
	 * 
	 * @return String.
	 */
	public String getDataTypeString() {
		return LDTagDefinition.typeShortToString(getDataType());
	}

	/**
	 * Set the data type code; zero or negative values select boolean.
	 * 
	 * @param newDataType
	 *            new value for the data type.
	 */
	public void setDataType(short newDataType) {
		short old = this.getDataType();
		// Evaluate the value of the property
		if (newDataType == 0 || newDataType < 0) {
			this.dLDTagDefinition.setDataType((short) 9);
		} else {
			this.dLDTagDefinition.setDataType(newDataType);
		}
		// Reset the data type of all the corresponding logical tags, if any
		((LDTagSetDefinition) this.getParent()).resetLDTagDefinitionForTag(this.dLDTagDefinition);
		this.firePropertyChange("dataType", old, this.getDataType());
	}

	public String getDescription() {
		return dLDTagDefinition.getDescription();
	}

	public void setDescription(String newDescription) {
		String oldDescription = getDescription();
		this.dLDTagDefinition.setDescription(newDescription);
		this.firePropertyChange("description", oldDescription,
				getDescription());
	}

	/**
	 * Matching ignores case; an unknown name throws rather than defaulting. A null argument throws
	 * NullPointerException.
	 */
	public static short typeStringToShort(String stringType) {

		if (stringType.equalsIgnoreCase(S_INTEGER)) {
			return 1;

		} else if (stringType.equalsIgnoreCase(S_BOOLEAN)) {
			return 9;

		} else if (stringType.equalsIgnoreCase(S_STRING)) {
			return 4;

		} else if (stringType.equalsIgnoreCase(S_DOUBLE)) {
			return 12;

		} else if (stringType.equalsIgnoreCase(S_FLOAT)) {
			return 3;

		} else {
			throw new IllegalArgumentException("Invalid type : " + stringType);
		}
	}

	/**
	 * Give the string type given the data type code.
	 * 
	 * @param shortType
	 * @return String
	 */
	public static String typeShortToString(short shortType) {
		// Inverse of typeStringToShort(): 1 integer, 9 boolean, 4 string, 3 float, 12 double; any
		// other code throws.
		if (shortType == 1) {
			return S_INTEGER;

		} else if (shortType == 9) {
			return S_BOOLEAN;

		} else if (shortType == 4) {
			return S_STRING;

		} else if (shortType == 3) {
			return S_FLOAT;

		} else if (shortType == 12) {
			return S_DOUBLE;

		}
		throw new IllegalArgumentException("Invalid type in short: "
				+ shortType);
	}

	/**
	 * Convert an ftld type id to a Java type name.
	 * 
	 * @param ftldType the ftld type id
	 * @return the Java type name, or null for an unknown id
	 */
	public static String ftldTypeToJavaType(int ftldType) {
		// Ids 2 and 3 both map to integer, so this mapping cannot be reversed one to one.
		switch (ftldType) {
		case 2:
			return S_INTEGER;
		case 3:
			return S_INTEGER;
		case 4:
			return S_FLOAT;

		case 5:
			return S_DOUBLE;

		case 8:
			return S_STRING;

		case 11:
			return S_BOOLEAN;

		default:
			return null;
		}
	}

    public void setName (String _name){

		super. setName(_name);

	}

}
