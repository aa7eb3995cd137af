/*
 * Base for client checklist items. It wraps a DAbstractChecklistItem, hands it to Dependent as a
 * DKeyed together with a category, and keeps a typed reference to it. initialize runs after
 * construction, after deserialization and after each setInnerData, so every path that loads data
 * ends with the same setup step.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractChecklistItem;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

abstract class AbstractChecklistItem extends Dependent {
  private DAbstractChecklistItem dabstractChecklistItem;

  protected AbstractChecklistItem(DAbstractChecklistItem dabstractChecklistItem, Categorical category) {
    super((DKeyed) dabstractChecklistItem, category);
    this.dabstractChecklistItem = dabstractChecklistItem;
    initialize();
  }

  private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
    in.defaultReadObject();
    initialize();
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    getInnerData();
    out.defaultWriteObject();
  }

  protected void setInnerData(DAbstractChecklistItem data) {
    super.setInnerData((DKeyed) data);
    // The typed reference is replaced together with the inherited data, so the two stay in step.
    this.dabstractChecklistItem = data;
    initialize();
  }

  private void initialize() {
  }
}
