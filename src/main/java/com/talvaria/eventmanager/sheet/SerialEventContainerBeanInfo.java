/*
 * Describes the serial-port settings of SerialEventContainer for a JavaBeans property sheet.
 * getPropertyDescriptors first builds six choice tables (baud rate, data bits, flow control,
 * parity, stop bits and port), then creates one descriptor per property through the private
 * helper, which always binds to SerialEventContainer, and returns them in a fixed order. The bean
 * descriptor is marked preferred, and enabled is flagged expert. getIcon returns a serial-specific
 * 16x16 image, or a generic one if that image is missing, and leaves other icon kinds to
 * DBaseBeanInfo.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class SerialEventContainerBeanInfo extends DBaseBeanInfo
{

    /**
     * Every descriptor built by this class refers to this one class.
     */
    private static final Class classSerialEventContainer = SerialEventContainer.class;


    /**
     * <p>
     * This method provides the bean descriptor.
     * </p>
     */
    public BeanDescriptor getBeanDescriptor() {
        // Alternating key/value pairs: preferred=true and a short description that is the class
        // name.
        return createBeanDescriptor(classSerialEventContainer,
                new Object[] { "preferred", Boolean.TRUE,
                               "shortDescription", "SerialEventContainer"}
        );
    }


    /**
     * <p>
     * This method creates each individual property descriptors.
     * It is typically used to create properties using alternate Property Editors.
     * </p>
     *
     *
     * @param propName The property name
     * @param desc The named descriptor used to create the property with.
     * <p>
     * @return PropertyDescriptor the new property descriptor.
     */
    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
        // Saves repeating the class argument in each of the eight property descriptor calls below.
        return super.createPropertyDescriptor(classSerialEventContainer, propName, desc);
    }


    /**
     * <p>
     * This method adds property customizations.
     * </p>
     */
    public PropertyDescriptor [] getPropertyDescriptors() {
        // Built anew on each call, so every caller gets its own descriptors.
        ArrayList pds = new ArrayList();

        // Enumeration entries: display name, value, initializer string
        Object []baudRates = {"75",	    "75",       "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_75",
							  "110",	"110",      "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_110",
							  "134",	"134",      "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_134",
							  "150",	"150",      "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_150",
							  "300",	"300",      "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_300",
							  "600",	"600",      "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_600",
							  "1200",	"1200",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_1200",
							  "1800",	"1800",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_1800",
							  "2400",	"2400",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_2400",
							  "4800",	"4800",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_4800",
							  "7200",	"7200",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_7200",
							  "9600",	"9600",     "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_9600",
							  "14400",	"14400",    "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_14400",
							  "19200",	"19200",    "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_19200",
							  "38400",	"38400",    "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_38400",
							  "57600",	"57600",    "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_57600",
							  "115200",	"115200",   "com.talvaria.eventmanager.sheet.SerialEventContainer.BAUDRATE_115200"};

        // 4 entries, 12 elements; as in the baud rate table, the value column holds Strings such
        // as "8", not numbers.
        Object []dataBitValues = {	"5",	"5",		"com.talvaria.eventmanager.sheet.SerialEventContainer.DATABITS_5",
        							"6",	"6",		"com.talvaria.eventmanager.sheet.SerialEventContainer.DATABITS_6",
         							"7",	"7",		"com.talvaria.eventmanager.sheet.SerialEventContainer.DATABITS_7",
         							"8",	"8",		"com.talvaria.eventmanager.sheet.SerialEventContainer.DATABITS_8"};

        // The value column uses upper-case words ("NONE", "HARDWARE", "XONXOFF") that differ from
        // the display names, so the value, not the label, is what the property takes.
        Object[] flowControlValues = {  "None",	    	"NONE",		"com.talvaria.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_NONE",
									    "Hardware",		"HARDWARE",	"com.talvaria.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_HARDWARE",
         							    "XonXoff",		"XONXOFF",	"com.talvaria.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_XONXOFF"};

        // 5 parity entries, 15 elements; for the first entry the display name is "None" while the
        // value is "No".
        Object[] parityValues = { 	"None",		"No",	"com.talvaria.eventmanager.sheet.SerialEventContainer.PARITY_NONE",
         							"Even",		"EVEN",	"com.talvaria.eventmanager.sheet.SerialEventContainer.PARITY_EVEN",
         							"Odd",		"ODD",	"com.talvaria.eventmanager.sheet.SerialEventContainer.PARITY_ODD",
         							"Mark",		"MARK",	"com.talvaria.eventmanager.sheet.SerialEventContainer.PARITY_MARK",
         							"Space",	"SPACE","com.talvaria.eventmanager.sheet.SerialEventContainer.PARITY_SPACE"};

		// 3 entries, 9 elements; "1.5" is a String value, so no fractional number is involved.
		Object[] stopBitValues = {	"1",	"1",	"com.talvaria.eventmanager.sheet.SerialEventContainer.STOPBITS_1"                                                                                                                             ,
									"1.5",	"1.5",	"com.talvaria.eventmanager.sheet.SerialEventContainer.STOPBITS_1_5",
									"2",	"2",	"com.talvaria.eventmanager.sheet.SerialEventContainer.STOPBITS_2"};

        // Sized by hand for 8 ports of 3 elements each: 8 × 3 = 24.
        Object []portValues = new Object[24];
        // Index of the next free slot; each line below writes three slots, so it goes 0, 3, 6 and
        // ends at 24.
        int i = 0;
        
        // Four Windows-style port names, slots 0 to 11; display name and value are the same text.
        portValues[i++] = "COM1";        portValues[i++] = "COM1";        portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.COM_1";
        portValues[i++] = "COM2";        portValues[i++] = "COM2";        portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.COM_2";
        portValues[i++] = "COM3";        portValues[i++] = "COM3";        portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.COM_3";
        portValues[i++] = "COM4";        portValues[i++] = "COM4";        portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.COM_4";
        // Four Unix-style device paths, slots 12 to 23; a ninth port line would write past index
        // 23 and throw ArrayIndexOutOfBoundsException unless the array size above is raised.
        portValues[i++] = "/dev/ttyS0";  portValues[i++] = "/dev/ttyS0";  portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.TTYS_0";
        portValues[i++] = "/dev/ttyS1";  portValues[i++] = "/dev/ttyS1";  portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.TTYS_1";
        portValues[i++] = "/dev/ttyS2";  portValues[i++] = "/dev/ttyS2";  portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.TTYS_2";
        portValues[i++] = "/dev/ttyS3";  portValues[i++] = "/dev/ttyS3";  portValues[i++] = "com.talvaria.eventmanager.sheet.SerialEventContainer.TTYS_3";
        
        // The name descriptor carries no choice table; the slash rule appears only in its
        // description.
        pds.add(createPropertyDescriptor("name",
                new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." }));

        // Baud rate choices come from the 17-entry, 51-element table built above.
        pds.add(createPropertyDescriptor("baudRate",
                new Object[] { "enumerationValues", baudRates,
                               "shortDescription", "Select the rate of information transfer through the serial port." }));

        pds.add(createPropertyDescriptor("dataBits",
                new Object[] { "enumerationValues", dataBitValues,
                               "shortDescription", "Select the number of bits for each character. 7 or 8 is the most common setting." }));

        pds.add(createPropertyDescriptor("flowControl",
                new Object[] { "enumerationValues", flowControlValues,
                               "shortDescription", "Select the method for controlling the data flow." }));

        pds.add(createPropertyDescriptor("parity",
                new Object[] { "enumerationValues", parityValues,
                               "shortDescription", "Select a method for error checking." }));

        // The port is chosen from the fixed 8-entry table, so a port not listed there is not
        // offered as a choice.
        pds.add(createPropertyDescriptor("port",
                new Object[] { "enumerationValues", portValues,
                               "shortDescription", "Select the data entry and exit port." }));

        pds.add(createPropertyDescriptor("stopBits",
                new Object[] { "enumerationValues", stopBitValues,
                               "shortDescription", "Select the amount of time between transmitted characters." }));

        // Only enabled is flagged expert; it is added last.
        pds.add(createPropertyDescriptor("enabled",
                new Object[] {"expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." }));

        // The array holds the descriptors in the order added: name, baudRate, dataBits,
        // flowControl, parity, port, stopBits, enabled.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

   /**
	 * <p>
	 * This method returns the icons for the event container.
	 * </p>
	 *
     * @param iconKind Either 16x16 or 32x32.
	 * <p>
	 * @return Image The image of the icon.
	 */
	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   {
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// loadImage can return null, which here means the serial image is missing.
			Image myImage = loadImage("images/SerialEvent.gif");

			// In that case the generic EventDefinition image is loaded and returned, even if that
			// is null too.
			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   // Reached for any icon kind other than ICON_COLOR_16x16.
	   return super.getIcon(iconKind);
	}



}
