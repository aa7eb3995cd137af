/*
 * Binds a Java bean to a property sheet panel so that its properties can be viewed and edited in a
 * table. The constructor registers shared editors, class renderers, a change listener and a
 * right-arrow key action. Each bind filters the bean's descriptors and rebuilds them as extended
 * descriptors. It then loads them into the sheet, reads the current values and attaches
 * per-property custom editors and renderers. Edits come back through the listener, which consults
 * an optional Validation and writes accepted values into the bound bean through its setters.
 * unbind removes the per-property editors, detaches the listener and empties the sheet.
 */
package com.allevia.plantops.property;

import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.editor.EnumPropertyEditor;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.ImageHolder;
import com.allevia.plantops.swing.JDateChooser;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertyRendererRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.util.converter.Converter;
import com.l2fprod.common.util.converter.ConverterRegistry;
import com.talvaria.validation.Validation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class BeanBinder {

    /**
     * Target of every write made by the change listener; each bind call replaces it.
     */
    private Object bean;

    private PropertySheetPanel sheet;

    private PropertyChangeListener listener;

    /**
     * Given to every EditorSupport editor and custom renderer; comes from the constructor or, when
     * that was null, from the first bound bean.
     */
    private ServerImpl server = null;

    /**
     * Returned by getCategory when a descriptor carries no "category" attribute.
     */
    private static final String DEFAULT_CATEGORY = "Miscellaneous";

    private static final String OBJECT_ENHANCED = "com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced";

    /**
     * Descriptors from the latest bind; addCustomPropertyEditors pairs them by index with the
     * sheet's properties.
     */
    private PropertyDescriptor[] beanProperties;

    /**
     * Optional; when set, the listener skips the write for any value that validate answers with 2.
     */
    private Validation validation;
    
    /**
     * initEditors must run before addClassRenderers, because the latter iterates the static
     * rendererClasses vector that initEditors creates.
     */
    public BeanBinder( PropertySheetPanel sheet, ServerImpl server ) {
        // register editors
        initEditors();

        // setup initial prop sheet
        this.sheet = sheet;
        this.server = server;
        listener = createPropertyListener();
        sheet.addPropertySheetChangeListener( listener );

        addClassRenderers();
        
        // Maps the right-arrow key in the table's focused input map to SelectNextColumnAction, so
        // pressing it starts editing the value cell.
        sheet.getTable().getActionMap().put("selectNextColumn", new SelectNextColumnAction());
        sheet.getTable().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),
                                                                       "selectNextColumn");        
    }

    /**
     * Safe to call repeatedly: each call replaces rendererClasses with a fresh vector, and the
     * String[]-to-String converter is added only when none is registered yet, so converters do not
     * stack.
     */
    public static void initEditors(){
        // register editors
        PropertyTableModel.initCustomEditors();

        rendererClasses = new Vector();
        rendererClasses.add( ImageHolder.class );
        rendererClasses.add( Time.class );
        rendererClasses.add( Locale.class );

        // Add converters
        if( ConverterRegistry.instance().getConverter( String[].class, String.class ) == null )
            ConverterRegistry.instance().addConverter(  String[].class, String.class, new Converter() {
            // Gives null for null, the String.valueOf of Utility.toList's result for any array
            // when a String is requested, and throws for every other combination.
            public Object convert( Class type, Object value ) {
                if( value == null ) return null;
                if( type == String.class && value instanceof Object[] )
                    return String.valueOf( Utility.toList( (Object[])value ) );
                throw new IllegalArgumentException( "Cannot convert " + value + " to " + type.getName() );
            }
        } );
    }

    public void bind( Object bean ) {
        // Uses the bean's class before anything else, so bean must not be null; all hiding options
        // are off.
        bind( bean, BeanInfoFactory.getBeanInfo( bean.getClass() ), false, false, false, false);
    }

    public void bind( Object bean, BeanInfo bi, boolean hideHidden,
                      boolean hideReadOnly, boolean includeHiddenMethods,
                      boolean hideActivityHidden ) {

        // Detached first so that setProperties and readFromObject, which load the bean's current
        // values, do not write those values back into the bean; it is reattached at the end.
        sheet.removePropertySheetChangeListener( listener );
        this.bean = bean;

        // Resolved only once: after a non-null server is found, later binds of other beans keep
        // it.
        if ( null == server )
            server = getServer( bean );

        // Filter arguments: writableOnly is !hideReadOnly, the hidden flag and debugExtra are
        // always filtered, hideHidden actually controls expert filtering, and allowNonWritable is
        // includeHiddenMethods. With every flag false, as in bind(bean), a property without a
        // setter is dropped, hidden and debugExtra ones are dropped, and expert ones stay.
        beanProperties = bi.getPropertyDescriptors();
        
        // Hidden props are always filtered out.
        // hideReadOnly => we still need to show the property, but the editor should be disabled.
        beanProperties = filter( beanProperties, !hideReadOnly,
                                 true, hideHidden, true, hideActivityHidden, 
                                 includeHiddenMethods /* allowNonWritable */ );
        // With hideReadOnly true, each descriptor is rebuilt without its write method, so the
        // sheet shows the value but cannot write it back.
        beanProperties = makeExtendedPropertyDescriptors( beanProperties, bean, hideReadOnly );

        // Must run before setProperties, because it unregisters editors for the properties the
        // sheet still holds from the previous bean.
        removeCustomPropertyEditors( sheet );

        sheet.setProperties( beanProperties );
        sheet.readFromObject( bean );

        // Must follow setProperties, since it walks the sheet's new properties in step with
        // beanProperties.
        addCustomPropertyEditors( sheet, beanProperties );

        sheet.addPropertySheetChangeListener( listener );
    }


    public void bind( Object bean, BeanInfo bi, boolean hideHidden,
                      boolean hideActivityHidden ) {
        // Keeps read-only filtering and setter-less removal as in the full overload, varying only
        // the hidden and activityHidden options.
        bind( bean, bi, hideHidden, false, false, hideActivityHidden );
    }


    /** Clears the PropertySheetPanel. */
    public void unbind() {
         	// Unregistering comes first because it reads the sheet's current properties, which the
         	// setProperties call below empties; the bean field is left as it was.
         	removeCustomPropertyEditors( sheet );
        	sheet.removePropertySheetChangeListener( listener );
                sheet.setProperties( new Property[0] );
    }


    private PropertyChangeListener createPropertyListener() {
        return new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent evt ) {
                Property prop = ( Property ) evt.getSource();
                // -1 stands for "not validated", so when no Validation is set every change is
                // written.
                int result = -1;
                if( validation != null )
                    result = validation.validate(prop.getName(), evt.getNewValue());
                // Only the result 2 blocks the write; any other value, including -1, lets it
                // through.
                if( result != 2 ) {
                    try {
                        prop.writeToObject( bean );
                    } catch( RuntimeException e ){
                        // A vetoed setter surfaces as a RuntimeException whose cause is the veto;
                        // the cell is reset to the old value so the sheet matches the bean.
                        if(e.getCause() instanceof PropertyVetoException) {
                            EventLog.logException( e, this, "createPropertyListener()" );
                            prop.setValue( evt.getOldValue() );
                        } else if(e.getCause() instanceof InvocationTargetException) {
                            EventLog.logException( ((InvocationTargetException)e.getCause()).getTargetException(),
                                                   this, e.getMessage() );
                        }
                    }
                }
            }
        };
    }
    
    
    /** Returns the descriptors that pass every enabled filter. */
    private PropertyDescriptor[] filter( PropertyDescriptor[] pda,
                              boolean writableOnly, boolean hideHidden, boolean hideExpert, boolean hideDebug,
                              boolean hideActivityHidden, boolean allowNonWritable ) {
        // A null array is returned as is; otherwise the surviving descriptors keep their original
        // order.
        if ( null != pda ) {
            ArrayList propList = new ArrayList( pda.length );
            for ( int i = 0; i < pda.length; i++ ) {
                PropertyDescriptor pd = pda[ i ];

                // Checks run in order and the first match skips the descriptor, so each descriptor
                // is kept only when none of the enabled filters applies.
                if(hideActivityHidden && isTrue(pd, "activityHidden")) continue;
                // A missing setter drops the descriptor only when writableOnly is set and
                // allowNonWritable is not.
                if(!allowNonWritable && writableOnly && pd.getWriteMethod() == null) continue;
                if(hideHidden && pd.isHidden()) continue;
                if(hideExpert && pd.isExpert()) continue;
                if(hideDebug && isTrue(pd, "debugExtra")) continue;
                propList.add( pd );
            }
            return ( PropertyDescriptor[] )propList.toArray( new PropertyDescriptor[ propList.size() ] );
        }
        return pda;
    }


	/**
	 * Evaluates a boolean property on a specific object
	 * @param bean
	 * @param booleanMethodName
	 * @param defaultValue
	 * @return The boolean value of the property.
	 */
	private boolean evalBooleanMethod(Object bean, String booleanMethodName, boolean defaultValue) {
	    // The default is returned when bean or name is null or the call throws; a method that runs
	    // but returns anything other than a Boolean gives false, not the default.
	    boolean returnValue = defaultValue;
	    if(bean != null && booleanMethodName != null) {
	        try {
	            // getDeclaredMethod finds only methods declared on the bean's own class, not
	            // inherited ones, and a non-public one makes invoke throw, which falls back to the
	            // default.
	            Method m = bean.getClass().getDeclaredMethod(booleanMethodName, null);
	            Object oBolRetVal =  m.invoke(bean, null);	            
	            returnValue = oBolRetVal instanceof java.lang.Boolean && ((Boolean) oBolRetVal).booleanValue();
	        }
	        catch (Exception e) {
	            EventLog.logException(e, this, "evalBooleanMethod(Object bean, " + booleanMethodName + ", " + defaultValue + ")");
	        }
	    }
	    return returnValue;
	}
	
    /**
     * Descriptors are rebuilt from method names against bean's class, so a name must resolve on
     * that class or the constructor throws IntrospectionException.
     */
    private ExtendedPropertyDescriptor[] makeExtendedPropertyDescriptors( PropertyDescriptor[] pds, Object bean, boolean hideReadOnly ) {
        Class klass = bean.getClass();
        Vector properties = new Vector();
        String propertyName;
        for ( int i = 0; i < pds.length; i++ ) {
            PropertyDescriptor pd = pds[i];
            propertyName = pd.getName();
            try {
                // Hidden properties are skipped before construction, so they never get a row in
                // the sheet.
                if ( isPropertyHidden( pd, bean ) ) continue;
                
                String readMethodName = null;
                if( pd.getReadMethod() != null ) {
                    readMethodName = pd.getReadMethod().getName();
                }
                
                String writeMethodName = null;
                // Leaving the setter name null makes the new descriptor read-only.
                if( !hideReadOnly && pd.getWriteMethod() != null ) {
                    writeMethodName = pd.getWriteMethod().getName();
                }
                
                ExtendedPropertyDescriptor epd =
                    new ExtendedPropertyDescriptor( propertyName, 
                                                    klass, 
                                                    readMethodName,
                                                    writeMethodName );
                
                //Check for category otherwise set default to Miscellaneous
                epd.setCategory(getCategory(pd));

                epd.setPropertyEditorClass( pd.getPropertyEditorClass() );
                epd.setShortDescription( pd.getShortDescription() ); // property descr.
                epd.setDisplayName( pd.getDisplayName() ); // property name
                // Copies only the "hidden" attribute; the isHidden result above does not feed into
                // this flag.
                epd.setHidden( isTrue( pd, "hidden" ) );
                if ( !isPropertyEditable( pd, bean ) )
                    epd.setReadOnly();
                // Copies every non-null attribute, so keys such as "enumerationValues" and
                // "category" remain readable on the new descriptor for later lookups.
                copyValues( pd, epd );
                properties.add( epd );
            } catch ( IntrospectionException e ) {
                EventLog.logException( e, this, "makeExtendedPropertyDescriptors(" + propertyName + ", Object bean)" );
            }
        }
        ExtendedPropertyDescriptor[] results = new ExtendedPropertyDescriptor[properties.size()];
        System.arraycopy( properties.toArray(), 0, results, 0, properties.size() );
        return results;
    }

    private String getCategory( PropertyDescriptor pd ) {
        Object category = pd.getValue("category");
        // A category attribute that is not a String throws ClassCastException at this cast.
        return (category != null) ? (String) category : DEFAULT_CATEGORY;
    }

	private void copyValues( PropertyDescriptor pd, PropertyDescriptor npd ) {
		for ( Enumeration attributeNames = pd.attributeNames(); attributeNames.hasMoreElements(); ) {
			String key = ( String )attributeNames.nextElement();
			try {
				Object value = pd.getValue( key );
				if ( value != null )
					npd.setValue( key, value );
			} catch ( Exception e ) {
				// A failure on one key is logged and the loop moves on, so the remaining
				// attributes are still copied.
				EventLog.logException( e, this, "copyValues(" + key + ")" );
			}
		}

	}


	/**
	 * Pairs props[i] with beanProperties[i], relying on the sheet keeping the order and count it
	 * was given by setProperties.
	 */
	private void addCustomPropertyEditors( PropertySheetPanel propertyPane, PropertyDescriptor[] beanProperties ) {

		final Property[] props = propertyPane.getProperties();

		for ( int i = 0; i < props.length; i++ ) {
			PropertyDescriptor pd = beanProperties[ i ];
			final EditorSupport pce = getCustomPCEditor( pd );
			if ( pce != null ) {
                pce.setServer( server );
                pce.init( pd ); // allows initialization BEFORE getCustomEditor() is called
				if ( pce.getCustomEditor() != null ){
					// When the custom editor loses focus, focus returns to the table so that
					// keyboard navigation continues there.
					pce.addFocusListener( new FocusAdapter(){
                        public void focusLost( FocusEvent e ) {
                            sheet.getTable().requestFocus();
                        }
                    } );
				}
				
                try {
					// Seeds the editor with the current value through the getter; a property
					// without a read method throws here, and the error is logged.
					pce.setValue( pd.getReadMethod().invoke( bean, null ) );
				} catch ( Exception e ) {
					EventLog.logException( e, this, "addCustomPropertyEditors(PropertySheetPanel propertyPane, " + pd.getName() + ")" );
				}

		         ( ( PropertyEditorRegistry ) propertyPane.getEditorFactory() ).registerEditor( props[i], pce );
		         // Cleared after registration, so a later getCustomPCEditor call for this
		         // descriptor runs the PropertyEditorManager lookup again instead of instantiating
		         // the recorded class.
		         pd.setPropertyEditorClass( null );

				( ( PropertyRendererRegistry ) propertyPane.getRendererFactory() ).registerRenderer(props[i], new TableCellRenderer(){
									// Ignores the cell value and shows the editor's own component,
									// so the cell displays whatever the editor currently holds.
									public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
                                                                            return pce.getCustomEditor();
                                                                    }
								} );
			}
		}
	}


    /**
     * Lookup order: an "enumerationValues" attribute gives an EnumPropertyEditor; otherwise the
     * descriptor's editor class is used; otherwise PropertyEditorManager's editor for the type,
     * but only if it is an EditorSupport.
     */
    private EditorSupport getCustomPCEditor( PropertyDescriptor pd ) {
        if ( null != pd.getValue( "enumerationValues" ) )
            return new EnumPropertyEditor();

        Class klass = pd.getPropertyEditorClass();
		if ( null == klass ) {
			// startup property editor registration
			Object pce = PropertyEditorManager.findEditor( pd.getPropertyType() );
			if ( pce != null && pce instanceof EditorSupport ) {
				klass = pce.getClass();
				if ( klass != null ) {
					// Records the found editor's class on the descriptor and returns that same
					// instance rather than a new one.
					pd.setPropertyEditorClass( klass );
					return ( EditorSupport )pce;
				}
			}
		}

        if ( null != klass ) {
            try {
                // Needs an accessible no-argument constructor; an instance that is not an
                // EditorSupport yields null.
                Object o = klass.newInstance();
                return o instanceof EditorSupport ? ( EditorSupport )o : null;
            } catch ( Exception e ) {
                EventLog.logException( e, this, "getCustomPCEditor(" + pd.getName() + ")" );
            }
        }
        return null;
    }

    private boolean isPropertyEditable( PropertyDescriptor pd, Object bean ) {
        // Both checks must pass: the data-dictionary isEditable flag first, then the bean's
        // boolean method named by the "isEditable" attribute, which defaults to true when no name
        // is given.
        boolean isEditable = true;
        if ( pd instanceof com.talvaria.datadictionary.ExtendedPropertyDescriptor )
            isEditable = ( ( com.talvaria.datadictionary.ExtendedPropertyDescriptor )pd ).isEditable();
        if ( isEditable )
        	isEditable = evalBooleanMethod(bean, (String) pd.getValue("isEditable"), true);        	            
        return isEditable;
    }


    private boolean isPropertyHidden( PropertyDescriptor pd, Object bean ) {
        // Either source can hide the property: the data-dictionary flag or the bean method named
        // by the "isHidden" attribute, which defaults to false.
        boolean isHidden = false;
        if ( pd instanceof com.talvaria.datadictionary.ExtendedPropertyDescriptor )
            isHidden = ( ( com.talvaria.datadictionary.ExtendedPropertyDescriptor )pd ).isHidden();
        if ( !isHidden )
        	isHidden = evalBooleanMethod(bean, (String) pd.getValue("isHidden"), false);       	
        return isHidden;
    }


    private boolean isTrue( PropertyDescriptor pd, String key ) {
        Object o = pd.getValue( key );
        // Only a Boolean true counts; a missing key or a value of any other type gives false.
        return o instanceof Boolean ? ( ( Boolean )o ).booleanValue() : false;
    }


    /**
     * Static and shared by all instances; rebuilt by initEditors and read by each constructor
     * through addClassRenderers.
     */
    private static Vector rendererClasses;

    private void addClassRenderers() {
        PropertyRendererRegistry registry = ( PropertyRendererRegistry )sheet.getRendererFactory();
        for ( Iterator i = rendererClasses.iterator(); i.hasNext(); ) {
            Class klass = ( Class )i.next();
            registry.registerRenderer( klass, new CustomRenderer( klass ) );
        }
    }

    public class CustomRenderer implements TableCellRenderer {
        private Class clz;
        /**
         * Caches the editor found for each row index, so the lookup below runs once per row.
         */
        private Hashtable map = new Hashtable();

        public CustomRenderer( Class clz ) {
            super();
            this.clz = clz;
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
            PropertyEditor editor;
            Integer rowInteger = new Integer( row );
            editor = ( PropertyEditor )map.get( rowInteger );
            if ( null == editor ) {
                PropertyEditorRegistry registry = ( PropertyEditorRegistry )sheet.getEditorFactory();
                // The sheet's registry is tried first; failing that, PropertyEditorManager is
                // asked and its answer, even null, is registered for the class.
                editor = registry.getEditor( clz );
                if ( null == editor ) {
                    editor = PropertyEditorManager.findEditor( clz );
                    registry.registerEditor( clz, editor );
                }
                if ( null != editor ) {
                    map.put( rowInteger, editor );

                    if ( editor instanceof EditorSupport )
                        ( ( EditorSupport )editor ).setServer( server );
                }
            }
            if ( editor != null ) {
                editor.setValue( value );
                return editor.getCustomEditor();
            } else {
                // With no editor available, the value's text is shown in a plain label, or an
                // empty one for null.
                return new JLabel( value != null ? value.toString() : "" );
            }
        }

    }
    
    /**
     * Known client, form and component types are asked directly; any other bean is probed by
     * reflection for a public getServerImpl() and then getServer(); a null result is logged and
     * returned.
     */
    private static ServerImpl getServer( Object bean ) {
        Object parent = null;
        if ( bean instanceof AbstractClient )
            parent = ( ( AbstractClient )bean ).getServerImpl();
        else if ( bean instanceof com.allevia.compatibility.ui.Form )
            parent = ( ( DeAnzaForm )( ( Form )bean ).getFormCategorical() ).getServerImpl();
        else if ( bean instanceof com.allevia.compatibility.ui.CComponent )
            parent = ( ( DeAnzaForm )( ( CComponent )bean ).getTopParent().getFormCategorical() ).getServerImpl();
        else {
            parent = getServerByGetter( bean, "getServerImpl" );
            if ( null == parent )
                parent = getServerByGetter( bean, "getServer" );
        }

        if ( null == parent )
            EventLog.Write( "BeanBinder.getServer(): bean '" + bean + "' has not server." );

        return ( ServerImpl )parent;
    }
    
    private static ServerImpl getServerByGetter( Object bean, String getter ) {
            ServerImpl parent = null;
            try {
                    // getMethod finds only public methods, inherited ones included; a getter that
                    // returns something other than a ServerImpl throws ClassCastException, which
                    // these handlers do not catch.
                    parent = ( ServerImpl )bean.getClass().getMethod( getter ).invoke( bean );
            } catch ( SecurityException se ) {
            } catch ( NoSuchMethodException nsme ){
            } catch ( IllegalArgumentException iae ){
            } catch ( IllegalAccessException iae ){
            } catch ( InvocationTargetException ite ){
            }
            // Stays null after any reflection failure, so getServer can go on to try the next
            // getter name.
            return parent;
    }
    
    public Validation getValidation() {
        return validation;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }


  private void removeCustomPropertyEditors( PropertySheetPanel propertyPane )
  {
    final Property[] props = propertyPane.getProperties();
    for ( int i = 0; i < props.length; i++ ) {
      // Only per-property registrations are removed; the class-level renderers added by
      // addClassRenderers stay in place.
      propertyPane.getEditorRegistry().unregisterEditor( props[ i ] );
      propertyPane.getRendererRegistry().unregisterRenderer( props[ i ] );
     }
  }

  private static class SelectNextColumnAction extends AbstractAction{
    // Will make the editor next to the active cell selected
    public void actionPerformed(final ActionEvent event){
        final JTable table = (JTable) event.getSource();
        // Column 1 is the value column beside the property name, so this starts editing the value
        // of the anchor row.
        table.editCellAt(table.getSelectionModel().getAnchorSelectionIndex(),1);

        final Component c= table.getEditorComponent();

        // focus the first input component inside the editor panel
         if(c!=null){
              // Scans the editor panel's children in order and stops at the first text field, text
              // area, combo box, check box, button or date chooser.
              for (int i=0; i<((JPanel)c).getComponentCount();i++){
                  if(((JPanel)c).getComponent(i)!=null && (((JPanel) c).getComponent(i) instanceof JTextField || ((JPanel) c).getComponent(i) instanceof JTextArea
                          || ((JPanel)c).getComponent(i) instanceof JComboBox || ((JPanel)c).getComponent(i) instanceof JCheckBox || ((JPanel)c).getComponent(i) instanceof JButton || ((JPanel)c).getComponent(i) instanceof JDateChooser)){


                        final  Component cpt =((JPanel) c).getComponent(i);
                        // Focus is requested later on the event thread so that it lands after
                        // editCellAt has finished installing the editor.
                        SwingUtilities.invokeLater(
                        new Runnable() {
                                 public void run() {

                                     cpt.requestFocus();
                                }
                        });
                    break;
                }
             }


         }

    }


}

}
