package com.allevia.compatibility.buildtime;

/**
 * Collection of objects.
 */
public interface IObjectCollection extends IObjectNode
{
/**
 * Store a reference to the underlying object.
 *
 * @param object The underlying object.
 */
public void setObject(Object object);

/**
 * Add an object to the collection.
 *
 * @param object The object to add.
 */
public void addObject(Object object);

/**
 * Remove an object from the collection.
 *
 * @param object The object to remove.
 */
public void removeObject(Object object);
} /* end of interface */
