// Stand-in for the Java Communications API javax.comm (not served by any registry; no native drivers): told when a port is opened (owned) or closed (unowned).
package javax.comm;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener
{
	int PORT_OWNED = 1;
	int PORT_UNOWNED = 2;
	int PORT_OWNERSHIP_REQUESTED = 3;

	void ownershipChange(int type);
}
