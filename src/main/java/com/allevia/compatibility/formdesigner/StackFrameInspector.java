package com.allevia.compatibility.formdesigner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;

import pnuts.lang.Context;

/**
 * Reads the local variables of the script that a pnuts context is running, for the debugger's
 * variable view. pnuts keeps them in the context's stack frames, which it does not publish, so they
 * are read by reflection: the innermost frame first, so an inner variable hides an outer one of the
 * same name.
 */
class StackFrameInspector {

    static HashMap localSymbols(Context context) {
        HashMap symbols = new HashMap();
        try {
            // A context without the stackFrame field, or any later reflection failure, ends in the
            // catch below.
            Object frame = field(Context.class, "stackFrame").get(context);
            while (frame != null) {
                Object table = field(frame.getClass(), "symbolTable").get(frame);
                // Each frame's symbol tables are walked through their parent links before moving
                // to the enclosing frame, which keeps the innermost-first order.
                while (table != null) {
                    addSymbols(table, symbols);
                    table = field(table.getClass(), "parent").get(table);
                }
                frame = field(frame.getClass(), "parent").get(frame);
            }
        } catch (Exception e) {
            // a pnuts version without these frames: no locals to show
        }
        // After a failure partway through, the symbols gathered so far are returned.
        return symbols;
    }

    private static void addSymbols(Object table, HashMap symbols) throws Exception {
        Method keys = table.getClass().getMethod("keys");
        Method get = table.getClass().getMethod("get", String.class);
        keys.setAccessible(true);
        get.setAccessible(true);
        Enumeration e = (Enumeration) keys.invoke(table);
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            if (!symbols.containsKey(name))
                symbols.put(name, get.invoke(table, name));
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
