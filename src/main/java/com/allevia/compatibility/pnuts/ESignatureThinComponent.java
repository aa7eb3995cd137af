/*
 * Holds one set of controls for a two-sided electronic signature panel: a performer side, and a
 * verifier side whose members end in V. It also keeps the comment choice lists, the signature time
 * and the transaction key. Every control is created once with the object and is only handed out by
 * its getter, so code that lays out, fills or reads the panel works on the same instances. Only
 * the signature time and the transaction key can be replaced. The two message lists are returned
 * directly and are filled in place by callers.
 */
package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of the electronic signature panel of the web (thin) client: the performer part and
 * the verifier part (names ending in V), kept between the requests of one signature, with the
 * comment choices, the signature time and the key of the signed transaction.
 */
public class ESignatureThinComponent
{
	/**
	 * The buttons exist from construction and are never null, since there are no setters. No
	 * listeners are attached here, so whoever shows the panel has to wire their actions.
	 */
	private FlatButton btnCancel = new FlatButton();
	private FlatButton btnCancelV = new FlatButton();
	private FlatButton btnOK = new FlatButton();
	private FlatButton btnOKV = new FlatButton();
	/**
	 * Nothing in this class links these combo boxes to the message lists below, so filling either
	 * one is left to the caller.
	 */
	private ComboBox cmbCommentPerformer = new ComboBox();
	private ComboBox cmbCommentVerifier = new ComboBox();
	/**
	 * This class never reads or clears the password and user name edits, so any text typed into
	 * them stays until a caller changes it.
	 */
	private Edit editPassword = new Edit();
	private Edit editPasswordV = new Edit();
	private Edit editUserName = new Edit();
	private Edit editUserNameV = new Edit();
	/**
	 * The labels come in four variants per topic, plain and 2, plus V and 2V. This class sets no
	 * text on any of them.
	 */
	private FlatLabel labelComment = new FlatLabel();
	private FlatLabel labelComment2 = new FlatLabel();
	private FlatLabel labelComment2V = new FlatLabel();
	private FlatLabel labelCommentV = new FlatLabel();
	private FlatLabel labelDescription = new FlatLabel();
	private FlatLabel labelDescription2 = new FlatLabel();
	private FlatLabel labelDescription2V = new FlatLabel();
	private FlatLabel labelDescriptionV = new FlatLabel();
	private FlatLabel labelPassword = new FlatLabel();
	private FlatLabel labelPasswordV = new FlatLabel();
	private FlatLabel labelPrivilege = new FlatLabel();
	private FlatLabel labelPrivilege2 = new FlatLabel();
	private FlatLabel labelPrivilege2V = new FlatLabel();
	private FlatLabel labelPrivilegeV = new FlatLabel();
	private FlatLabel labelReason = new FlatLabel();
	private FlatLabel labelReason2 = new FlatLabel();
	private FlatLabel labelReason2V = new FlatLabel();
	private FlatLabel labelReasonV = new FlatLabel();
	private FlatLabel labelSigned = new FlatLabel();
	private FlatLabel labelSigned2 = new FlatLabel();
	private FlatLabel labelSigned2V = new FlatLabel();
	private FlatLabel labelSignedV = new FlatLabel();
	private FlatLabel labelUserName = new FlatLabel();
	private FlatLabel labelUserName2 = new FlatLabel();
	private FlatLabel labelUserName2V = new FlatLabel();
	private FlatLabel labelUserNameV = new FlatLabel();
	/**
	 * These are free-text comment edits, kept apart from the comment combo boxes above.
	 */
	private Edit textCommentPerformer = new Edit();
	private Edit textCommentVerifier = new Edit();
	/**
	 * Both lists start empty, and there are no setters, so the same list objects stay for the
	 * component's whole life.
	 */
	private List performerMessages = new ArrayList();
	private List verifierMessages = new ArrayList();
	/**
	 * This field is filled in the constructor but can be replaced at any time through
	 * setSignatureTime, with no null check.
	 */
	private Time signatureTime;
	/**
	 * This field is 0 until setTrxKey is called.
	 */
	private long trxKey;

	public ESignatureThinComponent()
	{
		// Each component starts with its own Time object, so two components share one only if
		// setSignatureTime is given the same instance for both.
		signatureTime = new Time();
	}

