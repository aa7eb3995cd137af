// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): thrown by the port API.
package javax.comm;

public class NoSuchPortException extends Exception
{
	public NoSuchPortException()
	{
	}

	public NoSuchPortException(String message)
	{
		super(message);
	}
}
