/*
 * Hosts a property editor chosen by class name. setEditorClass creates the named EditorSupport by
 * reflection and puts its custom editor panel into nativeComponent. When an earlier editor is
 * being replaced, its colors, font, border style and text alignment are carried over to the new
 * one. Value, font, locale, border and alignment calls are passed on to the current editorSupport.
 * The underscore-suffixed hooks act on innerPanel, the current editor's panel. A static map lists
 * the editor classes that get a fixed 120x25 preferred size.
 */
package com.talvaria.smartedit;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.editor.StringPropertyEditor;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditorSupportControl extends javax.swing.JPanel {

	private final String DEFAULT_EDITOR_SUPPORT_CLASS = "com.allevia.plantops.property.editor.StringPropertyEditor";
	/**
	 * Container for the current editor's panel, placed in BorderLayout center; it is what
	 * getNativeComponent returns.
	 */
	private JPanel				nativeComponent;	
	private JPanel				innerPanel;
	private boolean 			enabled=true;
	private String 				editorSupportClass = DEFAULT_EDITOR_SUPPORT_CLASS;
	private PropertyDescriptor	propertyDescriptor = null;
	private EditorSupport 		editorSupport = null;
	/**
	 * Keys are short names and values are fully qualified class names; only the values are
	 * consulted, via containsValue.
	 */
	private static HashMap      mapNeedPreferredSizeEditor = new HashMap();
	/**
	 * Cached border style and alignment, re-applied to the new editor when setEditorClass replaces
	 * one.
	 */
	private int 				borderStyle = 1;
	private int 				textAlign;
	
	public EditorSupportControl(){
		// Must exist before setEditorClass runs, because that method clears it and adds the editor
		// panel to it.
		nativeComponent = new JPanel( new BorderLayout() );
		try {
			setEditorClass( DEFAULT_EDITOR_SUPPORT_CLASS ); //call out default editorClass.
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	public String getBaseName() {
		return "EditorSupportControl";
	}

	public Object getNativeComponent() {
		return nativeComponent;
	}

	protected void start_(boolean designMode) throws Exception {
	}

	protected void stop_() {

	}

	public EditorSupport getEditorSupport(){
		return editorSupport;
	}
	
	public String getEditorClass(){
		return editorSupportClass;
	}
	
	public String getDummy(){
		return "";
	}
	
	public void setDummy( String value ){
		
	}
	/**
	 * Accepts either a plain class name or Class.toString form: "class a.b.C" loses its first six
	 * characters and becomes "a.b.C". Reloading the same name is skipped once an editor exists.
	 * Load failures are logged, and the editorClass change event still fires with the attempted
	 * name.
	 */
	public void setEditorClass( String someClass ){
		String classToEval = someClass;
		if( someClass != null && someClass.length() > 0 && someClass.contains("class ")){
			classToEval = someClass.substring(6);
		}
		String oldClass = editorSupportClass;
		if( oldClass!= null && oldClass.equals( classToEval ) && editorSupport!= null){
			return;
		}
		editorSupportClass = classToEval;
		// Cleared before loading. If loading fails, the container stays empty while editorSupport
		// still holds the previous editor.
		nativeComponent.removeAll();
		try{
			if( classToEval != null && !classToEval.equals("")){
				Class cls = Class.forName(classToEval);
				if( cls != null ){
					EditorSupport oldEditor = editorSupport;
					// Needs a public no-argument constructor; the cast throws ClassCastException,
					// logged by the generic catch, if the class is not an EditorSupport.
					editorSupport  = (EditorSupport)cls.newInstance();
					
					JPanel panel = (JPanel)editorSupport.getCustomEditor();
					
					//known editors get a fixed size, others keep their own preferred size.
					if( mapNeedPreferredSizeEditor.containsValue( classToEval )){
						nativeComponent.setPreferredSize( new Dimension(120,25) ); //some default size.
					}else {
						nativeComponent.setPreferredSize( panel.getPreferredSize() ); 
					}
					innerPanel = panel;
					
					nativeComponent.add(panel, BorderLayout.CENTER);
					
					// innerPanel already points at the new panel here, so these setters restyle
					// the new editor. They use the old panel's background and its first child's
					// foreground and font.
					if ( oldEditor != null) {
						JPanel panelOld = (JPanel)oldEditor.getCustomEditor();
						setBackColor_( panelOld.getBackground());
						setForeColor_(panelOld.getComponent(0).getForeground());
						setFont_(panelOld.getComponent(0).getFont());
						setBorderStyle(borderStyle);
						// This is again the old editor's panel. If it holds a JDateChooser or
						// JComboBox, border style 1 replaces the cached one.
						JPanel newPanel =(JPanel)oldEditor.getCustomEditor();
						boolean isCombo = false;
						for(int i =0; !isCombo && i < newPanel.getComponentCount(); i++){
							Component comp = newPanel.getComponent(i);
							if( comp instanceof JDateChooser || comp instanceof JComboBox ){
						   	 isCombo = true;
							}
						}
						if(isCombo){
							setBorderStyle(1);
						}
						setTextAlign(textAlign);
					} else {
						// Applies only to the first editor. A string editor's panel takes its text
						// field's background; a non-JTextField first child throws and is logged.
						if( editorSupport instanceof StringPropertyEditor ){
							JTextField tf = null;
							tf = (JTextField)panel.getComponent(0);
							if( tf != null ){
								innerPanel.setBackground( tf.getBackground() );
							}
						}		
					}
				}
			}
		}catch(InstantiationException ex){
			EventLog.logException( ex, this, "setEditorClass(): Failed to create editor for class: " + classToEval);	
		}catch(ClassNotFoundException cnfe){
			EventLog.logException( cnfe, this, "setEditorClass(): Failed to find class: " + classToEval);	
		}catch(Exception ex){
			EventLog.logException( ex, this, "setEditorClass(): " + classToEval);
		}
		firePropertyChange("editorClass",oldClass, classToEval);
	}
	static {
		// Editors listed here get the fixed default size in setEditorClass.
		mapNeedPreferredSizeEditor.put("ArrayPropertyEditor","com.allevia.plantops.property.editor.ArrayPropertyEditor");
		mapNeedPreferredSizeEditor.put("BigDecimalPropertyEditor","com.allevia.plantops.property.editor.BigDecimalPropertyEditor");
		mapNeedPreferredSizeEditor.put("BooleanPropertyEditor","com.allevia.plantops.property.editor.BooleanPropertyEditor");
		mapNeedPreferredSizeEditor.put("CharPropertyEditor","com.allevia.plantops.property.editor.CharPropertyEditor");
		mapNeedPreferredSizeEditor.put("CronPropertyEditor","com.allevia.plantops.property.editor.CronPropertyEditor");
		mapNeedPreferredSizeEditor.put("CalendarPropertyEditor","com.allevia.plantops.property.editor.CalendarPropertyEditor");
		mapNeedPreferredSizeEditor.put("DatePropertyEditor","com.allevia.plantops.property.editor.DatePropertyEditor");
		mapNeedPreferredSizeEditor.put("DateTimePropertyEditor","com.allevia.plantops.property.editor.DateTimePropertyEditor");
		mapNeedPreferredSizeEditor.put("EnumPropertyEditor","com.allevia.plantops.property.editor.EnumPropertyEditor");
		mapNeedPreferredSizeEditor.put("IntegerPropertyEditor","com.allevia.plantops.property.editor.IntegerPropertyEditor");
		mapNeedPreferredSizeEditor.put("IntPropertyEditor","com.allevia.plantops.property.editor.IntPropertyEditor");
		mapNeedPreferredSizeEditor.put("LocalePropertyEditor","com.allevia.plantops.property.editor.LocalePropertyEditor");
		mapNeedPreferredSizeEditor.put("LongPropertyEditor","com.allevia.plantops.property.editor.LongPropertyEditor");
		mapNeedPreferredSizeEditor.put("MaskedStringPropertyEditor","com.allevia.plantops.property.editor.MaskedStringPropertyEditor");
		mapNeedPreferredSizeEditor.put("NumberPropertyEditor","com.allevia.plantops.property.editor.NumberPropertyEditor");
		mapNeedPreferredSizeEditor.put("ObjectPropertyEditor","com.allevia.plantops.property.editor.ObjectPropertyEditor");
		mapNeedPreferredSizeEditor.put("PasswordPropertyEditor","com.allevia.plantops.property.editor.PasswordPropertyEditor");
		mapNeedPreferredSizeEditor.put("PointPropertyEditor","com.allevia.plantops.property.editor.PointPropertyEditor");
		mapNeedPreferredSizeEditor.put("ShortPropertyEditor","com.allevia.plantops.property.editor.ShortPropertyEditor");
		mapNeedPreferredSizeEditor.put("StringPropertyEditor","com.allevia.plantops.property.editor.StringPropertyEditor");
		mapNeedPreferredSizeEditor.put("TimePropertyEditor","com.allevia.plantops.property.editor.TimePropertyEditor");
		mapNeedPreferredSizeEditor.put("VectorPropertyEditor","com.allevia.plantops.property.editor.VectorPropertyEditor");
		mapNeedPreferredSizeEditor.put("MeasuredValuePropertyEditor","com.allevia.plantops.property.editor.MeasuredValuePropertyEditor");
		mapNeedPreferredSizeEditor.put("ListPropertyEditor","com.allevia.plantops.property.editor.ListPropertyEditor");
		mapNeedPreferredSizeEditor.put("FSMMessageIDEditor","com.allevia.plantops.property.editor.FSMMessageIDEditor");
		mapNeedPreferredSizeEditor.put("FSMMessagePackEditor","com.allevia.plantops.property.editor.FSMMessagePackEditor");
		mapNeedPreferredSizeEditor.put("LocaleVariantPropertyEditor","com.allevia.plantops.property.editor.LocaleVariantPropertyEditor");
		mapNeedPreferredSizeEditor.put("SecurityMaskPropertyEditor","com.allevia.plantops.property.editor.SecurityMaskPropertyEditor");
		mapNeedPreferredSizeEditor.put("VerifierESignaturePropertyEditor","com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor");
		mapNeedPreferredSizeEditor.put("PerformerESignaturePropertyEditor","com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor");
	}
	protected void select_() {
		
	}
	/**
	 * Applies the font to every direct child of the editor panel, but not to nested components.
	 */
	protected void setFont_(Font font){
		if ( innerPanel.getComponents().length > 0) {
			for ( int i = 0; i < innerPanel.getComponents().length; i++  ) {
				innerPanel.getComponent(i).setFont(font);
			}
		}	
	}
	
	protected void setEnabled_(boolean enabled_) {
		
	}

	protected boolean getFocused_() {
		
		return false;
	}

	protected String getText_() {
		
		return null;
	}

	/**
	 * The panel is colored only when it has children, while the first child is always colored. A
	 * childless panel therefore makes getComponent(0) throw.
	 */
	protected void setBackColor_( Color c) {
		if ( innerPanel.getComponents().length > 0) {
			innerPanel.setBackground(c);
		}
		innerPanel.getComponent(0).setBackground(c);	
	}
	protected Color getBackColor_() {
		return innerPanel.getBackground();
	}

	protected void setForeColor_( Color c) {
		if ( innerPanel.getComponents().length > 0) {
			innerPanel.getComponent(0).setForeground(c);
		}		
	}
	/**
	 * Focuses the first child, or the panel itself if that child is null, and reports focus
	 * ownership as it stands right after the request.
	 */
	protected boolean focus_() {
		Component compFocus = innerPanel.getComponent( 0 );
		if( compFocus == null ){
			compFocus = innerPanel;
		}
		compFocus.requestFocus();
		return compFocus.isFocusOwner();
	}

	protected void repaint_() {
		nativeComponent.repaint();
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected void setVisible_( boolean visible_) {
		
	}

	/**
	 * The tooltip goes on the first child only, and only when it is a JComponent.
	 */
	protected void setToolTipText_(String toolTipText_) {
		if( innerPanel.getComponent( 0 ) instanceof JComponent ){
		   ((JComponent)innerPanel.getComponent( 0 )).setToolTipText( toolTipText_ );
		}
	}

	protected void setText_(String text) {
		
	}
	
	/**
	 * A null descriptor is ignored. The editor receives it through a public
	 * init(PropertyDescriptor) found by reflection; an editor without one just gets a printed
	 * stack trace. The stored descriptor is not passed again when setEditorClass later swaps
	 * editors.
	 */
	public void setPropertyDescriptor( PropertyDescriptor someDescriptor ){
		if( someDescriptor == null ){
			return;
		}
		propertyDescriptor = someDescriptor;
		if( editorSupport != null ){
			try{
				java.lang.reflect.Method m = editorSupport.getClass().getMethod("init", new Class[]{PropertyDescriptor.class});
				m.invoke(editorSupport,new Object[]{someDescriptor});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Passes straight to the editor, so it throws NullPointerException if no editor was ever
	 * loaded.
	 */
	public Object getValue() {
		return editorSupport.getValue();
	}
	public void setValue( Object value) {
		editorSupport.setValue( value );
	}

   /**
    * The comparison is by reference, so only a different Font object is passed on. Any failure
    * from the editor, including a null editorSupport, is swallowed so the font still reaches
    * super.setFont.
    */
   public void setFont(Font font) {
      // only pass on a font that differs from the current one
      if(font != getFont()) {
         try {
            editorSupport.setFont(font);
         } catch (Throwable t) {}

         super.setFont(font);
      }
   }
   
   /**
    * Only the editor gets the locale; the panel's own locale is left unchanged, and null is
    * ignored.
    */
   public void setLocale(Locale locale) {
      if(locale != null) {
         try {
            editorSupport.setLocale(locale);
         } catch (Throwable t) {}
      }
   }
   
   /**
    * The cached value is what setEditorClass re-applies to the next editor.
    */
   public final void setBorderStyle( int style ){
	   borderStyle = style;
       editorSupport.setBorderStyle(style);
   }
   
   public final int getBorderStyle(){
	   // Refreshes the cache from the editor, so a style the editor changed on its own is what
	   // gets carried over later.
	   borderStyle = editorSupport.getBorderStyle();
	   return borderStyle;
   }
   public void setTextAlign(int textAlign_){
	   textAlign = textAlign_;
	   editorSupport.setTextAlign(textAlign);
   }
   public int getTextAlign(){
	   // Like getBorderStyle, this reads the value back from the editor and refreshes the cached
	   // alignment.
	   textAlign = editorSupport.getTextAlign();
	   return textAlign;
   }
	
}
