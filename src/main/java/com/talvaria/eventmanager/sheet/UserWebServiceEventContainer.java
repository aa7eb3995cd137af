package com.talvaria.eventmanager.sheet;

/**
 * A user defined SOAP service: the server publishes implementationClass under the container name
 * and the calls of interfaceClass methods run the container's event script.
 */
public class UserWebServiceEventContainer extends EventDefinitionContainer {
	/**
	 * Class names kept as strings. Both start null, and the setters accept any value, including
	 * null.
	 */
	private String interfaceClass;
	private String implementationClass;

	public UserWebServiceEventContainer() {
		super(UserWebServiceEventDefinition.class);
	}

	/**
	 * Base name distinct from the esWebService of WebServiceEventContainer.
	 */
	public String getBaseName() {
		return "esUserWebService";
	}

	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String s) {
		String old = interfaceClass;
		interfaceClass = s;
		changes.firePropertyChange("interfaceClass", old, s);
	}

	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String s) {
		String old = implementationClass;
		implementationClass = s;
		changes.firePropertyChange("implementationClass", old, s);
	}
}
