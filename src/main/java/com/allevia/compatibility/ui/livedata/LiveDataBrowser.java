/*
 * Wraps a LiveDataBrowserPanel as a CControl. Styling, focus, visibility and tooltip calls are
 * forwarded to the panel, and the panel is returned as the native component. A LiveData object is
 * created on first access and holds the user name and password. It is handed to the panel when
 * start_ runs, and its property changes are re-fired by this control. Server paths, and the item
 * names gathered across all groups of a chosen server, are read from that same LiveData object.
 */
package com.allevia.compatibility.ui.livedata;

import com.allevia.compatibility.ui.CControl;
import com.allevia.core.utility.Utility;
import com.talvaria.livedata.LiveData;
import com.talvaria.livedata.LiveDataGroup;
import com.talvaria.livedata.LiveDataItem;
import com.talvaria.livedata.LiveDataServer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class LiveDataBrowser extends CControl implements PropertyChangeListener {
	private static final String[] EVENTS = new String[] {
		"formPropertyChanged",
		"globalPropertyChanged"
	};
	/**
	 * The panel that receives every visual call; created once in the constructor and returned by
	 * getNativeComponent.
	 */
	LiveDataBrowserPanel m_this;
	/**
	 * Enabled state as requested by the caller, kept apart from the panel's own state.
	 */
	private boolean enabled = true;

	public LiveDataBrowser() {
		m_this = new LiveDataBrowserPanel();

		setPreferredSize( new Dimension( 268, 166 ) );
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected boolean focus_() {
		m_this.requestFocus();
		return m_this.hasFocus();
	}

	protected String getText_() {
		return null;
	}

	protected boolean getFocused_() {
		return m_this.hasFocus();
	}

	protected void repaint_() {
		// Paints at once with the panel's current Graphics instead of scheduling a repaint.
		m_this.paint( m_this.getGraphics() );
	}

	protected void select_() {
		m_this.requestFocus();
	}

	protected void setBackColor_(Color value) {
		m_this.setBackground( value );
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// The requested value is already stored, so getEnabled_ reports it even while a disabled
		// parent forces the panel off.
		if ( isParentEnabled() ) {
			m_this.setEnabled( value );
		} else {
			m_this.setEnabled( false );
		}
	}

	protected void enable() {
		m_this.setEnabled( true );
	}

	protected void disable() {
		m_this.setEnabled( false );
	}

	protected void setFont_(Font value) {
		m_this.setFont( value );
	}

	protected void setForeColor_(Color value) {
		m_this.setForeground( value );
	}

	protected void setText_(String value) {
	}

	protected void setVisible_(boolean value) {
		m_this.setVisible( value );
	}

	protected void setToolTipText_(String value) {
		m_this.setToolTipText( value );
	}

	public String getBaseName() {
		return "browserLiveData";
	}

	public Object getNativeComponent() {
		return m_this;
	}

	public String[] getEvents() {
		return EVENTS;
	}

	/**
	 * The panel gets whatever getLiveData returns, so a new LiveData is created here if none was
	 * set before.
	 */
	protected void start_(boolean betweenForms) {
		setWeb( betweenForms );
		m_this.setObject( getLiveData() );
	}

	protected void stop_() {
	}

	/**
	 * Re-fires each change reported by the registered LiveData under the same property name and
	 * values.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		firePropertyChange( evt.getPropertyName(), evt.getOldValue(), evt.getNewValue() );
	}

	/**
	 * Registered on both this control and the panel, so listeners also get key events raised on
	 * the panel.
	 */
	public void addKeyListener(KeyListener listener) {
		super.addKeyListener( listener );
		m_this.addKeyListener( listener );
	}

	public void removeKeyListener(KeyListener listener) {
		super.removeKeyListener( listener );
		m_this.removeKeyListener( listener );
	}
	// derived properties

	private LiveData liveData;

	public LiveData getLiveData() {
		if ( liveData == null ) {
			setLiveData( new LiveData() );
		}
		return liveData;
	}

	/**
	 * Unregisters from the previous LiveData before switching, so an old instance's changes are no
	 * longer re-fired. Null is accepted and leaves nothing registered, but the next getLiveData
	 * call then creates a fresh instance.
	 */
	public void setLiveData(LiveData value) {
		if ( liveData != null ) {
			liveData.removeEventListener( PropertyChangeListener.class, this );
		}
		liveData = value;
		if ( liveData != null ) {
			liveData.addEventListener( PropertyChangeListener.class, this );
		}
	}

	public String getUserName() {
		return getLiveData().getUserName();
	}

	public void setUserName(String value) {
		getLiveData().setUserName( value );
	}

	public String getPassword() {
		return getLiveData().getPassword();
	}

	public void setPassword(String value) {
		getLiveData().setPassword( value );
	}

	public String[] getServers() {
		LiveDataServer[] servers = getLiveData().getServers();
		// A null server array yields an empty result, not null.
		String[] paths = new String[ servers != null ? servers.length : 0 ];
		for ( int i = 0; i < paths.length; i++ ) {
			paths[i] = servers[i].getPath();
		}
		return paths;
	}

	/**
	 * Linear search for the first server whose path equals the given one. Returns null for a null
	 * path, a null server array, or no match.
	 */
	private LiveDataServer getServer(String path) {
		LiveDataServer[] servers = getLiveData().getServers();
		if ( path != null && servers != null ) {
			for ( int i = 0; i < servers.length; i++ ) {
				if ( path.equals( servers[i].getPath() ) ) {
					return servers[i];
				}
			}
		}
		return null;
	}

	public String[] getItems(String path) {
		// An unknown path gives a null server, which the helper turns into an empty array, so the
		// names array is empty too.
		LiveDataItem[] items = getItems( getServer( path ) );
		String[] names = new String[ items != null ? items.length : 0 ];
		for ( int i = 0; i < names.length; i++ ) {
			names[i] = items[i].getName();
		}
		return names;
	}

	private LiveDataItem[] getItems(LiveDataServer server) {
		// Flattens the items of every group in group order; null group or item arrays are skipped.
		LiveDataGroup[] groups = server != null ? server.getGroups().getGroups() : null;
		Vector itemVector = new Vector();
		if ( groups != null ) {
			for ( int i = 0; i < groups.length; i++ ) {
				LiveDataItem[] items = groups[i].getItems().getItems();
				if ( items != null ) {
					for ( int k = 0; k < items.length; k++ ) {
						itemVector.add( items[k] );
					}
				}
			}
		}
		// The empty array only supplies the LiveDataItem component type for Utility.toArray.
		LiveDataItem[] array = new LiveDataItem[0];
		return (LiveDataItem[]) Utility.toArray( array.getClass().getComponentType(), itemVector );
	}
}
