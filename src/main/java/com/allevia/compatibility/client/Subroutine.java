/*
 * Client object for a library record that holds a subroutine text and its notes, packed into one
 * gzip-compressed blob on the DLibrary. initialize decodes the blob into the subroutine and notes
 * fields and rebuilds the access-control helper. getInnerData re-encodes the fields through
 * populate before handing the DLibrary out. Delete, save, refresh, xref, check-in and check-out,
 * and access-level changes go through the server's subroutine manager first. Only after that call
 * succeeds is the local access state updated and listeners notified.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Subroutine extends Categorical implements IAccessControl, IUpdateDeleteAccessControlled {

	private DLibrary dLibrary;
	private AccessControlSupport accessCtrlSupport;

	private String subroutine;
	private String notes;
	/**
	 * Both populate and initialize split on this separator, so changing it leaves earlier blobs
	 * unreadable into two fields.
	 */
	private static String SUBROUTINE_SEPARATOR = "~~!~~";


	protected Subroutine(Server server) {
		// The empty DLibrary is decoded by initialize with a null blob, which sets both text
		// fields to null.
		this(new DLibrary(), server);
		markNew();
	}

	protected Subroutine(DLibrary dLibrary, Server server) {
		super(dLibrary, server);
		this.dLibrary = dLibrary;

		initialize(this.dLibrary);
	}

	public String getClassType() {
		return "ClientLibrary";
	}

	protected Object getInnerData() {
		// populate runs on every call, so the returned DLibrary always carries the current
		// subroutine and notes fields rather than what was loaded.
		super.getInnerData();
		populate();
		dLibrary.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dLibrary;
	}
	
	private void populate() {
		try {
			// Only when both fields are null is the blob cleared; a single null is written as an
			// empty string. For example, subroutine null with notes "x" encodes "~~!~~x" and
			// reloads as subroutine "" and notes "x".
			if (subroutine == null && notes == null)
				dLibrary.setBlobData(null);
			else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GZIPOutputStream gzos = new GZIPOutputStream(baos);
				BufferedOutputStream bos = new BufferedOutputStream(gzos);
				DataOutputStream dos = new DataOutputStream(bos);
				byte[] bytes = ((subroutine == null ? "" : subroutine) + SUBROUTINE_SEPARATOR + (notes == null ? "" : notes)).getBytes("UTF-8");

				// Layout is a 4-byte big-endian length followed by the UTF-8 bytes, all inside the
				// gzip stream; initialize reads the same layout back.
				dos.writeInt(bytes.length);
				dos.write(bytes);
				
				dos.flush();
				// Closing the outer stream also closes the GZIP stream, which writes the gzip
				// trailer; toByteArray must come after this or the blob is truncated.
				dos.close();
				
				dLibrary.setBlobData(baos.toByteArray());
			}
		} catch(Exception e) {
			EventLog.logException(e, this, "populate()");
		}
	}

	protected void setInnerData(DLibrary dLibrary) {
		super.setInnerData(dLibrary);

		// With a null argument the access-control helper is left null, the old subroutine and
		// notes stay, and no refresh event fires.
		if (this.dLibrary != null)
			accessCtrlSupport = null;

		this.dLibrary = dLibrary;

		if (this.dLibrary != null) {
			initialize(this.dLibrary);
			fireRefreshed();
		}
	}

	private void initialize(DLibrary dLibrary) {
		accessCtrlSupport = new AccessControlSupport(this, dLibrary.getAccessControlInfo());

		byte[] bytes = dLibrary.getBlobData();

		if (bytes == null) {
			subroutine = null;
			notes = null;
		} else {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				GZIPInputStream gzis = new GZIPInputStream(bais);
				BufferedInputStream bis = new BufferedInputStream(gzis);
				DataInputStream dis = new DataInputStream(bis);

				String s;
				int nByte;

				nByte = dis.readInt();
				bytes = new byte[nByte];
				dis.read(bytes, 0, nByte);
				s = new String(bytes, "UTF-8");
				// The split is at the first separator, so text after it goes to notes; a blob with
				// no separator is all subroutine with empty notes.
				int n = s.indexOf(SUBROUTINE_SEPARATOR);
				if (n >= 0) {
					subroutine = s.substring(0, n);
					notes = s.substring(n + SUBROUTINE_SEPARATOR.length());
				} else {
					subroutine = s;
					notes = "";
				}

				dis.close();
			} catch (Exception e) {
				// On a decode failure the fields keep whatever they held before, or are left
				// partly set if the failure came after the split.
				EventLog.logException(e, this, "initialize()");
			}
		}
	}

	public Response delete(Time deleteDate, String reason) {
		return delete(deleteDate, reason, null);
	}

	public Response delete(Time deleteDate, String reason, AccessPrivilege ap) {
		// On success the fresh Response is returned; a manager failure is turned into the
		// exception's own Response rather than thrown.
		Response response = new Response();
		try {
			Delete(deleteDate, reason, ap);
		} catch (AlleviaException e) {
			response = e.getResponse();
		}

		return response;
	}
	
	public void Delete(Time deleteDate, String reason) throws AlleviaException {
		Delete(deleteDate, reason, null);
	}

	public void DeleteWithCUDSupport(Time deleteDate, String reason) throws AlleviaException {
		Delete(deleteDate, reason, getDeletePrivilegeWithCUDSupport());
	}

	public void Delete(Time deleteDate, String reason, AccessPrivilege ap) throws AlleviaException {
		delete_(deleteDate, reason, ap);
		// fireDeleted is reached only when delete_ returned without throwing.
		fireDeleted();
	}

	protected void delete_(Time deleteDate, String reason, AccessPrivilege ap) throws AlleviaException {
		getServerImpl().getSubroutineManager().delete(this, deleteDate, reason, ap);
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getSubroutineManager().refresh(this);
	}

	protected void save_(Time saveDate, String reason, AccessPrivilege ap) throws AlleviaException {
		getServerImpl().getSubroutineManager().save(this, saveDate, reason, ap);
	}

	public Response xref() {
		Response response = new Response();

		try {
			response.setResult(xref_());
		} catch (AlleviaException e) {
			response = e.getResponse();
		}

		return response;
	}

	protected XRefResults xref_() throws AlleviaException {
		return getServerImpl().getSubroutineManager().xref(this);
	}

	public boolean equals(Object anObject) {
		boolean rValue = false;

		if (anObject instanceof Subroutine) {
			// A key of zero or below falls back to identity comparison; otherwise two instances
			// with the same key are equal.
			if (this.getKey() <= 0)
				rValue = this == (Subroutine) anObject;
			else
				rValue = this.getKey() == ((Subroutine) anObject).getKey();
		}

		return rValue;
	}

	public void checkIn(boolean revise) throws Exception {
		checkIn(revise, null);
	}

	public void checkIn(boolean revise, AccessPrivilege ap) throws Exception {
		getServerImpl().getSubroutineManager().checkIn(this, revise, ap);
		// If the manager call throws, the local checked-out state and listeners stay untouched.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, revise);
	}

	public void checkOut(boolean force) throws Exception {
		checkOut(force, null);
	}

	public void checkOut(boolean force, AccessPrivilege ap) throws Exception {
		getServerImpl().getSubroutineManager().checkOut(this, force, ap);
		// Records the logged-in user as the holder locally, matching what the manager just
		// recorded.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, force);
	}

	public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception {
		this.setAccessLevel(value, null);
	}

	public void setAccessLevel(short value, AccessPrivilege ap) throws Exception {
		getServerImpl().getSubroutineManager().changeAccessLevel(this, value, ap);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public void setVersion(int value) {
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	public void undoCheckOut(AccessPrivilege ap) throws Exception {
		getServerImpl().getSubroutineManager().undoCheckOut(this, ap);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	public String getAuthor() {
		return dLibrary.getAuthor();
	}

	public String getNotes() {
		return notes;
	}

	public String getSubroutine() {
		return subroutine;
	}

	public void setAuthor(String author) {
		String oldAuthor = getAuthor();
		dLibrary.setAuthor(author);
		this.firePropertyChange("author", oldAuthor, getAuthor());
	}

	public void setName(String value) {
		
		// A null value passes this check and then fails with NullPointerException at the equals
		// call below.
		if (value != null && (value.indexOf("/") >= 0 || value.trim().equals("")))
			throw new IllegalArgumentException("Invalid name");
		
		// Returning early on an unchanged name keeps the object from matching itself in the cache
		// scan.
		if (value.equals(this.getName()))
			return;
		
		// Uses the default server's site cache, not this object's server. The name test is exact
		// and case-sensitive.
		com.allevia.manager.ClientCache cache = ServerImpl.getDefaultServer().getSiteCache().getSubroutineCache();
		
		for (Object o: cache.values()) {
			if (o instanceof Subroutine)
				if (value.equals(((Subroutine)o).getName()))
					throw new IllegalArgumentException("An object named " + value + " already exists.");
		}

		super.setName(value);
	}

	/**
	 * The new notes reach the blob only on the next getInnerData call.
	 */
	public void setNotes(String notes) {
		String oldNotes = getNotes();
		this.notes = notes;
		firePropertyChange("notes", oldNotes, notes);
	}

	public void setSubroutine(String subroutine) {
		String oldSubroutine = this.subroutine;
		this.subroutine = subroutine;
		firePropertyChange("subroutine", oldSubroutine, subroutine);
	}

	public void setUpdatePrivilege(AccessPrivilege ap) {
		
		// Each getInnerData call here also re-encodes the blob through populate.
		long oldPrivilege = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		
		// A null privilege is stored as -1.
		long newPrivilege = -1;
		
		if (ap != null) {
			newPrivilege = ap.getKey(); 
		}

		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newPrivilege);
		
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPrivilege, newPrivilege);
		
	}

	public void setDeletePrivilege(AccessPrivilege ap) {
		
		long oldPrivilege = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		
		long newPrivilege = -1;
		
		if (ap != null) {
			newPrivilege = ap.getKey(); 
		}

		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newPrivilege);
		
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPrivilege, newPrivilege);
	}	

	public AccessPrivilege getUpdatePrivilege() {
		Keyed apKeyed = null;
		try {
			apKeyed = getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		// A failed lookup is logged and null is returned.
		return (AccessPrivilege)apKeyed;
	}

	public AccessPrivilege getDeletePrivilege() {
		Keyed apKeyed = null;
		try {
			apKeyed = getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return (AccessPrivilege)apKeyed;
	}

}
