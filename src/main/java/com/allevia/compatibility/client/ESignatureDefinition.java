/*
 * Wraps a DESignatureDefinition data object for the client. Each signature setting's accessors
 * delegate to that object while holding this wrapper's lock. The one exception is hasVerifier,
 * which lives only in this wrapper. initCopy copies key, identity and all ten settings into
 * another data object. equals(ESignatureDefinition) compares the same ten settings, treating null
 * and empty strings as equal. Serialization calls getInnerData before the default field write. The
 * class also declares string identifiers for performer and verifier types and for dialog and panel
 * kinds.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DESignatureDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ESignatureDefinition
    extends Keyed
    implements Serializable
{
    /**
     * Unlike the type and dialog identifiers below, this one is declared final.
     */
    public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";

    public static String PERFORMERTYPE = "PERFORMER";

    public static String VERIFIERTYPE = "VERIFIER";

    public static String ESIGDIALOG_CUD = "ESIGDIALOG_CUD";

    public static String ESIGDIALOG = "ESIGDIALOG";

    public static String ESIGPANEL = "ESIGPANEL";

    /**
     * Assigned once in the constructor to the same object handed to Keyed. It holds every setting
     * except hasVerifier.
     */
    private DESignatureDefinition dESignatureDefinition;

    // a flag to indicate if verifier should be selected
    private boolean hasVerifier = true;


    /**
     * The same data object goes to Keyed and to the field, so both read and write one shared
     * state.
     */
    protected ESignatureDefinition(DESignatureDefinition dESignatureDefinition, Server server)
    {
        super(dESignatureDefinition, server);
        this.dESignatureDefinition = dESignatureDefinition;
    }

    /**
     * Restores fields with the default mechanism only; nothing is recomputed after reading.
     */
    private void readObject(ObjectInputStream ois)
        throws ClassNotFoundException, IOException
    {
        ois.defaultReadObject();
    }

    /**
     * The getInnerData result is discarded. The call must come before defaultWriteObject so the
     * flush happens before the fields are written.
     */
    private void writeObject(ObjectOutputStream oos)
        throws IOException
    {
        // flush the dirty keyed.
        getInnerData();

        oos.defaultWriteObject();
    }

    /**
     * Accessors synchronize on this wrapper, so calls made through it do not interleave. The lock
     * does not cover code that uses the data object directly.
     */
    public synchronized int getCommentFormat()
    {
        return dESignatureDefinition.getCommentFormat();
    }

    public synchronized void setCommentFormat(int commentFormat)
    {
        dESignatureDefinition.setCommentFormat(commentFormat);
    }

    public synchronized long getCommentPackKey()
    {
        return dESignatureDefinition.getCommentPackKey();
    }

    public synchronized void setCommentPackKey(long commentPackKey)
    {
        dESignatureDefinition.setCommentPackKey(commentPackKey);
    }

    public synchronized boolean isCommentRequired()
    {
        return dESignatureDefinition.isCommentRequired();
    }

    public synchronized void setCommentRequired(boolean commentRequired)
    {
        dESignatureDefinition.setCommentRequired(commentRequired);
    }

    public synchronized String getDescription()
    {
        return dESignatureDefinition.getDescription();
    }

    public synchronized void setDescription(String description)
    {
        dESignatureDefinition.setDescription(description);
    }

    public synchronized String getReason()
    {
        return dESignatureDefinition.getReason();
    }

    public synchronized void setReason(String reason)
    {
        dESignatureDefinition.setReason(reason);
    }

    public synchronized boolean isSendEmail()
    {
        return dESignatureDefinition.isSendEmail();
    }

    public synchronized void setSendEmail(boolean sendEmail)
    {
        dESignatureDefinition.setSendEmail(sendEmail);
    }

    /**
     * get the class type of this object.
     */
    public String getClassType()
    {
        // Returns null for every instance.
        return null;
    }

    public String toString()
    {
        // A missing reason prints as an empty string. Each getReason call takes the lock
        // separately.
        return (null == getReason())? "" : getReason();
    }

    public synchronized String getDescriptionMessageID()
    {
        return dESignatureDefinition.getDescriptionMessageID();
    }

    public synchronized void setDescriptionMessageID(String descriptionMessageID)
    {
        dESignatureDefinition.setDescriptionMessageID(descriptionMessageID);
    }

    public synchronized long getLocalMessagePack()
    {
        return dESignatureDefinition.getLocalMessagePack();
    }

    public synchronized void setLocalMessagePack(long localMessagePack)
    {
        dESignatureDefinition.setLocalMessagePack(localMessagePack);
    }

    public synchronized String getReasonMessageID()
    {
        return dESignatureDefinition.getReasonMessageID();
    }

    public synchronized void setReasonMessageID(String reasonMessageID)
    {
        dESignatureDefinition.setReasonMessageID(reasonMessageID);
    }

    /**
     * hasVerifier is kept only here and defaults to true. initCopy does not copy it and equals
     * does not compare it, though default serialization writes it.
     */
    public synchronized boolean isHasVerifier()
    {
        return hasVerifier;
    }

    public synchronized void setHasVerifier(boolean hasVerifier)
    {
        this.hasVerifier = hasVerifier;
    }

    public synchronized short getModificationFlag()
    {
        return dESignatureDefinition.getModificationFlag();
    }

    public synchronized void setModificationFlag(short modificationFlag)
    {
        dESignatureDefinition.setModificationFlag(modificationFlag);
    }

    /**
     * Key and object source are read straight from the wrapped data object; name and site number
     * come from the inherited getters. The site number is narrowed to short, so if getSiteNumber
     * returns a wider type, values past 32767 wrap (40000 becomes -25536).
     */
    protected void initCopy(DESignatureDefinition dso)
    {
        dso.setKey(dESignatureDefinition.getKey());
        dso.setName(getName());
        dso.setObjectSource(dESignatureDefinition.getObjectSource());
        dso.setSiteNumber((short) getSiteNumber());

        // copy the signature settings
        dso.setModificationFlag(getModificationFlag());
        // The settings copied here are the same ten that equals compares, so adding a setting
        // means updating both methods. Each getter locks separately, so the copy is not one atomic
        // snapshot.
        dso.setCommentRequired(isCommentRequired());
        dso.setCommentFormat(getCommentFormat());
        dso.setCommentPackKey(getCommentPackKey());
        dso.setDescription(getDescription());
        dso.setDescriptionMessageID(getDescriptionMessageID());
        dso.setLocalMessagePack(getLocalMessagePack());
        dso.setReason(getReason());
        dso.setReasonMessageID(getReasonMessageID());
        dso.setSendEmail(isSendEmail());
    }

    /**
     * Check if two strings are equal (null and empty count as equal)
     */
    public static boolean stringsEqual(String s1, String s2)
    {
        // Examples: ("", null) is true, (null, "a") is false and ("a", "") is false. Strings are
        // not trimmed, so " " does not match "".
        if (s1 == null || s1.equals("")) {
            return s2 == null || s2.equals("");
        }
        return s1.equals(s2);
    }

    /**
     * This overloads equals rather than overriding equals(Object), so collections and
     * Object.equals callers do not use it. Key, name, site and hasVerifier are not compared, and a
     * null argument gives false.
     */
    protected boolean equals(ESignatureDefinition esigDef)
    {
        if (null == esigDef) { return false; }

        // The ret && chain stops at the first mismatch, so the later getters are not called.
        boolean ret = true;
        ret = ret && getModificationFlag() == esigDef.getModificationFlag();
        ret = ret && isCommentRequired() == esigDef.isCommentRequired();
        ret = ret && getCommentFormat() == esigDef.getCommentFormat();
        ret = ret && getCommentPackKey() == esigDef.getCommentPackKey();
        ret = ret && stringsEqual(getDescription(), esigDef.getDescription());
        ret = ret && stringsEqual(getDescriptionMessageID(), esigDef.getDescriptionMessageID());
        ret = ret && getLocalMessagePack() == esigDef.getLocalMessagePack();
        ret = ret && stringsEqual(getReason(), esigDef.getReason());
        ret = ret && stringsEqual(getReasonMessageID(), esigDef.getReasonMessageID());
        ret = ret && isSendEmail() == esigDef.isSendEmail();

        return ret;
    }
}
