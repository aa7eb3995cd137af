/*
 * Client-side wrapper around a DESignatureDefinition data object that describes an
 * electronic-signature definition. It covers comment rules, reason and description texts with
 * their message IDs, the local message pack, the email flag and a modification flag. Nearly every
 * getter and setter reads or writes the wrapped data object directly, so this wrapper keeps no
 * copy of those values; the verifier flag is the one value held only here. initCopy transfers the
 * state into another data object, and the equals overload with stringsEqual decides whether two
 * definitions carry the same signature settings.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DESignatureDefinition;

public class ESignatureDefinition
    extends Keyed
{
    public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";

    public static String PERFORMERTYPE = "PERFORMER";
    public static String VERIFIERTYPE = "VERIFIER";
    public static String ESIGDIALOG_CUD = "ESIGDIALOG_CUD";
    public static String ESIGDIALOG = "ESIGDIALOG";
    public static String ESIGPANEL = "ESIGPANEL";

    /**
     * The wrapped data object, also handed to the Keyed superclass by the constructor; every
     * delegating accessor below goes straight to it.
     */
    private DESignatureDefinition dESignatureDefinition;
    /**
     * Lives only in this wrapper and is never written to the data object, so initCopy does not
     * transfer it and equals ignores it; each new wrapper starts with true.
     */
    private boolean hasVerifier = true;

    protected ESignatureDefinition (DESignatureDefinition dESignatureDefinition,
                                    Server server)
    {
        super (dESignatureDefinition, server);
        this.dESignatureDefinition = dESignatureDefinition;
    }

    public int getCommentFormat ()
    {
        return dESignatureDefinition.getCommentFormat ();
    }

    public void setCommentFormat (int value)
    {
        dESignatureDefinition.setCommentFormat (value);
    }

    public long getCommentPackKey ()
    {
        return dESignatureDefinition.getCommentPackKey ();
    }

    public void setCommentPackKey (long value)
    {
        dESignatureDefinition.setCommentPackKey (value);
    }

    public boolean isCommentRequired ()
    {
        return dESignatureDefinition.isCommentRequired ();
    }

    public void setCommentRequired (boolean value)
    {
        dESignatureDefinition.setCommentRequired (value);
    }

    public String getDescription ()
    {
        return dESignatureDefinition.getDescription ();
    }

    public void setDescription (String value)
    {
        dESignatureDefinition.setDescription (value);
    }

    public String getReason ()
    {
        return dESignatureDefinition.getReason ();
    }

    public void setReason (String value)
    {
        dESignatureDefinition.setReason (value);
    }

    public boolean isSendEmail ()
    {
        return dESignatureDefinition.isSendEmail ();
    }

    public void setSendEmail (boolean value)
    {
        dESignatureDefinition.setSendEmail (value);
    }

    public String getClassType ()
    {
        return null;
    }

    /**
     * The reason text is the display form, with an empty string standing in for a null reason so
     * callers never receive null.
     */
    public String toString ()
    {
        return (getReason () == null) ? "" : getReason ();
    }

    public String getDescriptionMessageID ()
    {
        return dESignatureDefinition.getDescriptionMessageID ();
    }

    public void setDescriptionMessageID (String value)
    {
        dESignatureDefinition.setDescriptionMessageID (value);
    }

    public long getLocalMessagePack ()
    {
        return dESignatureDefinition.getLocalMessagePack ();
    }

    public void setLocalMessagePack (long value)
    {
        dESignatureDefinition.setLocalMessagePack (value);
    }

    public String getReasonMessageID ()
    {
        return dESignatureDefinition.getReasonMessageID ();
    }

    public void setReasonMessageID (String value)
    {
        dESignatureDefinition.setReasonMessageID (value);
    }

    public boolean isHasVerifier ()
    {
        return hasVerifier;
    }

    public void setHasVerifier (boolean value)
    {
        this.hasVerifier = value;
    }

    public short getModificationFlag ()
    {
        return dESignatureDefinition.getModificationFlag ();
    }

    public void setModificationFlag (short value)
    {
        dESignatureDefinition.setModificationFlag (value);
    }

    /**
     * The parameter hides the field of the same name, which is why the wrapped data is reached as
     * this.dESignatureDefinition. Key and object source come straight from the wrapped data, while
     * name and site number go through the inherited getters. The verifier flag has no slot in the
     * data object and is not copied. A null target makes the first setter throw a
     * NullPointerException.
     */
    protected void initCopy (DESignatureDefinition dESignatureDefinition)
    {
        dESignatureDefinition.setKey (this.dESignatureDefinition.getKey ());
        dESignatureDefinition.setName (getName ());
        dESignatureDefinition.setObjectSource (
                this.dESignatureDefinition.getObjectSource ()
                );
        dESignatureDefinition.setSiteNumber (getSiteNumber ());
        dESignatureDefinition.setModificationFlag (getModificationFlag ());
        dESignatureDefinition.setCommentRequired (isCommentRequired ());
        dESignatureDefinition.setCommentFormat (getCommentFormat ());
        dESignatureDefinition.setCommentPackKey (getCommentPackKey ());
        dESignatureDefinition.setDescription (getDescription ());
        dESignatureDefinition.setDescriptionMessageID (
                getDescriptionMessageID ()
                );
        dESignatureDefinition.setLocalMessagePack (getLocalMessagePack ());
        dESignatureDefinition.setReason (getReason ());
        dESignatureDefinition.setReasonMessageID (getReasonMessageID ());
        dESignatureDefinition.setSendEmail (isSendEmail ());
    }

    /**
     * Null and the empty string count as the same value. Examples: (null, "") and ("", null) give
     * true; ("a", null) gives false because "a".equals(null) is false; (null, "a") gives false.
     */
    public static boolean stringsEqual (String s1, String s2)
    {
        boolean result = false;
        if ((s1 == null) || (s1.equals ("")))
            result = ((s2 == null) || (s2.equals ("")));
        else
            result = s1.equals (s2);
        return result;
    }

    /**
     * Compares the modification flag and the nine signature settings, with the text fields going
     * through stringsEqual so null and empty are equal. Key, name, site number and the verifier
     * flag take no part. Each test runs only while result is still true, so the first mismatch
     * decides. The parameter type makes this an overload rather than an override of Object.equals,
     * so calls through an Object reference do not reach it.
     */
    protected boolean equals (ESignatureDefinition object)
    {
        if (null == object)
            return false;
        boolean result = true;
        if (result)
            result &= (getModificationFlag () ==
                       object.getModificationFlag ());
        if (result)
            result &= (isCommentRequired () ==
                       object.isCommentRequired ());
        if (result)
            result &= (getCommentFormat () ==
                       object.getCommentFormat ());
        if (result)
            result &= (getCommentPackKey () ==
                       object.getCommentPackKey ());
        if (result)
            result &= (stringsEqual (getDescription (),
                                     object.getDescription ()));
        if (result)
            result &= (stringsEqual (getDescriptionMessageID (),
                                     object.getDescriptionMessageID ()));
        if (result)
            result &= (getLocalMessagePack () ==
                       object.getLocalMessagePack ());
        if (result)
            result &= (stringsEqual (getReason (),
                                     object.getReason ()));
        if (result)
            result &= (stringsEqual (getReasonMessageID (),
                                     object.getReasonMessageID ()));
        if (result)
            result &= (isSendEmail () ==
                       object.isSendEmail ());
        return result;
    }
}
