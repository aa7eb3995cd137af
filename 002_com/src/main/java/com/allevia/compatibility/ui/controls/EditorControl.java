/*
 * Wraps an editor component, created by reflection from a class name, in a white panel so it can
 * act as a CControl. Hosts receive the panel as the native component. Most CControl calls go to
 * both the panel and the editor, and every editor call is guarded because the editor may be null
 * after a failed load. The edited object passes through only when the loaded editor implements
 * IEditor, and the control has no text of its own.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.ui.CControl;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditorControl extends CControl
{
	/**
	 * Event names this control reports through getEvents; the same array instance is returned to
	 * every caller.
	 */
	private static final String[] EVENTS = { "formPropertyChanged", "globalPropertyChanged"};
	
	/**
	 * Null when the reflective load or cast in the constructor fails, so every method below checks
	 * for null before touching it.
	 */
	JComponent m_editor;
	//-------------------------------------------------------------------------
	JPanel m_this = new JPanel();
	/**
	 * Requested enabled state, kept apart from the panel's actual state, which a disabled parent
	 * can override.
	 */
	private boolean enabled = true;
	
	//----------------------------------------------------------------------------------------------
	public EditorControl()
	{
		super();
		try {
			// the editor is loaded by name; m_editor stays null if it cannot be created
			m_editor = (JComponent)Class.forName("com.allevia.compatibility.buildtime.EditorControl").newInstance();
			// The layout and child are set only after the cast succeeds, so on failure the panel
			// stays empty.
			m_this.setLayout(new BorderLayout());
			m_this.add(m_editor, BorderLayout.CENTER);

		} catch (Throwable e) {
			EventLog.logException(e, this, "EditorControl()");
		}
		// Runs whether or not the load succeeded, making the panel white and, when present, the
		// editor too.
		this.setBackColor_(Color.white);
	}

	//----------------------------------------------------------------------------------------------
	//	Overrides for CControl
	//----------------------------------------------------------------------------------------------
	protected boolean getEnabled_()
	{
		return this.enabled;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean focus_()
	{
		if (m_editor!=null) {
			m_editor.requestFocus();
			// Swing may move focus later than requestFocus returns, so this can report false even
			// when focus is about to arrive.
			return m_editor.hasFocus();
		}
		return false;
	}
	//----------------------------------------------------------------------------------------------
	protected String getText_()
	{
		// The control keeps no text: getText_ always yields null and setText_ below ignores its
		// argument.
		return null;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean getFocused_()
	{
		return m_editor!=null ? m_editor.hasFocus() : false;
	}
	//----------------------------------------------------------------------------------------------
	protected void repaint_()
	{
		if (m_editor!=null) {
			m_editor.repaint();
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void select_()
	{
		if (m_editor!=null) {
			m_editor.requestFocus();
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void setBackColor_(Color color)
	{
		m_this.setBackground(color);
		if (m_editor!=null) { m_editor.setBackground(color);}
	}
	//----------------------------------------------------------------------------------------------
	protected void setEnabled_( boolean enabled )
	{
		this.enabled = enabled;
		// Only the panel's enabled state changes here. When the parent is disabled the panel is
		// forced off, while the stored flag keeps the requested value so getEnabled_ still reports
		// it.
		if ( this.isParentEnabled() )
			{
			m_this.setEnabled( enabled );
			}
		else
			{
			m_this.setEnabled( false );
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void enable()
	{
		if (m_editor!=null) {
			// Unlike setEnabled_, enable and disable set the editor as well as the panel.
			m_editor.setEnabled( true );
		}
		m_this.setEnabled( true );
	}

	//----------------------------------------------------------------------------------------------
	protected void disable()
	{
		if (m_editor!=null) {
			m_editor.setEnabled( false );
		}
		m_this.setEnabled( false );
	}
	//----------------------------------------------------------------------------------------------
	protected void setFont_( Font font )
	{
		if (m_editor!=null) {m_editor.setFont(font);}
		m_this.setFont(font);
	}
	//----------------------------------------------------------------------------------------------
	protected void setForeColor_( Color color )
	{
		m_this.setForeground(color);
		if (m_editor!=null) {m_editor.setForeground(color);}
	}

	//----------------------------------------------------------------------------------------------
	protected void setText_( String text )
	{}
	//----------------------------------------------------------------------------------------------
	protected void setVisible_( boolean visible )
	{
		// Visibility and tooltip go to the panel only, since the panel is the component hosts
		// embed.
		m_this.setVisible(visible);
	}
	//----------------------------------------------------------------------------------------------
	protected void setToolTipText_( String value )
	{
		m_this.setToolTipText(value);
	}

	//----------------------------------------------------------------------------------------------
	public String getBaseName()
	{
		return "controlEditor";
	}
	//----------------------------------------------------------------------------------------------
	public Object getNativeComponent()
	{
		// Hosts place this panel, not the editor itself, in their layout.
		return m_this;
	}
	//----------------------------------------------------------------------------------------------
	public String[] getEvents()
	{
		return EVENTS;
	}

	//----------------------------------------------------------------------------------------------
	protected void start_( boolean web )
	{
		// Records web mode; stop_ below has nothing to release.
		this.setWeb( web );
	}
	//----------------------------------------------------------------------------------------------
	protected void stop_()
	{
	}

	//----------------------------------------------------------------------------------------------
	//	KeyListener
	//----------------------------------------------------------------------------------------------
	public void addKeyListener( KeyListener newKeyPressed )
	{
		// Registering on both this control and the editor lets the listener hear keys typed while
		// focus is inside the editor; removal below mirrors this.
		super.addKeyListener( newKeyPressed );
		if (m_editor!=null) { m_editor.addKeyListener( newKeyPressed );}
	}

	//----------------------------------------------------------------------------------------------
	public void removeKeyListener( KeyListener oldKeyPressed )
	{
		super.removeKeyListener( oldKeyPressed );
		if (m_editor!=null) { m_editor.removeKeyListener( oldKeyPressed );}
	}

	//----------------------------------------------------------------------------------------------
	public Object getObject() {
		// A null or non-IEditor editor yields null here, and setObject below then drops its
		// argument.
		return (m_editor instanceof IEditor) ? ((IEditor)m_editor).getObject() : null;
	}
	//----------------------------------------------------------------------------------------------
	public void setObject(Object object) {
		if (m_editor instanceof IEditor) {
			((IEditor)m_editor).setObject(object);
		}
	}

}
