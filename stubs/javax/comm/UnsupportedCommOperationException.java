// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): thrown by the port API.
package javax.comm;

public class UnsupportedCommOperationException extends Exception
{
	public UnsupportedCommOperationException()
	{
	}

	public UnsupportedCommOperationException(String message)
	{
		super(message);
	}
}
