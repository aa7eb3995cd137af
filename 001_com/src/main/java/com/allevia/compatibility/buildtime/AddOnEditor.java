/*
 * Swing panel that attaches a JAR file to an AddOn object and shows what was loaded. Browse, or
 * Enter in the path field, calls open, which checks the extension and that the file exists, reads
 * the whole file into the AddOn's jar bytes and stores the bare file name; Remove clears both.
 * setObject keeps this panel registered as a status and client-object listener on the current
 * AddOn, so save and refresh notifications redraw the view and a delete clears it. The Close
 * toolbar button notifies the registered edit listeners.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.dsx.JARFileChooser;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

public class AddOnEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener {

	private AddOn m_object = null;

	private EventListenerList m_listeners = new EventListenerList();
	JToolBar toolBar = new JToolBar();
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	/**
	 * Creates a new AddOnEditor
	 */
	public AddOnEditor() {
		initForm();
	}

	public void dispatch(ClientObjectEvent event) {

	}

	public void objectSaved(KeyedStatusEvent event) {
		// Setting the same object again detaches and re-attaches the listeners and redraws the
		// fields from the saved data.
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent event) {
		// Clearing the object removes the listeners from the deleted AddOn and disables Remove.
		setObject(null);
	}

	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent event) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are notified from the most recently added back to the first.
		for (int index = listeners.length - 1; index >= 0; --index)
			((IEditEventListener) listeners[index]).onEditEvent(event);
	}

	public Object getObject() {
		return m_object;
	}

	/**
	 * Sets the object displayed and edited in this view, moving the listeners
	 * from the previous object to the new one.
	 */
	public void setObject(Object object) {
		// The old object is detached before the reference is replaced, so it no longer calls back
		// into this panel.
		if (m_object instanceof AddOn) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}
		// A non-null argument that is not an AddOn fails this cast with a ClassCastException. A
		// null argument is accepted and leaves no object attached.
		m_object = (AddOn) object;
		refresh();

		if (m_object instanceof AddOn) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}

	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}

	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JTextField edPath = new JTextField();
	JButton btnBrowse = new JButton();
	JButton btnRemove = new JButton();

	private void btnBrowse_actionPerformed() {
		JARFileChooser chooser = new JARFileChooser();

		// Depending on whether "Open" or "Cancel" was pressed,
		// the return value is APPROVE or CANCEL
		int retval = chooser.showOpenDialog(this);
		// Cancel leaves the path field and the object unchanged, but the Remove button state is
		// still recomputed.
		if (retval == javax.swing.JFileChooser.APPROVE_OPTION) {
			String path = chooser.getSelectedFile().getAbsolutePath();
		    String filename = chooser.getSelectedFile().getName();	
		    edPath.setText(path);
			open(path);
		} 
		removeButtonStatusControl();
	}

	private void btnRemove_actionPerformed() {
		// Clearing both the jar bytes and the stored name makes refresh and
		// removeButtonStatusControl see no file.
		edPath.setText(null);
		if(m_object != null){	
			m_object.setJarBytes(null);
			m_object.setFilePath(null);
		}

		label2.setText("");
		label3.setText("");
		removeButtonStatusControl();
	}
	
	private void removeButtonStatusControl(){
		// Remove is enabled only when there is an object whose file path is non-blank; a path of "
		// " trims to empty and disables it.
		if(m_object==null)
			btnRemove.setEnabled(false);
		else{	
			String name = m_object.getFilePath();
			if(name == null || name.trim().length()==0)
				btnRemove.setEnabled(false);
			else
				btnRemove.setEnabled(true);
		}
	}
	
	private void open(String fileName) {
		try {
			// show hourglass cursor, long operation might be in progress...
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			// Both checks throw before the object is touched, so a rejected path leaves the
			// current jar bytes and name unchanged; for example "lib/act.JAR" fails the
			// case-sensitive ".jar" test.
			checkFileType(fileName);
			String name = checkFileExist(fileName);
			
			// open... the object must have an associated Jar file
			m_object.setJarBytes(fileToByteArray(new File(fileName)));

		    // Only the bare name is stored: "/work/lib/act.jar" becomes "act.jar", which refresh
		    // shows as the original jar name.
		    m_object.setFilePath(name);
			
			refresh();
		} catch (Throwable exc) {
			EventLog.dispatchException(exc, this, "open(" + fileName + ")");
			return;
		} finally {
			// restore default cursor
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Component initialization.
	 */
	private void initForm() {
		label1.setText("Activity Jar Path:");

		edPath.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter opens whatever text is in the field, so the same checks as Browse
				// apply.
				open(edPath.getText());
			}
		});

		btnBrowse.setText("Browse...");
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBrowse_actionPerformed();
			}
		});

		btnRemove.setText("Remove");
		btnRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed();
			}
		});

		tbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbClose);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);

		// panel with filename and action buttons

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(label1);
		p.add(Box.createRigidArea(new Dimension(8, 0)));
		p.add(edPath);
		p.add(Box.createRigidArea(new Dimension(8, 0)));
		p.add(btnBrowse);
		p.add(Box.createRigidArea(new Dimension(8, 0)));
		p.add(btnRemove);
		p.setSize(100, 100);
		
		label2.setText("");
		label3.setText("");

		// main panel
		JPanel mP2 = new JPanel();
		mP2.setLayout(new BoxLayout(mP2, BoxLayout.Y_AXIS));
		p.setAlignmentX(LEFT_ALIGNMENT);
		// Capping the row height at 22 keeps the vertical box layout from stretching the field row
		// to fill the panel.
		p.setMaximumSize(new Dimension(1000, 22));

		label2.setAlignmentX(LEFT_ALIGNMENT);
		label3.setAlignmentX(LEFT_ALIGNMENT);

		mP2.add(p);
		mP2.add(Box.createRigidArea(new Dimension(0, 8)));
		mP2.add(label2);
		mP2.add(Box.createRigidArea(new Dimension(0, 8)));
		mP2.add(label3);

		add(mP2, BorderLayout.CENTER);
	}
	
    private void checkFileType(String fileName){
    	// A null name passes this test and is handled by the next check instead.
    	if(fileName != null && !fileName.endsWith(".jar"))
    		throw new IllegalArgumentException("Unsupported file format");
    }

    /**
	 * Refreshes display controls.
	 */
	private void refresh() {
		// The path field and labels are written only when the object has a file path and non-empty
		// jar bytes; otherwise they keep their current text. For 2048 loaded bytes the field reads
		// "loaded jar file for 2048 bytes".
		if (m_object != null) {
			String name = m_object.getFilePath();
			if (name != null) {
				byte[] buffer = m_object.getJarBytes();
				int bufferSize = buffer != null ? buffer.length : 0;
				if (bufferSize > 0) {
					edPath.setText("loaded jar file for " + bufferSize	+ " bytes");
					label2.setText("Original Jar Name: " + m_object.getFilePath());
					label3.setText("Activity Type: " + getActivityTypeString(m_object.getType()));
				}
			}
		}
		removeButtonStatusControl();
	}
	
	/**
	 * Return File as byte array.
	 *@param file File
	 *@return File as byte array
	 **/
	private byte[] fileToByteArray(File file) {
		byte[] data = null;
		try {
			InputStream is = new FileInputStream(file);
			// The buffer is sized from the file length first. Because read may return fewer bytes
			// than asked for, the loop advances offset until the buffer is full or read returns -1
			// at end of file.
			data = new byte[(int) file.length()];
			int offset = 0;
			int bytes = 0;
			while (offset < data.length
					&& (bytes = is.read(data, offset, data.length - offset)) >= 0) {
				offset += bytes;
			}
			// If the file ends before the buffer is full, offset stays short and this is reported
			// as an error.
			if (offset < data.length) {
				throw new IOException("Could not completely read file " + file.getName());
			}
			is.close();
		} catch (Exception e) {
			// any error is passed on to the caller
			throw new RuntimeException(e);
		}
		return data;
	}
	
	 private String checkFileExist(String fName){
		File file = new File(fName);
		if(file.exists())
			return file.getName();
		else 
			throw new IllegalArgumentException("jar file doesn't exist");
	}
	
	private String getActivityTypeString(int num){
		// Type 1 maps to the GUI text, 2 to the non-GUI text, and any other value to an empty
		// string.
		switch( num ){
		case 1:
			return "GUI Activity";
		case 2:
			return "Non-GUI Activity";
		}
		return "";
	}
}
