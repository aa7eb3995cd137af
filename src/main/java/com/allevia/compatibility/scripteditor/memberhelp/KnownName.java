/*
 * Describes one naming pattern tied to a KnownClass: a trimmed text that a string must start with
 * (prefix) or end with (postfix). isName tests a string against the pattern. conflicts decides
 * whether a pattern from another class could match the same strings, and the editor panel uses it
 * to refuse ambiguous names. Position 0 means unset; such a name matches nothing and prints with a
 * [?] tag.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

public class KnownName {
    public static final int NAME_IS_PREFIX = 1;

    public static final int NAME_IS_POSTFIX = 2;

    /**
     * Indexed by position: index 0 for unset, then NAME_IS_PREFIX and NAME_IS_POSTFIX. It gives
     * the tag that toString appends.
     */
    private static final String[] posStr = { " [?]", " [Prefix]", " [Postfix]" };

    private String name;

    private int position;

    /**
     * Back-reference to the owning class, set by KnownClass when the name is stored. conflicts and
     * toString read it.
     */
    private KnownClass knownClass;

    public KnownName() {
        name = null;
        position = 0;
    }

    public KnownName(String str, int pos) {
        name = str.trim();
        position = pos;
    }

    public KnownName(KnownClass kc, String str, int pos) {
        name = str.trim();
        position = pos;
        knownClass = kc;
    }

    public KnownClass getKnownClass() {
        return knownClass;
    }

    public void setKnownClass(KnownClass kc) {
        knownClass = kc;
    }

    public boolean conflicts(KnownName kn) {
        boolean result = false;

        // Names are only exempt when kn has a class and that class equals this one's, so two
        // patterns of the same class never conflict. For different classes, identical text
        // conflicts whatever the positions.
        if ((kn.getKnownClass() != null) && kn.getKnownClass().equals(knownClass))
            result = false;
        else if (getName().equals(kn.getName()))
            result = true;
        else if (kn.position == position) {
            // With equal positions, one pattern must match the other's text to conflict. For
            // example, prefixes str and strName conflict because strName starts with str.
            if (isName(kn.getName()))
                result = true;
            else if (kn.isName(getName()))
                result = true;
        }

        return result;
    }

    public boolean isName(String str) {

        boolean result = false;
        // Null never matches. The input is trimmed, so surrounding spaces don't matter: ' strFoo '
        // matches prefix str. Any position other than the two constants matches nothing.
        if (str != null) {
            str = str.trim();
            if (position == NAME_IS_PREFIX)
                result = str.startsWith(name);
            else if (position == NAME_IS_POSTFIX)
                result = str.endsWith(name);
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String str) {
        if (str != null)
            str = str.trim();
        name = str;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        // Other values are ignored, so setPosition can never return a name to the unset position
        // 0.
        if ((pos == NAME_IS_PREFIX) || (pos == NAME_IS_POSTFIX))
            position = pos;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof KnownName) {
            KnownName kn = (KnownName) obj;

            // Equality uses position and text only, not the owning class, so the same pattern on
            // two classes compares equal.
            if (kn.position == position) {
                if ((kn.name == null) && (name == null))
                    result = true;
                else if ((kn.name != null) && (name != null) && (kn.name.equals(name)))
                    result = true;
            }
        }
        return result;
    }

    public String toString(){
      if (name == null)
        return "<null>";
      if (knownClass == null)
        return name+posStr[position];
      return name+posStr[position]+" - "+knownClass.getName();
    }

}