	public FlatButton getBtnCancel()
	{
		return btnCancel;
	}

	public FlatButton getBtnCancelV()
	{
		return btnCancelV;
	}

	public FlatButton getBtnOK()
	{
		return btnOK;
	}

	public FlatButton getBtnOKV()
	{
		return btnOKV;
	}

	public ComboBox getCmbCommentPerformer()
	{
		return cmbCommentPerformer;
	}

	public ComboBox getCmbCommentVerifier()
	{
		return cmbCommentVerifier;
	}

	public Edit getEditPassword()
	{
		return editPassword;
	}

	public Edit getEditPasswordV()
	{
		return editPasswordV;
	}

	public Edit getEditUserName()
	{
		return editUserName;
	}

	public Edit getEditUserNameV()
	{
		return editUserNameV;
	}

	public FlatLabel getLabelComment()
	{
		return labelComment;
	}

	public FlatLabel getLabelComment2()
	{
		return labelComment2;
	}

	public FlatLabel getLabelComment2V()
	{
		return labelComment2V;
	}

	public FlatLabel getLabelCommentV()
	{
		return labelCommentV;
	}

	public FlatLabel getLabelDescription()
	{
		return labelDescription;
	}

	public FlatLabel getLabelDescription2()
	{
		return labelDescription2;
	}

	public FlatLabel getLabelDescription2V()
	{
		return labelDescription2V;
	}

	public FlatLabel getLabelDescriptionV()
	{
		return labelDescriptionV;
	}

	public FlatLabel getLabelPassword()
	{
		return labelPassword;
	}

	public FlatLabel getLabelPasswordV()
	{
		return labelPasswordV;
	}

	public FlatLabel getLabelPrivilege()
	{
		return labelPrivilege;
	}

	public FlatLabel getLabelPrivilege2()
	{
		return labelPrivilege2;
	}

	public FlatLabel getLabelPrivilege2V()
	{
		return labelPrivilege2V;
	}

	public FlatLabel getLabelPrivilegeV()
	{
		return labelPrivilegeV;
	}

	public FlatLabel getLabelReason()
	{
		return labelReason;
	}

	public FlatLabel getLabelReason2()
	{
		return labelReason2;
	}

	public FlatLabel getLabelReason2V()
	{
		return labelReason2V;
	}

	public FlatLabel getLabelReasonV()
	{
		return labelReasonV;
	}

	public FlatLabel getLabelSigned()
	{
		return labelSigned;
	}

	public FlatLabel getLabelSigned2()
	{
		return labelSigned2;
	}

	public FlatLabel getLabelSigned2V()
	{
		return labelSigned2V;
	}

	public FlatLabel getLabelSignedV()
	{
		return labelSignedV;
	}

	public FlatLabel getLabelUserName()
	{
		return labelUserName;
	}

	public FlatLabel getLabelUserName2()
	{
		return labelUserName2;
	}

	public FlatLabel getLabelUserName2V()
	{
		return labelUserName2V;
	}

	public FlatLabel getLabelUserNameV()
	{
		return labelUserNameV;
	}

	public Edit getTextCommentPerformer()
	{
		return textCommentPerformer;
	}

	public Edit getTextCommentVerifier()
	{
		return textCommentVerifier;
	}

	/** The comment choices offered to the performer. */
	public List getPerformerMessages()
	{
		// The live list is returned, so entries a caller adds are what later callers see.
		return performerMessages;
	}

	/** The comment choices offered to the verifier. */
	public List getVerifierMessages()
	{
		return verifierMessages;
	}

	/** When the signature panel was opened (the time the signature is given for). */
	public Time getSignatureTime()
	{
		return signatureTime;
	}

	public void setSignatureTime(Time signatureTime)
	{
		// Only the reference is replaced; the previous Time object itself is left unaltered.
		this.signatureTime = signatureTime;
	}

	/** The key of the transaction the signature is given for. */
	public long getTrxKey()
	{
		return trxKey;
	}

	public void setTrxKey(long trxKey)
	{
		// Any long is accepted here, including 0 and negative values.
		this.trxKey = trxKey;
	}
}
