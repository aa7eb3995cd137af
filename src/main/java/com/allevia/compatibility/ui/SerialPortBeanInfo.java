/*
 * Supplies the design-time bean metadata for SerialPort: a bean descriptor, the property
 * descriptors an editor shows, and a small color icon. Each descriptor comes from a DBaseBeanInfo
 * helper and carries an attribute array of alternating name and value entries. Most properties get
 * a fixed list of selectable choices, so a property editor can offer a pick list instead of free
 * text.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class SerialPortBeanInfo extends DBaseBeanInfo
{
	/**
	 * Held once so that the bean descriptor and every property descriptor describe the same bean
	 * class.
	 */
	private static final Class classSerialPort = SerialPort.class;
	/**
		Get the bean descriptor for the component.
		@see DBaseBeanInfo
	*/	
	public BeanDescriptor getBeanDescriptor()
	{
		// The attribute array alternates a name and its value, so "preferred" is set to true and
		// "shortDescription" to the text that follows it.
		return createBeanDescriptor(classSerialPort,
									new Object[] {	"preferred", Boolean.TRUE,
													"shortDescription", "A control for managing a serial port."});
	}
	/**
	 * Fixes the bean class to SerialPort so that each call in getPropertyDescriptors passes only
	 * the property name and its attributes, then hands off to the three-argument helper in the
	 * base class.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classSerialPort, propertyName, attributes);
	}
	/**
		Get the property descriptors for this object. 
	*/	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Entries are read in groups of three: the label shown in the editor, the value stored,
		// and the qualified constant name for that value. For example, the first group gives the
		// label "75", the value "75" and the constant BAUDRATE_75, so the array length must stay a
		// multiple of three.
		Object[] baudRateValues		=	{	"75",	"75",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_75",
												"110",	"110",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_110",
												"134",	"134",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_134",											
												"150",	"150",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_150",
												"300",	"300",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_300",
												"600",	"600",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_600",
												"1200",	"1200",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_1200",
												"1800",	"1800",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_1800",											
												"2400",	"2400",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_2400",											
												"4800",	"4800",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_4800",											
												"7200",	"7200",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_7200",											
												"9600",	"9600",	"com.allevia.compatibility.ui.SerialPort.BAUDRATE_9600",											
												"14400", "14400", "com.allevia.compatibility.ui.SerialPort.BAUDRATE_14400",														
												"19200", "19200", "com.allevia.compatibility.ui.SerialPort.BAUDRATE_19200",
												"38400", "38400", "com.allevia.compatibility.ui.SerialPort.BAUDRATE_38400",
												"57600", "57600", "com.allevia.compatibility.ui.SerialPort.BAUDRATE_57600",
												"115200", "115200", "com.allevia.compatibility.ui.SerialPort.BAUDRATE_115200"};
												
		Object[] dataBitValues		=	{	"5",	"5",	"com.allevia.compatibility.ui.SerialPort.DATABITS_5",
												"6",	"6",	"com.allevia.compatibility.ui.SerialPort.DATABITS_6",
												"7",	"7",	"com.allevia.compatibility.ui.SerialPort.DATABITS_7",
												"8",	"8",	"com.allevia.compatibility.ui.SerialPort.DATABITS_8" };
												
		// Here the label and the stored value differ, so choosing "Hardware" in the editor stores
		// "HARDWARE".
		Object[] flowControlValues	=	{	"None",			"NONE",			"com.allevia.compatibility.ui.SerialPort.FLOWCONTROL_NONE",
												"Hardware",		"HARDWARE",		"com.allevia.compatibility.ui.SerialPort.FLOWCONTROL_HARDWARE",
												"XonXoff",		"XONXOFF",		"com.allevia.compatibility.ui.SerialPort.FLOWCONTROL_XONXOFF" };
												
		Object[] parityValues		=	{	"None",			"No",			"com.allevia.compatibility.ui.SerialPort.PARITY_NONE",
												"Even",			"EVEN",			"com.allevia.compatibility.ui.SerialPort.PARITY_EVEN",
												"Odd",			"ODD",			"com.allevia.compatibility.ui.SerialPort.PARITY_ODD",
												"Mark",			"MARK",			"com.allevia.compatibility.ui.SerialPort.PARITY_MARK",
												"Space",		"SPACE",		"com.allevia.compatibility.ui.SerialPort.PARITY_SPACE" };

		Object[] stopBitValues		=	{	"1",	"1",	"com.allevia.compatibility.ui.SerialPort.STOPBITS_1",
												"1.5",	"1.5",	"com.allevia.compatibility.ui.SerialPort.STOPBITS_1_5",
												"2",	"2",	"com.allevia.compatibility.ui.SerialPort.STOPBITS_2" };

		// Only COM1 through COM8 are offered as choices; a port outside this list has no entry for
		// the editor to show.
		Object[] portValues		=	{	"COM1",	"COM1",	"com.allevia.compatibility.ui.SerialPort.COM_1",
												"COM2",	"COM2",	"com.allevia.compatibility.ui.SerialPort.COM_2",
												"COM3",	"COM3",	"com.allevia.compatibility.ui.SerialPort.COM_3",
												"COM4",	"COM4",	"com.allevia.compatibility.ui.SerialPort.COM_4",
												"COM5",	"COM5",	"com.allevia.compatibility.ui.SerialPort.COM_5",
												"COM6",	"COM6",	"com.allevia.compatibility.ui.SerialPort.COM_6",
												"COM7",	"COM7",	"com.allevia.compatibility.ui.SerialPort.COM_7",
												"COM8",	"COM8",	"com.allevia.compatibility.ui.SerialPort.COM_8"};

			
		// Only the properties listed here are described. dataReceivedScript is marked hidden so
		// editors leave it out, and enabled carries the "activityHidden" flag instead of a choice
		// list.
		return new PropertyDescriptor []
		{
			createPropertyDescriptor("dataReceivedScript", 	new Object[] { "hidden", Boolean.TRUE,
																			"shortDescription", "dataReceivedScript"}),
			// Tell the property editor the possible selections
			createPropertyDescriptor("baudRate", 			new Object[] { "enumerationValues", baudRateValues,
																	"shortDescription", "Select the rate of information transfer through the serial port."}),
			createPropertyDescriptor("dataBits", 			new Object[] { "enumerationValues", dataBitValues,
																	"shortDescription", "Select the number of bits for each character. 7 or 8 is the most common setting."}),
			createPropertyDescriptor("enabled", 			new Object[] { "activityHidden", Boolean.TRUE,
																	"shortDescription", "Set to true to enable the serial port."}),
			createPropertyDescriptor("flowControl",			new Object[] { "enumerationValues", flowControlValues,
																	"shortDescription", "Select the method for controlling the data flow."}),
			createPropertyDescriptor("parity",				new Object[] { "enumerationValues", parityValues,
																	"shortDescription", "Select a method for error checking."}),
			createPropertyDescriptor("port",				new Object[] { "enumerationValues", portValues,
																	"shortDescription", "Select the data entry and exit port."}),
			createPropertyDescriptor("stopBits",			new Object[] { "enumerationValues", stopBitValues,
																	"shortDescription", "Select the amount of time between transmitted characters."}),
			
		};
	}
	/**
		Assign the component an icon.
		@see DBaseBeanInfo
	*/	
	public Image getIcon(int iconType)
	{
		// Only the 16x16 color icon is custom. If the SerialPort image cannot be loaded, loadImage
		// returns null and the generic component image is used in its place. Any other icon type
		// is passed on to the base class.
		if (iconType == BeanInfo.ICON_COLOR_16x16)
		{
			Image image = loadImage("images/SerialPort.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
		return super.getIcon(iconType);
	}	
}
