package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AlleviaException;

import java.util.List;

/**
 * A manager whose objects keep audit revisions on the host.
 */
public interface IAuditManager {

	long getAuditRevisionCount(long objectKey) throws AlleviaException;

	/**
	 * Returns a raw List; the implementation decides the element type.
	 */
	List getAuditRevisions(long objectKey, int maxRevisions) throws AlleviaException;
}
