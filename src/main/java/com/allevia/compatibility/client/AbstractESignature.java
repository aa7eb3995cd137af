package com.allevia.compatibility.client;

import java.io.Serializable;

import com.allevia.compatibility.ui.Time;

/**
 * A signature given in an electronic signature dialog: who signed, when, for which reason and
 * with which comment, and the host transaction it was given for.
 */
public abstract class AbstractESignature implements Serializable {

	private User user;
	private String reason;
	private String description;
	private String comment;
	private Time date;
	/**
	 * Stays 0 until setTrxKey is called.
	 */
	private long trxKey;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Time getDate() {
		return date;
	}

	public void setDate(Time date) {
		this.date = date;
	}

	public long getTrxKey() {
		return trxKey;
	}

	public void setTrxKey(long trxKey) {
		this.trxKey = trxKey;
	}

	/**
	 * Missing parts are left out. A user, date and reason give "name date (reason)", and all three
	 * null give an empty string. Description and comment are never included.
	 */
	public String toString() {
		return (user != null ? user.getName() : "") + (date != null ? " " + date : "") + (reason != null ? " (" + reason + ")" : "");
	}
}
