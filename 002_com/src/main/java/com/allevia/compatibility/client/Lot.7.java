package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * <P>
 * This class is part of the
 * DPM API package. It represents a Lot object, and all of its interfaces.
 * </P>
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {
	/**
	 * Backing data object. The setters below treat it as either a DLot or a DFlowLot; any other
	 * DTrackable subtype reaches the DFlowLot cast and throws ClassCastException.
	 */
	private DTrackable dtrackableLot;
	/**
	 * Holds this lot's accounts by slot. The setters here use slot 0 for bill, 1 for build, 2 for
	 * owner, 3 for ship and 4 for supplier, so keep these numbers consistent if a slot is added or
	 * moved.
	 */
	private AccountSupport accountSupport;
	/**
	 * Work instruction relationships for this lot; removal goes straight to this helper without
	 * marking the lot changed.
	 */
	private WorkInstructionListSupport wiSupport;

	/**
	 * Remove consumed parts from this lot.
	 * 
	 * @param time
	 *            time this happens
	 * @param partNumberList
	 *            consumed parts to remove
	 * @param comment
	 *            comment for transaction log
	 * @exception AlleviaException
	 *                thrown if you lack proper permission
	 */
	protected void removeConsumedPart_(Time time, Vector partNumberList,
			String comment) throws AlleviaException {
		// A null privilege means no additional privilege beyond the current user's.
		removeConsumedPart_(time, partNumberList, comment, null);

	}

	/**
	 * Remove consumed parts from this lot.
	 * 
	 * @param time
	 *            time this happens
	 * @param partNumberList
	 *            consumed parts to remove
	 * @param comment
	 *            comment for transaction log
	 * @param privilege
	 *            additional privilege for this transaction
	 * @exception AlleviaException
	 *                thrown if you lack proper permission
	 */
	protected void removeConsumedPart_(Time time, Vector partNumberList,
			String comment, AccessPrivilege privilege) throws AlleviaException {
		// The try has no catch, so AlleviaException from either the historical check or the BOM
		// manager reaches the caller unchanged.
		try {
			// Checked before the user lookup and server call, so a historical lot never reaches
			// the BOM manager.
			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			this.getServerImpl().getTBomManager().removeConsumedPart(this,
					time, user, partNumberList, comment, privilege);
		} finally
		{
			// Runs on success and on failure alike, so a failed removal does not leave a pending
			// to-be-removed list that a later call would pick up again.
			this.clearToBeRemovedConsumedItems();
		}

	}

	/**
	 * Remove a WorkInstruction relationship for this Lot.
	 * 
	 * @param wai
	 *            the work instruction relationship to remove.
	 */
	public void removeWorkInstruction(WorkInstruction wai) {
		// Only the relationship is removed here; nothing is written until the lot or its support
		// is saved.
		wiSupport.removeObject(wai);
	}

	/**
	 * Restart this lot
	 * 
	 * @return response
	 */
	public Response restart() {
		// Equivalent to restart(null, null, null): no time, no equipment and no additional
		// privilege.
		return this.restart(null);
	}
	
	public Response restart(AccessPrivilege privilege) {
		return this.restart(null, null, privilege);
	}

	/**
	 * Restart this lot
	 * 
	 * @return response
	 * @param time
	 *            Time to use
	 * @param equipmentId
	 *            Equipment ID to use
	 */
	public Response restart(Time time, String equipmentId) {
		return this.restart(time, equipmentId, null);
	}
	
	/**
	 * Never throws AlleviaException; a failure comes back as the exception's Response in place
	 * of the empty one built here.
	 */
	public Response restart(Time time, String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// On success the manager's Response replaces the freshly built one.
			response = this.restart_(time, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Restart this lot. If you wish to get an exception thrown on the failure
	 * of this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param equipmentId
	 *            ID of equipment which caused this restart
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object
	 */

	protected Response restart_(Time time, String equipmentId)
			throws AlleviaException {
		return this.restart_(time, equipmentId, null);
								
	}
	
	protected Response restart_(Time time, String equipmentId,
			AccessPrivilege privilege) throws AlleviaException {
		// Historical lots are rejected before the lot manager is asked to restart.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().restart(time, this, equipmentId, privilege);

	}

	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @return response
	 */

	public Response save() {
		// The cast picks the AccessPrivilege overload; a bare null would be ambiguous with
		// save(Checklist).
		return this.save((AccessPrivilege) null);
	}
	
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @return response
	 */

	public Response save(AccessPrivilege privilege) {
		return this.save(null, null, privilege);
	}
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @param time
	 *            Time the lot was saved
	 * @param equipmentId
	 *            Equipment ID of machine that initiated the save, if any
	 * @return response
	 */
	public Response save(Time time, String equipmentId) {
		return this.save(time, equipmentId, null);
	}
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @param time
	 *            Time the lot was saved
	 * @param equipmentId
	 *            Equipment ID of machine that initiated the save, if any
	 * @return response
	 */
	public Response save(Time time, String equipmentId, AccessPrivilege privilege) {
		
		// Filled with the save results on success, or replaced by the exception's Response on
		// failure.
		Response response = new Response();
		
		try {
			// The Vector of responses from save_ becomes this response's result.
			response.setResult(this.save_(time, equipmentId, privilege));
			
			// Generate lot saved event
			this.markUnchanged();
			// markUnchanged and fireSaved run only after save_ returns; a failed save leaves the
			// changed flag set and fires no saved event.
			this.fireSaved();
		}
		catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
					
	/** 
	 * Save this lot so the data in memory is written back to the database. If you wish to get an exception thrown on the failure of this operation, 
	 * use this routine.
	 *  
	 * @param time time this happened
	 * @param equipmentId ID of equipment which initiated this save
	 * @return vector of Responses
	 * @throws AlleviaException lack of permission, unable to lock object
	 */
	
	protected Vector save_(Time time, String equipmentId) throws AlleviaException
	{
		return this.save_(time, equipmentId, null);
	}
	
	protected Vector save_(Time time, String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before anything is sent to the lot manager.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().saveLot(time, this, equipmentId, privilege);
	}

	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param cl
	 *            checklist to be validated
	 * @return response
	 */
	public Response save(Checklist cl) {
		return this.save(cl, null);
	}
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param cl
	 *            checklist to be validated
	 * @return response
	 */
	public Response save(Checklist cl, AccessPrivilege privilege) {
		// The casts select the (Time, Checklist, String, AccessPrivilege) overload.
		return this.save((Time)null, cl, (String)null, privilege);
	}
	
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param time time
	 * @param cl checklist to be validated
	 * @param equipmentId equipment initiating this
	 * @return response
	 */
	public Response save(Time time, Checklist cl, String equipmentId) {		
		return this.save(time, cl, equipmentId, null);
	}
		
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param time time
	 * @param cl checklist to be validated
	 * @param equipmentId equipment initiating this
	 * @return response
	 */
	public Response save(Time time, Checklist cl, String equipmentId, AccessPrivilege privilege) {
	
		Response response = new Response();
		try {
			// Unlike save(Time, String, AccessPrivilege), this path neither calls markUnchanged
			// nor fires the saved event.
			response = this.save_(time, cl, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}


	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist. If you wish to get an exception thrown on
	 * the failure of this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param cl
	 *            checklist that must be validated
	 * @param equipmentId
	 *            ID of equipment which caused this save
	 * @param privilege
	 *            additional privilege for this transaction
	 * @exception AlleviaException
	 *                invalid checklist, lack of permission, unable to lock
	 *                object.
	 */
	protected Response save_(Time time, Checklist cl, String equipmentId, AccessPrivilege privilege)
			throws AlleviaException {

		// Runs before the checklist is used, so a historical lot fails here even when the
		// checklist is null.
		disallowTransactionIfHistorical();
		// The save is carried out by the checklist itself, not by the lot manager. A null
		// checklist throws NullPointerException, which the public save(...) wrappers do not catch
		// because it is not a AlleviaException.
		return cl.save(time, equipmentId, privilege);

		
	}

	/**
	 * Scrap this lot.
	 * 
	 * @param scrapCauseName
	 *            cause for scraping. This must be a valid scrap cause name
	 * @return response
	 */
	public Response scrap(String scrapCauseName) {
		return this.scrap(scrapCauseName, null);
	}
	
	public Response scrap(String scrapCauseName, AccessPrivilege privilege) {
		// Time, equipment and privilege default to null; the scrap cause name is passed through
		// unchecked.
		return this.scrap(null, scrapCauseName, null, privilege);
	}
	
	public Response scrap(Time time, String scrapCauseName,
			String equipmentId) {
		return this.scrap(time, scrapCauseName, equipmentId, null);
	}
	
	public Response scrap(Time time, String scrapCauseName,
			String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is turned into its Response; any other exception still
			// propagates.
			response = this.scrap_(time, scrapCauseName, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Scrap this lot.
	 * 
	 * @param time
	 *            time that this transaction happens
	 * @param scrapCauseStr
	 *            Scrap cause
	 * @param equipmentId
	 *            ID of equipment which initiated this action.
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response scrap_(Time time, String scrapCauseStr,
			String equipmentId) throws AlleviaException
	{		
		return this.scrap_(time, scrapCauseStr, equipmentId, null);
	}
	
	protected Response scrap_(Time time, String scrapCauseStr,
			String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before the scrap request is made.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().scrap(time, this, scrapCauseStr, equipmentId, privilege);
	}

	/**
	 * Serialize this lot.
	 * 
	 * @return response
	 */
	public Response serialize() {
		return this.serialize(null);
	}
	
	public Response serialize(AccessPrivilege privilege) {
		// The String cast selects the (Time, String, boolean, AccessPrivilege) overload; partial
		// defaults to false.
		return this.serialize(null, (String)null, false, privilege);
	}

	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Time time, String equipmentId) {
		return this.serialize(time, equipmentId, null);
	}
	
	public Response serialize(Time time, String equipmentId, AccessPrivilege privilege) {
		// Partial defaults to false when not given.
		return this.serialize(time, equipmentId, false, privilege);
	}
	
	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @param partial
	 *            true to mark partial when finished serialization
	 * @return response
	 */
	public Response serialize(Time time, String equipmentId, boolean partial) {
		return this.serialize(time, equipmentId, partial, null);
	}
	
	public Response serialize(Time time, String equipmentId, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// Failures come back as the exception's Response rather than being thrown.
			response = this.serialize_(time, equipmentId, partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @param partial
	 *            true to mark partial when finished serialization
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Time time, String equipmentId, boolean partial
			) throws AlleviaException
	{
		return this.serialize_(time, equipmentId, partial, null);
	}
	
	
	protected Response serialize_(Time time, String equipmentId, boolean partial, AccessPrivilege privilege
			) throws AlleviaException
	{
		// Historical lots are rejected before serialization is requested.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().serialize(time, this, equipmentId, partial, privilege);
	}

	/**
	 * Serialize this lot with validation if user desires.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param validate
	 *            whether to perform validation or not
	 * @return Response
	 */
	public Response serialize(Vector unitList, boolean validate) {
		return this.serialize(unitList, validate, null);
	}
	
	
	public Response serialize(Vector unitList, boolean validate, AccessPrivilege privilege) {
		// The String cast selects the unit-list overload; partial defaults to false, and the
		// caller's validate flag becomes automaticValidation.
		return this.serialize(unitList, null, (String)null, false, validate, privilege);
	}
	/**
	 * Serialize this lot.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial) {
		return this.serialize(unitList, time, equipmentId, partial, null);
	}
	
	
	
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, AccessPrivilege privilege) {
		// The arguments are reordered: false goes in the partial position and the caller's partial
		// value goes in the automaticValidation position of the six-argument overload.
		return this.serialize(unitList, time, equipmentId, false, partial, privilege);
	}
	
	
	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation) {
		// The caller's partial and automaticValidation keep their positions here, unlike the
		// five-argument overload above.
		return this.serialize(unitList, time, equipmentId, partial, automaticValidation, 
				              null);
	}
	

	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException from the unit-list serialization is turned into its Response.
			response = this.serialize_(unitList, time, equipmentId, partial, automaticValidation,
					privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation) throws AlleviaException
	{
		return this.serialize_(unitList, time, equipmentId,
				               partial, automaticValidation, null);
	}
	
	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList Vector of serial numbers to use
	 * @param time Time at which this occurred.
	 * @param equipmentId Equipment ID of equipment forcing this
	 * @param privilege additional authorization needed for this
	 
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation, 
			AccessPrivilege privilege) throws AlleviaException
	{	
		// Historical lots are rejected before the unit list is sent.
		disallowTransactionIfHistorical();
		// The lot manager receives the arguments in the order (time, lot, equipment, partial,
		// units, validation, privilege).
		return getServerImpl().getLotManager().serialize(time, this,
				equipmentId, partial, unitList, automaticValidation, privilege);
	}

	/**
	 * Serialize only one unit in this lot.
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return Response
	 */
	public Response serializeOneUnit(String equipmentId) {
		return this.serializeOneUnit(equipmentId, null);
	}

	public Response serializeOneUnit(String equipmentId, AccessPrivilege privilege) {
		// No time and no serial number are given, and partial is false.
		return this.serializeOneUnit(null, equipmentId, null, false, privilege);
	}
	
	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @return Response
	 */
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber) {
		return this.serializeOneUnit(time, equipmentId, serialNumber, null);
	}

	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, AccessPrivilege privilege) {
		// Partial defaults to false.
		return this.serializeOneUnit(time, equipmentId, serialNumber, false, privilege);
	}

	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @param partial
	 *            partial flag passed on to the serialization
	 * @return Response
	 */
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, boolean partial) {
		return this.serializeOneUnit(time, equipmentId, serialNumber, partial, null);		
	}
	
	
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is converted to its Response; this overload never throws it.
			response = this.serializeOneUnit_(time, equipmentId, serialNumber,
					partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
	
	protected Response serializeOneUnit_(Time time, String equipmentId, String serialNumber, boolean partial) 
			throws AlleviaException
	{
		return this.serializeOneUnit_(time, equipmentId, serialNumber, partial, null);
	}

	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @param partial
	 *            partial flag passed on to the serialization
	 * @return Response
	 */
	protected Response serializeOneUnit_(Time time, String equipmentId, String serialNumber, boolean partial, AccessPrivilege privilege) 
			throws AlleviaException
	{		
		// Historical lots are rejected before a unit is serialized.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().serializeOneUnit(time, this,
				equipmentId, serialNumber, partial, privilege);
		
	}

	/**
	 * Set billing account
	 * 
	 * @param bacct
	 *            bill account to set
	 */
	public void setBillAccount(Account bacct) {
		// Slot 0 is the bill account.
		accountSupport.setAccount(0, bacct);
	}

	/**
	 * Set build account
	 * 
	 * @param bacct
	 *            build account to set
	 */
	public void setBuildAccount(Account bacct) {
		// Slot 1 is the build account.
		accountSupport.setAccount(1, bacct);
	}

	/**
	 * Marks this lot as being a bulk lot
	 */
	public void setBulk() {
		// Passes a fixed type code; it has no effect once the lot is no longer new (see
		// setLotType).
		setLotType(3);
	}

	/**
	 * Set expiration time
	 * 
	 * @param time
	 *            expiration time
	 */
	public void setExpirationTime(Time time) {
		// The old value is read before the change so the property event can report both old and
		// new values.
		Time oldEx = getExpirationTime();
		// DLot and DFlowLot keep the expiration time in their own extended attributes, so the cast
		// has to match the runtime type.
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setExpirationTime(
					toTimestamp(time));
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setExpirationTime(toTimestamp(time));
		}
		// The new value is read back through the getter, so listeners see whatever the data object
		// stores after toTimestamp, not the raw argument.
		this.firePropertyChange("expirationTime", oldEx, this
				.getExpirationTime());
	}

	/**
	 * Set comment
	 * 
	 * @param comment
	 *            comment
	 */
	public void setComment(String comment) {
		// The old value is captured first so the change event carries both the before and after
		// values.
		String oldComment = this.getComment();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setComment(comment);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setComment(comment);
		}
		// Marks the lot dirty so a later save writes the comment.
		this.markChanged();

		// Fired after markChanged, so listeners already see the lot as changed.
		this.firePropertyChange("comment", oldComment, this.getComment());
	}

	/**
	 * Sets the type of this lot. This method does nothing if the lot has
	 * already been created.
	 * 
	 * @param lotType
	 *            lotType
	 */
	protected void setLotType(int lotType) {
		// Quietly ignored for lots that already exist; the type can only be set before the first
		// save.
		if (this.isNew()) {
			((DLot) dtrackableLot).setType((short) lotType);
			this.markChanged();
		}
	}

	/**
	 * Sets the name for this DTrackable, which is the name of the Lot
	 * 
	 * @param name
	 *            name
	 */
	@Override
	public void setName(String name) {
		// Captured before the update so the event can report the old name.
		String oldName = getName();
		// The name lives on the common DTrackable type, so no DLot/DFlowLot branch is needed here.
		this.dtrackableLot.setName(name);
		this.markChanged();

		this.firePropertyChange("name", oldName, this.getName());
	}

	/**
	 * Set note
	 * 
	 * @param note
	 *            note
	 */
	public void setNote(String note) {
		// Captured before the update so the change event carries the old note.
		String oldNote = this.getNote();
		// Each data object type stores the note in its own extended attributes.
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setNote(note);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setNote(note);
		}
		this.markChanged();

		this.firePropertyChange("note", oldNote, this.getNote());
	}

	/**
	 * Sets the name for the orderItem.
	 * 
	 * @param orderItem
	 *            only applies on lot creation.
	 */
	public void setOrderItem(String orderItem) {
		// Changes to existing lots are ignored without error, and no event is fired.
		if (this.isNew()) {
			String oldOrderItem = this.getOrderItem();
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setOrderItem(orderItem);
			}
			else {
				((DFlowLot) dtrackableLot).setOrderItem(orderItem);
			}
			this.markChanged();

			// Fired only when the value was actually applied, that is, only for new lots.
			this.firePropertyChange("orderItem", oldOrderItem, this
					.getOrderItem());
		}
	}

	/**
	 * Sets the order number.
	 * 
	 * @param orderNumber
	 *            only applies on lot creation.
	 */
	protected void setOrderNumber(String orderNumber) {
		// Read before the isNew check, but it is used only when the lot is new.
		String oldOrderNumber = this.getOrderNumber();
		// Existing lots keep their order number, and no event is fired for them.
		if (this.isNew()) {
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setOrderNumber(orderNumber);
			}
			else {
				((DFlowLot) dtrackableLot).setOrderNumber(orderNumber);
			}

			this.firePropertyChange("orderNumber", oldOrderNumber, this
					.getOrderNumber());
		}
	}

	/**
	 * Set owner account
	 * 
	 * @param oacct
	 *            Account to set
	 */
	public void setOwnerAccount(Account oacct) {
		// Slot 2 is the owner account.
		accountSupport.setAccount(2, oacct);
	}

	/**
	 * Sets part number for this Lot.
	 * 
	 * @param partNumber
	 *            only applies on lot creation.
	 */

	public void setPartNumber(String partNumber) {
		// Applies only to new lots; for existing lots the call does nothing.
		if (this.isNew()) {
			// Captured so the change event reports the old part number.
			String oldPn = getPartNumber();
			((DLot) this.dtrackableLot).setPartNumber(partNumber);
			this.markChanged();

			this.firePropertyChange("partNumber", oldPn, this.getPartNumber());
		}
	}

	/**
	 * Set priority
	 * 
	 * @param priority
	 *            priority
	 */
	public void setPriority(int priority) {
		// Captured before the update so the event carries the old priority.
		int oldP = this.getPriority();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setPriority(priority);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setPriority(
					priority);
		}
		this.markChanged();

		this.firePropertyChange("priority", oldP, this.getPriority());
	}

	/**
	 * Set promised time
	 * 
	 * @param time
	 *            promised time
	 */
	public void setPromisedTime(Time time) {
		// Captured first so the event can pass the old promised time.
		Time oldT = this.getPromisedTime();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setPromisedTime(
					toTimestamp(time));
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setPromisedTime(toTimestamp(time));
		}
		this
				.firePropertyChange("promisedTime", oldT, this
						.getPromisedTime());
	}

	/**
	 * Sets the quantity of the Lot. Only applies to new Lots.
	 * 
	 * @param qty
	 *            qty to set
	 */
	public void setQuantity(BigDecimal qty) {
		// Quantity is fixed once the lot exists; later calls are ignored and fire no event.
		if (this.isNew()) {
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setQuantity(qty);
			}
			else {
				((DFlowLot) dtrackableLot).setQuantity(qty);
			}
			// Marks the lot dirty, but no property change event is fired for quantity.
			this.markChanged();
		}
	}

	/**
	 * Sets the quantity of the Lot. Only applies to new Lots.
	 * 
	 * @param q
	 *            Quantity to set
	 */
	public void setQuantity(double q) {
		// The double goes through DataConverter.fromDouble before BigDecimal construction, unlike
		// splitLot(double), which builds the BigDecimal straight from the double.
		setQuantity(new BigDecimal((DataConverter.fromDouble(q))));
	}

	/**
	 * Set the current rework count value
	 * 
	 * @param reworkNum
	 *            rework count.
	 */
	public void setReworkCount(int reworkNum) {
		// Captured so the event reports the old rework count.
		int oldCount = this.getReworkCount();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setReworkCount(reworkNum);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setReworkCount(reworkNum);
		}
		this.markChanged();

		this
				.firePropertyChange("reworkCount", oldCount, this
						.getReworkCount());
	}

	/**
	 * Sets the current rework flag value
	 * 
	 * @param reworkFlag
	 *            reworkFlag
	 */
	public void setReworkFlag(boolean reworkFlag) {
		// Captured so the event reports the old rework flag.
		boolean oldReworkFlag = getReworkFlag();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setReworkFlag(reworkFlag);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setReworkFlag(
					reworkFlag);
		}
		this.markChanged();

		this.firePropertyChange("reworkFlag", oldReworkFlag, this
				.getReworkFlag());
	}


	/**
	 * Sets the route name the Lot will follow. Setting this parameter only
	 * works on new lots.
	 * 
	 * @param routeName
	 *            routeName
	 */
	public void setRouteName(String routeName) {
		// For existing lots the route cannot be changed and the call does nothing.
		if (this.isNew()) {
			String oldRt = this.getRouteName();
			// The name is set before the key is cleared, so the data object holds the new name
			// with no key yet.
			this.dtrackableLot.setRouteName(routeName);
			// A key of -1 drops any key left over from an earlier setRoute call, so the lot is
			// identified by this route name alone.
			this.dtrackableLot.setRouteKey(-1);
			this.markChanged();

			// Fired only for new lots, after the name and key are updated.
			this.firePropertyChange("routeName", oldRt, this.getRouteName());
		}
	}

	/**
	 * Sets the route. It marks this value as changed so that it will be updated
	 * in the database when save() is called for a new lot.
	 * 
	 * @param r
	 *            route
	 */
	public void setRoute(Route r) {
		// Ignored for existing lots. Unlike setRouteName, no property change event is fired.
		if (this.isNew()) {
			// Name and key are both taken from the Route, so they always refer to the same route.
			// A null route throws NullPointerException.
			this.dtrackableLot.setRouteName(r.getName());
			this.dtrackableLot.setRouteKey(r.getKey());
			this.markChanged();
		}
	}

	/**
	 * Set shipping account
	 * 
	 * @param sacct
	 *            Account to set
	 */
	public void setShipAccount(Account sacct) {
		// Slot 3 is the ship account.
		accountSupport.setAccount(3, sacct);
	}

	/**
	 * Set supplier account
	 * 
	 * @param s
	 *            supplier account
	 */
	public void setSupplierAccount(Account s) {
		// Slot 4 is the supplier account.
		accountSupport.setAccount(4, s);
	}

	/**
	 * This utility method is used to populate all of the DPM DCInstance
	 * attributes for the step data collection record that is being created
	 * 
	 * @param instance
	 *            DCInstance
	 */
	@Override
	protected void setupDCInstance(final DCInstance instance) {
		// The superclass fills the common fields first; the lot-specific values below are set
		// afterwards, so they win if the superclass also sets any of them.
		super.setupDCInstance(instance);

		// Route name and key come from the lot's current values at the moment the instance is set
		// up.
		instance.setRouteName(getRouteName());
		instance.setRouteKey(getRouteKey());
		instance.setRouteStepName(getRouteStepName());
		instance.setOperationName(getCurrentOperationName());
		instance.setLocation(getLocation());
	}

	/**
	 * Marks this lot as being a unserialized lot
	 */
	public void setUnserialized() {
		// Passes a fixed type code; it is ignored unless the lot is new.
		setLotType(1);
	}

	/**
	 * Sets any user account
	 * 
	 * @param level level
	 * @param a account
	 */
	public void setUserAccount(int level, Account a) {
		// Unlike the named account setters, the slot here is chosen by the caller.
		accountSupport.setUserAccount(level, a);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId) {
		return this.ship(equipmentId, null);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId, AccessPrivilege privilege) {
		// A quantity of -1 means the whole quantity. Note that partial is passed as true here.
		return this.ship(null, -1, equipmentId, null, true, privilege);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(String equipmentId, boolean partial) {
		return this.ship(equipmentId, partial, null);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId, boolean partial, AccessPrivilege privilege) {
		// Ships the whole quantity (-1) with no time and no blanked unit.
		return this.ship(null, -1, equipmentId, null, partial, privilege);
	}

	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name
	 * @return Response
	 */

	public Response ship(Time time, String equipmentId, String blankedUnitId) {
		return this.ship(time, equipmentId, blankedUnitId, null);		
	}

	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param privilege
	 *            Extra access priv for this transaction
	 * @return Response
	 */

	public Response ship(Time time, String equipmentId, String blankedUnitId, AccessPrivilege privilege) {
		// Whole quantity (-1), and partial is true.
		return this.ship(time, -1, equipmentId, blankedUnitId, true, privilege);
	}


	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, String equipmentId, String blankedUnitId,
			boolean partial) {
		return this.ship(time, equipmentId, blankedUnitId, partial, null);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @param privilege
	 *            Extra access priv for this transaction
	 * @return Response
	 */
	public Response ship(Time time, String equipmentId, String blankedUnitId,
			boolean partial, AccessPrivilege privilege) {
		// Whole quantity (-1), with the caller's partial flag.
		return this.ship(time, -1, equipmentId, blankedUnitId, partial, privilege);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param quantity
	 *            Quantity to ship. Use -1 to mean whole quantity
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, int quantity, String equipmentId,
			String blankedUnitId, boolean partial) {
		return this.ship(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	public Response ship(Time time, int quantity, String equipmentId,
			String blankedUnitId, boolean partial, AccessPrivilege privilege) {
		// The int is converted exactly, so -1 becomes BigDecimal -1 and keeps its whole-quantity
		// meaning downstream.
		return this.ship(time, new BigDecimal(quantity), equipmentId, blankedUnitId, partial, privilege
			);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param quantity
	 *            Quantity to ship.
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, BigDecimal quantity, String equipmentId,
			String blankedUnitId, boolean partial) {
		return this.ship(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	public Response ship(Time time, BigDecimal quantity, String equipmentId,
			String blankedUnitId, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException from the ship is converted to its Response.
			response = this.ship_(time, quantity, equipmentId, blankedUnitId, partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Ship this lot. If you wish to get an exception thrown on the failure of
	 * this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param quantity
	 *            quantity to ship, use -1 to mean whole quantity.
	 * @param equipmentId
	 *            ID of equipment which caused this ship
	 * @param partial
	 *            flag whether this ship should be marked as a partial ship
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 * @return Response object associated with operation
	 */
	
	protected Response ship_(Time time, BigDecimal quantity,
			String equipmentId, String blankedUnitId, boolean partial)
			throws AlleviaException {
		return ship_(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	protected Response ship_(Time time, BigDecimal quantity,
			String equipmentId, String blankedUnitId, boolean partial,
			AccessPrivilege privilege) throws AlleviaException {
		// Historical lots are rejected before the ship request is made.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().ship(time, this, quantity,
				equipmentId, blankedUnitId, partial, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(String equipmentId, BigDecimal qty) {
		return this.splitLot(equipmentId, qty, null);
	}
	
	public Response splitLot(String equipmentId, BigDecimal qty, AccessPrivilege privilege) {
		// No time and no child name are given; the child name may be null.
		return this.splitLot(null, equipmentId, qty, null, privilege);
	}
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(String equipmentId, double qty) {
		return this.splitLot(equipmentId, qty, null);
	}
	
	public Response splitLot(String equipmentId, double qty,	AccessPrivilege privilege) {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
		// 0.1000000000000000055511151231257827... rather than 0.1.
		return this.splitLot(null, equipmentId, new BigDecimal(qty),
				null, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(BigDecimal qty) {
		return this.splitLot(qty, null);
	}
	
	public Response splitLot(BigDecimal qty, AccessPrivilege privilege) {
		return this.splitLot(null, null, qty, null, privilege);
	}
	
	
	
	
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(double qty) {
		return this.splitLot(qty, null);
	}
	
	public Response splitLot(double qty, AccessPrivilege privilege) {
		// The same exact-binary conversion applies here: new BigDecimal(0.1) is not equal to new
		// BigDecimal("0.1").
		return this.splitLot(null, null, new BigDecimal(qty),
				null, privilege);
	}
	
	
	
	
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            Time to set for transaction
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @param childLotName
	 *            name of the child. It may be null.
	 * @return Response
	 * 
	 */

	public Response splitLot(Time time, String equipmentId, double qty,
			String childLotName) {
		return this.splitLot(time, equipmentId, qty, childLotName, null);
	}
	
	public Response splitLot(Time time, String equipmentId, double qty,
			String childLotName, AccessPrivilege privilege) {
		// Calls splitLot_ directly, which already turns failures into a Response.
		return this.splitLot_(time, equipmentId, new BigDecimal(qty),
				childLotName, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            Time to set for transaction
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @param childLotName
	 *            name of the child. It may be null.
	 * @return Response
	 */

	public Response splitLot(Time time, String equipmentId, BigDecimal qty,
			String childLotName) {
		return this.splitLot(time, equipmentId, qty, childLotName, null);
	}
	
	public Response splitLot(Time time, String equipmentId, BigDecimal qty,
			String childLotName, AccessPrivilege privilege) {
		// No try is needed here because splitLot_ catches AlleviaException itself.
		return this.splitLot_(time, equipmentId, qty, childLotName, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param qty
	 *            quantity to split off into child lot
	 * @param childLotName
	 *            name of child lot
	 * @return Response
	 */
	protected Response splitLot_(Time time, String equipmentId, double qty,
			String childLotName) {
		return this.splitLot_(time, equipmentId, qty, childLotName, null);

	}
	
	protected Response splitLot_(Time time, String equipmentId, double qty,
			String childLotName,
			AccessPrivilege privilege) {
		// The quantity is converted with new BigDecimal(double), so the exact binary value is
		// passed on.
		return this.splitLot_(time, equipmentId, new BigDecimal(qty),
				childLotName, privilege);

	}
	

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot. Failures are returned in the response.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param qty
	 *            quantity to split off into child lot
	 * @param childLotName
	 *            name of child lot
	 * @return Response
	 */

	protected Response splitLot_(Time time, String equipmentId, BigDecimal qty,
			String childLotName) {
		return this.splitLot_(time, equipmentId, qty, childLotName, null);
	}
	
	protected Response splitLot_(Time time, String equipmentId, BigDecimal qty,
			String childLotName, AccessPrivilege privilege) {
		// Unlike the other protected "_" methods, this one catches AlleviaException itself and
		// never throws it.
		Response response = null;
		try {
			// Inside the try, so a historical lot produces the exception's Response instead of a
			// thrown exception.
			disallowTransactionIfHistorical();
			response = getServerImpl().getLotManager().splitLot(time, this,
					equipmentId, qty, childLotName, privilege);

		} catch (AlleviaException pfex) {
			// On failure the caller gets the exception's Response.
			response = pfex.getResponse();
		}

		// Whatever the lot manager returned on success, or the exception's Response on failure.
		return response;

	}

	/**
	 * Split A unit from the lot
	 * 
	 * @param unitRemoved
	 *            unit removed
	 * @return Response
	 */
	public Response splitUnit(Unit unitRemoved) {
		return this.splitUnit(unitRemoved, null);
	}
	
	public Response splitUnit(Unit unitRemoved, AccessPrivilege privilege) {
		// Time, equipment and privilege default to null.
		return this.splitUnit(null, unitRemoved, null, privilege);
	}
	

	/**
	 * Split A unit from the lot
	 * 
	 * @param time
	 *            Time of split
	 * @param unitRemoved
	 *            unit removed
	 * @param equipmentId
	 *            Equipment ID of equipment creating split
	 * @return Response
	 */
	public Response splitUnit(Time time, Unit unitRemoved, 
			String equipmentId) {
		return this.splitUnit(time, unitRemoved, equipmentId, null);
	}
	
	
	public Response splitUnit(Time time, Unit unitRemoved, 
			String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is converted to its Response.
			response = this.splitUnit_(time, unitRemoved, equipmentId, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Split A unit from the lot. If you wish to get an exception thrown on the
	 * failure of this operation, use this routine.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param unitRemoved
	 *            unit removed
	 * 
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 * @return Response
	 */
	protected Response splitUnit_(Time time, Unit unitRemoved, 
			String equipmentId) throws AlleviaException
	{
		return this.splitUnit_(time, unitRemoved, equipmentId, null);
	}
	
	protected Response splitUnit_(Time time, Unit unitRemoved, 
			String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before the unit is split off.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().splitUnit(time, this,
				unitRemoved, equipmentId, privilege);
	}


	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            equipment asking to start this action
	 * @return Response
	 */
	public Response startAtStepOnEquipment(String stepName, String equipmentId) {
		return this.startAtStepOnEquipment(stepName, equipmentId, null);
	}
	
	public Response startAtStepOnEquipment(String stepName, String equipmentId, AccessPrivilege privilege) {
		// A null comment leads to the comment overload, which sets forceStart to true.
		return this.startAtStepOnEquipment(null, stepName, equipmentId, null, privilege);
	}
	
	

	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            equipment asking to start
	 * @param forceStart
	 *            force start flag
	 * @return Response
	 */
	public Response startAtStepOnEquipment(String stepName, String equipmentId, boolean forceStart) {
		return this.startAtStepOnEquipment(stepName, equipmentId, forceStart, null);
		
	}
	
	public Response startAtStepOnEquipment(String stepName, String equipmentId, boolean forceStart,
			AccessPrivilege privilege) {
		// The caller's forceStart is passed through; time and comment are null.
		return this.startAtStepOnEquipment(null, stepName, equipmentId, null, forceStart,
				privilege);
		
	}
	

	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param time
	 *            time this start occurred
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            Equipment asking to start
	 * @param comment
	 *            comment to use for this transaction
	 * @return Response
	 */
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment) {
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment, null);
	}
	
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, AccessPrivilege privilege) {
		// Overloads without a forceStart argument always force the start (true).
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment, true,
				privilege);
	}
	
	
	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param time
	 *            time this start occurred
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            Equipment asking to start
	 * @param comment
	 *            comment to use for this transaction
	 * @param forceStart
	 *            force start flag
	 * @return Response
	 */
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, boolean forceStart) {
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment,
				forceStart, null);
	}
	
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, boolean forceStart, AccessPrivilege privilege) {
		Response response = new Response();

		try {
			// The protected variant throws AlleviaException; this wrapper turns it into the
			// returned Response.
			response = this.startAtStepOnEquipment_(time, stepName, equipmentId, comment,
					forceStart, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	

}
