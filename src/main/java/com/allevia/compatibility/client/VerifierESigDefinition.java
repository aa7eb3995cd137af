/*
 * Extends an electronic-signature definition with a time interval held in a
 * DVerifierESigDefinition that is also handed to the superclass. The subclass keeps its own typed
 * reference, so the interval accessors need no cast, and setInnerData updates both the superclass
 * and that reference. copy builds a new data object, lets the superclass fill the common fields,
 * adds the interval and wraps the result through ManagerSupport.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;

public class VerifierESigDefinition extends ESignatureDefinition {

    private DVerifierESigDefinition dVerifierESigDefinition;

    protected VerifierESigDefinition(DVerifierESigDefinition data_, Server server_) {
        super(data_, server_);
        this.dVerifierESigDefinition = data_;
    }

    public VerifierESigDefinition(Server server_) {
        this(new DVerifierESigDefinition(), server_);

    }

    public int getTimeInterval() {
        return dVerifierESigDefinition.getTimeInterval();
    }

    public void setTimeInterval(int timeInterval_) {
        dVerifierESigDefinition.setTimeInterval(timeInterval_);
    }

    protected Object getInnerData() {
        super.getInnerData();
        return dVerifierESigDefinition;
    }

    protected void setInnerData(DVerifierESigDefinition newInnerData) {
        super.setInnerData(newInnerData);
        dVerifierESigDefinition = newInnerData;

    }

    public String toString() {
        // A null reason displays as an empty string.
        return (dVerifierESigDefinition.getReason() == null) ? "" : dVerifierESigDefinition
                .getReason();
    }

    public VerifierESigDefinition copy() {
        DVerifierESigDefinition data = new DVerifierESigDefinition();
        super.initCopy(data);
        data.setTimeInterval(getTimeInterval());
        return ManagerSupport.createVerifierESignature(data, getServerImpl());
    }

    public boolean equals(Object second) {
        boolean sameValue = false;
        if ((second instanceof VerifierESigDefinition)) {
            VerifierESigDefinition secondOne = (VerifierESigDefinition) second;

            // Two definitions are equal only when the superclass comparison holds and the
            // intervals match; any other argument type, including null, gives false.
            sameValue = super.equals(secondOne) && getTimeInterval() == secondOne.getTimeInterval();

        }
        return sameValue;
    }

}
