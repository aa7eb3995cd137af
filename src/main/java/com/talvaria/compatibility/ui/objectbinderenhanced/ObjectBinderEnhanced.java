/*
 * Binds properties of a bound object (propertyObject) to properties of form controls, in both
 * directions. refresh reads each valid binding's bean property by reflection and writes it into
 * the control. Edits coming back from controls through ccomponentEventFired or propertyChange are
 * converted and written through the bean's setters. Property changes fired by the bound object are
 * pushed into the controls found through prop2BindingCache. After each write, Validation results
 * drive back colours, tooltips and the ValidationMessageArray output. Bindings are set first, then
 * start_ or setPropertyObject builds the lookup caches and listeners; inRefresh suppresses the
 * control events that the binder's own writes cause.
 */
package com.talvaria.compatibility.ui.objectbinderenhanced;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.IBoundObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Parameter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.INonVisualComponent;
import com.allevia.compatibility.ui.ListBox;
import com.allevia.compatibility.ui.ObjectBinder;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.ProgressBar;
import com.allevia.compatibility.ui.RadioButton;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.TextBase;
import com.allevia.compatibility.ui.Timer;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.compatibility.ui.controls.ReportViewerControl;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.activity.CComponentEvent;
import com.talvaria.activity.CComponentEventListener;
import com.talvaria.compatibility.ui.propertypane.PropertyPaneControl;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.converter.ConverterRegistry;
import com.talvaria.converter.StringConverter;
import com.talvaria.converter.converters.LocalizedBigDecimalConverter;
import com.talvaria.converter.converters.LocalizedDoubleConverter;
import com.talvaria.converter.converters.LocalizedFloatConverter;
import com.talvaria.converter.converters.LocalizedIntegerConverter;
import com.talvaria.converter.converters.LocalizedLongConverter;
import com.talvaria.converter.converters.LocalizedShortConverter;
import com.talvaria.converter.converters.MeasuredValueConverter;
import com.talvaria.converter.converters.ObjectArrayConverter;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.talvaria.validation.Validation;
import com.talvaria.validation.ValidationMessage;

import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Non-visual form component that listens to three sources: control events and control property
 * changes for writing back, and property, keyed-status and client-object events from a Keyed bound
 * object for refreshing controls.
 */
