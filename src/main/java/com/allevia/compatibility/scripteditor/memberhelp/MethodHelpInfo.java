package com.allevia.compatibility.scripteditor.memberhelp;

import java.util.ArrayList;

/**
 * Class MethodHelpInfo This class contains in interface into a class of extra help information relatd to
 * auto-completion.
 */
public class MethodHelpInfo {

	/**
	 * cls may be null; isValid reports whether a class was resolved.
	 */
	private Class cls;

	/**
	 * The list is stored and returned as given, so changes made by a caller are visible through
	 * getMembers.
	 */
	private ArrayList members;

	private String word;

	private String phrase;

	/**
	 * Constructor for extra help information.
	 *
	 * @param cls
	 * @param members
	 * @param word
	 * @param phrase
	 */
	public MethodHelpInfo(Class cls, ArrayList members, String word, String phrase) {
		super();
		this.cls = cls;
		this.members = members;
		this.word = word;
		this.phrase = phrase;
	}

	/**
	 * Returns true if a class is set and false otherwise.
	 *
	 * @return boolean
	 */
	public boolean isValid() {
		return (cls != null);
	}

	/**
	 * Returns the class of the object involved.
	 *
	 * @return Class
	 */
	public Class getCls() {
		return cls;
	}

	/**
	 * Returns the list of members in the help popup
	 *
	 * @return ArrayList
	 */
	public ArrayList getMembers() {
		return members;
	}

	/**
	 * Returns the current phrase in memberhelp.
	 *
	 * @return String phrase
	 */
	public String getPhrase() {
		return phrase;
	}

	/**
	 * Returns the current word in memberhelp.
	 *
	 * @return String word
	 */
	public String getWord() {
		return word;
	}
}
