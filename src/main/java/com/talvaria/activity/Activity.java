package com.talvaria.activity;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.pnuts.FunctionsImpl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.IParentRuntimeStep;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public abstract class Activity implements IParentRuntimeStep {

	private IActivity parent;
	protected Environment environment;

	protected Hashtable configurationItems = new Hashtable();

	protected Hashtable inputItems = new Hashtable();

	protected Hashtable outputItems = new Hashtable();

	protected Response lastResponse = null;

	protected ServerImpl serverImpl;

	private Functions functions = null;

	private RuntimeActivitySetStep parentRuntimeStep;

	/**
	 * Create an instance of the Activity object from its classname.
	 * 
	 * @param className
	 *            java.lang.String
	 * @exception java.lang.ClassNotFoundException
	 *                The exception description.
	 */
	public static Activity makeInstance(String className)
			throws java.lang.ClassNotFoundException {
		Class cls = null;
		Object obj = null;
		Activity activity = null;
		try {
			// The add-on loader sees the add-on jars and, through its parent, every other class;
			// without a loader Class.forName is used instead.
			ClassLoader cl = ActivityList.getAddOnClassLoader();
			if (cl == null) {
				cls = Class.forName(className);
			} else {
				cls = cl.loadClass(className);
			}
		} catch (ClassNotFoundException e) {
			throw e;
		}
		try {
			obj = cls.newInstance();
			// A loaded class that is not an Activity yields null rather than an exception, so
			// callers must check for null. Failures from construction are rethrown as
			// ClassNotFoundException with the class and cause in the message.
			if (obj instanceof Activity) {
				activity = (Activity) obj;
			}
		} catch (Exception e) {
			throw new ClassNotFoundException("" + cls + " : " + e);
		}
		return activity;
	}

	/**
	 * Called to execute Activity.
	 * 
	 * @return com.allevia.compatibility.client.Response.
	 */
	public abstract Response activityExecute();

	/**
	 * Determines the configuration items that should be included in the
	 * Activity.
	 * 
	 * @return ItemDescriptor[] - the descriptors that indicate what the items
	 *         should be called, and what the items should contain
	 */
	public abstract ItemDescriptor[] configurationDescriptors();

	/**
	 * Called when a configuration item has been set.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param value
	 *            java.lang.Object
	 */
	protected abstract void configurationItemSet(String name, Object value);

	/**
	 * Called after the whole configuration has been loaded into the Activity.
	 */
	protected abstract void configurationLoaded();

	/**
	 * Creates a new ErrorResponse Object.
	 * 
	 * @param e
	 *            The throwable object
	 * @return com.allevia.compatibility.client.Response
	 */
	public Response createErrorResponse(Throwable e) {
		// Needs a parent; with none this throws NullPointerException.
		return ActivityUtility.createErrorResponse(getParent()
				.getEnvironmentGeneral(), e);
	}

	/**
	 * returns an array of strings that lists all of the possible events that
	 * can occur for this Activity.
	 * 
	 * @return java.lang.String[]
	 */
	public abstract String[] getActivityEvents();

	/**
	 * returns a string that describes the base name of the ActivityType.
	 * 
	 * @return java.lang.String
	 */
	public abstract String getBaseName();

	/**
	 * Returns a list of all of the current configuration items in the specific
	 * implementation.
	 * 
	 * @return ConfigurationItem[]
	 */
	public ConfigurationItem[] getConfiguration() {
		// The array is sized from the table before iteration, so the table must not change while
		// the loop runs or slots stay null or overflow.
		ConfigurationItem[] items = new ConfigurationItem[configurationItems
				.size()];
		int pos = 0;
		Enumeration e = configurationItems.keys();
		String key;
		Object value;
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			value = configurationItems.get(key);
			items[pos] = new ConfigurationItem();
			items[pos].setName(key);
			items[pos].setDataObject(value);
			// Writing each pair back under the key it was read from changes no mapping, so the
			// table keeps its size and the array is filled exactly; an empty table yields a
			// zero-length array.
			ActivityUtility.putItem(configurationItems, items[pos].getName(),
					items[pos].getDataObject());
			pos++;
		}
		return items;
	}

	/**
	 * Returns the configuration item stored in the mapping of the specific
	 * implementation.
	 * 
	 * @param name
	 *            The name of the object
	 * @return java.lang.Object
	 */
	public Object getConfigurationItem(String name) {
		return configurationItems.get(name);
	}

	/**
	 * Returns the Functions object
	 * 
	 * @return Functions
	 */
	protected Functions getFunctions() {
		// The Functions object is built lazily and cached once; it stays null while no environment
		// is set. A form environment with its own function context wins over the root context, and
		// setFunctions overrides either choice.
		if (functions == null&&environment!=null) {
			if(environment instanceof FormEnvironment&&
					((FormEnvironment)environment).getFunctionContext()!=null)
				functions = new FunctionsImpl(((FormEnvironment)environment).getFunctionContext());
			else
				functions = new FunctionsImpl(environment.getRootContext());
		}
		return functions;
	}

	/**
	 * Returns the parent's ActivitySetStep, or null when there is no parent.
	 * 
	 * @return ActivitySetStep
	 */
	public ActivitySetStep getActivitySetStep() {
		return (getParent() == null) ? null : getParent().getActivitySetStep();
	}

	/**
	 * Returns an object specified by a specific name from the specific
	 * implementation of the mapping for input items.
	 * 
	 * @param name
	 *            The objects name.
	 * @return java.lang.Object.
	 */
	public Object getInputItem(String name) {
		return inputItems.get(name);
	}

	/**
	 * Returns the last Response.
	 * 
	 * @return Response
	 */
	public Response getLastError() {
		return lastResponse;
	}

	/**
	 * Returns an object specified by the name from the mapping for all output
	 * items for the activity.
	 * 
	 * @param name
	 *            Name of the object.
	 * @return java.lang.Object.
	 */
	public Object getOutputItem(String name) {
		return outputItems.get(name);
	}

	/**
	 * Returns the parent IActivity object implementation
	 * 
	 * @return IActivity object
	 */
	public IActivity getParent() {
		return parent;
	}

	/**
	 * Returns a list of all of the input item descriptors used in the specific
	 * implementation
	 * 
	 * @return ItemDescriptor[]
	 */
	public abstract ItemDescriptor[] inputDescriptors();

	/**
	 * Called when an object is added to inputitems
	 * 
	 * @param name
	 *            The objects name.
	 * @param value
	 *            The objects value.
	 */
	protected abstract void inputItemSet(String name, Object value);

	/**
	 * Returns a list of all of the output item descriptors used in the specific
	 * implementation
	 * 
	 * @return ItemDescriptor[]
	 */
	public abstract ItemDescriptor[] outputDescriptors();

	/**
	 * Clear the current item mappings and last response.
	 */
	public void reset() {
		// Configuration items survive a reset; only per-run inputs, outputs and the last response
		// are cleared.
		inputItems.clear();
		outputItems.clear();
		lastResponse = null;
	}

	/**
	 * Sets all of the configuration items stored in the mapping into the
	 * specific implementation
	 * 
	 * @param items
	 *            the configuration items
	 */
	public void setConfiguration(ConfigurationItem[] items) {
		// The old configuration is always cleared, so a null array leaves it empty, and
		// configurationLoaded still runs once after all items are stored, not per item.
		configurationItems.clear();

		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				ActivityUtility.putItem(configurationItems, items[i].getName(),
						items[i].getDataObject());
			}
		}
		configurationLoaded();
	}

	/**
	 * Sets the specific configuration item into the mapping.
	 * 
	 * @param name
	 *            Name of the object to be set.
	 * @param value
	 *            Objects value.
	 */
	public void setConfigurationItem(String name, Object value) {
		ActivityUtility.putItem(configurationItems, name, value);
		// The item is stored before the subclass hook runs, so the hook can read it back with
		// getConfigurationItem.
		configurationItemSet(name, value);
	}

	/**
	 * Sets the Functions object
	 * 
	 * @param functions
	 *            The Functions object.
	 */
	public void setFunctions(Functions functions) {
		this.functions = functions;
	}

	/**
	 * Sets the Environment Object
	 * 
	 * @param env
	 *            The Environment.
	 */
	public void setEnvironment(Environment env) {
		this.environment = env;
	}

	/**
	 * Sets an item into the mapping for input items.
	 * 
	 * @param name
	 *            The objects name.
	 * @param value
	 *            The objects value.
	 */
	public void setInputItem(String name, Object value) {
		ActivityUtility.putItem(inputItems, name, value);
		// Stored before inputItemSet runs, so the hook sees the new value.
		inputItemSet(name, value);
	}

	/**
	 * Sets an item into the mapping for output items.
	 * 
	 * @param name
	 *            The name of the object
	 * @param value
	 *            The objects value
	 */
	protected void setOutputItem(String name, Object value) {
		ActivityUtility.putItem(outputItems, name, value);
	}

	/**
	 * Sets the parent IActivity into the specific implementation.
	 * 
	 * @param parent
	 *            The parent Activity.
	 */
	public void setParent(IActivity parent) {
		this.parent = parent;
	}

	/**
	 * sets the ServerImpl for accessibility to other APIs within the specific
	 * implementation
	 * 
	 * @param serverImpl
	 *            The ServerImpl.
	 */
	public void setServer(ServerImpl serverImpl) {
		this.serverImpl = serverImpl;
	}

	/**
	 * Called when the server starts up.
	 */
	public abstract void startup();

	/**
	 * Called when the server shuts down.
	 */
	public abstract void shutdown();

	/**
	 * Description: Returns a description of the Activity Type defined in the
	 * specific implementation.
	 * 
	 * @return java.lang.String - The description
	 */
	public abstract String getActivityDescription();

	/**
	 * Lets the parent evaluate the named script and returns its result.
	 */
	public Object fireActivityEvaluateScript(String name,
			ScriptArgument[] arguments) {
		// Unlike getState, this does not guard against a missing parent.
		return parent.fireActivityEvaluateScript(name, arguments);
	}

	/**
	 * Returns the parent's state, or 0 when there is no parent.
	 * 
	 * @return int
	 */
	public int getState() {
		if (getParent() != null) {
			return getParent().getState();
		} else {
			// 0 stands for the state when no parent is attached.
			return 0;
		}
	}

	/**
	 * Returns the last Response
	 * 
	 * @return Response
	 */
	public Response getLastResponse() {
		return lastResponse;
	}

	/**
	 * Sets the Last Response Object
	 * 
	 * @param lastResponse
	 *            Response
	 */
	public void setLastResponse(Response lastResponse) {
		this.lastResponse = lastResponse;
	}

	@Override
	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	@Override
	public void setParentRuntimeStep(RuntimeActivitySetStep parentRuntimeStep) {
		this.parentRuntimeStep = parentRuntimeStep;
		// Outputs are copied from the runtime step only when a parent exists and its state is
		// terminal, so a finished step re-attached later shows the outputs it already produced.
		// Entries go through setOutputItem, so they land in the same map as outputs the activity
		// set itself; a later entry with the same key overwrites an earlier one.
		if ((null != parentRuntimeStep) && (null != getParent())
				&& ActivitySetUtility.isTerminalState(getParent().getState())) {
			for (Map.Entry entry : (Set<Map.Entry>) parentRuntimeStep
					.getOutputItemsMap().entrySet()) {
				setOutputItem((String) entry.getKey(), entry.getValue());
			}
		}

	}

}
