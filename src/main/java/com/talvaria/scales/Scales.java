/*
 * Wraps a weighing-scale device driver so that callers can run commands such as load, zero, tare,
 * weigh, tolerances, keys, adjust, calibrate and reset, either synchronously (a returned
 * ScalesEvent) or asynchronously (a ScalesCommandWorker thread whose outcome reaches registered
 * ScalesListeners). The synchron flag picks the style, and each entry point checks it first.
 * Display text, weighing modes, operation mode, tare type and tolerances live in one map of bound
 * properties, and every change is fired through PropertyChangeSupport. A PermanentWeighingThread
 * polls the driver in dynamic mode and posts readings and errors to the Swing event thread. Device
 * commands go to the real driver while online and to a ScalesOfflineDriver otherwise.
 */
package com.talvaria.scales;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.ui.Form;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.driver.IScalesDriver;
import com.talvaria.scales.driver.ScalesDriverException;
import com.talvaria.scales.driver.ScalesDriverResult;
import com.talvaria.scales.driver.ScalesOfflineDriver;
import com.talvaria.scales.ui.ScalesEvent;
import com.talvaria.scales.ui.ScalesListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class Scales implements IScalesCommands, IScalesWeighMode, IScalesTareTypes
{
	final public static String PROP_DISPLAYSTRING 			= "displayString";
	final public static String PROP_TARETYPE 		    	= "tareType";
	final public static String PROP_SCALESCURRENTWEIGHINGMODE 	= "currentScalesWeighingMode";
	final public static String PROP_SCALESWEIGHINGMODE 		= "scalesWeighingMode";
	final public static String PROP_SCALESOPERATIONMODE 	= "operationMode";
	final public static String PROP_TOLERANCES 				= "tolerances";

	/**
	 * Keys that initializeBoundProperties puts into the map at construction, each with a null
	 * value.
	 */
	final private static String[] BOUND_PROPERTIES =
	{
		PROP_DISPLAYSTRING
	,	PROP_TARETYPE
	,	PROP_SCALESCURRENTWEIGHINGMODE
	,	PROP_SCALESWEIGHINGMODE
	,	PROP_SCALESOPERATIONMODE
	,	PROP_TOLERANCES
	};

	/**
	 * Positions inside the three-element array stored under PROP_TOLERANCES, in the order that
	 * setNominalWithTolerances_ builds it.
	 */
	final public static int PROP_TOLERANCES_INDEX_MINUS_TOLERANCE	= 0;
	final public static int PROP_TOLERANCES_INDEX_NOMINAL_VALUE	= 1;
	final public static int PROP_TOLERANCES_INDEX_PLUS_TOLERANCE	= 2;

	/**
	 * Backing store for every bound property; setBoundProperty reads the old value from here so
	 * that the change event carries both values.
	 */
	private HashMap properties;

	/**
	 * Shown as the display string when the driver reports overflow or underflow; init replaces
	 * these defaults with the descriptor's messages when it has a message set.
	 */
	private String underFlowIndicator	= "<<";
	private String overFlowIndicator 	= ">>";

    private PropertyChangeSupport pcs;
    
	private IScalesDriver scalesDriver;
	/**
	 * True between a successful load and unload, and also set or cleared when listeners get the
	 * initialize or deinitialize event; finalize unloads the driver only when this is true.
	 */
	private boolean loaded = false;
	private ScalesOfflineDriver scalesOfflineDriver;

	private String initialDisplayString;

	private int scale;
	private boolean online = false;
	
	private EventListenerList listeners;

	private AbstractScalesDescriptor descriptor;
	/**
	 * Starts as true, so the async commands throw until setSynchron(false) is called, and the
	 * sync* commands throw after it.
	 */
	private boolean synchron = true;

	private void assertCommandMode_(boolean expected) throws Exception
	{
		// The message names the mode the object is in, which is the opposite of the expected one.
		if (synchron != expected)
			throw new Exception("Invalid command mode: " + (expected ? "asynchron" : "synchron"));
	}

	private void assertAsynchronMode() throws Exception
	{
		assertCommandMode_(false);
	}

	private void assertSynchronMode() throws Exception
	{
		assertCommandMode_(true);
	}

	public Scales(
		String initialDisplayString
		, int weighingMode
		, String ds_mv_format_mask
		, AbstractScalesDescriptor descriptor
		, Form form
	)
	{
		// Builds the offline console from the form and descriptor; the other constructor accepts a
		// ready-made control.
		init(
			initialDisplayString
			, weighingMode
			, ds_mv_format_mask
			, descriptor
			, new DefaultOfflineControl(form, descriptor)
			);
	}

	public Scales(
		String initialDisplayString
		, int weighingMode
		, String ds_mv_format_mask
		, AbstractScalesDescriptor descriptor
		, IOfflineScalesControl control
	)
	{
		init(
			initialDisplayString
			, weighingMode
			, ds_mv_format_mask
			, descriptor
			, control
			);
	}

	private void init(
		String initialDisplayString
		, int weighingMode
		, String ds_mv_format_mask
		, AbstractScalesDescriptor descriptor
		, IOfflineScalesControl console)
	{
		// The map and pcs must both exist before the setters below run, because each setter reads
		// the map and fires through pcs.
		initializeBoundProperties();
    
    	pcs = new PropertyChangeSupport(this);

		// Geraetekonfiguration anlegen
		if (descriptor == null)
			throw new IllegalArgumentException(getClass().getName() + " must have a AbstractScalesDescriptor instance.");

		this.descriptor = descriptor;

		// Checked up front because parse, format and convert all go through the descriptor's
		// formatter.
		if (descriptor.getMvFormatter() == null)
			throw new IllegalArgumentException(descriptor.getClass().getName() + " must have a MeasuredValueFormat instance.");

		// Statusmeldungen laden
		DsMessages dsMessages = descriptor.getDsMessages();
		if (dsMessages != null)
		{
			// These replace the "<<" and ">>" defaults.
			underFlowIndicator	= dsMessages.getValue("SCALE_UNDERFLOW_INDICATOR");
			overFlowIndicator 	= dsMessages.getValue("SCALE_OVERFLOW_INDICATOR");
		}

		setInitialDisplayString(initialDisplayString);
		// Both the configured and the current weighing mode start equal; later, driver errors
		// change only the current one, and a valid reading copies the configured one back.
		setScalesWeighingMode(weighingMode);
		setScalesCurrentWeighingMode(weighingMode);

		setOperationMode(OPERATION_MODE_ONLINE);
		setTareType(TARE_TYPE_NONE);

		// Waegetreiber anlegen
		scalesDriver = descriptor.createScalesDriver();
		if (scalesDriver == null)
			throw new IllegalArgumentException("Parameter scales descriptor : " + descriptor.getClass().getName() + " created no scales driver.");

		// The offline driver is always built, so getScalesDriver can switch to it at any moment
		// when setOnline(false) is called.
		scalesOfflineDriver = new ScalesOfflineDriver(descriptor, console);
	}

    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param listener  The PropertyChangeListener to be added
     */

    final public synchronized void  addPropertyChangeListener(PropertyChangeListener listener) 
	{
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     * This removes a PropertyChangeListener that was registered
     * for all properties.
     *
     * @param listener  The PropertyChangeListener to be removed
     */

    final public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
	{
        pcs.removePropertyChangeListener(listener);
    }

	private void initializeBoundProperties()
	{
		properties = new HashMap();
		for (int i = 0; i < BOUND_PROPERTIES.length; i++)
			properties.put(BOUND_PROPERTIES[i], null);
	}

	private boolean isRegisteredScalesEventListener(ScalesListener v)
	{
		// The one-pass loop copies the listener array once, then compares by identity, so an equal
		// but distinct listener object counts as not registered.
		if (listeners != null)
			for (EventListener[] l = listeners.getListeners(ScalesListener.class), x=l; x != null; x = null)
				for (int i = 0; i < x.length; i++)
				{
					if ((ScalesListener)x[i] == v)
						return true;
				}

		return false;
	}

	public final synchronized void addScalesEventListener(ScalesListener v)
	{
		if (listeners == null)
			listeners = new EventListenerList();
			
		// Adding the same listener twice is ignored; this matters because every async command that
		// takes a listener adds it again.
		if (!isRegisteredScalesEventListener(v))
			listeners.add(ScalesListener.class, v);
	}

	public final synchronized void removeScalesEventListener(ScalesListener v)
	{
		if (listeners != null)
			listeners.remove(ScalesListener.class, v);
	}

	private final synchronized void fireScalesEvent_(ScalesEvent event)
	{
		if (listeners != null)
		{
			int command = event.getCommand();

			// The for header runs its body exactly once over the array returned by getListeners,
			// so listeners added during dispatch are not notified of this event.
			for (EventListener[] l = listeners.getListeners(ScalesListener.class), x=l; x != null; x = null)
				for (int i = 0; i < x.length; i++)
					dispatchScalesEvent_(event, (ScalesListener)x[i]);
		}
	}

	private void dispatchScalesEvent_(ScalesEvent event, ScalesListener listener) throws Error
	{
			// Any event that carries an exception goes to exceptionOccured, whatever its command
			// code.
			if (event.getException() != null)
				listener.exceptionOccured(event);
			else
				switch(event.getCommand())
				{
				case 0:
					// Listener dispatch also keeps the loaded flag in step with initialize and
					// deinitialize results.
					listener.initialized(event); loaded = true; break;
				case 1:
					listener.deinitialized(event); loaded = false; break;
				case 2:
					listener.pwtStarted(event); break;
				case 3:
					listener.pwtStopped(event); break;
				case 10:
					listener.zeroed(event); break;
				case 11:
				// Codes 11 (weighed tare) and 12 (preset tare) share one listener callback.
				case 12:
					listener.tared(event); break;
				case 13:
					listener.tolerancesSet(event); break;
				case 14:
					listener.weighed(event); break;
				case 15:
					listener.serialNumberRead(event); break;
				case 16:
					listener.keysBlocked(event); break;
				case 17:
					listener.adjusted(event); break;
				case 18:
					listener.calibrated(event); break;
				case 19:
					listener.reset(event); break;
				default:
					// The Error leaves fireScalesEvent_ at once, so listeners after this one do
					// not see the event.
					throw new Error("Unsupported command: " + Scales.getCommandAsString(event.getCommand()));
				}
	}

	void fireScalesEvent(int command)									{ fireScalesEvent_(new ScalesEvent(this, command)); }
	void fireScalesEvent(int command, String result)					{ fireScalesEvent_(new ScalesEvent(this, command, result)); }
	void fireScalesEvent(int command, IMeasuredValue result)			{ fireScalesEvent_(new ScalesEvent(this, command, result)); }

	void fireScalesEvent(int command, ScalesDriverException exception)	{ fireScalesEvent_(new ScalesEvent(this, command, exception)); }

	/**
	 * Any failure inside the formatter gives null instead of an exception, so callers test for
	 * null to detect text that is not a measured value.
	 */
	static public IMeasuredValue parse(MeasuredValueFormat mv_formatter, String ds_mv_str)
	{
		try
		{
			return mv_formatter.parse(ds_mv_str);
		}
		catch(Exception x)
		{
		}
		return null;
	}

	public IMeasuredValue parse(String ds_mv_str)
	{
		return parse(getDescriptor().getMvFormatter(), ds_mv_str);
	}

	static public IMeasuredValue parse(MeasuredValueFormat mv_formatter, ScalesDriverResult result)
	{
		return parse(mv_formatter, result.getResult());
	}

	private IMeasuredValue parse(ScalesDriverResult result)
	{
		return parse(getDescriptor().getMvFormatter(), result.getResult());
	}

	public String format(IMeasuredValue mv)
	{
		return getDescriptor().getMvFormatter().format(mv);
	}

	/**
	 * PropertyChangeSupport fires unless old and new values are equal and non-null, so setting the
	 * same display string twice notifies only once.
	 */
	private void setBoundProperty(String property, Object newValue)
	{
		Object oldValue = properties.get(property);
		properties.put(property, newValue);
		pcs.firePropertyChange(property, oldValue, newValue);
	}

	private Object getBoundProperty(String property)
	{
		return properties.get(property);
	}

	public void setDisplayString(String newValue)
	{
		setBoundProperty(PROP_DISPLAYSTRING, newValue);
	}

	public String getDisplayString()
	{
		return (String)getBoundProperty(PROP_DISPLAYSTRING);
	}

	/**
	 * Text form of a command code, used in error messages; codes without a case, such as 19, give
	 * "unknown command: " followed by the number.
	 */
	public final static String getCommandAsString(int command)
	{
		switch(command)
		{
		case -1:				return "no command";
		case 0:					return "initialize";
		case 1:					return "deinitialize";
		case 2:					return "permanent weighing start";
		case 3:					return "permanent weighing stop";
		case 4:					return "permanent weighing run";
		case 10:				return "zero";
		case 11:				return "tare";
		case 12:				return "tare manual";
		case 13:				return "set tolerances";
		case 14:				return "weigh";
		case 15:				return "get serial number";
		case 16:				return "keys";
		case 17:				return "adjust";
		case 18:				return "calibrate";
		}

		return "unknown command: " + command;
	}

	/**
	 * Uses the real driver directly, even when offline.
	 */
	private void initialize_() throws ScalesDriverException
	{
		scalesDriver.load();
		loaded = true;
	}

	public void initialize(ScalesListener sl) throws Exception
	{
		addScalesEventListener(sl);
		// The listener is registered before the worker starts, so it cannot miss the initialize
		// event.
		executeScalesCommand(new ScalesCommandWorker(this, 0)
		{
			Object execute() throws ScalesDriverException
			{
				initialize_();
				return null;
			}
		});
	}
    
	/**
	 * Synchronous commands return a ScalesEvent instead of notifying listeners. A driver failure
	 * sets the current weighing mode to WEIGHING_MODE_ERROR and is returned inside the event rather than thrown.
	 */
	public synchronized ScalesEvent syncInitialize() throws Exception
	{
		assertSynchronMode();

		try
		{
			initialize_();
			return new ScalesEvent(this, 0);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 0, sde);
		}
	}

	/**
	 * Permanent weighing is stopped and joined first, so the polling thread is no longer calling
	 * the driver when it is unloaded.
	 */
	private void deinitialize_() throws ScalesDriverException
	{
		stopPermanentWeighing_();
        scalesDriver.unload();
		loaded = false;
	}

	public void deinitialize(ScalesListener sl) throws Exception
	{
		addScalesEventListener(sl);
		executeScalesCommand(new ScalesCommandWorker(this, 1)
		{
			Object execute() throws ScalesDriverException
			{
				deinitialize_();
				return null;
			}
		});
		// Unlike the other async commands, this one blocks the caller until the worker thread has
		// ended.
		waitForWorker();
	}

	public synchronized ScalesEvent syncDeinitialize() throws Exception
	{
		assertSynchronMode();
		try
		{
			deinitialize_();
			waitForWorker();
			return new ScalesEvent(this, 1);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			waitForWorker();
			return new ScalesEvent(this, 1, sde);
		}
	}

	@SuppressWarnings("deprecation")
	public void finalize() throws Throwable
	{
		try
		{
			// Runs deinitialize_ only for a driver that is still loaded; a deinitialize_ failure
			// propagates after super.finalize still runs.
			if (scalesDriver != null)
			{
				if (loaded)
				{
					deinitialize_();
					scalesDriver = null;
				}
			}
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * The running PermanentWeighingThread, or null; guarded by this object's lock in the public
	 * start and stop methods.
	 */
	private Thread pwt = null;

	public synchronized void startPermanentWeighing()
	{
		// At most one thread runs at a time, and none is started while offline.
		if (pwt == null && isOnline())
		{
			pwt = new PermanentWeighingThread();
			pwt.start();
		}
	}

	private void stopPermanentWeighing_()
	{
		// Even if join is interrupted, pwt is cleared, so the loop ends after one pass and this
		// method never waits again.
		while (pwt != null)
		{
			pwt.interrupt();
			try
			{
				pwt.join();
			}
			catch(InterruptedException ie)
			{
			}
			pwt = null;
		}
	}

	public synchronized void stopPermanentWeighing()
	{
		stopPermanentWeighing_();
	}

	private void zero_() throws ScalesDriverException
	{
		// getScalesDriver selects the offline driver when not online, so zero and the commands
		// after it work on the offline console too.
		getScalesDriver().zero();
		// Zeroing clears the tare type back to TARE_TYPE_NONE.
		setTareType(TARE_TYPE_NONE);
	}
	
	public void zero() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 10)
		{
			Object execute() throws ScalesDriverException
			{
				zero_();
				return null;
			}
		});
	}

	public synchronized ScalesEvent syncZero() throws Exception
	{
		assertSynchronMode();
		try
		{
			zero_();
			return new ScalesEvent(this, 10);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 10, sde);
		}
	}

	/**
	 * The returned value is null when the driver's answer text is not a parseable measured value.
	 */
	private IMeasuredValue tare_() throws ScalesDriverException		
	{
		// TARE_TYPE_WEIGHED is recorded only after the driver tare succeeds.
		IMeasuredValue result = parse(getScalesDriver().tareWeighed());
		setTareType(TARE_TYPE_WEIGHED);
		return result;
	}

	public void tare() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 11)
		{
			public Object execute() throws ScalesDriverException
			{
				return tare_();
			}
		});
	}

	public synchronized ScalesEvent syncTare() throws Exception
	{
		assertSynchronMode();
		try
		{
			IMeasuredValue tared = tare_();
			return new ScalesEvent(this, 11, tared);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 11, sde);
		}
	}

	/**
	 * After a preset tare, a zero result sets TARE_TYPE_NONE and a nonzero result sets TARE_TYPE_PRESET. A
	 * driver result that does not parse is a driver error of type unknown answer; the tare type is kept.
	 */
	private IMeasuredValue tare_(String text) throws ScalesDriverException
	{
		// Example: a driver answer of a zero weight parses with signum 0 and sets TARE_TYPE_NONE,
		// while any positive or negative weight sets TARE_TYPE_PRESET.
		ScalesDriverResult answer = getScalesDriver().tarePreset(text);
		IMeasuredValue result = parse(answer);
		if (result == null)
			throw new ScalesDriverException(new ScalesDriverResult(ScalesDriverException.TYPE_UNKNOWN_RESPONSE, answer.getResult(), "", -1));
		setTareType(result.signum() == 0 ? TARE_TYPE_NONE : TARE_TYPE_PRESET);
		return result;
	}

	public void tare(IMeasuredValue tareValue) throws Exception
	{
		// Conversion and formatting run in the caller's thread, so a value that no range accepts
		// throws here and no worker is started.
		final String text = getDescriptor().getMvFormatter().format(convert(tareValue));
		executeScalesCommand(new ScalesCommandWorker(this, 12)
		{
			public Object execute() throws ScalesDriverException
			{
				return tare_(text);
			}
		});
	}

	public synchronized ScalesEvent syncTare(IMeasuredValue tareValue) throws Exception
	{
		assertSynchronMode();
		String text = getDescriptor().getMvFormatter().format(convert(tareValue));
		try
		{
			IMeasuredValue tared = tare_(text);
			return new ScalesEvent(this, 12, tared);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 12, sde);
		}
	}

	private IMeasuredValue convert(IMeasuredValue mv) throws Exception
	{
		// Picks the descriptor range that fits the value and converts the value into that range's
		// unit, so text sent to the driver is always in the scale's own unit.
		Range r = Range.getRangeInfinite(descriptor.getRanges(), mv);
		return mv.convert(r.getUnitOfMeasure());
	}

	private IMeasuredValue weigh_() throws ScalesDriverException
	{
		// Passes false for a single weighing, while the permanent-weighing thread passes true.
		return parse(getScalesDriver().weigh(false));
	}

	public void weigh() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 14)
		{
			public Object execute() throws ScalesDriverException
			{
				return weigh_();
			}
		});
	}

	public synchronized ScalesEvent syncWeigh() throws Exception
	{
		assertSynchronMode();
		try
		{
			IMeasuredValue weighed = weigh_();
			return new ScalesEvent(this, 14, weighed);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 14, sde);
		}
	}

	private IMeasuredValue adjust_() throws ScalesDriverException
	{
		return parse(getScalesDriver().adjust());
	}

	public synchronized ScalesEvent syncAdjust() throws Exception
	{
		assertSynchronMode();
		try
		{
			IMeasuredValue result = adjust_();
			return new ScalesEvent(this, 17, result);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 17, sde);
		}
	}

	public void adjust() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 17)
		{
			public Object execute() throws ScalesDriverException
			{
				return adjust_();
			}
		});
	}

	private IMeasuredValue calibrate_() throws ScalesDriverException
	{
		return parse(getScalesDriver().calibrate());
	}

	public synchronized ScalesEvent syncCalibrate() throws Exception
	{
		assertSynchronMode();
		try
		{
			IMeasuredValue result = calibrate_();
			return new ScalesEvent(this, 18, result);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 18, sde);
		}
	}

	public void calibrate() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 18)
		{
			public Object execute() throws ScalesDriverException
			{
				return calibrate_();
			}
		});
	}

	private void reset_() throws ScalesDriverException
	{
		// Uses the real driver directly, as initialize_ and deinitialize_ do, regardless of online
		// state.
		scalesDriver.reset();
	}

	public synchronized ScalesEvent syncReset() throws Exception
	{
		assertSynchronMode();
		try
		{
			reset_();
			return new ScalesEvent(this, 19);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 19, sde);
		}
	}

	public void reset() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 19)
		{
			public Object execute() throws ScalesDriverException
			{
				reset_();
				return null;
			}
		});
	}

	private void setNominalWithTolerances_(
		IMeasuredValue minusTolerance
		, IMeasuredValue nominal
		, IMeasuredValue plusTolerance
		, boolean applyToScales
		) throws ScalesDriverException
	{
		MeasuredValueFormat mv_formatter = getDescriptor().getMvFormatter();

		// The tolerances are stored before the driver call, so they stay recorded even when the
		// driver then fails.
		setTolerances(new IMeasuredValue[] { minusTolerance, nominal, plusTolerance });
		if (applyToScales)
			getScalesDriver().nominal(
				mv_formatter.format(nominal)
				, mv_formatter.format(plusTolerance)
				, mv_formatter.format(minusTolerance)
			);
	}

	public synchronized ScalesEvent syncSetNominalWithTolerances(
		IMeasuredValue minusToleranceValue
		, IMeasuredValue nominalValue
		, IMeasuredValue plusToleranceValue
	) throws Exception
	{
		// Defaults to sending the values to the scale as well as storing them.
		return syncSetNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
	}

	public synchronized ScalesEvent syncSetNominalWithTolerances(
		IMeasuredValue minusToleranceValue
		, IMeasuredValue nominalValue
		, IMeasuredValue plusToleranceValue
		, boolean applyToScales 
	) throws Exception
	{
		assertSynchronMode();

		// All three values are converted before the try, so conversion errors are thrown to the
		// caller instead of being returned as an event.
		minusToleranceValue = convert(minusToleranceValue);
		nominalValue 	= convert(nominalValue);
		plusToleranceValue 	= convert(plusToleranceValue);

		try
		{
			setNominalWithTolerances_(minusToleranceValue, nominalValue, plusToleranceValue, applyToScales);
			return new ScalesEvent(this, 13);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 13, sde);
		}
	}

	public void setNominalWithTolerances( IMeasuredValue minusToleranceValue, IMeasuredValue nominalValue, IMeasuredValue plusToleranceValue) throws Exception
	{
		setNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
	}

	public void setNominalWithTolerances(
		IMeasuredValue minusToleranceValue
		, IMeasuredValue nominalValue
		, IMeasuredValue plusToleranceValue
		, boolean applyToScales
	) throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 13)
		{
			// Field initializers run while the anonymous worker is constructed, in the caller's
			// thread, so a conversion failure throws from this method before the worker starts.
			final IMeasuredValue minusToleranceValue_ = convert(minusToleranceValue);
			final IMeasuredValue nominalValue_ 	 	= convert(nominalValue);
			final IMeasuredValue plusToleranceValue_  = convert(plusToleranceValue);

			public Object execute() throws ScalesDriverException
			{
				setNominalWithTolerances_(minusToleranceValue_, nominalValue_, plusToleranceValue_, applyToScales);
				return null;
			}
		});
	}

	private String id_() throws ScalesDriverException
	{
		// Returns the raw result text unparsed, because a serial number is not a measured value.
		return getScalesDriver().id().getResult();
	}
	
	public void id() throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 15)
		{
			Object execute() throws ScalesDriverException
			{
				return id_();
			}
		});
	}

	public synchronized ScalesEvent syncId() throws Exception
	{
		assertSynchronMode();
		try
		{
			String id = id_();
			return new ScalesEvent(this, 15, id);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 15, sde);
		}
	}

	private void keys_(boolean value) throws ScalesDriverException
	{
		getScalesDriver().keys(value);
	}
	
	public void keys(final boolean value) throws Exception
	{
		executeScalesCommand(new ScalesCommandWorker(this, 16)
		{
			Object execute() throws ScalesDriverException
			{
				keys_(value);
				return null;
			}
		});
	}

	public synchronized ScalesEvent syncKeys(boolean value) throws Exception
	{
		assertSynchronMode();
		try
		{
			keys_(value);
			return new ScalesEvent(this, 16);
		}
		catch(ScalesDriverException sde)
		{
			setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);
			return new ScalesEvent(this, 16, sde);
		}
	}

	public void setInitialDisplayString(String v)
	{
		initialDisplayString = v;
	}

	public String getInitialDisplayString()
	{
		return initialDisplayString;
	}

	public void setScalesWeighingMode(int v)
	{
		checkWeighingModeValid(v);
		// The value is validated first, and an invalid mode leaves the stored property unchanged.
		setBoundProperty(PROP_SCALESWEIGHINGMODE, new Integer(v));
	}

	public int  getScalesWeighingMode()
	{
		// Never null after construction, because init sets this property; the unboxing would fail
		// on a map entry still holding its initial null.
		return ((Integer)getBoundProperty(PROP_SCALESWEIGHINGMODE)).intValue();
	}

	public void setScalesCurrentWeighingMode(int v)
	{
		checkWeighingModeValid(v);
		setBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE, new Integer(v));
	}

	public int  getScalesCurrentWeighingMode()
	{
		return ((Integer)getBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE)).intValue();
	}

	private void checkWeighingModeValid(int v)
	{
		// Accepts only 0, 1 and 2; the trailing true only ends the chain of conditions.
		if (
			v != 0 &&
			v != 1 &&
			v != 2 &&
			true)
			throw new IllegalArgumentException("Invalid ScalesWeighingMode value");
	}

	public void setOperationMode(int v)
	{
		checkOperationModeValid(v);
		setBoundProperty(PROP_SCALESOPERATIONMODE, new Integer(v));
	}

	public int  getOperationMode()
	{
		return ((Integer)getBoundProperty(PROP_SCALESOPERATIONMODE)).intValue();
	}

	private void checkOperationModeValid(int v)
	{
		if (v != 0 &&	v != 1)
			throw new IllegalArgumentException("Invalid OperationMode value");
	}

	/**
	 * No range check here, unlike the weighing and operation modes.
	 */
	public void setTareType(int v)
	{
		setBoundProperty(PROP_TARETYPE, new Integer(v));
	}

	public int  getTareType()
	{
		return ((Integer)getBoundProperty(PROP_TARETYPE)).intValue();
	}

	private void setScale(int v)
	{
		scale = v;
	}

	private int getScale()
	{
		return scale;
	}

	public IMeasuredValue getMinusToleranceValue() 									{ return getTolerance(PROP_TOLERANCES_INDEX_MINUS_TOLERANCE); }
	public IMeasuredValue getNominalValue() 		 									{ return getTolerance(PROP_TOLERANCES_INDEX_NOMINAL_VALUE); }
	public IMeasuredValue getPlusToleranceValue() 									{ return getTolerance(PROP_TOLERANCES_INDEX_PLUS_TOLERANCE); }

	private IMeasuredValue getTolerance(int index)
	{
		Object result = getBoundProperty(PROP_TOLERANCES);
		// Gives null for all three getters until tolerances have been set once.
		if (result == null) return null;
		return ((IMeasuredValue[])result)[index];
	}

	private void setTolerances(IMeasuredValue[] newValue)
	{
		setBoundProperty(PROP_TOLERANCES, newValue);
	}

	class PermanentWeighingThread extends Thread
	{
		public void run()
		{
			try
			{
				try
				{
					ScalesDriverResult scalesDriverResult;
					String text;

					try
					{
						// Switching the driver into dynamic mode must succeed before polling
						// begins; on failure, the return still runs the finally block, so a stop
						// event follows the error event.
						scalesDriver.dynamic(true);
						publishPWTScalesEvent(2);
					}
					catch(ScalesDriverException sde)
					{
						publishPWTScalesDriverException(2, sde);
						return;
					}
					text = "";

					// interrupted() clears the flag it tests, and stopPermanentWeighing_ sets it
					// through interrupt to end this loop.
					while (!interrupted())
					{
						try
						{
							scalesDriverResult = scalesDriver.weigh(true);
							text = scalesDriverResult.getResult();
							// Empty answers are skipped, so the display keeps its last reading.
							if (text.length() != 0)
								publishPWTScalesEvent(text);
						}
						catch(ScalesDriverException sde)
						{
							// Each weighing error is published with command 4 and the loop keeps
							// polling; only an interrupt ends it.
							publishPWTScalesDriverException(4, sde);
						}
					}
				}
				catch(InterruptedException ie)
				{
					return;
				}
			}
			finally
			{
				try
				{
					// Runs on every exit path, so dynamic mode is switched off and listeners get
					// the stop event even after an error.
					scalesDriver.dynamic(false);
					publishPWTScalesEvent(3);
				}
				catch(ScalesDriverException sde)
				{
					try
					{
						publishPWTScalesDriverException(3, sde);
					}
					catch(InterruptedException ie)
					{
					}
				}
				catch(InterruptedException ie)
				{
				}
			}
		}
	}

	private void publishPWTScalesEvent(final String text) throws InterruptedException
	{
		// Online is checked on the polling thread when the reading arrives, not later on the event
		// thread.
		if (isOnline())
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (parse(text) == null)
						setDisplayString(text);
					else
					{
						// A parseable reading clears a previous WEIGHING_MODE_ERROR by copying the
						// configured weighing mode back into the current one; an unparseable one
						// only changes the display.
						setScalesCurrentWeighingMode(getScalesWeighingMode());
						setDisplayString(text);
					}
				}
			});
	}

	private void publishPWTScalesEvent(final int command) throws InterruptedException, Error
	{
		// Unlike the other publish methods, this one is not gated on isOnline, so start and stop
		// events reach listeners even while going offline.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				switch (command)
				{
				case 2:
				case 3:
					setScalesCurrentWeighingMode(getScalesWeighingMode());
					setDisplayString(getInitialDisplayString());
					fireScalesEvent(command);
					break;
				default:
					// Only codes 2 and 3 come from the polling thread; any other code throws on
					// the event thread.
					throw new Error("Invalid command: " + getCommandAsString(command));
				}
			}
		});
	}

	/**
	 * Every driver error sets the current weighing mode to WEIGHING_MODE_ERROR before listeners are notified. Types
	 * 112 and 113 show the overflow and underflow indicators, and type 119 restores the initial
	 * display string.
	 */
	private void publishPWTScalesDriverException(final int command, final ScalesDriverException sde) throws InterruptedException
	{
		if (isOnline())
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setScalesCurrentWeighingMode(WEIGHING_MODE_ERROR);

					switch(sde.getType())
					{
					case 112:
						setDisplayString(overFlowIndicator);
						break;
					case 113:
						setDisplayString(underFlowIndicator);
						break;
					case 119:
						setDisplayString(getInitialDisplayString());
						break;
					default:
						// Any other error type is printed to standard output, and the display
						// keeps its last text.
						System.out.println(sde.getTypeAsString());
						sde.printStackTrace(System.out);
						break;
					}
		
					fireScalesEvent(command, sde);
				}
			});
	}

	public synchronized void setOnline(boolean v)
	{
		// The thread is stopped and joined before the flag changes, so its final stop-side error
		// events still pass the isOnline check.
		if (!v)
			stopPermanentWeighing_();
		this.online = v;
	}

	public boolean isOnline()
	{
		return online;
	}

	public AbstractScalesDescriptor getDescriptor()
	{
		return descriptor;
	}

	final private IScalesDriver getScalesDriver()
	{
		// Switches the target of zero, tare, weigh, tolerances, id, keys, adjust and calibrate at
		// the moment of each call.
		if (isOnline())
			return scalesDriver;

		return scalesOfflineDriver;
	}

	private synchronized void waitForWorker()
	{
		// Joins and clears the last started worker; because it is synchronized, a worker that
		// calls back into a synchronized method of this object waits until the join finishes.
		while (worker != null)
		{
			try
			{
				worker.join();
				worker = null;
			}
			catch (InterruptedException ie)
			{
			}
		}
	}

	/**
	 * The last asynchronous command thread, or null once waitForWorker has joined it.
	 */
	private ScalesCommandWorker worker;

	private synchronized void executeScalesCommand(ScalesCommandWorker worker) throws Exception
	{
		assertAsynchronMode();
		
		// Waiting for the previous worker first makes async commands run one at a time, in the
		// order they were issued.
		waitForWorker();
		this.worker = worker;
		if (this.worker != null)
			this.worker.start();
	}

	public final boolean isSynchron()
	{
		return synchron;
	}

	public final void setSynchron(boolean v)
	{
		synchron = v;
	}

}
