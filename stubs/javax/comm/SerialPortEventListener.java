// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): listens to a serial port.
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener
{
	void serialEvent(SerialPortEvent event);
}
