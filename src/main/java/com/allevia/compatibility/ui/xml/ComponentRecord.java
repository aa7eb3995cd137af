package com.allevia.compatibility.ui.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored form of one component: its class, the bean properties that differ from a new
 * instance, its event scripts and its children, in order.
 */
public class ComponentRecord
{
	private String className;
	/**
	 * Linked maps keep the written order, so the importer sets properties and scripts in that same
	 * order.
	 */
	private Map properties = new LinkedHashMap();
	private Map scripts = new LinkedHashMap();
	/**
	 * Holds ComponentRecord elements; the importer casts each one.
	 */
	private List children = new ArrayList();

	public String getClassName()             { return className; }
	public void setClassName(String s)       { className = s; }
	public Map getProperties()               { return properties; }
	public void setProperties(Map m)         { properties = m; }
	public Map getScripts()                  { return scripts; }
	public void setScripts(Map m)            { scripts = m; }
	public List getChildren()                { return children; }
	public void setChildren(List l)          { children = l; }
}
