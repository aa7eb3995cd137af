// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): listener of serial port events.
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener
{
	public void serialEvent(SerialPortEvent ev);
}
