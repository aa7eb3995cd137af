package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DSublot;

/**
 * A sublot as it was during one span of time of its history.
 */
public class SublotRevision extends Sublot {

	private final Time start;
	private final Time end;

	/**
	 * Neither bound is checked here. Start and end are stored as given, including null, and the
	 * final fields never change afterwards.
	 */
	protected SublotRevision(Server server, Time start, Time end) {
		super(server);
		this.start = start;
		this.end = end;
	}

	protected SublotRevision(DSublot data, Server server, Time start, Time end) {
		super(data, server);
		this.start = start;
		this.end = end;
	}

	/** When this revision became valid. */
	public Time getRevisionStart() {
		return start;
	}

	/** When this revision was replaced, null for the current one. */
	public Time getRevisionEnd() {
		return end;
	}
}
