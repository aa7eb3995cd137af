/*
 * Wraps a DHoldReservation data object as a client-side keyed object, exposing its name publicly
 * and its key, hold reason, queue and tracked-object fields through private accessors. Each setter
 * reads the old value, writes the data object, reads the value back and fires a property change
 * with both. setInnerData swaps in a new data object and fires a refresh only when that object is
 * not null.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DHoldReservation;

public class HoldReservation extends Keyed {
  private DHoldReservation dholdReservation;

  protected HoldReservation(Server server) {
    // Builds an empty DHoldReservation for an object not yet saved; markNew runs only after the
    // delegating constructor has stored the data.
    this(new DHoldReservation(), server);
    markNew();
  }

  protected HoldReservation(DHoldReservation dobject, Server server) {
    super(dobject, server);

    // Keeps a typed reference to the same object handed to the superclass, so the accessors below
    // need no casts.
    dholdReservation = dobject;
    initialize(dobject);
  }

  public String getClassType() {
    return null;
  }

  public String getName() {
    return dholdReservation.getName();
  }

  protected Object getInnerData() {
    super.getInnerData();
    return dholdReservation;
  }

  protected void setInnerData(DHoldReservation dobject) {
    super.setInnerData(dobject);
    if (dholdReservation != null) {
    }
    // A null argument clears the reference without firing a refresh, and later accessor calls
    // would then throw NullPointerException.
    dholdReservation = dobject;
    if (dholdReservation != null) {
      initialize(dobject);
      fireRefreshed();
    }
  }

  private void initialize(DHoldReservation data) {
  }

  private long getHoldReservationKey() {
    return dholdReservation.getKey();
  }

  private String getHoldReason() {
    return dholdReservation.getHoldReason();
  }

  private long getQueueKey() {
    return dholdReservation.getQueueKey();
  }

  private String getQueueName() {
    return dholdReservation.getQueueName();
  }

  private long getTObjKey() {
    return dholdReservation.getTrackedObjectKey();
  }

  private String getTObjType() {
    return dholdReservation.getTrackedObjectType();
  }

  private void setHoldReservationKey(long data) {
    long oldData = getHoldReservationKey();
    dholdReservation.setKey(data);
    // The new value is read back from the data object rather than taken from the argument, so
    // listeners see what the data object actually stored.
    firePropertyChange("holdReservationKey", oldData, getHoldReservationKey());
  }

  private void setHoldReason(String data) {
    String oldData = getHoldReason();
    dholdReservation.setHoldReason(data);
    firePropertyChange("holdReason", oldData, getHoldReason());
  }

  private void setQueueKey(long data) {
    long oldData = getQueueKey();
    dholdReservation.setQueueKey(data);
    firePropertyChange("queueKey", oldData, getQueueKey());
  }

  private void setQueueName(String data) {
    String oldData = getQueueName();
    dholdReservation.setQueueName(data);
    firePropertyChange("queueName", oldData, getQueueName());
  }

  private void setTObjKey(long data) {
    long oldData = getTObjKey();
    dholdReservation.setTrackedObjectKey(data);
    firePropertyChange("tObjKey", oldData, getTObjKey());
  }

  private void setTObjType(String data) {
    String oldData = getTObjType();
    dholdReservation.setTrackedObjectType(data);
    firePropertyChange("tObjType", oldData, getTObjType());
  }
}
