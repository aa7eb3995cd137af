package com.allevia.compatibility.formdesigner;

public class BooleanPropertyChecker extends PropertyChecker {
	private boolean badValue = false;
	public BooleanPropertyChecker(boolean badValue) {
		this.badValue = badValue;
	}
	/**
	 * Fails only when the property is a Boolean equal to badValue. A null value or a value of
	 * another type always passes.
	 */
	public boolean failsCheck(Object controlToCheck, String propertyName) {
		Object objValue = getValue(controlToCheck, propertyName);
		if (objValue == null) return false;
		if (!(objValue instanceof Boolean)) return false;
		Boolean registryBoolean = (Boolean) objValue;
		boolean bowedProperty = registryBoolean.booleanValue();
		//Lets see if the property we got matches the property that breaks
		if (badValue == bowedProperty) return true;
		//it didnt match so it doesn't fail
		return false;			
	}
}
