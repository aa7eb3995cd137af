package com.talvaria.scales.driver;

import com.talvaria.scales.AbstractScalesDescriptor;
import com.talvaria.scales.SerialPortScalesDescriptor;

/**
 * Implements the IScalesDriver interface and is a simple wrapper of the JNI interface for
 * handled scales' drivers. This is the basic scales' driver class.
 */
public class ScalesDriver
	implements IScalesDriver
	{
	AbstractScalesDescriptor descriptor = null;

	//-------------------------------------
	private static final String SPLITCHAR = "@";
	//-------------------------------------

	private boolean loaded = false;

	//-------------------------------------
	//
	//       C O N S T R U C T O R
	//
	//-------------------------------------

	/**
	 * Constructs a basic ScalesDriver with the given descriptor.
	 * Must be SerialPortScalesDescriptor instance.
	 */
	public ScalesDriver(AbstractScalesDescriptor descriptor)
		{
		// Only serial-port descriptors are accepted, so the later instanceof check in load()
		// always holds for a driver built here.
		if (!(descriptor instanceof SerialPortScalesDescriptor))
			{
			throw new IllegalArgumentException("Descriptor is not instance of SerialPortScalesDescriptor");
			}
		this.descriptor = descriptor;
		}

	//-------------------------------------
	//
	//    L O A D   C O N T R O L   M E T H O D S
	//
	//-------------------------------------

	/**
	 * Waits until the scales are loaded.
	 */
	private final synchronized void waitForLoad()
		{
		// Loops rather than waiting once because wait() can wake spuriously; an interrupt is
		// swallowed and the wait resumes, so a thread here only leaves once loaded is true.
		while (!loaded)
			{
			try
				{
				wait();
				}
			catch (InterruptedException e) { }
			}
		}

	/**
	 * Set the loaded-flag.
	 */
	private final synchronized void setLoaded(boolean loaded)
		{
		// Every state change notifies all waiters so threads blocked in waitForLoad() recheck the
		// flag.
		this.loaded = loaded;
		notifyAll();
		}

	//-------------------------------------
	//
	//    P R O T E C T E D    M E T H O D S
	//
	//-------------------------------------

	/**
	 * Parses JNI-result string ("status@result@unit@scale") and creates a ScalesDriverResult from it.
	 * Missing parts default to -1 for numbers and "" for strings.
	 */
	protected static final ScalesDriverResult parseJNIResult(String jniResult)
		{
		String[] parts = jniResult.split(SPLITCHAR);
		int index = 0;
		int count = parts.length;

		int status;
		String value = null;
		String unit = null;
		int scale;

		if (index < count) { status = Integer.parseInt(parts[index++]); } else { status = -1; }
		if (index < count) { value = parts[index++]; } else { value = ""; }
		if (index < count) { unit = parts[index++]; } else { unit = ""; }
		if (index < count) { scale = Integer.parseInt(parts[index++]); } else { scale = -1; }

		return new ScalesDriverResult(status, value, unit, scale);
		}

	//-------------------------------------
	//
	//       P U B L I C   M E T H O D S
	//
	//-------------------------------------

	/**
	 * Loads the scales driver (/library) with the descriptors port & scales number.
	 * The driver is marked as loaded once the load call has returned.
	 */
	public synchronized ScalesDriverResult load()
		throws ScalesDriverException
		{
		// Clears the flag before calling into the library, so a later waitForLoad() does not pass
		// on an earlier load.
		setLoaded(false);

		if (descriptor instanceof SerialPortScalesDescriptor)
			{
			SerialPortScalesDescriptor portDescriptor = (SerialPortScalesDescriptor)descriptor;
			// Parse the result of the JNI
			ScalesDriverResult result = parseJNIResult(
				ScalesDriverJNI.getInstance().load(
					portDescriptor.getProtocolQualifier(),
					Integer.toString(portDescriptor.getComPort()),
					Integer.toString(portDescriptor.getScalesNo())));
			// The flag is set after the call returns whether or not the result is ok, so a failed
			// load still releases waiters and their commands go to the library.
			setLoaded(true);

			if (result.isOk())
				{
				return result;
				}
			else
				{
				throw new ScalesDriverException(result);
				}
			}
		else
			{
			// Unreachable for instances built through the constructor, which already rejects other
			// descriptor classes.
			throw new Error("Driver does not support descriptor class: " + descriptor.toString());
			}
		}

	/**
	 * Unloads the scales driver.
	 */
	public synchronized ScalesDriverResult unload()
		throws ScalesDriverException
		{
		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().unload());

		// Unload does not clear the loaded flag, so later commands do not block after an unload.
		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * weigh: Retrieve the weight value from scale.
	 * <B>predrifted</B> selects dynamic (<B>true</B>) or static (<B>false</B>) weighing.
	 */
	public synchronized ScalesDriverResult weigh(boolean predrifted)
		throws ScalesDriverException
		{
		// All methods are synchronized on this object; wait() inside waitForLoad() releases that
		// monitor, which lets another thread enter load() and set the flag.
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().weigh(predrifted));

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * reset: Reset the scale.
	 */
	public synchronized ScalesDriverResult reset()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().reset());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * calibrate: internal calibration without weigh adjustment.
	 */
	public synchronized ScalesDriverResult calibrate()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().calibrate());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * adjust: internal calibration including weigh adjustment.
	 */
	public synchronized ScalesDriverResult adjust()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().adjust());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * dynamic: Enables/Disables dynamic weigh display.
	 * If dynamic is <B>true</B> then scales are enabled continuously sending weight values.
	 * If dynamic is <B>false</B> then scales are disabled sending continuously weight values.
	 */
	public synchronized ScalesDriverResult dynamic(boolean dynamic)
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().dynamic(dynamic));

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * zero: zero scales.
	 */
	public synchronized ScalesDriverResult zero()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().zero());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * id: Ask for serial number of scales.
	 */
	public synchronized ScalesDriverResult id()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().id());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * keys: Enables/Disables the scales' keyboard.
	 * If keys is <B>true</B> then scales' keyboard is enabled.
	 * If keys is <B>false</B> then scales' keyboard is disabled.
	 */
	public synchronized ScalesDriverResult keys(boolean keys)
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().keys(keys));

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * tare: weighed tare weight to scales.
	 */
	public synchronized ScalesDriverResult tareWeighed()
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().tareWeighed());

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * tare: preset tare weight to scales.
	 */
	public synchronized ScalesDriverResult tarePreset(String preset)
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().tarePreset(preset));

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}

	/**
	 * nominal: Set nominal, plus & minus tolerance.
	 */
	public synchronized ScalesDriverResult nominal(String nominal, String plus, String minus)
		throws ScalesDriverException
		{
		waitForLoad();

		// Parse the result of the JNI
		ScalesDriverResult result = parseJNIResult(ScalesDriverJNI.getInstance().nominal(nominal, plus, minus));

		if (result.isOk())
			{
			return result;
			}
		else
			{
			throw new ScalesDriverException(result);
			}
		}
	};
