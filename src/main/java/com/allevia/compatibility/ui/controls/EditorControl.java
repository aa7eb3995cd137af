/*
 * Wraps an editor component, created by class name at run time, in a JPanel and exposes it as a
 * CControl, forwarding focus, font, colors, enabled state, key listeners and the edited object to
 * it. Color and enabled changes are pushed down the whole component tree by reflectively invoking
 * a Component setter on each node, walking Containers depth-first. Foreground handling also
 * recolors PropertySheetPanel tables with their EditorSupport custom editors, and rewrites a body
 * color rule in JEditorPane text. The wrapper panel m_this is the native component and holds the
 * current colors that setObject reapplies after the editor's content changes.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.ui.CControl;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.EditorSupport;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class EditorControl extends CControl {
    /**
     * Event names reported by getEvents; the same array instance is returned to every caller.
     */
    private final static String[] EVENTS = { "formPropertyChanged", "globalPropertyChanged" };

    JComponent m_editor;
    
    //wrapper panel that holds the editor component
    JPanel m_this = new JPanel();
    
    /**
     * Holds the value last requested through setEnabled_, which getEnabled_ reports even when a
     * disabled parent has forced the components off.
     */
    private boolean enabled = true;

    public EditorControl() {
        super();
        try {
            String className = "com.allevia.compatibility.buildtime.EditorControl";
           
            // If loading, instantiating or casting fails, the Throwable is logged below and
            // m_editor stays null, so the null checks in the other methods fall back to the
            // wrapper alone.
            m_editor = (JComponent)Class.forName(className).newInstance();
            m_this.setLayout(new BorderLayout());
            m_this.add(m_editor, BorderLayout.CENTER);
            //start the editor from a white base color; it is changed
            //only through setBackColor_
            m_editor.setBackground(Color.white);
        }
        catch (Throwable xxx) {
            EventLog.logException(xxx, this, "EditorControl()");
        }
    }

    protected boolean getEnabled_() {
    	return enabled;
    }
    
    /**
     * With no editor this returns false without requesting focus; otherwise it reports whether
     * focus is already held right after the request, which can still be false.
     */
    protected boolean focus_() {
        if (m_editor != null)
            m_editor.requestFocus();
        else
            return false;

        return m_editor.hasFocus();
    }

    protected String getText_() {
        return null;
    }

    protected boolean getFocused_() {
        if (m_editor != null)
            return m_editor.hasFocus();
        else
            return false;
    }

    protected void repaint_() {
        if (m_editor != null)
            m_editor.repaint();
    }

    protected void select_() {
        if (m_editor != null)
            m_editor.requestFocus();
    }

    protected void setBackColor_(Color value) {
        m_this.setBackground(value);
        if (m_editor != null)
            m_editor.setBackground(value);
        
        try {
            
            // Reflective Component.setBackground applied to m_editor and every descendant, so
            // nested children that the direct call above does not reach also get the color.
            Method setBackgroundRecursiv = Component.class.getMethod("setBackground", new Class[] { Color.class });
            
            invokeMethodRecursive(m_editor, new Object[] { value }, setBackgroundRecursiv);
            
        }
        catch (Exception xx) {
            EventLog.logException(xx, this, "setBackColor_(Color value)");
        }
    }
    
    @Override
    protected void setEnabled_(boolean value) {
        // The requested value is stored first, then the tree is enabled only if the parent is
        // enabled; for example setEnabled_(true) under a disabled parent stores true but disables
        // everything.
        this.enabled = value;
        
        if(this.isParentEnabled()){
            m_this.setEnabled(value);
            setEnabled_2(value); 
        }else{
            m_this.setEnabled(false);
            setEnabled_2(false);
        }
    }
    
    @Override
    protected void enable() {
        if (m_editor != null)
            m_editor.setEnabled(true);
        
        m_this.setEnabled(true);
    }
    
    @Override
    protected void disable() {
        if (m_editor != null)
        	m_editor.setEnabled(false);
        
        m_this.setEnabled(false);
    }
    
    protected void setFont_(Font value) {
        if (m_editor != null)
            m_editor.setFont(value);
        m_this.setFont(value);
    }

    protected void setForeColor_(Color value) {
    	 m_this.setForeground(value);
         if (m_editor != null)
             m_editor.setForeground(value);
         try {
             
             // Same reflective walk as the background, but through the foreground variant, which
             // also handles property sheets and editor panes.
             Method setForgroundRecursiv = Component.class.getMethod("setForeground", new Class[] { Color.class });
             
             invokeMethodRecursiveForeColor(m_editor, new Object[] { value }, setForgroundRecursiv);
          
         }
         catch (Exception xx) {
             EventLog.logException(xx, this, "setForeColor_(Color value)");
         }
    }

    protected void setText_(String value) {
    }

    protected void setVisible_(boolean v) {
        m_this.setVisible(v);
    }
    protected void setToolTipText_(String value){
        m_this.setToolTipText(value);
    }

    public String getBaseName() {
        return "controlEditor";
    }

  
    public Object getNativeComponent() {
        return m_this;
    }

    public String[] getEvents() {
        return EVENTS;
    }

    protected void start_(boolean readonly) {
        setWeb(readonly);
    }

    /**
     * Clearing the object goes through setObject, so the wrapper's colors are reapplied as well.
     */
    protected void stop_() {
        try {
            setObject(null);
        }
        catch (Throwable xx) {
            EventLog.logException(xx, this, "stop_()");
        }
    }
    
    public void addKeyListener (KeyListener keyListener) {
        super.addKeyListener(keyListener);
        if (m_editor != null)
            m_editor.addKeyListener(keyListener);
        
    }
    
    public void removeKeyListener (KeyListener keyListener) {
        super.removeKeyListener(keyListener);
        if (m_editor != null)
            m_editor.removeKeyListener(keyListener);
    }

    public Object getObject() {
        // Returns null when the editor is missing or does not implement IEditor.
        return (m_editor instanceof IEditor) ? ((IEditor)m_editor).getObject() : null;
    }

    public void setObject(Object gqi) {
        if (m_editor instanceof IEditor)
            ((IEditor)m_editor).setObject(gqi);
        //reapply the wrapper's colors so the editor's new content uses them
        setForeColor_(m_this.getForeground());
        // Runs after the object is set so that any children the editor created for the new content
        // also receive the colors.
        setBackColor_(m_this.getBackground());
        
    }
    
    public boolean opaqueNotSupported() {
        return true;
    }

    /**
     * For each component, special cases are handled, then the setter is invoked; a failure is
     * logged and the walk still continues into the children below.
     */
    private void invokeMethodRecursiveForeColor(Component component ,Object[] parameters,Method method){
    	
    	
    	 try {
	    	 if(component instanceof PropertySheetPanel){
	    		 PropertySheetPanel p = (PropertySheetPanel)component;
	    		 p.getTable().setCategoryForeground(m_this.getForeground());
	    		 p.getTable().setPropertyForeground(m_this.getForeground());
	    		 
	    		 //change the foreground of the property editors
	    		 PropertyEditorRegistry peg = (PropertyEditorRegistry)p.getEditorFactory();
	    		 
	    		// Only editors registered for the sheet's current properties that are
	    		// EditorSupport instances get their custom editor recolored.
	    		Property[] properties = p.getProperties(); 
	    		 
	    		 
    			 for (int i =0; i <properties.length;i++) {
    				 PropertyEditor e = peg.getEditor(properties[i]);
    				 
    				 	if(null!= e && e instanceof EditorSupport){
    				        try {
    				        Method foregroundColorMethod = Component.class.getMethod("setForeground", new Class[] { Color.class });
    			        
    			          invokeMethodRecursive(e.getCustomEditor(), new Object[] { m_this.getForeground() },foregroundColorMethod);
    				        }catch (Exception xx) {
    				            EventLog.logException(xx, this, "setForeColor_(Color value)");
    				        }
    				 	}
    				 
    			 }
	    		 
	    	}
	    	 
		    //set the body color in the pane's style
	    	 if(component instanceof JEditorPane){
	    		 
	    		 // The text up to the first "-->" is kept, a body color rule is inserted, and the
	    		 // text resumes one character after "-->"; for Color(255,0,0) the inserted rule is
	    		 // " body {color: rgb(255,0,0)} ".
	    		 Color c=this.m_this.getForeground();
	    		
	    		String findString="-->";
	    		String text = ((JEditorPane)component).getText();
	    		// Without "-->" in the text, indexOf gives -1 and substring throws; the catch logs
	    		// it and skips the setter for this component only.
	    		String pre =text.substring(0,text.indexOf(findString));
	    		
	    		String colorString = " body {color: rgb("+c.getRed()+","+c.getGreen()+","+c.getBlue()+")} ";
	    		String post = text.substring(text.indexOf(findString)+findString.length()+1);
	    		
	    		String finalRetString = pre+colorString+post;
	    		
	    		 ((JEditorPane)component).setText(finalRetString);
	    		
	    	 }
	    	 // The plain setter runs after the special handling, so it is skipped whenever that
	    	 // handling threw.
	    	 method.invoke(component, parameters);		
				
			}catch (Exception e) {
				EventLog.logException(e, this, "invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)");
			}
			
			// Recursion sits outside the try, so children are visited even when this component's
			// own handling failed.
			if (component instanceof Container) {
			Container container = (Container) component;
			
			for (int i = 0; i < container.getComponents().length; i++) {
				invokeMethodRecursiveForeColor(container.getComponents()[i], parameters, method);
			}
			}		
    }
    private void setEnabled_2(boolean value) {
    	try {
    		
    		Method setEnabledRecursive = Component.class.getMethod("setEnabled", new Class[] { boolean.class });
    		
    		// The walk starts at m_this, not m_editor, so the wrapper and all its contents are
    		// toggled; the boolean is boxed because reflective invoke takes objects.
    		invokeMethodRecursive(m_this,new Object[] { new Boolean(value) }, setEnabledRecursive);
    		 		
    	}catch (Exception xx) {
    		EventLog.logException(xx, this, "setEnabled_2(boolean enabled)");
		}
    }
    
    /**
     * Depth-first, parent before children; each invoke failure, including a null component, is
     * logged and the traversal goes on.
     */
    private void invokeMethodRecursive(Component component ,Object[] parameters,Method method){
    	
			try {
				method.invoke(component, parameters);
				
			}catch (Exception e) {
				EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
			}
			if (component instanceof Container) {
				Container container = (Container) component;
				
				for (int i = 0; i < container.getComponents().length; i++) {
					invokeMethodRecursive(container.getComponents()[i], parameters, method);
				}
			}		
    }
}
