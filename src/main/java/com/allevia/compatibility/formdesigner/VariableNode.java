/*
 * Holds one named or indexed value for a tree-table and turns any object into display text and
 * child nodes. getValue formats the object for the value column, and isLeaf predicts from the
 * object's type whether the node can be expanded. getChildren builds the child nodes once and
 * caches them in children. Children come from a pnuts Context's local symbols, from a List or Map
 * (with a leading size node), from array elements, or from readable, non-hidden bean properties
 * filtered by debugExtra and showExtra. Context and bean children are sorted by name; resetting
 * children to null, as VariableModel.setRoot does, makes the next getChildren call rebuild them.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.property.util.BeanInfoFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pnuts.lang.Context;

// Tree node wrapping a variable value; reads child values off objects
// through lists, maps, arrays or bean properties.
class VariableNode {
    Object obj; // The object that this node represents

    /**
     * Null for nodes built with the index constructor; toString and the model's name column then
     * show the index in brackets instead.
     */
    String name; // The variables name

    /**
     * Set only by the index constructor; otherwise it stays zero.
     */
    int index; // The index in the array

    /**
     * Passed down to every child built in getChildren; it is false for nodes made with the index
     * constructor.
     */
    boolean showExtra; // Show properties marked with debugExtra
    
    /**
     * Null means the children have not been built yet; once set, getChildren returns this array
     * unchanged until something resets it to null.
     */
    Object[] children = null; // Our child nodes

    // Cache this once
    final static Object[] empty = new Object[0];

    public VariableNode(Object obj, String n, boolean x) {
        this.obj = obj;
        name = n;
        showExtra = x;
    }

    public VariableNode(Object obj, int i) {
        this.obj = obj;
        name = null;
        index = i;
    }

    public String toString() {
        return (name != null ? name : "[" + index + "]");
    }

    /**
     * Get the object that this node represents.
     */
    public Object getObject() {
        return obj;
    }

    /**
     * Get the string representation of the object that we hold. This method will format the output
     * if it knows how.
     */
    public String getValue() {
        // Checks run from the specially formatted types down to simple values. Any other non-null
        // object shows its class name rather than its toString; for example, an ArrayList shows as
        // java.util.ArrayList.
        if (obj == null)
            return "<null>";
        if (obj instanceof Color)
            return formatColor((Color) obj);
        else if (obj instanceof Font)
            return formatFont((Font) obj);
        else if (obj instanceof Dimension)
            return formatDimension((Dimension) obj);
        else if (obj instanceof Point)
            return formatPoint((Point) obj);
        else if (obj instanceof Rectangle)
            return formatRectangle((Rectangle) obj);
        else if (obj instanceof Class)
            return formatClass((Class) obj);
        else if (obj instanceof Number || obj instanceof BigDecimal || obj instanceof Boolean
                || obj instanceof Character)
            return obj.toString();
        else if (obj instanceof String || obj instanceof Time)
            return obj.toString();
        else if (obj instanceof Object)
            return obj.getClass().getName();

        return obj.toString();
    }

    protected String formatColor(Color c) {
        // Example: new Color(255, 0, 128) shows as "255, 0, 128"; alpha is left out.
        return ("" + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
    }

    protected String formatDimension(Dimension d) {
        return ("width: " + d.width + " height: " + d.height);
    }

    protected String formatRectangle(Rectangle r) {
        return ("x: " + r.x + " y: " + r.y + " width: " + r.width + " height: " + r.height);
    }

    protected String formatPoint(Point p) {
        return ("x: " + p.x + " y: " + p.y);
    }

    protected String formatFont(Font f) {
        // Example: a bold 12-point Dialog font shows as "Dialog 12pt bold".
        String fontName = f.getName() + " " + f.getSize() + "pt";
        if (f.isBold())
            fontName += " bold";
        if (f.isItalic())
            fontName += " italic";

        return fontName;
    }

    protected String formatClass(Class cls) {
        return cls.getName();
    }

    /**
     * Return true if this node should be represented as a leaf node.
     */
    protected boolean isLeaf() {
        // Since my children aren't static, I have to check to see if
        // there are any children, so we just say may not be leaf
        boolean ret = true;

        // Once the children are built, their count decides. Before that, the type decides, so the
        // answer does not require reading the children. A Context, List or Map is never a leaf;
        // lists and maps always get a size node, even when empty.
        if (children != null) {
            ret = (children.length > 0) ? false : true;
        } else {
            // Check to see if we're one of the simple representation objects,
            // if so, say we're all true, otherwise decide.
            if (obj == null)
                ret = true;
            else if (obj instanceof Context)
                ret = false; // May need to look at the detail on this.
            else if (obj instanceof Number || obj instanceof BigDecimal || obj instanceof Color
                    || obj instanceof Font || obj instanceof Dimension || obj instanceof Point
                    || obj instanceof Rectangle || obj instanceof Boolean
                    || obj instanceof Character)
                ret = true;
            // I know, class is not technically a "simple representation", but I don't want
            // an expansion handle on it, so I really want it to be true
            else if (obj instanceof Class)
                ret = true;
            else if (obj instanceof String || obj instanceof Time)
                ret = true;
            else if (obj instanceof List)
                ret = false;
            else if (obj instanceof Map)
                ret = false;
            else if (obj.getClass().isArray()) {
                try {
                    // An array is a leaf only when its length is zero; a reflection failure makes
                    // it a leaf.
                    ret = Array.getLength(obj) == 0;
                } catch (Exception ex) {
                    ret = true;
                }
            } else {
                try {
                    BeanInfo info = BeanInfoFactory.getBeanInfo(obj.getClass());
                    if (info != null) {
                        // A bean with no property descriptors is a leaf; missing BeanInfo or an
                        // exception while reading it also counts as a leaf.
                        ret = info.getPropertyDescriptors().length == 0;
                    } else {
                        ret = true;
                    }
                } catch (Exception ex) {
                    ret = true; // Must not have anything
                }
            }
        }
        return ret;
    }

    /**
     * Get the children of this node. <code>showExtra</code> determines whether or not getters
     * marked debugExtra should be shown.
     */
    protected Object[] getChildren() {
        // The cached array is returned as is. A null obj gets the shared empty array without
        // setting the cache.
        if (children != null)
            return children;

        if (obj == null)
            return empty;

        if (obj instanceof Context) {
            // Each local symbol becomes a child named by its key and carrying this node's
            // showExtra; the list is then sorted by name.
            HashMap ht = StackFrameInspector.localSymbols((Context) obj);
            Iterator itr = ht.keySet().iterator();

            int i = 0;
            ArrayList list = new ArrayList();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Object value = ht.get(key);
                list.add(new VariableNode(value, key, showExtra));
            }

            Collections.sort(list, new VariableNodeComparator());
            
            children = list.toArray();
        }
        // Simple values have no children
        else if (obj instanceof Number || obj instanceof BigDecimal || obj instanceof Color
                || obj instanceof Font || obj instanceof Dimension || obj instanceof Point
                || obj instanceof Rectangle || obj instanceof Boolean || obj instanceof Character
                || obj instanceof Class || obj instanceof String || obj instanceof Time) {
            // These are the same types that isLeaf reports as leaves.
            children = empty;
        } else if (obj instanceof List) {
            List list = (List) obj;
            // One extra slot holds the size node. Example: a two-item list gives the children
            // size=2, [0] and [1].
            children = new Object[list.size() + 1];
            // add the size of this list
            children[0] = new VariableNode(new Integer(list.size()), "size", showExtra);
            for (int i = 0; i < list.size(); i++) {
                Object value = list.get(i);
                String name = "[" + i + "]";
                children[i + 1] = new VariableNode(value, name, showExtra);
            }
        } else if (obj instanceof Map) {
            Map map = (Map) obj;
            // Same layout as for lists: the size node first, then one node per key, named by the
            // key's toString in brackets and kept in the map's key-set order. Example: a map {a=1}
            // gives size=1 and [a]=1.
            children = new Object[map.size() + 1];
            // add the size of this map
            children[0] = new VariableNode(new Integer(map.size()), "size", showExtra);
            if (map.size() > 0) {
                Object[] keys = map.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                    Object value = map.get(keys[i]);
                    String name = "[" + keys[i].toString() + "]";
                    children[i + 1] = new VariableNode(value, name, showExtra);
                }
            }
        } else if (obj.getClass().isArray()) {
            try {
                // Arrays get no size node, only one child per element. If reflection fails,
                // children stays null; null is returned, which VariableModel.getChildCount counts
                // as zero, and the next call tries again.
                int len = Array.getLength(obj);
                children = new Object[len];
                for (int i = 0; i < len; i++) {
                    Object value = Array.get(obj, i);
                    String name = "[" + i + "]";
                    children[i] = new VariableNode(value, name, showExtra);
                }
            } catch (Exception ex) {
                // No children
            }
        } else {
            // Other objects: their bean properties become the children
            try {
                // Missing BeanInfo or an exception here also leaves children null.
                BeanInfo info = BeanInfoFactory.getBeanInfo(obj.getClass());
                if (info != null) {
                    PropertyDescriptor[] props = info.getPropertyDescriptors();
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < props.length; i++) {
                        // Hidden properties are skipped; debugExtra decides the rest according to
                        // showExtra.
                        if (!props[i].isHidden() && debugExtra(props[i])) {
                            String name = props[i].getName();
                            Object value = getProperty(obj, props[i]);
                            list.add(new VariableNode(value, name, showExtra));
                        }
                    }
                    Collections.sort(list, new VariableNodeComparator());
                    children = list.toArray();
                }
            } catch (Exception ex) {
                // No children
            }
        }
        return children;
    }

    /**
     * A property without a Boolean debugExtra attribute is shown. With TRUE, it is shown only when
     * showExtra is set; with FALSE, it is never shown.
     */
    private boolean debugExtra(PropertyDescriptor attr) {
        boolean show = false;

        Object debugAttr = attr.getValue("debugExtra");
        if (debugAttr != null && debugAttr instanceof Boolean) {
            Boolean value = (Boolean) debugAttr;
            if (value.booleanValue() && showExtra)
                show = true;
        } else {
            show = true;
        }

        return show;
    }

    /**
     * Return the value of the property described by <code>attr</code> on <code>bean</code>.
     */
    protected Object getProperty(Object bean, PropertyDescriptor attr) {
        // A property with no read method yields null.
        Method m = attr.getReadMethod();
        Object ret = null;

        if (m != null) {
            Object[] params = null;
            Class[] ptypes = m.getParameterTypes();

            // Read methods normally take no parameters, which leaves params empty. For any
            // parameter, a new instance of its type is created; a failure there is printed, and
            // the call is still attempted.
            params = new Object[ptypes.length];
            int i;
            try {
                for (i = 0; i < ptypes.length; i++) {
                    System.out
                            .println("\tShouldn't happen! getValueAt getter = " + m + " parameter = " + ptypes[i]);
                    params[i] = ptypes[i].newInstance();
                }
            } catch (Exception ex) {
                System.out.println("Bean: " + bean.toString());
                System.out.println("Getter: " + m.getName());
                ex.printStackTrace();
            }
            try {
                // IllegalArgumentException, IllegalAccessException, InvocationTargetException and
                // NoSuchMethodError are printed together with the bean and getter name, and they
                // leave the returned value null.
                ret = m.invoke(bean, params);
            } catch (IllegalArgumentException ex) {
                System.out.println("Bean: " + bean.toString());
                System.out.println("Getter: " + m.getName());
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                System.out.println("Bean: " + bean.toString());
                System.out.println("Getter: " + m.getName());
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                System.out.println("Bean: " + bean.toString());
                System.out.println("Getter: " + m.getName());
                ex.printStackTrace();
            } catch (NoSuchMethodError err) {
                System.out.println("NoSuchMethodError for method invocation");
                System.out.println("Bean: " + bean.toString());
                System.out.println("Getter: " + m.getName());
                System.out.println("Getter args: " );
                for(i = 0; i < params.length; i++) {
                    System.out.println("\ttype: " + ptypes[i] + " value: " + params[i]);
                }
                err.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Orders nodes by name using String.compareTo, so upper-case names sort before lower-case
     * ones; a pair involving a non-VariableNode compares as equal. Every node that getChildren
     * sorts has a non-null name, which this relies on.
     */
    class VariableNodeComparator implements Comparator {
        public int compare(Object a, Object b) {
            int comp = 0;
            if(!(a instanceof VariableNode)) return comp;
            if(!(b instanceof VariableNode)) return comp;
            VariableNode first = (VariableNode) a;
            VariableNode second = (VariableNode) b;
            comp = first.name.compareTo(second.name);
            return comp;
        }
        
        /**
         * Any two instances of this comparator count as equal.
         */
        public boolean equals(Object obj) {
            boolean comp = false;
            if(obj instanceof VariableNodeComparator) {
                comp = true;
            }
            return comp;
        }
    }
}
