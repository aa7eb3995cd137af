package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.formdesigner.CompatibilityEditor;

import java.awt.Component;

/**
 * Define a specific <I>CompatibilityObject</I> that wraps a Compatibility 
 * object for viewing/editing.
 */
class CompatibilityObject extends AbstractObject {

	// Shared editor holding the subroutines and forms opened for viewing/editing
	static CompatibilityEditor m_editor = null;
	
	/**
	 * Build a new instance of <B>CompatibilityObject</B>.
	 */
	public CompatibilityObject( Object object ) {
		super( object );
	}

	/**
	 * Retrieve the Component to be used to view/edit this object.
	 *
	 * @return The Component to be used to view/edit this object.
	 */
	public Component getEditor() {
	
		// Make sure the editor is created and not closed
		if( m_editor == null || m_editor.isClosed() )
			m_editor = new CompatibilityEditor();
						
		// Add the form/subroutine/eventsheet to the editor
		if( m_object instanceof DeAnzaForm ) {

			m_editor.addForm( (DeAnzaForm)m_object );
		}
		else if( m_object instanceof Subroutine ) {
				
			m_editor.addSubroutine( (Subroutine)m_object );
		}		
		else if( m_object instanceof EventSheetHolder ) {
			
			m_editor.addEventSheet( (EventSheetHolder)m_object );			
		}
		return m_editor;
	}
	
	/** 
	 * This will refresh this Compatibility object in the editor
	 */
	public void restoreObject() {
		
		// Make sure the editor is created and not closed
		if( m_editor == null || m_editor.isClosed() )
			m_editor = new CompatibilityEditor();
		
		// Refresh the form/subroutine/eventsheet
		if( m_object instanceof DeAnzaForm ) {

			m_editor.restoreForm( (DeAnzaForm)m_object );
		}
		else if( m_object instanceof Subroutine ) {
				
			m_editor.restoreSubroutine( (Subroutine)m_object );
		}		
		else if( m_object instanceof EventSheetHolder ) {
			
			m_editor.restoreEventSheet( (EventSheetHolder)m_object );			
		}
	}

}