public class ObjectBinderEnhanced extends CComponent
		implements
		INonVisualComponent,
		PropertyChangeListener,
		KeyedStatusListener,
		CComponentEventListener,
		ClientObjectListener {

	/**
	 * Script event fired at the end of setPropertyObject, after the new object has been pushed
	 * into the controls.
	 */
	public static final String CHANGED = "changed";
	/**
	 * Script event fired after a bound-object event has refreshed the controls, and once per
	 * binding when a bound property change is pushed to a control.
	 */
	public static final String MODIFIED = "modified";
	private static final String PROPERTY_CHANGED = "propertyChanged";
	private static final String VALIDATION_ERROR = "validationError";
	/**
	 * Pseudo property name: a binding to it receives validation.getValidationMessages() rather
	 * than a bean value, and assignValue never writes it back.
	 */
	public static final String VALIDATION_MESSAGE_ARRAY = "ValidationMessageArray";
	/**
	 * Pseudo property name whose read returns the bound object itself; writes to it are ignored.
	 */
	public static final String BEAN = "Bean";

	/**
	 * A binding whose propertyValue is null or this string binds the property's value; any other
	 * propertyValue names data-dictionary metadata, which is read-only and skipped on every
	 * write-back and validation path.
	 */
	protected static final String PROPERTY_VALUE = "Value";

	/**
	 * Property names that checkAllBindings keeps even when the bound class has no getter for them.
	 */
	protected static final String[] EXTRA_PROPERTIES = {	"UDA",
														"UDT",
														"ContactAddress",
														"UserAccount",
														"TypedValue",
														"AllFailedTestInstances",
														"AllPassedTestInstances",
														"AllTestInstances",
														"AllValidTestInstances",
														BEAN,
														VALIDATION_MESSAGE_ARRAY };

	/**
	 * Script event names reported by getEvents.
	 */
	private static final String[] events = {
			CHANGED,
			"formPropertyChanged",
			"globalPropertyChanged",
			MODIFIED,
			PROPERTY_CHANGED,
			VALIDATION_ERROR };
	/**
	 * getBoundClass prefers correctBoundClass, which setPropertyObject sets, then this value, then
	 * alternativeBoundClassType when this one is empty.
	 */
	private String boundClassType = "";
	private String alternativeBoundClassType = "";
	private String correctBoundClass = "";
	private Color backColorWarning = Color.yellow;
	private Color backColorError = Color.red;
	private boolean useDataDictionary = true;
	private boolean twoWayBinding = true;
	private boolean useTextChangeEvent = true;
	/**
	 * Severity that getValidationResult reports; -1 or 0 makes it report 0. It is also passed to
	 * each new Validation.
	 */
	private int mandatoryErrorLevel = 1;
	/**
	 * Every binding, including incomplete ones; validBindings holds the subset that has a property
	 * name, control name and control property.
	 */
	private Vector<ObjectBindingEnhanced> controlInfo;
	private boolean enabled;
	/**
	 * True while refresh writes into controls and while updateTooltip sets a tooltip, so the
	 * control events those writes raise are not written back.
	 */
	private boolean inRefresh;
	private Object propertyObject;
	private boolean started = false;

	private String watchFormProperty;
	private String watchGlobalProperty;
	/**
	 * Control and control property being written back by the outermost ccomponentEventFired call;
	 * assignValue skips a write to this exact pair, comparing the property name by reference, so a
	 * setter cascade does not write back into the control that started it.
	 */
	private Object cCompInRefresh;
	private String cCompPropInRefresh;
	/**
	 * Control to its bindings and bean property name to its bindings; both are rebuilt by
	 * addControlListeners from the valid bindings.
	 */
	private Hashtable<CComponent, Vector<ObjectBindingEnhanced>> comp2BindingCache;
	private Hashtable<String, Vector<ObjectBindingEnhanced>> prop2BindingCache;
	/**
	 * Original back colour and tooltip of each control, recorded before the first validation
	 * feedback and restored for result 0, for an empty tooltip, and by resetCache.
	 */
	private Hashtable<CControl, Color> origBackColorCache;
	private Hashtable<CControl, String> origToolTipCache;
	private ExtendedBeanInfo beanInfo;
	/**
	 * Static and shared by all instances: maps a control class to the control property that wins
	 * when several bindings on one control target the same bean property. The first constructor
	 * call creates and fills it.
	 */
	protected static Hashtable<Class<?>, String> preferedCCompProps = null;
	private ObjectBindingEnhanced[] validBindings;
	/**
	 * Replaced on every setPropertyObject and null before the first one, which makes validate and
	 * validateComponent do nothing.
	 */
	private Validation validation;

	/**
	 * Lookups walk up the superclass chain in getValuesOfComponent, so a subclass of a class
	 * listed here uses that class's entry unless it has its own.
	 */
	private static void registerDefaultValues() {
		registerPreferedCCompProperty(CheckBox.class, "checked");
		registerPreferedCCompProperty(ComboBox.class, "items");
		registerPreferedCCompProperty(DateTimePicker.class, "value");
		registerPreferedCCompProperty(DsGrid.class, "name");
		registerPreferedCCompProperty(EmbeddedForm.class, "FormName");
		registerPreferedCCompProperty(FlatCheckBox.class, "checked");
		registerPreferedCCompProperty(FlatRadioButton.class, "checked");
		registerPreferedCCompProperty(HTMLControl.class, "URL");
		registerPreferedCCompProperty(ListBox.class, "items");
		registerPreferedCCompProperty(ObjectBinder.class, "propertyObject");
		registerPreferedCCompProperty(ObjectBinderEnhanced.class, "propertyObject");
		registerPreferedCCompProperty(PictureBox.class, "image");
		registerPreferedCCompProperty(ProgressBar.class, "value");
		registerPreferedCCompProperty(PropertyPaneControl.class, "object");
		registerPreferedCCompProperty(RadioButton.class, "checked");
		registerPreferedCCompProperty(ReportViewerControl.class, "report");
		registerPreferedCCompProperty(ResourceRouteEditor.class, "object");
		registerPreferedCCompProperty(RouteEditor.class, "object");
		registerPreferedCCompProperty(ScalesControl.class, "scales");
		registerPreferedCCompProperty(TextBase.class, "text");
		registerPreferedCCompProperty(Timer.class, "interval");
		registerPreferedCCompProperty(TreeView.class, "selectedNode");
	}

	/**
	 * Callers must construct an instance first, since the table is only created by the
	 * constructor; a later call for the same class replaces the earlier property.
	 */
	public static void registerPreferedCCompProperty(Class<?> c, String ccompProperty) {
		preferedCCompProps.put(c, ccompProperty);
	}

	/**
	 * The table of preferred properties is filled only once per class loader, but converters are
	 * registered again on each construction. The validBindings array stays null until the first
	 * updateValidBindings.
	 */
	public ObjectBinderEnhanced() {
		if (preferedCCompProps == null) {
			preferedCCompProps = new Hashtable<Class<?>, String>();
			registerDefaultValues();
		}
		registerDefaultConverters();
		controlInfo = new Vector<ObjectBindingEnhanced>();
		enabled = true;
		inRefresh = false;
		resetCache();
	}

	/**
	 * Registers boxed and primitive forms of each numeric type, so convert and
	 * convertStringToObject find a converter whatever parameter type a setter declares. The
	 * measured-value converters take the server that getServer resolves at construction time,
	 * before any property object is set.
	 */
	private void registerDefaultConverters() {
		ConverterRegistry.registerStringConverter(MeasuredValue.class, new MeasuredValueConverter(getServer()));
		ConverterRegistry.registerStringConverter(IMeasuredValue.class, new MeasuredValueConverter(getServer()));
		ConverterRegistry.registerStringConverter(Float.class, new LocalizedFloatConverter());
		ConverterRegistry.registerStringConverter(Float.TYPE, new LocalizedFloatConverter());
		ConverterRegistry.registerStringConverter(Integer.class, new LocalizedIntegerConverter());
		ConverterRegistry.registerStringConverter(Integer.TYPE, new LocalizedIntegerConverter());
		ConverterRegistry.registerStringConverter(Short.class, new LocalizedShortConverter());
		ConverterRegistry.registerStringConverter(Short.TYPE, new LocalizedShortConverter());
		ConverterRegistry.registerStringConverter(Long.class, new LocalizedLongConverter());
		ConverterRegistry.registerStringConverter(Long.TYPE, new LocalizedLongConverter());
		ConverterRegistry.registerStringConverter(Double.class, new LocalizedDoubleConverter());
		ConverterRegistry.registerStringConverter(Double.TYPE, new LocalizedDoubleConverter());
		ConverterRegistry.registerStringConverter(BigDecimal.class, new LocalizedBigDecimalConverter());
		ConverterRegistry.registerStringConverter(Object[].class, new ObjectArrayConverter());

	}

	/**
	 * Writes a control's current values back into the bound object, records format errors,
	 * validates and updates colour, tooltip and message output. Returns null in every case.
	 */
	public Object ccomponentEventFired(CComponentEvent event) {
		// Focus events ("enter", "leave") never write back; "textChanged" writes back only while
		// useTextChangeEvent is true, so without it text commits on the control's other events.
		if (!isTwoWayBinding() || (!isUseTextChangeEvent() && event.getEvent().equals("textChanged")) ||
				event.getEvent().equals("enter") || event.getEvent().equals("leave")) {
			return null;
		}

		// Events raised by refresh writing into controls, or arriving with no bound object, are
		// ignored.
		if (inRefresh || getPropertyObject() == null) {
			return null;
		}

		CComponent comp = (CComponent) event.getSource();

		// Disabled controls, read-only edits and the button and label types never write back.
		if (comp instanceof CControl) {
			if (!((CControl) comp).getEnabled()) {
				return null;
			}
			if (comp instanceof Edit) {
				if (((Edit) comp).getReadOnly()) {
					return null;
				}
			}
		}

		if (comp instanceof FlatButton || comp instanceof FlatLabel) {
			return null;
		}

		Vector<ObjectBindingEnhanced> entries = comp2BindingCache.get(comp);
		Object value = null;
		// Works on a copy, because getValuesOfComponent removes the bindings whose control read
		// throws, and the cached list must keep them; afterwards compValues and entries stay
		// index-aligned.
		entries = (Vector) entries.clone();
		Vector<Object> compValues = getValuesOfComponent(comp, entries);

		int validationResult = -1;
		boolean assignCCompInRefresh = false;
		// Only the outermost call claims the guard pair; nested calls fired by setters find it set
		// and neither replace it nor run validation.
		if (cCompInRefresh == null) {
			assignCCompInRefresh = true;
			cCompInRefresh = comp;
		}
		for (int i = 0; i < entries.size(); i++) {
			ObjectBindingEnhanced binding = entries.get(i);
			if (assignCCompInRefresh) {
				// Updated on every pass, so the guard holds the control property of the binding
				// being handled at the moment.
				cCompPropInRefresh = binding.getControlProperty();
			}
			if (binding.getPropertyValue() != null && !binding.getPropertyValue().equals(PROPERTY_VALUE)) {
				continue;
			}

			value = compValues.get(i);

			String propName = getRealPropertyName(binding);
			// Localized "FORMAT_ERROR" text with the real property name as argument {0}; null when
			// the message is not defined.
			String errorMessage = getMessage("FORMAT_ERROR", propName);
			// This is Validation's live table, so the puts and removes below change what the
			// binder reports.
			Hashtable rawMessages = validation.getValidationMessagesHash();

			// assignValue returns -1 when the value is unchanged or no setter exists, 0 when it
			// was written and 2 when conversion or the setter failed.
			int assignResult = assignValue(this.getPropertyObject(), binding.getPropertyName(), value, binding.getPropertyArgument());

			if (assignResult == -1) {
				continue;
			}
			// A failed write is stored as a severity-1 message under the real property name and
			// reported to the validationError script, and the control gets the warning colour
			// unless validate later returns a higher result.
			if (assignResult == 1 || assignResult == 2) {
				validationResult = 1;
				ValidationMessage vmsg = new ValidationMessage(errorMessage, validationResult, propName, 0);
				fireEvaluateScript(ObjectBinderEnhanced.VALIDATION_ERROR,
						new ScriptArgument[] { new ScriptArgument("validationMessage", vmsg) });

				rawMessages.put(propName, vmsg);

			} else {
				// After a successful write, a stored message is dropped only when its error reason
				// is 0; messages with another reason stay.
				if (rawMessages.containsKey(propName)) {
					ValidationMessage vmsg = (ValidationMessage) rawMessages.get(propName);
					if (vmsg == null || vmsg.getErrorReason() == 0) {
						rawMessages.remove(propName);
					}
				}
			}
		}

		if (assignCCompInRefresh) {
			cCompPropInRefresh = null;
			cCompInRefresh = null;
		}

		// Runs only in the outermost call, which has just cleared the guard; in nested calls
		// validationResult stays -1 or 1, and -1 leaves the colour unchanged.
		if (cCompInRefresh == null) {
			validationResult = validate(entries, compValues);
		}

		if (comp instanceof CControl) {
			forceFocusToComp((CControl) comp, validationResult == 2);
			setVisualFeedBack((CControl) comp, validationResult);
			updateTooltip((CControl) comp, entries);
		}
		updateValidationOutput();
		return null;
	}

	/**
	 * Reads the control property of each binding on one control and returns the values in binding
	 * order. Bindings whose read throws are logged and removed from the passed vector, which the
	 * caller supplies as a copy.
	 */
	private Vector<Object> getValuesOfComponent(CComponent comp, Vector<ObjectBindingEnhanced> entries) {

		Vector<Object> result = new Vector<Object>();
		Vector<String> names = new Vector<String>();
		Object preferedValue = null;
		String preferedPropertyName = null;
		String preferedPropertyArgument = null;

		for (int i = 0; i < entries.size(); i++) {
			ObjectBindingEnhanced binding = entries.get(i);

			Object value;
			try {
				value = getValueOfObject(binding.getComponent(), binding.getControlProperty(), null);
			} catch (Exception e) {
				EventLog.logException(e, this, "ccomponentEventFired ==> getValueOfObject(" + this.getPropertyObject() +
						", " + binding.getPropertyName() + ", " + binding.getPropertyArgument() + ")");
				entries.remove(binding);
				// Steps back so the element that moved into the removed slot is not skipped.
				i--;
				continue;
			}

			Class<?> clazz = binding.getComponent().getClass();
			// Finds the nearest registered ancestor class; if none is registered, no value is
			// preferred and every binding keeps its own value.
			while (clazz != null && !preferedCCompProps.containsKey(clazz)) {
				clazz = clazz.getSuperclass();
			}
			// When several bindings match the preferred property, the last one wins.
			if (clazz != null && preferedCCompProps.get(clazz).equals(binding.getControlProperty())) {
				preferedValue = value;
				preferedPropertyName = binding.getPropertyName();
				preferedPropertyArgument = binding.getPropertyArgument();
			}
			result.add(value);
			names.add(getRealPropertyName(binding));
		}

		// Every binding to the preferred bean property takes the preferred value. Example: two
		// bindings on one control, "text" to name and "toolTipText" to name, read ["abc","hint"];
		// with "text" preferred both entries become "abc", so one bean property gets a single
		// consistent value.
		for (int i = 0; i < entries.size(); i++) {
			ObjectBindingEnhanced binding = entries.get(i);
			if (binding.getPropertyName().equals(preferedPropertyName)) {
				// The arguments must be equal when either side has one; two null arguments match.
				if (binding.getPropertyArgument() != null || preferedPropertyArgument != null) {
					if (preferedPropertyArgument != null && preferedPropertyArgument.equals(binding.getPropertyArgument())) {
						result.set(i, preferedValue);
					}
				} else {
					result.set(i, preferedValue);
				}
			}
		}
		return result;
	}


	private void forceFocusToComp(CControl comp, boolean hasToHave) {
	}

	/**
	 * When the watched form property changes, its new value becomes the property object before the
	 * inherited handling runs.
	 */
	protected void formPropertyChanged(ScriptArgument[] arg) {

		propertyChanged(arg, "formPropertyChanged", getWatchFormProperty());

		super.formPropertyChanged(arg);
	}

	protected void globalPropertyChanged(ScriptArgument[] arg) {

		propertyChanged(arg, "globalPropertyChanged", getWatchGlobalProperty());

		super.globalPropertyChanged(arg);
	}

	/**
	 * Applies a watched property's new value as the property object when the names match. Values
	 * that are neither null nor an instance of the bound class are ignored, and an unloadable
	 * bound class is logged under the event name.
	 */
	private void propertyChanged(ScriptArgument[] arg, String event, String property) {

		Object propertyName = getScriptArgument(arg, "propertyName");
		if (propertyName == null || property == null || !propertyName.equals(property)) {
			return;
		}

		Object newValue = getScriptArgument(arg, "newValue");

		try {
			Class<?> clazz = Class.forName(getBoundClass());
			if (newValue == null || newValue != null && clazz.isInstance(newValue)) {
				setPropertyObject(newValue);
			}

		} catch (ClassNotFoundException e) {
			EventLog.logException(e, this, event);
		}
	}

	/**
	 * A client-object event from the bound object refreshes every control. The guard is repeated
	 * here so MODIFIED is not fired when refresh would do nothing.
	 */
	public void dispatch(ClientObjectEvent event) {

		if (!enabled || inRefresh) {
			return;
		}
		refresh();
		fireEvaluateScript(MODIFIED, null);
	}

	/**
	 * Handles property changes from two sources: a control (renames and write-back) and the bound
	 * object (pushing values into controls).
	 */
	public void propertyChange(PropertyChangeEvent event) {

		// When a control is renamed, bindings to it, matched by component identity or, if
		// unresolved, by the old name, take the new name so later name lookups still find it.
		if (event.getSource() instanceof CComponent && event.getPropertyName().equals("name")) {
			Enumeration<ObjectBindingEnhanced> it = controlInfo.elements();
			while (it.hasMoreElements()) {
				ObjectBindingEnhanced entry = it.nextElement();
				String oldName = (String) event.getOldValue();

				if (entry.getComponent() != null && entry.getComponent() == event.getSource() ||
						entry.getComponent() == null && entry.getControlName() != null && entry.getControlName().equals(oldName)) {
					String newName = (String) event.getNewValue();
					if (newName != null) {
						entry.setControlName(newName);
					}
				}
			}
		}

		// Control changes write back only with two-way binding and outside refresh; nothing is
		// handled while disabled or with no bound object.
		if (!enabled || this.getPropertyObject() == null || (event.getSource() instanceof CComponent && (!isTwoWayBinding() || inRefresh))) {
			return;
		}
		
		// A bound-object event whose old and new values are the same reference carries no change;
		// control events are not filtered this way.
		if (!(event.getSource() instanceof CComponent) && event.getNewValue() == event.getOldValue()){
			return;
		}
		
		Vector<ObjectBindingEnhanced> entries = null;

		if (event.getSource() instanceof CComponent) {
			entries = comp2BindingCache.get(event.getSource());
		} else {
			// UDA bindings are cached under "nameduda_" plus their argument, so they match only
			// events whose property name has that form.
			entries = prop2BindingCache.get(event.getPropertyName());
		}

		if (entries == null) {
			return;
		}
		Enumeration<ObjectBindingEnhanced> it = entries.elements();
		HashSet<CComponent> modifiedComps = new HashSet<CComponent>();
		while (it.hasMoreElements()) {

			ObjectBindingEnhanced entry = it.nextElement();

			if (entry.getPropertyValue() != null && !entry.getPropertyValue().equals(PROPERTY_VALUE)) {
				continue;
			}

			// For a control change, only the binding on the changed control property writes back;
			// the result code is not checked and no validation runs on this path.
			if (event.getSource() instanceof CComponent) {
				if (entry.getControlProperty().equals(event.getPropertyName())) {
					assignValue(this.getPropertyObject(), entry.getPropertyName(), event.getNewValue(), entry.getPropertyArgument());
				}

			} else {
				// For a bound-object change, each binding pushes the value into its control and
				// fires MODIFIED and propertyChanged once per binding.
				assignValueInEDT(entry.getComponent(), entry.getControlProperty(), event.getNewValue());
				modifiedComps.add(entry.getComponent());
				fireEvaluateScript(MODIFIED, null);
				fireEvaluateScript(PROPERTY_CHANGED,
						new ScriptArgument[] {
								new ScriptArgument("newValue", event.getNewValue()),
								new ScriptArgument("oldValue", event.getOldValue()),
								new ScriptArgument("propertyName", event.getPropertyName())
						});
			}
		}

		// Each control is validated once, after all writes, because the set removes repeats.
		Iterator<CComponent> it2 = modifiedComps.iterator();
		while (it2.hasNext()) {
			validateComponent(it2.next());
		}
	}

	public void objectSaved(KeyedStatusEvent e) {

	}

	/**
	 * A refresh event from the bound object reloads every control, with the same guard as
	 * dispatch.
	 */
	public void objectRefreshed(KeyedStatusEvent e) {

		if (!enabled || inRefresh) {
			return;
		}
		refresh();
		fireEvaluateScript(MODIFIED, null);
	}

	public void objectDeleted(KeyedStatusEvent e) {

	}

	public Object getNativeComponent() {

		return null;
	}

	public String[] getEvents() {

		return events;
	}

	/**
	 * Detaches from the bound object and from all cached controls; the caches and propertyObject
	 * stay as they are for the next start_.
	 */
	protected void stop_() {
		started = false;
		if (propertyObject != null) {
			if (propertyObject instanceof Keyed) {
				Keyed boundObject = (Keyed) propertyObject;
				boundObject.removePropertyChangeListener(this);
				boundObject.removeKeyedStatusListener(this);
				boundObject.removeClientObjectListener(this);
			} else {
				removePropertyChangeListener();
			}
		}
		removeControlListeners();
	}

	/**
	 * Resolves unresolved bindings by control name and clears each binding's last value. It then
	 * recomputes the valid bindings, which the caches are built from, rebuilds caches and
	 * listeners, and refreshes the controls, in that order.
	 */
	protected void start_(boolean web) {
		started = true;
		setWeb(web);
		for (int i = 0; i < controlInfo.size(); i++) {
			ObjectBindingEnhanced info = controlInfo.get(i);
			if (info.getComponent() == null) {
				info.setComponent(getComponent(info.getControlName()));
			}
			info.setLastValue(null);
		}
		updateValidBindings();
		addControlListeners();
		refresh();
	}

	public String getBaseName() {

		return "objectBinderEnhanced";
	}

	/**
	 * Duplicates, as judged by equals, are ignored. The lookup caches are not rebuilt here, so
	 * control events for a new binding are handled only after the next start_ or
	 * setPropertyObject.
	 */
	public void addObjectBinding(ObjectBindingEnhanced entry) {
		if (!controlInfo.contains(entry)) {
			controlInfo.addElement(entry);
			updateValidBindings();
			refresh();
		}
	}

	public void removeObjectBinding(ObjectBindingEnhanced entry) {
		if (controlInfo.contains(entry)) {
			controlInfo.remove(entry);
			updateValidBindings();
			refresh();
		}
	}

	/**
	 * Unhooks this binder from the old bindings' controls, replaces the list and rehooks the
	 * complete bindings. A null array leaves the list empty; no refresh runs and the caches are
	 * not rebuilt.
	 */
	public void setObjectBindings(ObjectBindingEnhanced[] entries) {

		ObjectBindingEnhanced[] old = getObjectBindings();

		Enumeration<ObjectBindingEnhanced> it = controlInfo.elements();
		while (it.hasMoreElements()) {

			ObjectBindingEnhanced binding = it.nextElement();
			CComponent ctrl = binding.getComponent();
			if (ctrl == null) {
				ctrl = getComponent(binding.getControlName());
			}
			if (ctrl != null) {
				ctrl.removePropertyChangeListener(this);
			}

		}
		controlInfo.removeAllElements();

		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				controlInfo.add(entries[i]);
			}
		}
		updateValidBindings();
		firePropertyChange("objectBinding2", old, entries);
	}

	/**
	 * Returns a snapshot array; changing it does not change the binder.
	 */
	public ObjectBindingEnhanced[] getObjectBindings() {
		ObjectBindingEnhanced[] result = new ObjectBindingEnhanced[controlInfo.size()];
		controlInfo.copyInto(result);
		return result;
	}

	/**
	 * Returns the internal array itself, which is null before the first updateValidBindings.
	 */
	public ObjectBindingEnhanced[] getValidObjectBindings() {

		return this.validBindings;
	}

	/**
	 * Keeps only complete bindings and registers this binder as property-change listener on each
	 * of their controls, resolving the control by name when the binding has none yet.
	 */
	public void updateValidBindings() {

		if (controlInfo == null || controlInfo.size() == 0) {
			validBindings = new ObjectBindingEnhanced[0];
		} else {
			Vector<ObjectBindingEnhanced> entries = new Vector<ObjectBindingEnhanced>();
			Enumeration<ObjectBindingEnhanced> it = controlInfo.elements();
			while (it.hasMoreElements()) {
				ObjectBindingEnhanced binding = it.nextElement();
				if (isCompleteBinding(binding)) {
					entries.add(binding);
					CComponent ctrl = binding.getComponent();
					if (ctrl == null) {
						ctrl = getComponent(binding.getControlName());
					}
					if (ctrl != null) {
						ctrl.addPropertyChangeListener(this);
					}
				}
			}
			validBindings = new ObjectBindingEnhanced[entries.size()];
			entries.copyInto(validBindings);
		}
	}

	/**
	 * A binding is complete when it has a property name, control name and control property; its
	 * component may still be unresolved.
	 */
	private boolean isCompleteBinding(ObjectBindingEnhanced o) {
		if (o != null) {
			if (o.getPropertyName() != null && o.getControlName() != null && o.getControlProperty() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears only the list; validBindings and the caches keep the old bindings until they are
	 * recomputed.
	 */
	public void clearControlInfo() {

		controlInfo.removeAllElements();
	}

	public String getAlternativeBoundClassType() {

		return alternativeBoundClassType;
	}

	public String getBoundClassType() {

		return boundClassType;
	}

	/**
	 * Example: correctBoundClass "", boundClassType "" and alternativeBoundClassType "x.Y" give
	 * "x.Y".
	 */
	protected String getBoundClass() {

		if (correctBoundClass != null && !correctBoundClass.equalsIgnoreCase(""))
			return correctBoundClass;

		String result = getBoundClassType();

		if (result != null && result.equals("")) {
			result = getAlternativeBoundClassType();
		}

		return result;
	}

	/**
	 * Takes boundClassType, or alternativeBoundClassType when boundClassType is empty, and returns
	 * that class if it loads. The last Class.forName decides the result whenever it succeeds, and
	 * only when it fails is the object's runtime class used.
	 */
	protected Class getCorrectBoundClass(Object propertyObject) {

		Class retVal = null;

		String objectClass = getBoundClassType();
		if (objectClass != null && objectClass.equals("")) {

			objectClass = getAlternativeBoundClassType();

			if (objectClass != null) {
				try {
					retVal = Class.forName(objectClass);

					if (null != propertyObject) {
						if (!retVal.isInstance(propertyObject)) {
							retVal = null;
						}
					}
				} catch (ClassNotFoundException e) {
					retVal = null;
				}
			}
		}

		try {
			retVal = Class.forName(objectClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (null == retVal) {
			retVal = propertyObject.getClass();
		}
		return retVal;
	}

	public Color getBackColorError() {

		return backColorError;
	}

	public Color getBackColorWarning() {

		return backColorWarning;
	}

	public String getChangedScript() {

		return retrieve(CHANGED);
	}

	/**
	 * Linear search of all controls of the top parent form; the first control with the name wins,
	 * and null is returned for a null name or no form.
	 */
	protected CComponent getComponent(String name) {

		CComponent result = null;
		if (name != null) {
			Form form = getTopParent();
			if (form != null) {
				List<CComponent> ctrls = form.getAllControls();
				for (int i = 0; i < ctrls.size(); i++) {
					CComponent ctrl = ctrls.get(i);
					if (name.equals(ctrl.getName())) {
						result = ctrl;
						break;
					}
				}
			}
		}
		return result;
	}

	public Vector<ObjectBindingEnhanced> getControlInfo() {

		return controlInfo;
	}

	public boolean getEnabled() {

		return enabled;
	}

	public int getMandatoryErrorLevel() {

		return mandatoryErrorLevel;
	}

	public String getModifiedScript() {

		return retrieve(MODIFIED);
	}

	public String getPropertyChangedScript() {

		return retrieve(PROPERTY_CHANGED);
	}

	public Object getPropertyObject() {

		return propertyObject;
	}

	public String getValidationErrorScript() {

		return retrieve(VALIDATION_ERROR);
	}

	public String getWatchFormProperty() {

		return watchFormProperty;
	}

	public String getWatchGlobalProperty() {

		return watchGlobalProperty;
	}

	public boolean isTwoWayBinding() {

		return twoWayBinding;
	}

	public boolean isUseDataDictionary() {

		return useDataDictionary;
	}

	public boolean isUseTextChangeEvent() {

		return useTextChangeEvent;
	}

	/**
	 * Ignored for null or while boundClassType is non-empty. A blank value clears the field; any
	 * other value must load as a class, or an error is logged and the field keeps its old value. A
	 * change re-checks all bindings.
	 */
	public void setAlternativeBoundClassType(String alternativeBoundClassType) {

		String oldVal = getAlternativeBoundClassType();

		if (alternativeBoundClassType == null || !getBoundClassType().equals("")) {
			return;
		}

		if (alternativeBoundClassType.trim().equals("")) {
			this.alternativeBoundClassType = "";
			firePropertyChange("alternativeBoundClassType", oldVal, "");
			return;
		}

		try {
			Class.forName(alternativeBoundClassType);
			this.alternativeBoundClassType = alternativeBoundClassType;

			if (alternativeBoundClassType == null
					|| oldVal == null || !alternativeBoundClassType.equals(oldVal)) {
				checkAllBindings();
			}

			firePropertyChange("alternativeBoundClassType", oldVal, alternativeBoundClassType);
		} catch (ClassNotFoundException e) {
			EventLog.writeError("the class '" + alternativeBoundClassType + "' can not be found. " +
					"check spelling");
		}
	}

	/**
	 * The argument must not be null. A non-empty type clears the alternative first, but that call
	 * runs before the new value is stored and so takes effect only when the previous
	 * boundClassType was empty. A changed value re-checks all bindings.
	 */
	public void setBoundClassType(String boundClassType) {

		if (!boundClassType.equals("")) {
			if (!getAlternativeBoundClassType().equals(""))
				setAlternativeBoundClassType("");
		}

		String oldVal = getBoundClassType();
		this.boundClassType = boundClassType;

		if (boundClassType == null || oldVal == null || !boundClassType.equals(oldVal)) {
			checkAllBindings();
		}
		firePropertyChange("boundClassType", oldVal, boundClassType);
	}

	public void setBackColorWarning(Color backColorWarning) {

		Color oldVal = getBackColorWarning();
		this.backColorWarning = backColorWarning;
		firePropertyChange("backColorWarning", oldVal, backColorWarning);
	}

	public void setBackColorError(Color backColorError) {

		Color oldVal = getBackColorError();
		this.backColorError = backColorError;
		firePropertyChange("backColorError", oldVal, backColorError);
	}

	public void setChangedScript(String changedScript) {

		put(CHANGED, changedScript);
	}

	/**
	 * No event is fired. While false, refresh, dispatch, objectRefreshed and propertyChange return
	 * early.
	 */
	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	/**
	 * Takes effect for getValidationResult at once, and for Validation only when setPropertyObject
	 * builds the next one.
	 */
	public void setMandatoryErrorLevel(int mandatoryErrorLevel) {

		int oldVal = getMandatoryErrorLevel();
		this.mandatoryErrorLevel = mandatoryErrorLevel;
		firePropertyChange("mandatoryErrorLevel", oldVal, mandatoryErrorLevel);
	}

	public void setModifiedScript(String modifiedScript) {

		put(MODIFIED, modifiedScript);
	}

	public void setPropertyChangedScript(String propertyChangedScript) {

		put(PROPERTY_CHANGED, propertyChangedScript);
	}

	/**
	 * Replaces the bound object. It resolves the bound class, detaches from the old object, loads
	 * bean info for the class, type-checks the new object and attaches to it. It then rebuilds
	 * Validation, caches and listeners, restores original colours and tooltips, refreshes the
	 * controls and fires CHANGED. A null object is accepted and clears the controls through
	 * refresh.
	 */
	public void setPropertyObject(Object propertyObject) {
		Class<?> clazz = getCorrectBoundClass(propertyObject);

		this.correctBoundClass = clazz.getName();
		if (this.correctBoundClass == null) {
			return;
		}

		// Keyed objects use their typed remove methods; other objects are detached by reflection.
		if (this.propertyObject != null) {
			if (this.propertyObject instanceof Keyed) {
				Keyed boundObject = (Keyed) this.propertyObject;
				boundObject.removePropertyChangeListener(this);
				boundObject.removeKeyedStatusListener(this);
				boundObject.removeClientObjectListener(this);
			} else {
				removePropertyChangeListener();
			}
		}

		beanInfo = ExtendedBeanInfoFactory.getInstance(getServer()).getExtendedBeanInfo(clazz);
		if (propertyObject != null) {
			Class<?> cl = null;
			try {
				cl = Class.forName(this.correctBoundClass);
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "Class.forName(" + clazz + ")");
			}
			if (cl == null || !cl.isInstance(propertyObject)) {
				propertyObject = null;
			} else {
				if (propertyObject instanceof Keyed) {
					Keyed boundObject = (Keyed) propertyObject;
					// A Keyed object whose runtime class isExceptionBinding lists for the bound
					// class is rejected as if it had the wrong type.
					if (!isExceptionBinding(this.correctBoundClass, boundObject)) {
						boundObject.addPropertyChangeListener(this);
						boundObject.addKeyedStatusListener(this);
						boundObject.addClientObjectListener(this);
					} else {
						propertyObject = null;
					}
				} else {
					try {
						// Non-Keyed objects are hooked by reflection when they expose an
						// addPropertyChangeListener method; failures are logged and binding
						// continues.
						if (hasAddPropertyChangeListenerMethod(propertyObject)) {
							propertyObject.getClass().getMethod("addPropertyChangeListener", new Class[] { PropertyChangeListener.class }).invoke(propertyObject,
									new Object[] { this });
						}
					} catch (Exception e) {
						EventLog.logException(e, this, "setProeprtyObject; addPropertyChangeListener");
					}
				}
			}
			// Thrown after the old object was detached but before the field is assigned, so
			// propertyObject keeps its previous value.
			if (propertyObject == null) {
				throw new RuntimeException("The PropertyObject must match the type specified in boundClassType.");
			}
		}
		// Validation is built for the new object before the field changes, and refresh below
		// validates against it.
		validation = new Validation(propertyObject, getServer(), beanInfo, getMandatoryErrorLevel());
		this.propertyObject = propertyObject;

		// Listeners are removed using the old caches before addControlListeners replaces them.
		removeControlListeners();
		addControlListeners();
		resetCache();
		refresh();
		fireEvaluateScript(CHANGED, null);
	}

	public void setTwoWayBinding(boolean twoWayBinding) {

		boolean oldVal = isTwoWayBinding();
		this.twoWayBinding = twoWayBinding;
		firePropertyChange("twoWayBinding", oldVal, twoWayBinding);
	}

	public void setUseDataDictionary(boolean useDataDictionary) {

		boolean oldVal = isUseDataDictionary();
		this.useDataDictionary = useDataDictionary;
		firePropertyChange("useDataDictionary", oldVal, useDataDictionary);
	}

	public void setUseTextChangeEvent(boolean useTextChangeEvent) {

		boolean oldVal = isUseTextChangeEvent();
		this.useTextChangeEvent = useTextChangeEvent;
		firePropertyChange("useTextChangeEvent", oldVal, useTextChangeEvent);
	}

	public void setValidationErrorScript(String validationErrorScript) {

		put(VALIDATION_ERROR, validationErrorScript);
	}

	public void setWatchFormProperty(String watchFormProperty) {

		String oldVal = getWatchFormProperty();
		this.watchFormProperty = watchFormProperty;
		firePropertyChange("watchFormProperty", oldVal, watchFormProperty);
	}

	public void setWatchGlobalProperty(String watchGlobalProperty) {

		String oldVal = getWatchGlobalProperty();
		this.watchGlobalProperty = watchGlobalProperty;
		firePropertyChange("watchGlobalProperty", oldVal, watchGlobalProperty);
	}

	/**
	 * Checks every binding against the current form and bound class. It clears a control name that
	 * no longer exists, a control property with neither getter nor setter, and a bean property
	 * without a getter unless it is one of the extra properties. Rows left with neither control
	 * name nor bean property are deleted, and the valid bindings are recomputed.
	 */
	public void checkAllBindings() {


		Hashtable<String, CComponent> table = new Hashtable<String, CComponent>();
		Form form = getTopParent();
		if (form != null) {
			List<CComponent> cl = form.getAllControls();

			for (int i = 0; i < cl.size(); i++) {
				CComponent c = cl.get(i);
				// Controls with the same name overwrite each other, so the last one listed is
				// checked. Without a top parent form the table is empty and every named control
				// counts as missing.
				table.put(c.getName(), c);
			}
		}

		for (int i = 0; i < controlInfo.size(); i++) {
			ObjectBindingEnhanced o = controlInfo.get(i);

			if (o.getControlName() != null && !table.containsKey(o.getControlName())) {
				EventLog.Write("control '" + o.getControlName() + "' doesn't exist anymore");
				o.setControlName(null);
				o.setControlProperty(null);

			} else if (o.getControlProperty() != null) {
				CComponent comp = table.get(o.getControlName());
				Method m = getReadMethod(comp.getClass(), o.getControlProperty(), null);
				Class<?> returnType = Object.class;
				if (m != null) {
					returnType = m.getReturnType();
				}
				// The setter is looked up with the getter's return type, or Object when there is
				// no getter; the property is cleared only when both are missing.
				if (getWriteMethod(comp.getClass(), o.getControlProperty(), returnType, null) == null) {
					if (m == null) {
						EventLog.Write("The control '" + o.getControlName() + "' doesn't not have the property '" +
								o.getControlProperty() + "'");
						o.setControlProperty(null);
					}
				}
			}

			if (o.getPropertyName() != null) {
				boolean isExtraProp = false;
				for (int j = 0; j < EXTRA_PROPERTIES.length; j++) {
					if (EXTRA_PROPERTIES[j].equals(o.getPropertyName())) {
						isExtraProp = true;
						break;
					}
				}
				if (!isExtraProp) {
					Method m = null;
					try {
						// Arguments are part of the signature: a binding with an argument needs a
						// getter taking one String.
						m = getReadMethod(Class.forName(getBoundClass()), o.getPropertyName(), o.getPropertyArgument());
					} catch (ClassNotFoundException e) {
						EventLog.logException(e, this, "checkAllBindings");
					}
					if (m == null) {
						EventLog.Write("No getter was found for bean property '" + o.getPropertyName() +
								"' at class '" + this.getBoundClass() + "'");
						o.setPropertyName(null);
						o.setPropertyArgument(null);
					}
				}
			}
			if (o.getControlName() == null && o.getPropertyName() == null) {
				EventLog.Write("control name and bean property of binding row " + i +
						" are empty and will be deleted. " + "Objectbinding: " + o);
				controlInfo.remove(i);
				// Steps back so the row that moved into the deleted slot is still checked.
				i--;
			}
		}
		updateValidBindings();
	}

	/**
	 * Disables only resolved components that are CControl; unresolved bindings are skipped.
	 */
	public void disableAllBindingControls() {

		ObjectBindingEnhanced[] entries = getObjectBindings();

		if (entries == null || entries.length <= 0) {
			return;
		}
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getComponent() instanceof CControl) {
				((CControl) entries[i].getComponent()).setEnabled(false);
			}
		}

	}

	/**
	 * True when the name is not a bean property of ExtendedPropertyDescriptor (introspected while
	 * ignoring BeanInfo classes), so refresh reads it as a UDA name; false when introspection
	 * fails.
	 */
	public boolean isUdaPropertyValue(String property) {

		try {
			BeanInfo info = Introspector.getBeanInfo(ExtendedPropertyDescriptor.class, Introspector.IGNORE_ALL_BEANINFO);
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals(property)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Pushes bound-object values into every valid binding's control, then validates the controls
	 * of value bindings. A binding that throws is logged and the loop moves on, and inRefresh is
	 * reset in every case, including the early return for null bindings.
	 */
	public void refresh() {

		if (!enabled || inRefresh) {
			return;
		}

		try {
			inRefresh = true;
			HashSet<CComponent> modifiedComps = new HashSet<CComponent>();
			ObjectBindingEnhanced[] bindings = getValidObjectBindings();
			if (bindings == null) {
				return;
			}

			for (int i = 0; i < bindings.length; i++) {

				ObjectBindingEnhanced entry = bindings[i];
				Object value = null;

				try {
					// Metadata bindings read from the property's data-dictionary descriptor: a UDA
					// name through the dictionary element, any other name as a descriptor bean
					// property. Without a bound object, the descriptor comes from the bean info of
					// the bound class.
					if (isUseDataDictionary() && entry.getPropertyValue() != null && !entry.getPropertyValue().equals(PROPERTY_VALUE)) {
						if (this.getPropertyObject() != null) {

							ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory.getInstance(getServer()).getExtendedBeanInfo(this.getPropertyObject().getClass());

							ExtendedPropertyDescriptor descr = beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(entry));

							String propValue = entry.getPropertyValue();

							if (isUdaPropertyValue(propValue)) {
								value = descr.getDataDictionaryElement().getUDA(propValue);
							} else {
								value = getValueOfObject(descr, propValue, null);
							}
						} else {
							ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory.getInstance(getServer()).getExtendedBeanInfo(Class.forName(getBoundClass()));

							String propValue = entry.getPropertyValue();
							if (beanInfo != null) {
								value = getValueOfObject(beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(entry)), propValue, null);
							}
						}
					} else {
						value = getValueOfObject(this.getPropertyObject(), entry.getPropertyName(), entry.getPropertyArgument());
						// Only value bindings mark their control for validation; metadata-only
						// controls get no colour or tooltip feedback here.
						modifiedComps.add(entry.getComponent());
					}

					if (isUseDataDictionary() && this.getPropertyObject() != null) {
						ExtendedPropertyDescriptor epd = beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(entry));
						boolean assignDefaultValue = (this.getPropertyObject() != null) && (this.getPropertyObject() instanceof AbstractClient) ? true : false;
						// Counts as unset: null, Integer or Long 0, and Float or Double 0.0,
						// compared through their string forms.
						boolean valueNotSetInStep = (value == null || (value instanceof Integer && value.toString().equalsIgnoreCase("0")) || (value instanceof Long && value.toString()
								.equalsIgnoreCase("0")) || (value instanceof Float && value.toString().equalsIgnoreCase("0.0")) || (value instanceof Double && value.toString().equalsIgnoreCase("0.0"))) ? true
								: false;

						// For a new AbstractClient, an unset value is replaced by the descriptor's
						// default. Example: a new object whose Integer quantity reads 0 shows the
						// dictionary default instead. The instanceof test also rules out a null
						// descriptor.
						if (assignDefaultValue && ((AbstractClient) this.getPropertyObject()).isNew()
								&&
								valueNotSetInStep && epd instanceof ExtendedPropertyDescriptor) {
							value = epd.getDefaultValue();
						}
					}

					assignValueInEDT(entry.getComponent(), entry.getControlProperty(), value);
				} catch (Exception e) {
					EventLog.logException(e, this, "refresh ==> getValueOfObject(" + this.getPropertyObject() + ", " + entry.getPropertyName() +
							", " + entry.getPropertyArgument() + ")");
				}
			}

			Iterator<CComponent> it = modifiedComps.iterator();
			if (comp2BindingCache != null) {
				while (it.hasNext()) {
					validateComponent(it.next());
				}
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "refresh ==> validateComponent()");
		} finally {
			inRefresh = false;
		}
	}

	/**
	 * Rebuilds both lookup caches from the valid bindings and registers this binder once per
	 * control. Bindings without a resolved component are skipped and left uncached.
	 */
	private void addControlListeners() {
		prop2BindingCache = new Hashtable<String, Vector<ObjectBindingEnhanced>>();
		comp2BindingCache = new Hashtable<CComponent, Vector<ObjectBindingEnhanced>>();
		ObjectBindingEnhanced[] bindings = getValidObjectBindings();
		for (int i = 0; i < bindings.length; i++) {
			CComponent comp = bindings[i].getComponent();
			if (comp == null) {
				continue;
			}
			// Registration happens once per control; removing before adding keeps a single
			// registration when the control was hooked by an earlier call.
			if (!comp2BindingCache.containsKey(comp)) {
				comp.removeCComponentEventListener(this);
				comp.addCComponentEventListener(this);
				comp.removePropertyChangeListener(this);
				comp.addPropertyChangeListener(this);
				comp2BindingCache.put(comp, new Vector<ObjectBindingEnhanced>());
			}

			comp2BindingCache.get(comp).add(bindings[i]);

			String cacheKey = bindings[i].getPropertyName();
			// Keyed by argument so different UDAs do not share one entry; for example, argument
			// "Color" gives "nameduda_Color".
			if (cacheKey.equals("UDA")) {
				cacheKey = "nameduda_" + bindings[i].getPropertyArgument();
			}

			if (!prop2BindingCache.containsKey(cacheKey)) {
				prop2BindingCache.put(cacheKey, new Vector<ObjectBindingEnhanced>());
			}
			prop2BindingCache.get(cacheKey).add(bindings[i]);
		}
	}

	/**
	 * Unhooks every cached control; the caches themselves stay until addControlListeners replaces
	 * them.
	 */
	private void removeControlListeners() {

		if (comp2BindingCache == null) {
			return;
		}
		Enumeration<CComponent> components = comp2BindingCache.keys();
		while (components.hasMoreElements()) {
			CComponent component = components.nextElement();
			component.removeCComponentEventListener(this);
			component.removePropertyChangeListener(this);
		}
	}

	/**
	 * Maps a bound-class name to the runtime class names that must not be bound for it; the only
	 * entry maps the step class to EmbeddedStep. Matching is by exact class name, so subclasses
	 * are not matched.
	 */
	private boolean isExceptionBinding(String objectType, Keyed boundObject) {
		boolean result = false;
		Hashtable<String, String[]> exceptionTypes = new Hashtable<String, String[]>();
		exceptionTypes.put(new String(IBoundObject.STEP_CLASS), new String[] { EmbeddedStep.class.getName() });

		String[] exceptionBoundObjects = exceptionTypes.get(objectType);
		if (exceptionBoundObjects != null) {
			for (int i = 0; i < exceptionBoundObjects.length; i++) {
				if (exceptionBoundObjects[i].equals(boundObject.getClass().getName())) {
					result = true;
					break;
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Uses the Keyed bound object's server, else the top parent form's server, else the default
	 * server.
	 */
	protected com.allevia.compatibility.manager.ServerImpl getServer() {
		ServerImpl server = null;
		if (getPropertyObject() != null && getPropertyObject() instanceof Keyed) {
			server = ((Keyed) getPropertyObject()).getServerImpl();
		} else {
			if (getTopParent() != null) {
				server = getTopParent().getServer();
			} else {
				server = ServerImpl.getDefaultServer();
			}
		}
		return server;
	}

	/**
	 * Returns the first argument with the given name, or null; args must not be null.
	 */
	private Object getScriptArgument(ScriptArgument[] args, String name) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].getName().equals(name)) {
				return args[i].getArgument();
			}
		}
		return null;
	}

	/**
	 * Key used for validation messages and descriptors: "UDA" with argument "Color" gives
	 * "UDA_Color"; other names pass through.
	 */
	private String getRealPropertyName(ObjectBindingEnhanced binding) {
		String property = binding.getPropertyName();
		if (property.equals("UDA")) {
			property = "UDA_" + binding.getPropertyArgument();
		}
		return property;
	}

	/**
	 * Reads a property by reflection: get or is getter, with the argument passed as one String
	 * when present. The two pseudo properties are answered only for the bound object itself.
	 */
	private Object getValueOfObject(Object propertyObject, String propertyName, String propertyArgument) throws
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		Object value = null;

		if (propertyObject == null || propertyName == null) {
			return value;
		}

		if (propertyObject == this.getPropertyObject()) {
			if (propertyName.equals(ObjectBinderEnhanced.VALIDATION_MESSAGE_ARRAY)) {
				return validation.getValidationMessages();
			} else if (propertyName.equals(ObjectBinderEnhanced.BEAN)) {
				return this.getPropertyObject();
			}
		}

		Method readMethod = getReadMethod(propertyObject.getClass(), propertyName, propertyArgument);

		// With no bound object and no getter, null is returned silently; otherwise a missing
		// getter is logged and null returned.
		if (this.propertyObject != null || readMethod != null) {

			if (readMethod == null) {
				EventLog.writeError("assignValue: getter not found: property '" + propertyName + "' of object '" + propertyObject +
						"' doesnt exist. Argument was '" + propertyArgument + "'");
				return value;
			}
			Object[] args = null;
			if (propertyArgument != null) {
				args = new Object[1];
				args[0] = propertyArgument;
			}

			value = readMethod.invoke(propertyObject, args);

			// Without an argument, a Parameter[] result becomes its first element's value, or null
			// when the array is empty; with an argument the array is returned as it is.
			if (Parameter[].class.isInstance(value)) {
				if (propertyArgument == null) {
					Parameter[] arg = (Parameter[]) value;
					if (arg.length == 0) {
						value = null;
					} else {
						value = arg[0].getValue();
					}
				}
			}
		}
		return value;
	}

	/**
	 * Re-reads the control's values and validates them against its cached bindings; the control
	 * must be in comp2BindingCache. Buttons and labels are validated but get no colour or tooltip.
	 */
	private void validateComponent(CComponent comp) {

		if (!isUseDataDictionary() || validation == null || comp == null) {
			return;
		}

		Vector<ObjectBindingEnhanced> entries = (Vector) comp2BindingCache.get(comp).clone();
		int validationResult = validate(entries, getValuesOfComponent(comp, entries));

		if (comp instanceof FlatButton || comp instanceof FlatLabel) {
			return;
		}
		if (comp instanceof CControl) {
			setVisualFeedBack((CControl) comp, validationResult);
			updateTooltip((CControl) comp, entries);
		}
		updateValidationOutput();
	}

	/**
	 * In desktop mode off the Swing event thread the write is queued with invokeLater, so it runs
	 * after the caller returns and the caller's flags may already be reset. In web mode or on the
	 * event thread it runs at once. The return code is discarded.
	 */
	private void assignValueInEDT(final CComponent component,
			final String controlProperty,
			final Object newValue) {
		if (!isWeb() && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					assignValue(component, controlProperty, newValue, null);
				}
			});

		} else {
			assignValue(component, controlProperty, newValue, null);
		}
	}

	/**
	 * Resolves Parameter.setValue(Object), the setter used for "parameters" bindings; null if
	 * absent.
	 */
	private Method getParameterSetterMethod() {
		Method m = null;
		try {
			Parameter.class.getMethods();
			m = Parameter.class.getMethod("setValue", new Class[] { Object.class });
		} catch (NoSuchMethodException e) {
		}
		return m;
	}

	/**
	 * Writes newValue into a property of a bean or control. Returns 0 when written or deliberately
	 * skipped, -1 when the value is unchanged or no setter exists, and 2 when conversion or the
	 * setter fails. The getter's return type decides the setter signature and the conversion
	 * target.
	 */
	private int assignValue(Object propertyObject, String propertyName, Object newValue, String propertyArgument) {
		if (propertyObject == null || propertyName == null) {
			return 0;
		}
		if (propertyObject == cCompInRefresh &&
				propertyName == cCompPropInRefresh) {
			return 0;
		}

		if (propertyName.equals(ObjectBinderEnhanced.VALIDATION_MESSAGE_ARRAY) ||
				propertyName.equals(ObjectBinderEnhanced.BEAN)) {
			return 0;
		}

		Object valueFromHostObject = null;
		Method readMethod = getReadMethod(propertyObject.getClass(), propertyName, propertyArgument);
		Class<?> returnType = Object.class;
		if (readMethod != null) {
			returnType = readMethod.getReturnType();
		}
		if (propertyObject instanceof Edit &&
				propertyName.equals("text")) {
			// A null written to an Edit's text becomes an empty string.
			if (newValue == null) {
				newValue = "";
			}
		}
		try {
			valueFromHostObject = getValueOfObject(propertyObject, propertyName, propertyArgument);
			// Skips writing when the current value is the same reference or equal, which also
			// stops property-change echoes between control and bean.
			if (newValue == valueFromHostObject) {
				return -1;
			}
			if (newValue != null && valueFromHostObject != null &&
					newValue.equals(valueFromHostObject)) {
				return -1;
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "ccomponentEventFired ==> getValueOfObject(" + propertyObject +
					", " + propertyName + ", " + propertyArgument + ")");
		}

		Method m = null;

		// A "parameters" binding writes through Parameter.setValue on the first parameter that
		// getParameters returns for the argument, not through a setter on the object.
		if (propertyName != null && propertyName.equalsIgnoreCase("parameters")) {
			m = getParameterSetterMethod();

			try {
				propertyObject = ((Keyed) propertyObject).getParameters(propertyArgument)[0];
			} catch (Exception e) {
				Class<?> newValueType = null;
				if (newValue != null) {
					newValueType = newValue.getClass();
				}
				EventLog.logException(e, this, "assignValue(" + propertyObject + ", " + propertyName + ", " + newValue + "[" + newValueType + "], " +
						propertyArgument + ")");
			}

		} else {
			m = getWriteMethod(propertyObject.getClass(), propertyName, returnType, propertyArgument);
		}

		if (m == null) {
			EventLog.Write("assignValue: setter not found: value '" + newValue + "' couldn't be assigned to property '" + propertyName +
					"' of object '" + propertyObject + "'. Argument was '" + propertyArgument + "'");
			return -1;
		}
		try {
			// A Parameter[] value is reduced to its first parameter's value before conversion.
			if (newValue instanceof Parameter[]) {
				newValue = ((Parameter[]) newValue)[0].getValue();
			}
			if (propertyName.equalsIgnoreCase("parameters")) {
				if (propertyObject != null && propertyObject.getClass() == Parameter.class) {
					if (!returnType.isInstance(newValue)) {
						newValue = convert(newValue, Utility.getClass(((Parameter) propertyObject).getType()));
					}
				}
			} else if (returnType != null && !returnType.isInstance(newValue)) {
				newValue = convert(newValue, returnType);
			}
		} catch (Exception e) {
			return 2;
		}
		try {
			if (propertyName != null && propertyName.equalsIgnoreCase("parameters")) {
				m.invoke(propertyObject, newValue);
			} else {
				// Bindings with an argument call set<Name>(value, argument); others call
				// set<Name>(value).
				Object[] tempNewValue = { newValue };
				Object[] propertyArguments = null;
				if (propertyArgument != null) {
					propertyArguments = new Object[2];
					propertyArguments[0] = newValue;
					propertyArguments[1] = propertyArgument;
				} else {
					propertyArguments = tempNewValue;
				}
				m.invoke(propertyObject, propertyArguments);
			}
			// A tooltip written by a binding becomes the control's stored original, so validation
			// tooltips fall back to it rather than to an older text.
			if (propertyObject instanceof CControl && propertyName.equalsIgnoreCase("tooltiptext")) {
				if (newValue != null) {
					origToolTipCache.put((CControl) propertyObject, (String) newValue);
				} else if (origToolTipCache.containsKey(propertyObject)) {
					origToolTipCache.remove(propertyObject);
				}
			}
			return 0;

		} catch (Exception e) {
			// Setter exceptions caused by a AlleviaException are not logged. They still return
			// 2, which callers report as a format or validation error.
			if (!(e.getCause() instanceof AlleviaException)) {
				Class<?> newValueType = null;
				if (newValue != null) {
					newValueType = newValue.getClass();
				}
				EventLog.logException(e, this, "assignValue(" + propertyObject + ", " + propertyName + ", " + newValue + "[" + newValueType + "], " +
						propertyArgument + ")");
			}
		}
		return 2;
	}

	/**
	 * Validates each value binding's value and returns the highest severity, firing
	 * validationError for each severity 1 or 2. Example: severities 0, 2 and 1 give 2. Returns -1
	 * when every binding is skipped, and 0 when dictionary use is off, there are no values or
	 * there is no Validation.
	 */
	private int validate(Vector<ObjectBindingEnhanced> entries, Vector<Object> values) {

		if (!isUseDataDictionary() || values == null || values.size() == 0 || validation == null) {
			return 0;
		}
		int result = -1;
		for (int i = 0; i < entries.size(); i++) {
			ObjectBindingEnhanced bi = entries.get(i);

			if (bi.getPropertyValue() != null && !bi.getPropertyValue().equals(PROPERTY_VALUE)) {
				continue;
			}

			int value = validation.validate(getRealPropertyName(bi), values.get(i));
			if (value == 2 || value == 1) {
				fireEvaluateScript(VALIDATION_ERROR,
						new ScriptArgument[] { new ScriptArgument("validationMessage", validation.getValidationMessage(getRealPropertyName(bi))) });
			}
			result = Math.max(result, value);
		}
		return result;
	}

	/**
	 * Pushes the current validation messages into every control bound to the
	 * ValidationMessageArray pseudo property.
	 */
	private void updateValidationOutput() {
		Vector<ObjectBindingEnhanced> entries = prop2BindingCache.get(ObjectBinderEnhanced.VALIDATION_MESSAGE_ARRAY);
		if (entries == null) {
			return;
		}
		Enumeration<ObjectBindingEnhanced> entryEnum = entries.elements();
		while (entryEnum.hasMoreElements()) {
			ObjectBindingEnhanced entry = entryEnum.nextElement();
			assignValueInEDT(entry.getComponent(), entry.getControlProperty(), validation.getValidationMessages());
		}
	}

	/**
	 * Records the original colour on first use; 0 restores it, 1 sets the warning colour, 2 the
	 * error colour, and any other result such as -1 leaves the colour as it is.
	 */
	private void setVisualFeedBack(CControl comp, int result) {

		if (!origBackColorCache.containsKey(comp)) {
			origBackColorCache.put(comp, comp.getBackColor());
		}

		switch (result) {
			case 0:
				comp.setBackColor(origBackColorCache.get(comp));
				break;
			case 1:
				comp.setBackColor(backColorWarning);
				break;
			case 2:
				comp.setBackColor(backColorError);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a tooltip from the distinct validation messages of the control's bindings, looked up
	 * by each binding's stored property name, one per line. With no messages it restores the
	 * original tooltip.
	 */
	private void updateTooltip(CControl comp, Vector<ObjectBindingEnhanced> entries) {

		if (!origToolTipCache.containsKey(comp)) {
			String text = comp.getToolTipText();
			if (text == null) {
				text = "";
			}
			origToolTipCache.put(comp, text);
		}

		String tooltip = "";
		for (int i = 0; i < entries.size(); i++) {
			ObjectBindingEnhanced bi = entries.get(i);
			ValidationMessage msg = validation.getValidationMessage(bi.getPropertyName());
			String sMsg = msg == null ? "" : msg.toString();
			if (msg != null && tooltip.indexOf(sMsg) < 0) {
				tooltip += msg + System.getProperty("line.separator");
			}
		}

		boolean refreshFlagWasTrue = false;
		if (inRefresh) {
			refreshFlagWasTrue = true;
		}
		// Raises inRefresh so the tooltip change is not taken as a user edit, and leaves the flag
		// as it found it afterwards.
		inRefresh = true;
		try {
			if (!tooltip.equals("")) {
				comp.setToolTipText(tooltip);
			} else {
				comp.setToolTipText(origToolTipCache.get(comp));
			}
		} finally {
			if (!refreshFlagWasTrue) {
				inRefresh = false;
			}
		}

	}

	/**
	 * Looks up set<Name>(type) or set<Name>(type, String) with exact parameter types, so a setter
	 * declared with a supertype is not found.
	 */
	private Method getWriteMethod(Class<?> clazz, String property, Class<?> type, String argument) {
		Class<?>[] targetType = new Class[] { type };
		if (argument != null) {
			targetType = new Class[] { type, String.class };
		}
		return getMethod(clazz, "set", property, targetType);
	}

	/**
	 * Tries get<Name> first, then is<Name>, taking one String parameter when an argument is given.
	 */
	private Method getReadMethod(Class<?> clazz, String property, String argument) {
		Class<?>[] targetType = null;

		if (argument != null) {
			targetType = new Class[] { String.class };
		}
		Method method = getMethod(clazz, "get", property, targetType);
		if (method == null) {
			method = getMethod(clazz, "is", property, targetType);
		}
		return method;
	}

	/**
	 * Capitalises the first letter and finds a public method, inherited ones included: "weight"
	 * with "get" gives getWeight. Names of one character or less, and missing methods, give null.
	 */
	private Method getMethod(Class<?> clazz, String pre, String property, Class<?>[] type) {

		Method o = null;
		if (property == null || property.length() <= 1) {
			return o;
		}
		property = property.substring(0, 1).toUpperCase() + property.substring(1);
		try {
			o = clazz.getMethod(pre + property, type);
		} catch (NoSuchMethodException e) {
		}

		return o;
	}

	/**
	 * Converts a value to the target type through the registered string converters. Null goes
	 * through the string path; an Integer for int is unboxed directly, because Integer does not
	 * pass int.class.isInstance. Other non-String values go via a String: Integer 5 to Long.class
	 * is first turned to text by the Integer converter, then parsed by the Long converter.
	 */
	private Object convert(Object newValue, Class<?> targetType) {
		if (newValue == null) {
			return convertStringToObject(null, targetType);
		}

		if (targetType.isInstance(newValue)) {
			return newValue;
		}

		if (Integer.class.isInstance(newValue) && Integer.TYPE == targetType) {
			return ((Integer) newValue).intValue();
		}

		Object result = null;

		if (!String.class.isInstance(newValue) && String.class != targetType) {
			result = convert(convert(newValue, String.class), targetType);
		}

		if (targetType.equals(String.class)) {
			StringConverter converter = ConverterRegistry.findConverter(newValue.getClass());
			if (converter != null) {
				result = converter.toString(newValue);
			} else {
				result = newValue.toString();
			}
		}
		if (newValue instanceof String) {
			result = convertStringToObject((String) newValue, targetType);
		}
		return result;
	}

	/**
	 * Parses text with the target type's converter; blank or null text for numeric and
	 * measured-value types goes to processNullValueForBaseOrCasedType instead. Boolean types
	 * without a converter map null or "" to "0", which gives false, as does any text other than
	 * "true" in any case. Other types without a converter give null.
	 */
	private Object convertStringToObject(String stringValue, Class<?> targetType) {
		Object result = null;
		StringConverter converter = ConverterRegistry.findConverter(targetType);
		if (converter != null) {
			if ((stringValue == null || stringValue.trim().length() < 1) && isBaseOrCasedType(targetType)) {
				result = processNullValueForBaseOrCasedType(targetType);
			} else {
				result = converter.toObject(stringValue);
			}
		} else {
			if (targetType.equals(Boolean.TYPE) || targetType.equals(Boolean.class)) {
				if (stringValue == null || stringValue.equals("")) {
					stringValue = "0";
				}
				result = Boolean.valueOf(stringValue);
			}
		}
		return result;
	}


	/**
	 * Detaches from a non-Keyed bound object by reflection; a missing exact signature or a failing
	 * call is logged.
	 */
	private void removePropertyChangeListener() {
		try {
			if (hasRemovePropertyChangeListenerMethod(propertyObject)) {
				propertyObject.getClass().getMethod("removePropertyChangeListener", new Class[] { PropertyChangeListener.class }).invoke(propertyObject,
						new Object[] { this });
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "removePropertyChangeListener");
		}
	}

	/**
	 * Matches any public method with this name, ignoring case and parameters; the exact signature
	 * is resolved only when it is invoked.
	 */
	private boolean hasAddPropertyChangeListenerMethod(Object obj) {
		boolean isFound = false;
		Method[] methodlist = obj.getClass().getMethods();
		for (int i = 0; i < methodlist.length; ++i) {
			if (methodlist[i].getName().equalsIgnoreCase("addPropertyChangeListener")) {
				return true;
			}
		}
		return isFound;
	}

	private boolean hasRemovePropertyChangeListenerMethod(Object obj) {
		boolean isFound = false;
		Method[] methodlist = obj.getClass().getMethods();
		for (int i = 0; i < methodlist.length; ++i) {
			if (methodlist[i].getName().equalsIgnoreCase("removePropertyChangeListener")) {
				return true;
			}
		}
		return isFound;
	}

	/**
	 * Returns null when the localized message is missing; otherwise the arguments fill placeholder
	 * {0}.
	 */
	private String getMessage(String messageKey, String arguments) {
		String message = null;
		try {
			message = getServer().getMessagesManager().getLocalizedUIMessage(messageKey);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getMessage()");
		}
		if (message == null) {
			return null;
		}
		return MessageFormat.format(message, new Object[] { arguments });
	}

	/**
	 * Restores every recorded colour and tooltip before emptying the caches, so no control keeps a
	 * warning colour or message from the previous object.
	 */
	private void resetCache() {
		if (origBackColorCache != null) {
			Enumeration<CControl> keys = origBackColorCache.keys();
			while (keys.hasMoreElements()) {
				CControl comp = keys.nextElement();
				comp.setBackColor(origBackColorCache.get(comp));
			}
		}

		origBackColorCache = new Hashtable<CControl, Color>();

		if (origToolTipCache != null) {
			Enumeration<CControl> keys = origToolTipCache.keys();
			while (keys.hasMoreElements()) {
				CControl comp = keys.nextElement();
				comp.setToolTipText(origToolTipCache.get(comp));
			}
		}
		origToolTipCache = new Hashtable<CControl, String>();
	}

	/**
	 * Returns the mandatory level when any stored message has exactly that severity, else 0.
	 * Example: level 1 with only a severity-2 message gives 0. Needs a Validation, that is, a
	 * prior setPropertyObject.
	 */
	public int getValidationResult() {
		if (getMandatoryErrorLevel() == -1 ||
				getMandatoryErrorLevel() == 0) {
			return 0;
		}

		if (!validation.getValidationMessagesHash().isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>) validation.getValidationMessagesHash().entrySet()) {
				if (((ValidationMessage) entry.getValue()).getSeverity() == getMandatoryErrorLevel()) {
					return getMandatoryErrorLevel();
				}
			}
		}

		return 0;
	}

	public Validation getValidation() {
		return this.validation;
	}

	/**
	 * True for float, int, short and long and double, primitive or boxed, for MeasuredValue, and
	 * for any type IMeasuredValue is assignable to, which includes Object.
	 */
	private boolean isBaseOrCasedType(Class<?> targetType) {

		boolean result = false;

		if (targetType == Float.TYPE || targetType == Float.class) {
			result = true;
		} else if (targetType == Integer.TYPE || targetType == Integer.class) {
			result = true;
		} else if (targetType == Short.TYPE || targetType == Short.class) {
			result = true;
		} else if (targetType == Long.TYPE || targetType == Long.class) {
			result = true;
		} else if (targetType == Double.TYPE || targetType == Double.class) {
			result = true;
		} else if (targetType.isAssignableFrom(IMeasuredValue.class)) {
			result = true;
		} else if (targetType == MeasuredValue.class) {
			result = true;
		}

		return result;
	}

	/**
	 * Primitive targets get a zero of their own type; boxed and measured-value targets get null,
	 * so blank input clears a nullable property but zeroes a primitive one.
	 */
	private Object processNullValueForBaseOrCasedType(Class<?> targetType) {

		Object result = null;
		Number value = null;
		int zero = 0;

		if (targetType == Float.TYPE) {
			value = (float) zero;
		} else if (targetType == Integer.TYPE) {
			value = zero;
		} else if (targetType == Short.TYPE) {
			value = (short) zero;
		} else if (targetType == Long.TYPE) {
			value = (long) zero;
		} else if (targetType == Double.TYPE) {
			value = (double) zero;
		}
		result = value;
		return result;
	}
}
