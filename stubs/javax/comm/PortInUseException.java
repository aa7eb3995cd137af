// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): thrown by the port operations.
package javax.comm;

public class PortInUseException extends Exception
{
	public PortInUseException()
	{
	}

	public PortInUseException(String message)
	{
		super(message);
	}
}
