package com.talvaria.applicationlog.service;

import com.talvaria.applicationlog.domain.ApplicationLog;
import com.talvaria.applicationlog.repository.ApplicationLogRepository;
import com.talvaria.applicationlog.repository.HibernateApplicationLogRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects application log messages and writes them to the repository in batches of drainCount
 * (the repositories also flush their sessions every drainCount rows).
 */
public class ApplicationLogWriter {
	/**
	 * The repositories also flush their deletes every drainCount rows, so changing this value
	 * changes both.
	 */
	public static int drainCount = 50;

	private final ApplicationLogRepository repository;
	private final List pending = new ArrayList();

	public ApplicationLogWriter() {
		this(new HibernateApplicationLogRepository());
	}

	public ApplicationLogWriter(ApplicationLogRepository repository) {
		this.repository = repository;
	}

	/**
	 * The save runs under this writer's lock, so other callers of write wait for it.
	 */
	public synchronized void write(ApplicationLog log) {
		pending.add(log);
		// With drainCount 50, the 50th pending message triggers the save.
		if (pending.size() >= drainCount) {
			drain();
		}
	}

	/** Writes everything collected so far. */
	public synchronized void drain() {
		if (!pending.isEmpty()) {
			// pending is copied and cleared before saving, so it is empty afterwards even when the
			// save throws.
			List batch = new ArrayList(pending);
			pending.clear();
			repository.saveorUpdate(batch);
		}
	}
}
