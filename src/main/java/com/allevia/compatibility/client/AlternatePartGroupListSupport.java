/*
 * Keeps a list of AlternatePartGroup clients for an owner, converting each one to and from its
 * DAlternatePartGroup through getInnerData and the data constructor.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;

class AlternatePartGroupListSupport extends AbstractKeyedListSupport
  {
  AlternatePartGroupListSupport(AbstractClient owner, DAlternatePartGroup[] data)  {
    super(owner, data);
    }

  protected Class getInnerType()  {
    return DAlternatePartGroup.class;
    }

  protected Object toInnerData(Object client)
    {
    return ((AlternatePartGroup) client).getInnerData();
    }

  protected Object fromInnerData(Object inner) {
    // The owner must be a Keyed, because it becomes each group's parent.
    return new AlternatePartGroup((DAlternatePartGroup) inner,(Keyed)owner);
    }
  }
