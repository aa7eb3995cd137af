// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): thrown by the port operations.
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
