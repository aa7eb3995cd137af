/*
 * Declares the read, count, save and delete operations of the log message store. Each filtered
 * read and count takes a from/to Time pair and an array of log item keys.
 */
package com.talvaria.applicationlog.repository;

import com.talvaria.applicationlog.domain.ApplicationLog;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

/** Stores, finds and removes application log messages. */
public interface ApplicationLogRepository {
	ApplicationLog getApplicationLogMessage(long applicationLogKey);
	List<ApplicationLog> getApplicationLogMessages();
	List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] applicationLogItemKeys);
	/**
	 * The filter matches the three-argument form and getApplicationLogMessagesCount(Time, Time,
	 * long[]), so a caller can count the matching messages and then fetch one page, starting at
	 * startRecord and holding numDisplay rows.
	 */
	List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys, int startRecord, int numDisplay);
	int getApplicationLogMessagesCount();
	int getApplicationLogMessagesCount(Time from, Time to, long[] keys);
	void saveorUpdate(ApplicationLog applicationLog);
	void saveorUpdate(Collection<ApplicationLog> applicationLogCollection);
	void remove(ApplicationLog applicationLog);
	void remove(Collection<ApplicationLog> applicationLogCollection);
	void remove(Timestamp to);
	void remove(Timestamp from, Timestamp to);
	void remove(Timestamp from, Timestamp to, long applicationId);
	void remove(int rowsToRemove);
}
