// Stand-in for the Java Communications API javax.comm (serial port device; not served by any registry): listener of port ownership changes.
package javax.comm;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener
{
	public static final int PORT_OWNED = 1;
	public static final int PORT_UNOWNED = 2;
	public static final int PORT_OWNERSHIP_REQUESTED = 3;

	public void ownershipChange(int type);
}
