package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.swing.ImageHolder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A client-side image record held in a DGeneric, with check-in/out access control and the image
 * bytes kept as a blob. The inner DGeneric is the object that is saved, so every change must reach
 * it before save.
 */
public class DsImage
	extends Categorical
	implements IAccessControl, IUpdateDeleteAccessControlled {
	private DGeneric dGeneric;

	private AccessControlSupport accessCtrlSupport;
	private ImageBlobSupport blobSupport;

	/**
	 * Builds a new, unsaved image: the type name is stamped on a fresh DGeneric and the object is
	 * marked new so a later save inserts it rather than updating it.
	 */
	protected DsImage(Server server) {
		this(new DGeneric(), server);
		dGeneric.setType(Utility.stripClassName(DsImage.class.getName()));
		markNew();
	}

	protected DsImage(DGeneric config, Server server) {
		super(config, server);
		dGeneric = config;
		initialize(dGeneric);
	}

	public String getClassType() {
		return "DsImage";
	}

	/**
	 * Writes the access control state and the current image bytes back into the DGeneric before
	 * handing it out, so callers always see the latest edits from the support objects.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		dGeneric.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dGeneric.setBlobData(blobSupport.getInnerData());
		return dGeneric;
	}

	/**
	 * Replaces the backing data, for example after a refresh. The old support objects are dropped
	 * so none keeps state from the previous DGeneric; a null config leaves both supports null
	 * until new data arrives.
	 */
	protected void setInnerData(DGeneric config) {
		super.setInnerData(config);
		if (dGeneric != null) {
			accessCtrlSupport = null;
			blobSupport = null;
		}
		dGeneric = config;
		if (dGeneric != null) {
			initialize(dGeneric);
			fireRefreshed();
		}
	}

	private void initialize(DGeneric config) {
		accessCtrlSupport =
			new AccessControlSupport(this, config.getAccessControlInfo());
		blobSupport = new ImageBlobSupport(this, config.getBlobData());
	}

	public Response delete(Time time, String comment) {
		return delete(time, comment, null);
	}

	 /** This function deletes the existing DsImage object remotely and locally. Success or Failure
	  * can be checked by the API call using Response class.
	  * @param time The date and time when the row becomes inactive.
	  * @param comment An indication of why the DsImage object is deleted.
	  * Can be user specified
	  * @param privilege Access privilege required to perform the delete operation.
	  * @return Response representing success or failure
	  */
	public Response delete(Time time, String comment, AccessPrivilege privilege) {
		Response result = new Response();
		try {
			Delete(time, comment, privilege);
		}
		catch (AlleviaException se) {
			result = se.getResponse();
		}
		return result;
	}

	 /** This function deletes the existing DsImage object remotely and locally.
	  * Use try-catch block to trap exceptions, if any.
	  * @param time The date and time when the row becomes inactive.
	  * @param comment An indication of why the DsImage object is deleted.
	  * Can be user specified
	  */
	public void Delete(Time time, String comment)
		throws AlleviaException {
		Delete(time, comment, null);
	}

	 /**
	  * Same as Delete(time,comment) but CUD users can use it.
	  * @param time
	  * @param comment
	  * @throws AlleviaException
	  */
	public void DeleteWithCUDSupport(Time time, String comment)
		throws AlleviaException {
		Delete(time, comment, getDeletePrivilegeWithCUDSupport());
	}

	 /**
	  * @exclude from javadoc Delete - delete operation
	  * @param time
	  * @param comment
	  * @param privilege
	  * @throws AlleviaException
	  */
	public void Delete(Time time, String comment, AccessPrivilege privilege)
		throws AlleviaException {
		// Listeners are told only after the server delete returns; if it throws, no deleted event
		// fires.
		delete_(time, comment, privilege);
		fireDeleted();
	}

	 /**
	  * @exclude from javadoc delete_ - delete operation
	  * @param time
	  * @param comment
	  * @param privilege
	  * @throws AlleviaException
	  */
	protected void delete_(Time time, String comment, AccessPrivilege privilege)
		throws AlleviaException {
		getServerImpl().getImageManager().delete(
			this,
			time,
			comment,
			privilege);
	}

	 /**
	  * @exclude from javadoc refresh_ - processing refresh operation
	  * @throws AlleviaException
	  */
	protected void refresh_()
		throws AlleviaException {
		getServerImpl().getImageManager().refresh(this);
	}

	 /**
	  * @exclude from javadoc save_ - method is responsible for save
	  * operation
	  * @param time
	  * @param comment
	  * @param privilege
	  * @throws AlleviaException
	  */
	protected void save_(Time time, String comment, AccessPrivilege privilege)
		throws AlleviaException {
		// Historical rows cannot be saved; the check runs before any server call.
		disallowTransactionIfHistorical();
		getServerImpl().getImageManager().save(this, time, comment, privilege);
	}

	 /**
	  * This function returns relationships for this object
	  * @return Response
	  */
	public Response xref() {
		Response result = new Response();
		try {
			result.setResult(xref_());
		}
		catch (AlleviaException se) {
			result = se.getResponse();
		}
		return result;
	}

	 /**
	  * @exclude from javadoc xref_ - cross reference operation
	  * @return XRefResults
	  * @throws AlleviaException
	  */
	protected XRefResults xref_()
		throws AlleviaException {
		return getServerImpl().getImageManager().xref(this);
	}

	/**
	 * Unsaved images (key zero or below) compare by identity, because they share no server key
	 * yet. Saved images compare by key alone, so two copies of one row are equal.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj instanceof DsImage) {
			if (getKey() <= 0) {
				isEqual = (this == ((DsImage) obj));
			}
			else {
				isEqual = (getKey() == ((DsImage) obj).getKey());
			}
		}
		return isEqual;
	}

	/*
	 *  Access control support routines.
	 */
	public void checkIn(boolean reInOut)
		throws Exception {
		checkIn(reInOut, null);
	}

	 /**
	  * This function checks in the DsImage object remotely and locally.
	  * @param reInOut true if the object can be immediately checked back out,
	  * otherwise false.
	  * @param privilege Access privilege required to perform the checkIn operation.
	  */
	public void checkIn(boolean reInOut, AccessPrivilege privilege)
		throws Exception {
		// The server call goes first; the local checked-out key is cleared and the event fired
		// only if it succeeds.
		getServerImpl().getImageManager().checkIn(this, reInOut, privilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		// The numbers 2, 4 and 8 passed to fireAccessChanged tell check-in, check-out and undo
		// check-out apart; keep them in step with the listeners.
		fireAccessChanged(2, reInOut);
	}

	 /**
	  * This function checks out the DsImage object remotely and locally. Use
	  * try-catch to trap the exception.
	  * @param reInOut true if the object can be immediately checked in,
	  * otherwise false.
	  */
	public void checkOut(boolean reInOut)
		throws Exception {
		checkOut(reInOut, null);
	}

	 /** This function checks out the DsImage object remotely and locally.
	  * @param reInOut true if the object can be immediately checked in,
	  * otherwise false.
	  * @param privilege Access privilege required to perform the checkOut operation.
	  */
	public void checkOut(boolean reInOut, AccessPrivilege privilege)
		throws Exception {
		getServerImpl().getImageManager().checkOut(this, reInOut, privilege);
		// Records the logged user as holder locally, matching what the server now holds.
		accessCtrlSupport.setCheckedOutUserKey(
			getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, reInOut);
	}

	 /**
	  * This function returns the access level of the DsImage object.
	  * @return The access level value.
	  */
	public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	 /**
	  * This function returns the User object who has checked out the DsImage
	  * object.
	  * @return The User who has checked out the DsImage Object.
	  */
	public User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	 /**
	  * This function returns the version of this DsImage object.
	  * @return The version number of this DsImage object.
	  */
	public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	 /**
	  * This function returns whether the DsImage object is checked out or not.
	  * @return A boolean for if this DsImage object is checked out.
	  */
	public boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	 /**
	  * This function sets the access level of the DsImage to the given value.
	  * @param accessLevel The new access level.
	  */
	public void setAccessLevel(short accessLevel)
		throws Exception {
		setAccessLevel(accessLevel, null);
	}

	 /** This function sets the access level of the DsImage to the given value.
	  * @param accessLevel The new access level.
	  * @param privilege Access privilege required to perform the setAccessLevel operation.
	  */
	public void setAccessLevel(short accessLevel, AccessPrivilege privilege)
		throws Exception {
		getServerImpl().getImageManager().changeAccessLevel(
			this,
			accessLevel,
			privilege);
		accessCtrlSupport.setAccessLevel(accessLevel);
		fireAccessChanged(accessLevel);
	}

	/*
	 *  Access control support routines.
	 */
	public void setVersion(int ver) {
		accessCtrlSupport.setVersion(ver);
	}

	 /**
	  * This function undo checks out the DsImage object remotely and locally.
	  */
	public void undoCheckOut()
		throws Exception {
		undoCheckOut(null);
	}

	 /** This function undo checks out the DsImage object remotely and locally.
	  * @param privilege Access privilege required to perform
	  * the undoCheckOut operation.
	  */
	public void undoCheckOut(AccessPrivilege privilege)
		throws Exception {
		getServerImpl().getImageManager().undoCheckOut(this, privilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	 /**
	  * This function will return the local copy of the image within the
	  * application
	  * @return ImageIcon
	  */
	public ImageIcon getImage() {
		return getImageHolder().getImageIcon();
	}

	 /**
	  * This function will return a local image to be used within the
	  * application
	  * @return ImageHolder
	  */
	public ImageHolder getImageHolder() {
		return blobSupport.getImageHolder();
	}

	 /** This function sets the local copy of the image within the application
	  * @param holder The imageHolder which holds the image.
	  */
	public void setImageHolder(ImageHolder holder) {
		ImageHolder oldHolder = getImageHolder();
		blobSupport.setImageHolder(holder);
		// Old and new holders are read through getImageHolder, so the event may carry a holder
		// made lazily from the stored bytes.
		firePropertyChange("image", oldHolder, getImageHolder());
	}

	 /** This function sets the update privilege of the DsImage
	  * @param accessPrivilege The updatePrivilege that is to be used
	  */
	public void setUpdatePrivilege(AccessPrivilege accessPrivilege) {

		// getInnerData is called for each read and write, which also flushes the access and blob
		// state into the DGeneric each time.
		long oldPrivKey =
			((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newPrivKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newPrivKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPrivKey, newPrivKey);
	}

	 /** This function sets the delete privilege of the DsImage
	  * @param accessPrivilege The deletePrivilege that is to be used
	  */
	public void setDeletePrivilege(AccessPrivilege accessPrivilege) {

		long oldPrivKey =
			((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newPrivKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newPrivKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPrivKey, newPrivKey);
	}

	 /** This function retrieves the Update Privilege set on the DsImage
	  * @return The update privilege which is set on the DsImage that is to be
	  * used
	  */
	public AccessPrivilege getUpdatePrivilege() {
		// Returns null when the lookup fails; the error is only logged.
		AccessPrivilege accessPrivilege = null;
		try {
			accessPrivilege =
				(AccessPrivilege) getServerImpl()
					.getAccessPrivilegeManager()
					.getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException de) {
			EventLog.logException(de, this, "getUpdatePrivilege()");
		}
		return accessPrivilege;
	}

	 /** This function retrieves the Delete Privilege set on the DsImage
	  * @return The delete privilege which is set on the DsImage that is to be
	  * used, or null if it could not be retrieved
	  */
	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege accessPrivilege = null;
		try {
			accessPrivilege =
				(AccessPrivilege) getServerImpl()
					.getAccessPrivilegeManager()
					.getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException de) {
			EventLog.logException(de, this, "getDeletePrivilege()");
		}
		return accessPrivilege;
	}

	 /** This function converts an image to a black and white image
	  * @return The new DsImage which holds the converted image
	  */
	public DsImage toBlackAndWhite() {
		// Redraws the image into a two-entry palette, index 0 black and index 1 white, then
		// encodes it as JPEG into a new DsImage.
		Image image = getImage().getImage();

		byte[] r = new byte[] { 0, (byte) 0xFF };
		byte[] g = r;
		byte[] b = r;

		IndexColorModel bwModel = new IndexColorModel(2, 2, r, g, b);

		int width = image.getWidth(null);
		int height = image.getHeight(null);

		BufferedImage bi =
			new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, bwModel);

		Graphics2D g2d = bi.createGraphics();

		g2d.drawImage(image, 0, 0, null);

		g2d.dispose();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			// If encoding fails, the trace is printed and the new image gets whatever bytes were
			// written, possibly none.
			ImageIO.write(bi, "jpg", baos);
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// The new image gets its own fresh DGeneric and is marked new, so its getInnerData
		// writes the converted bytes into a separate backing object.
		DsImage bwImage = new DsImage(getServer());

		bwImage.blobSupport.setInnerData(baos.toByteArray());

		return bwImage;
	}

	/**
	 * Holds the raw image bytes and a lazily built ImageHolder. Once a holder exists it owns the
	 * image, and reading the bytes pulls them from it.
	 */
	class ImageBlobSupport {

		Categorical owner;
		byte[] data;
		ImageHolder imageHolder;

		ImageBlobSupport(DsImage owner, byte[] data) {
			this.owner = owner;
			setInnerData(data);
		}

		/**
		 * Sets only the raw bytes; an existing holder is kept and will overwrite these bytes on
		 * the next getInnerData.
		 */
		void setInnerData(byte[] data) {
			this.data = data;
		}

		byte[] getInnerData() {
			if (imageHolder != null) {
				data = imageHolder.getByteArray();
			}
			return data;
		}

		ImageHolder getImageHolder() {
			// Built on first use from the current bytes; later changes to data do not rebuild it.
			if (imageHolder == null) {
				imageHolder = new ImageHolder(data);
			}
			return imageHolder;
		}

		void setImageHolder(ImageHolder imageHolder) {
			this.imageHolder = imageHolder;
		}
	}
}
