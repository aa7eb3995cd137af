package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IActivitySetVariablePersistenceType;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.PersistentValue;

import java.util.Vector;

/**
 * An ActivitySetVariable object represents an activity set variable within a {@link ActivitySet}.
 * 
 * @see com.allevia.plantops.common.dataobjects.DActivitySetVariable
 */
public class ActivitySetVariable extends Dependent implements INamedUDA {

	/** Holds the non-visual state for this object. DActivitySetVariable */
	private DActivitySetVariable dActivitySetVariable;
	
	/** This class's UDAInstance object. */
	private UDAInstance udaSupport;
	
	/** A tagSetDefinition */
	private LDTagSetDefinition tagSetDefinition;
    
    /**
     * The name of the setupVariable property.
     */
    public static final String PROPERTY_SETUP_VARIABLE = "setupVariable";
    
    /**
     * The name of the tag property.
     */
    public static final String PROPERTY_TAG = "tag";
    
	/**
	 * Constructs a new activity set variable with a new data object and marks it as new.
	 * @param activitySet the activity set in which this object should be created.
	 * @pre activitySet != null
	 */
	protected ActivitySetVariable(ActivitySet activitySet) {

		// Construct with the visual state and new inner data object.
		this(new DActivitySetVariable(),activitySet);

		// Mark this as a new object.
		markNew();
	}
	/**
	 * Constructs and initializes the activity set variable
	 * @param rActivitySetVariable reference to DActivitySetVariable
	 * @param activitySet reference to the ActivitySet in which this activity set variable belongs to
	 * @throws ClassCastException when dependent parent is not ActivitySet
	 * @pre none
	 */
	protected ActivitySetVariable(DActivitySetVariable rActivitySetVariable, ActivitySet activitySet) {
		// The data object is kept in this class as well as in the superclass so the typed getters
		// and setters can reach it without a cast.
		super(rActivitySetVariable,activitySet);
		dActivitySetVariable = rActivitySetVariable;
		// initialize casts the parent to ActivitySet, so a parent of any other type throws
		// ClassCastException here.
		initialize(rActivitySetVariable);
	}
	/**
	 * Initialize the data, in this case the UDA
	 * @param rActivitySetVariable reference to DActivitySetVariable
	 * @pre none
	 */
	private void initialize(DActivitySetVariable rActivitySetVariable) {  
		this.udaSupport = new UDAInstance(this, rActivitySetVariable.getUserDefinedAttributes());
		// The tag set definition is captured from the parent now; if the parent's definition
		// changes later, the copy stays stale until getInnerData or setTagSetDefinition replaces
		// it.
		this.tagSetDefinition = ((ActivitySet)getParent()).getTagSetDefinition();
	}
	/**
	 * Gets the indicator for this client class type as a string
	 * @return String "ActivitySetVariable"
	 * @pre none
	 */
	public String getClassType() {
		return "ActivitySetVariable";
	}
	/**
	 * Gets the UDAInstance for this object
	 * @return UDAInstance the user defined attribute capable reference of this class
	 * @pre none
	 */
	protected UDAInstance getUDA() {
		return this.udaSupport;
	}
	/**
	 * Gets the value of a UDA name
	 * @param attributeName name of user defined attribute
	 * @return Object value of UDA associated to uda name requested
	 * @throws AlleviaException generic allevia exception
	 * @pre none
	 */
	public Object getUDA(String attributeName) throws AlleviaException {
		return udaSupport.getUDA(attributeName);
	}
	/**
	 * Sets the value of a UDA name
	 * @param value value of user defined attribute to be set
	 * @param attributeName name of user defined attribute
	 * @throws AlleviaException generic allevia exception
	 * @pre none
	 */
	public void setUDA(Object value, String attributeName) throws AlleviaException {
		udaSupport.setUDA(value, attributeName);
	}
	/**
	 * Sets the InnerData in this ActivitySetVariable client, most commonly
	 * done because the inneer data has changed due to a rfresh request
	 * @param rActivitySetVariable reference to DActivitySetVariable to be set into this client
	 * @pre none
	 */
	protected void setInnerData(DActivitySetVariable rActivitySetVariable) {
		// Set this inner data into the superclass.
		super.setInnerData(rActivitySetVariable);

		// The old UDA holder is released only when there was a previous data object, since
		// udaSupport is created together with it.
		if (dActivitySetVariable != null) {
			// Give up the inneer uda data object.
			udaSupport.cleanup();
			udaSupport = null;

			// Give up the old inner data object
			dActivitySetVariable = null;
		}

		dActivitySetVariable = rActivitySetVariable;

		// A null data object leaves udaSupport null and fires no refresh event, so UDA access
		// fails until a non-null data object is set.
		if (dActivitySetVariable != null) {
			initialize(dActivitySetVariable);
			fireRefreshed();
		}
	}
	/**
	 * Gets the DActivitySetVariable associated to this client
	 * @return Object DActivitySetVariable associated to this client
	 * @pre none
	 */
	protected Object getInnerData() {
		// UDAs edited through udaSupport live outside the data object and are copied back into it
		// on every call, so callers always receive the current UDA values.
		super.getInnerData();

		// Copy the UDAs into the inner data object and refresh the tag set definition.
		dActivitySetVariable.setUserDefinedAttributes(udaSupport.getInnerData());
		this.tagSetDefinition = ((ActivitySet)getParent()).getTagSetDefinition();
		
		// return the inner data object
		return dActivitySetVariable;
	}
	/**
	 * Checks if the data type can be set
	 * @return boolean false since data type cannot be set
	 * @pre none
	 */
	public boolean canSetDataType() {
		return false;
	}
	/**
	 * Gets tthe java type associated to the data type property of this ActivitySetVariable
	 * @return Class the java type associated to the data type property, or null if it cannot be resolved
	 * @pre none
	 */
	public Class getDataType() {
		Class aClass = null;
		// Without a stored type name the result is null; an unknown class name is logged and also
		// gives null, so callers must handle null either way.
		if (dActivitySetVariable.getDataType() != null)
			try {
				aClass = Class.forName(dActivitySetVariable.getDataType());
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "getDataType");
			}
		return aClass;
	}
	/**
	 * Gets the java type classname associated to the data type property of this ActivitySetVariable
	 * @return String the java type classname associated to the data type property
	 * @pre none
	 */
	public String getDataTypeClassName() {
		return dActivitySetVariable.getDataType();
	}

	/**
	 * Gets the default value associated to this ActivitySetVariable (String)
	 * @return String defualt value property of this ActivitySetVariable
	 * @pre none
	 */
	public String getDefaultValue() {
		return dActivitySetVariable.getDefaultValue();
	}
	/**
	 * Gets the persistence type of this ActivitySetVariable (int)
	 * @return int persistence type of this ActivitySetVariable
	 * @pre none
	 */
	public int getPersistenceType() {
		return dActivitySetVariable.getPersistenceType();
	}
	/**
	 * Is this an input variable ? boolean.
	 * @return boolean indicating if this is an input variable
	 * @pre none
	 */
	public boolean isInputVariable() {
		return dActivitySetVariable.isInputVariable();
	}
	/**
	 * Is this an output variable ? boolean.
	 * @return boolean indicating if this is an output variable
	 * @pre none
	 */
	public boolean isOutputVariable() {
		return dActivitySetVariable.isOutputVariable();
	}
	/**
	 * Sets the data type of this ActivitySetVariable (java class)
	 * @param aClass the java class type to be associated to this ActivitySetVariable
	 * @pre aClass is a valid, non-null java class type
	 */
	public void setDataType(Class aClass) {
		Class oldValue = getDataType();
		// aClass must be non-null, because getName is called on it before any check.
		dActivitySetVariable.setDataType(aClass.getName());
		firePropertyChange(
			"dataType",
			oldValue,
			getDataType());
	}
	/**
	 * Sets the defualt value of this ActivitySetVariable
	 * @param value the default value to be associated to this ActivitySetVariable
	 * @pre value validates against the data type associated to this ActivitySetVariable
	 */
	public void setDefaultValue(String value) {
		// Validation runs before the value is stored, so a rejected value leaves the old default
		// in place and fires no event.
		Response response = validateDefaultValue(value);
		if (response.isError()) 
			throw new IllegalArgumentException(response.getFirstErrorMessage());
		String oldValue = getDefaultValue();
		dActivitySetVariable.setDefaultValue(value);
		// Generate a property change
		firePropertyChange(
			"defaultValue",
			oldValue,
			getDefaultValue());
	}
	/**
	 * Flags this ActivitySetVariable as a input variable
	 * @param reference true when this will be an input variable, false when it is not
	 * @pre none
	 */
	public void setInputVariable(boolean reference) {
		boolean oldValue = isInputVariable();
		dActivitySetVariable.setInputVariable(reference);
		// Generate a property change
		firePropertyChange(
			"inputVariable",
			oldValue,
			isInputVariable());
	}
	/**
	 * Flags this ActivitySetVariable as a output variable
	 * @param reference true when this will be an output variable, false when it is not
	 * @pre none
	 */
	public void setOutputVariable(boolean reference) {
		boolean oldValue = isOutputVariable();
		dActivitySetVariable.setOutputVariable(reference);
		// Generate a property change
		firePropertyChange(
			"outputVariable",
			oldValue,
			isOutputVariable());
	}
	/**
	 * Sets the persistence type of this ActivitySetVariable
	 * @param value the persistence type associated to the persistence type property of this ActivitySetVariable
	 * @pre none
	 */
	public void setPersistenceType(int value) {	
		// Validation uses the current data type, so the data type should be set before the
		// persistence type.
		Response response = validatePersistenceType(value);
		if (response.isError()) 
			throw new IllegalArgumentException(response.getFirstErrorMessage());
		// Store the old value
		int oldValue = getPersistenceType();
		dActivitySetVariable.setPersistenceType(value);		
		// Generate a property change
		firePropertyChange(
			"persistenceType",
			oldValue,
			getPersistenceType());
	}
	/**
	 * Gets the description of this ActivitySetVariable
	 * @return String description associated to the description property of this ActivitySetVariable
	 * @pre none
	 */
	public String getDescription() {
		return dActivitySetVariable.getDescription();
	}
	/**
	 * Sets the description of this ActivitySetVariable
	 * @param description description to be associated to the description property of this ActivitySetVariable
	 * @pre none
	 */
	public void setDescription(String description) {
		// Store the old value
		String oldValue = getDescription();
		dActivitySetVariable.setDescription(description);
		// Generate a property change
		firePropertyChange(
			"description",
			oldValue,
			getDescription());
	}
	/**
	 * Sets the name of this ActivitySetVariable
	 * @param name name to be associated to the name property of this ActivitySetVariable
	 * @pre name is not null and is a valid identifier
	 */
	public void setName(String name) {
		Response response = validateName(name);
		if (response.isError()) 
			throw new IllegalArgumentException(response.getFirstErrorMessage());
		// Store the old value
		String oldValue = getName();
		super.setName(name);
		// Register the new name with the activity set, replacing the old one.
		((ActivitySet)getParent()).getNameValidationSupport().addVariableName(getKey(), name, oldValue);
	}
	/**
	 * Validates the name of this ActivitySetVariable
	 * @param name name to be verified
	 * @pre name is not null and is a valid identifier
	 */
	private Response validateName(String name) {
		Response response = new Response();
		// The rules are checked in order and only the first failure is reported; for example
		// "1abc" fails the identifier pattern and is never looked up in Pnuts.
		if (null == name) 
			response.addError(new Error(this, "8125", new String[]{"No name specified"}));
		else if (!name.matches("[a-zA-Z_][a-zA-Z_0-9]*"))
			response.addError(new Error(this, "8125", new String[]{"Invalid name"}));
		// Check if a Pnuts imported utility is already using the name to avoid a conflict.
		else if (null != ActivitySetUtility.lookupStaticPNutsName(name))
			response.addError(new Error(this, "8125", new String[]{"Name is already used in Pnuts"}));
		// The name of the transition utility is reserved.
		else if ("transitionUtil".equals(name))
			response.addError(new Error(this, "8125", new String[]{"Name conflicts with the transition utility"}));
		// Check if the name is already used by another variable.
		else if (((ActivitySet)getParent()).getNameValidationSupport().hasVariableName(getKey(), name, this.getName())) 
			response.addError(new Error(this, "8125", new String[]{"Name conflicts with a another previously used name"}));
		return response;
	}
	/**
	 * Validates the persistence and data type of this ActivitySetVariable
	 * @param persistenceType persistence type to be validated
	 * @pre the data type is valid for the persistence type
	 */
	private Response validatePersistenceType(int persistenceType) {
		Response response = new Response();
		// When the data type is null, the message names it as unknown.
		Class dataType = getDataType();
		if (!ActivitySetUtility.isVariablePersistenceAllowed(getServerImpl(), dataType, persistenceType)) 
			response.addError(new Error(this, "8125", 
					new String[]{"Persistence type " + Utility.stripClassName(Utility.getEnum(IActivitySetVariablePersistenceType.class, persistenceType)) 
						+ " not allowed for " + (null == dataType ? "unknown" : Utility.stripClassName(dataType.getName())) + " data type"}));
		return response;
	}
	/**
	 * Validates the default value of this ActivitySetVariable based on the type (class) associated 
	 * to it.
	 * @param defaultValue value to be verified to make sure it can be converted to the data type
	 * @pre defaultValue is null, empty or can be converted to the dataType
	 */
	protected Response validateDefaultValue(String defaultValue) {
		Response response = new Response();
		Class dataType = getDataType();
		// A null or empty default always passes, and with no data type there is nothing to convert
		// against, so that also passes.
		if (null != defaultValue && 0 < defaultValue.length() && dataType != null) {
			Object typeValue = ActivitySetUtility.getValueByString(getServerImpl(), dataType, defaultValue, getPersistenceClass());
			if (null == typeValue)
				response.addError(new Error(this, "8125", new String[]{"Cannot resolve default value"}));
		}
		return response;
	}
	/**
	 * Validates this ActivitySetVariable
	 * @pre validate the name, default value, and the data type 
	 */
	public Response validate() {
		// Name and persistence checks run before the data type check, so their errors are still
		// collected when the data type is missing.
		Response response = new Response();
		response.addResponse(validateName(getName()));
		response.addResponse(validatePersistenceType(getPersistenceType()));
		// Check for a custom persistent class.
		response.addResponse(validateCustomPersistenceClass());
		// The default value can only be checked against a resolved data type, so validation stops
		// here without one.
		if (null == getDataType()) {
			response.addError(new Error(this, "8125", new String[]{"Invalid data type"}));
			return response;
		}
		response.addResponse(validateDefaultValue(getDefaultValue()));
		response.addResponse(validateName(getName()));
		return response;
	}
	/**
	 * Only persistence type 3 uses a custom class; every other type returns an empty response.
	 */
	public Response validateCustomPersistenceClass() {
		Response response = new Response();
		// Check for a custom persistent class (persistence type 3).
		if (3 != getPersistenceType())
			return response;
		getPersistenceClass(response);
		return response;
	}
	/**
	 * Gets the Custom Persistence Class Name of this ActivitySetVariable can hold
	 * @return String Custom Persistence Class Name of this ActivitySetVariable can hold
	 * @pre none
	 */
	public String getCustomPersistenceClass() {
		return dActivitySetVariable.getCustomPersistenceClass();
	}
	/**
	 * Sets the Custom Persistence Class Name of this ActivitySetVariable can hold
	 * @param customPersistentClass String Name of the Custom Persistent Class to associate 
	 * to this ActivitySetVariable
	 * @pre customPersistentClass is the name of a valid custom persistent class name
	 */
	public void setCustomPersistenceClass(String customPersistentClass) {
		String oldValue = getCustomPersistenceClass();
		dActivitySetVariable.setCustomPersistenceClass(customPersistentClass);
		firePropertyChange(
			"customPersistenceClass",
			oldValue,
			getCustomPersistenceClass());
	}
	/**
	 * Gets a String representation of this activity set variable client (for now its name)
	 * @return String representation of this activity set variable client
	 * @pre none
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Determines the class reference of the persistence class associated to this Activity Set Variable.
	 * @param response Response object.
	 * @return A class reference of the persistent class associated to the Activity Set Variable.
	 * @pre none
	 */
	protected Class getPersistenceClass(Response response) {
		Class persistenceClass;

		// Type 2 uses the built-in persistent class for the data type, type 3 a custom class, and
		// every other type gives null.
		switch (getPersistenceType()) {
			case 2:
					return ActivitySetUtility.getVariablePersistentClass(getServerImpl(), getDataType());

			// Custom persistence class.
			case 3:
				// Get the custom persistence class name.
				if (getCustomPersistenceClass() != null && getCustomPersistenceClass().length() != 0) {
					try {
						// Get the class type.
						persistenceClass = Class.forName(getCustomPersistenceClass());
						// Check if it extends PersistentValue.
						if (!PersistentValue.class.isAssignableFrom(persistenceClass)) {
							// A class that does not extend PersistentValue cannot be used, so null
							// is returned and no instance is created.
							response.addError(new Error(this, "8125", new String[]{"Custom persistence class does not derive from PersistentValue."}));
							return null;
						}
						PersistentValue pv = ActivitySetUtility.createVariablePersistentInstance(getServerImpl(), persistenceClass);
						if (pv == null) {
							response.addError(new Error(this, "8125", new String[]{"The custom persistence class cannot be instatiated."}));
							return null;
						}
						// An unsupported data type is reported as an error, but the class is still
						// returned so callers keep a usable reference.
						if (!pv.supportsClass(getDataType())) 
							response.addError(new Error(this, "8125", new String[]{"The custom persistence class does not support this variable data type."}));
						return persistenceClass;
					} catch (ClassNotFoundException e) {
						response.addError(new Error(this, "8125", new String[]{"Custom Persistence Class does not exist."}));
						// A missing custom class falls back to the built-in persistent class for
						// the data type, with the error recorded.
						return ActivitySetUtility.getVariablePersistentClass(getServerImpl(), getDataType());
					}
				}
				// Reached only when the custom class name is null or empty; execution falls
				// through to default and null is returned.
				response.addError(new Error(this, "8125", new String[]{"Custom Persistence Class is not defined."}));
			default:
		}
		return null;
	}
	/**
	 * Returns the persistent class name that this activity set variable is tied to.
	 * @return Class the persistent class name that this activity set variable can hold
	 * @pre none
	 */
	public Class getPersistenceClass() {
		// Errors are gathered into a throwaway Response, so callers that need the reasons should
		// call validateCustomPersistenceClass.
		return getPersistenceClass(new Response());		
	}
	public boolean isSetupVariable() {
		return dActivitySetVariable.isSetupVariable();
	}
	public void setSetupVariable(boolean setupVariable) {
		boolean oldValue = dActivitySetVariable.isSetupVariable();
		dActivitySetVariable.setSetupVariable(setupVariable);
        firePropertyChange(PROPERTY_SETUP_VARIABLE, oldValue, isSetupVariable());
	}
	/**
	 * Gets the tag name.
	 * @return String tag name
	 * @pre none
	 */
	public String getTag() {
		String tagName = null;
		// The lookup is a linear scan by key; with no tag set definition or no matching key the
		// result is null.
		long tagDefKey = dActivitySetVariable.getTagDefinitionKey();
		if (this.tagSetDefinition != null) {
			Vector tagDefs = this.tagSetDefinition.getTagDefinitions();
			for (int i = 0; (tagDefs != null) && (i < tagDefs.size()); i++) {
				LDTagDefinition tagDef = (LDTagDefinition)tagDefs.elementAt(i);
				if (tagDef.getKey() == tagDefKey) {
					tagName = tagDef.getName();
					break;
				}
			}
		}
		return tagName;
	}
	/**
	 * Sets the tag name.
	 * @param name String tag name
	 * @pre none
	 */
	public void setTag(String name) {
		// If the tag can't be set just return without error msg.
		if (canSetTag() == false)
			return;
		
		String oldTag = getTag();
		// -1 marks no tag; it is stored when there is no tag set definition, the name is unknown,
		// or the key is not positive.
		long tagDefKey = -1;
		if (this.tagSetDefinition != null) {
			LDTagDefinition tagDef = this.tagSetDefinition.getTagDefinitionByName(name);
			if ((tagDef != null) && (tagDef.getKey() > 0)) {
				tagDefKey = tagDef.getKey();
			}
		} 
		dActivitySetVariable.setTagDefinitionKey(tagDefKey);
		// The event carries the requested name even when it did not resolve and -1 was stored, so
		// listeners may see a name that getTag will not return.
		firePropertyChange(PROPERTY_TAG, oldTag, name);
	}
	
	/**
	 * Indicates if a tag can be set on this Activity Set Variable, which requires a
	 * String, Float, Double, Integer or Boolean data type and a tag set definition.
	 * @return A boolean true if a tag can be set on this Activity Set Variable
	 * @pre none
	 */
	public boolean canSetTag() {
		boolean allowed = false;
		String dataType = this.getDataTypeClassName();
		
		// A missing data type cannot carry a tag.
		if (dataType == null)
			return false;
		if (dataType.equalsIgnoreCase("java.lang.String")  	|| 
		    dataType.equalsIgnoreCase("java.lang.Float")    || 
		    dataType.equalsIgnoreCase("java.lang.Double")   || 
		    dataType.equalsIgnoreCase("java.lang.Integer")  || 
		    dataType.equalsIgnoreCase("java.lang.Boolean")) {
		    	
		    	// Even an allowed data type cannot carry a tag without a tag set definition to
		    	// resolve names against.
		    	if (this.tagSetDefinition != null) {
		    		allowed = true;
		    	}
		}
	
		return allowed;
	}
	
	protected LDTagSetDefinition getTagSetDefinition() {
		return tagSetDefinition;
	}
	
	protected void setTagSetDefinition(LDTagSetDefinition tagSetDefinition) {
		this.tagSetDefinition = tagSetDefinition;
	}
	
}
