/*
 * Builds a bill-of-material query through chained calls. Each public for... method adds one search
 * constraint, made of an attribute code, a relation code and a value, through the inherited
 * addSearchBy. Each orderBy... method adds a sort key through addOrderBy, and all of these methods
 * return this. The object type written into the inherited dFilter starts as the value given to the
 * superclass constructor, and setRuntime or setBuildtime can switch it. UDA conditions and UDA
 * ordering go through inherited helpers that take a UDA index.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IBOMFilterAttributes;

public class BomFilter extends Filter implements IBOMFilterAttributes
{

  public BomFilter(Server server)
  {
    // Passes 2, the same object type that setBuildtime writes, so a new filter starts in the
    // buildtime form until setRuntime is called.
    super((short) 2, server);
  }

  public void setRuntime()
  {
    // Overwrites the object type set by the constructor or by an earlier setBuildtime call.
    dFilter.setObjectType((short) 35);
  }

  public void setBuildtime()
  {
    dFilter.setObjectType((short) 2);
  }

  public BomFilter forBomNameEqualTo(String bomName)
  {
    // Relation codes follow one pattern in this class: EqualTo methods pass 1, StartingWith
    // methods pass 8 and Containing methods pass 10. The attribute code is fixed per field, for
    // example 9 for the name and 10 for the revision.
    addSearchBy((short) 9, (short) 1, bomName);
    return this;
  }

  public BomFilter forBomNameStartingWith(String bomName)
  {
    addSearchBy((short) 9, (short) 8, bomName);
    return this;
  }

  public BomFilter forBomNameContaining(String bomName)
  {
    addSearchBy((short) 9, (short) 10, bomName);
    return this;
  }

  public BomFilter forBomRevisionEqualTo(String bomRevision)
  {
    addSearchBy((short) 10, (short) 1, bomRevision);
    return this;
  }

  public BomFilter forBomRevisionStartingWith(String bomRevision)
  {
    addSearchBy((short) 10, (short) 8, bomRevision);
    return this;
  }

  public BomFilter forBomRevisionContaining(String bomRevision)
  {
    addSearchBy((short) 10, (short) 10, bomRevision);
    return this;
  }

  public BomFilter forCategoryStartingWith(String category)
  {
    addSearchBy((short) 6, (short) 8, category);
    return this;
  }

  public BomFilter forCategoryContaining(String category)
  {
    addSearchBy((short) 6, (short) 10, category);
    return this;
  }

  public BomFilter forDescriptionStartingWith(String description)
  {
    addSearchBy((short) 5, (short) 8, description);
    return this;
  }

  public BomFilter forDescriptionContaining(String description)
  {
    addSearchBy((short) 5, (short) 10, description);
    return this;
  }

  public BomFilter forUda0EqualTo(String value)
  {
    forUda((short) 1, value, 0);
    return this;
  }

  public BomFilter forUda1EqualTo(String value)
  {
    forUda((short) 1, value, 1);
    return this;
  }

  public BomFilter forUda2EqualTo(String value)
  {
    forUda((short) 1, value, 2);
    return this;
  }

  public BomFilter forUda3EqualTo(String value)
  {
    forUda((short) 1, value, 3);
    return this;
  }

  public BomFilter forUda4EqualTo(String value)
  {
    forUda((short) 1, value, 4);
    return this;
  }

  public BomFilter forUda0Containing(String value)
  {
    forUda((short) 10, value, 0);
    return this;
  }

  public BomFilter forUda1Containing(String value)
  {
    forUda((short) 10, value, 1);
    return this;
  }

  public BomFilter forUda2Containing(String value)
  {
    forUda((short) 10, value, 2);
    return this;
  }

  public BomFilter forUda3Containing(String value)
  {
    forUda((short) 10, value, 3);
    return this;
  }

  public BomFilter forUda4Containing(String value)
  {
    forUda((short) 10, value, 4);
    return this;
  }

  private void forUda(short relation, String value, int index)
  {
    // Fixes the two extra arguments, 5 and 2, for every UDA condition in this class. The 5 is the
    // same value orderByUda gives to getUDAKeyFromIndex.
    forUda(relation, value, index, 5, (short) 2);
  }

  public BomFilter orderByBomName(boolean ascending)
  {
    // An ascending value of true maps to order code 1 and false maps to 2; every orderBy method
    // here uses the same mapping.
    addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomFilter orderByBomRevision(boolean ascending)
  {
    addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomFilter orderByBomCategory(boolean ascending)
  {
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomFilter orderByBomDescription(boolean ascending)
  {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomFilter orderByUda(int udaNumber, boolean ascending)
  {
    orderByUda(UDADefinition.getUDAKeyFromIndex(5, udaNumber), ascending);
    return this;
  }
}
