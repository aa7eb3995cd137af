// Stand-in for the plant operations application server's API (host stand-in): data object DNamedPath.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DNamedPath extends DKeyed implements Serializable {
	private DNamedPathSegment[] namedPathSegments;
	private DPath path;
	private long sourceKey;
	private long destinationKey;

	public DNamedPathSegment[] getNamedPathSegments() {
		return namedPathSegments;
	}
	public void setNamedPathSegments(DNamedPathSegment[] namedPathSegments) {
		this.namedPathSegments = namedPathSegments;
	}
	public DPath getPath() {
		return path;
	}
	public void setPath(DPath path) {
		this.path = path;
	}
	public long getSourceKey() {
		return sourceKey;
	}
	public void setSourceKey(long sourceKey) {
		this.sourceKey = sourceKey;
	}
	public long getDestinationKey() {
		return destinationKey;
	}
	public void setDestinationKey(long destinationKey) {
		this.destinationKey = destinationKey;
	}
}
