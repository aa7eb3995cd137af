// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): an open port with its streams and receive timeout; close() gives up ownership.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort
{
	protected String name;
	private int receiveTimeout = -1;
	CommPortIdentifier identifier;

	public String getName()
	{
		return name;
	}

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException
	{
		if (rcvTimeout < 0)
			throw new UnsupportedCommOperationException("negative timeout");
		// Only kept; unlike javax.comm, reads here never time out.
		receiveTimeout = rcvTimeout;
	}

	public void disableReceiveTimeout()
	{
		receiveTimeout = -1;
	}

	public boolean isReceiveTimeoutEnabled()
	{
		return receiveTimeout >= 0;
	}

	public int getReceiveTimeout()
	{
		return receiveTimeout;
	}

	public void close()
	{
		if (identifier != null)
			identifier.release(this);
		identifier = null;
	}

	public String toString()
	{
		return name;
	}
}
