// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): thrown by the port operations.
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
