/*
 * Wraps a DTransferSublotInfo so callers can get and set a sublot key and a quantity, converting
 * the quantity between the client MeasuredValue and the DMeasuredValue held inside.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DTransferSublotInfo;

public class TransferSublotInfo {

    private DTransferSublotInfo dTransferSublotInfo = null;
    /**
     * Set from the Server passed to the constructor and cast to ServerImpl, so any other Server
     * implementation fails the cast; it is used only to build the MeasuredValue in getQuantity.
     */
    private ServerImpl server;

    private TransferSublotInfo() {

    }

    protected TransferSublotInfo(Server server) {
        // Starts from a new, empty DTransferSublotInfo, so the key and quantity keep that object's
        // defaults until they are set.
        this(new DTransferSublotInfo(), server);
    }

    protected TransferSublotInfo(DTransferSublotInfo dTransferSublotInfo,
                                 Server server) {
        this.dTransferSublotInfo = dTransferSublotInfo;
        this.server = (ServerImpl)server;
    }

    public DTransferSublotInfo getInnerData() {
        return dTransferSublotInfo;
    }

    public long getSublotKey() {
        return dTransferSublotInfo.getSublotKey();
    }

    public MeasuredValue getQuantity()
    throws Exception {
            // Builds a new MeasuredValue from the inner quantity on each call; setQuantity is the
            // way to change the stored value.
            return new MeasuredValue(dTransferSublotInfo.getQuantity(), server);
    }

    public void setSublotKey(long sublotKey) {
        dTransferSublotInfo.setSublotKey(sublotKey);
    }

    public void setQuantity(MeasuredValue quantity) {
       DMeasuredValue dMeasValue = null;

       // A null quantity, or one with a null value, sets the stored quantity to null rather than
       // storing an empty DMeasuredValue.
       if (quantity != null && quantity.getValue() != null) {
           dMeasValue = new DMeasuredValue();
           dMeasValue.setScale(quantity.getScale());
           // The MeasuredValue's symbol is stored as the unit of measure.
           dMeasValue.setUnitOfMeasure(quantity.getSymbol());
           dMeasValue.setValue(quantity.getValue());
       }

       dTransferSublotInfo.setQuantity(dMeasValue);
    }

}
