// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): a driver that opens the ports it registered.
package javax.comm;

public interface CommDriver
{
	public void initialize();

	public CommPort getCommPort(String portName, int portType);
}
