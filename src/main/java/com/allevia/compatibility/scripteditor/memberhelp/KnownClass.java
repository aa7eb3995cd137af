/*
 * Pairs a Java Class with a list of KnownName patterns and keeps each stored name's back-reference
 * pointing at the owning KnownClass, so a name can find its class later. Names come in through the
 * constructors, addKnownName or setKnownNames, and each of these sets that back-reference on the
 * names it stores. isValid then asks whether any held pattern matches a given string. Equality
 * rests on the wrapped Class alone.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

import java.util.ArrayList;

/**
 *  Class used to contain a Class Definition and its known valid names.
 */
public class KnownClass {
    /**
     * The wrapped class. It may be null, in which case getName and getQualifiedName return the
     * text <null>.
     */
    private Class cls;

    /**
     * Raw list of KnownName objects. addKnownName keeps out duplicates, as judged by
     * KnownName.equals (same text and position).
     */
    private ArrayList names;

    // Defaults to no class and an empty list of names
    public KnownClass() {
        this.cls = null;
        // setKnownNames(null) installs an empty list, so names is never null afterwards and
        // getKnownNames and isValid work on a default instance.
        setKnownNames(null);
    }

    public KnownClass(Class cls) {
        this.cls = cls;
        names = new ArrayList();
    }

    public KnownClass(Class cls, KnownName kn) {
        this.cls = cls;
        names = new ArrayList();
        // The list is brand new, so the name is added without a duplicate check.
        kn.setKnownClass(this);
        names.add(kn);
    }

    public KnownClass(Class cls, KnownName[] kn) {
        this.cls = cls;
        setKnownNames(kn);
    }

    public Class getKnownClass() {
        return cls;
    }

    public void setKnownClass(Class cls) {
        this.cls = cls;
    }

    public void addKnownName(KnownName kn) {
        if (names == null)
            names = new ArrayList();
        // A name equal in text and position to one already held is silently ignored, and its
        // back-reference is left unchanged.
        if (names.contains(kn) == false) {
            names.add(kn);
            kn.setKnownClass(this);
        }
    }
    
    public void removeKnownName(KnownName kn) {
        if (names != null)
            names.remove(kn);
    }

    /**
     * Builds a new array on each call, so callers may sort or iterate it without touching the
     * list. The KnownName objects in it are the same ones held here.
     */
    public KnownName[] getKnownNames() {
        KnownName[] result = new KnownName[names.size()];
        names.toArray(result);
        return result;
    }


    /**
     * Replaces the whole list, and a null array leaves it empty. Each name gets its back-reference
     * here and then passes through addKnownName, so duplicates inside the array are dropped.
     */
    public void setKnownNames(KnownName[] result) {
        names = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.length; i++) {
                result[i].setKnownClass(this);
                addKnownName(result[i]);
            }
        }
    }

    public boolean isValid(String str) {
        boolean result = false;
        // Stops at the first matching name. An empty list gives false.
        for (int i = 0; (i < names.size()) && (result == false); i++) {
            KnownName kn = (KnownName) names.get(i);
            if (kn.isName(str))
                result = true;
        }

        return result;
    }

    public String getName() {
        String result = "<null>";
        if (cls != null) {
            String cn = cls.getName();
            // Keeps only the text after the last dot, e.g. java.util.ArrayList gives ArrayList.
            // With no dot, idx is -1 and the full name is kept.
            int idx = cn.lastIndexOf('.');
            result = cn.substring(idx + 1);
        }
        return result;
    }

    public String getQualifiedName() {
        if (cls == null)
            return "<null>";
        return cls.getName();
    }

    public boolean equals(Object obj){
        boolean result = false;
        if (obj instanceof KnownClass){
            KnownClass compare = (KnownClass)obj;
            // Two KnownClass objects are equal when they wrap the same Class, whatever names they
            // hold. This lets the editor panel spot a duplicate class with contains.
            result = cls.equals(compare.cls);
        }
        return result;
    }

    public String toString() {
        return getQualifiedName();
    }
}
