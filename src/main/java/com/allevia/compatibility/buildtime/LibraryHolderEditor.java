/*
 * Edits a LibraryHolder by loading a whole jar file into it as bytes. The user either types a path
 * and presses Enter or browses; open then checks the extension, checks the file exists, reads
 * every byte, stores the bytes and the bare file name, and calls refresh. refresh shows the stored
 * byte count and original name. setObject moves the keyed-status and client-object listeners to
 * the new holder; saves and refreshes re-run setObject, and deletion clears it.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.dsx.JARFileChooser;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * Editor for a LibraryHolder, which stores the bytes of a jar file.
 */

public class LibraryHolderEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener,
		KeyedStatusListener {
	/**
	 * Null until setObject; open uses it without a null check, so with no holder the failure goes
	 * to EventLog like any other error.
	 */
	private LibraryHolder m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	JToolBar toolBar = new JToolBar();
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JTextField edPath = new JTextField();
	JButton btnBrowse = new JButton();

	public LibraryHolderEditor() {
		initForm();
	}

	/**
	 * Client object events are ignored; only keyed status events trigger a refresh.
	 */
	@Override
	public void dispatch(ClientObjectEvent event) {
	}

	@Override
	public void objectSaved(KeyedStatusEvent event) {
		setObject(getObject());
	}

	@Override
	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}

	@Override
	public void objectDeleted(KeyedStatusEvent event) {
		setObject(null);
	}

	@Override
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	@Override
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent event) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; --i) {
			((IEditEventListener) listeners[i]).onEditEvent(event);
		}
	}

	@Override
	public Object getObject() {
		return m_object;
	}

	@Override
	public void setObject(Object object) {
		if (m_object instanceof LibraryHolder) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// Refresh runs between detaching from the old holder and attaching to the new one.
		m_object = (LibraryHolder) object;

		refresh();

		if (m_object instanceof LibraryHolder) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}

	private void doClose() {

		invoke(new EditEvent(getObject(), 16));

	}

	/**
	 * The chosen absolute path is put into the text field before the same path is opened.
	 */
	private void btnBrowse_actionPerformed() {
		JARFileChooser chooser = new JARFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String fullName = chooser.getSelectedFile().getAbsolutePath();
			String shortName = chooser.getSelectedFile().getName();
			edPath.setText(fullName);
			open(fullName);
		}
	}

	/**
	 * Steps run in order: type check, existence check, read, store bytes, store name; a failure at
	 * any step skips the rest, is dispatched to EventLog with the path, and the finally block
	 * restores the cursor.
	 */
	private void open(String fullName) {

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			checkFileType(fullName);

			// Returns only the name part, e.g. "/opt/libs/util.jar" gives "util.jar".
			String shortName = checkFileExist(fullName);
			// A read failure inside fileToByteArray throws, so no jar bytes are stored.
			m_object.setJarBytes(fileToByteArray(new File(fullName)));
			m_object.setFilePath(shortName);
			refresh();

		} catch (Throwable e) {
			EventLog.dispatchException(e, this, "open(" + fullName + ")");
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	private void initForm() {

		label1.setText("Library Jar Path:");
		// Enter opens whatever text the field holds; after a load it shows "loaded jar file for N
		// bytes", which does not end in ".jar" and so is rejected by checkFileType.
		edPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open(edPath.getText());
			}

		});
		btnBrowse.setText("Browse...");
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBrowse_actionPerformed();
			}
		});

		tbClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClose();
			}

		});

		toolBar.setFloatable(false);
		toolBar.add(tbClose);

		// top
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);

		// middle
		// --row 1
		JPanel row1 = new JPanel();
		row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
		row1.add(label1);
		row1.add(Box.createRigidArea(new Dimension(8, 0)));
		row1.add(edPath);
		row1.add(Box.createRigidArea(new Dimension(8, 0)));
		row1.add(btnBrowse);
		row1.setSize(100, 100);

		// --row2
		label2.setText("");

		// --main panel 2 rows
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		row1.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Caps the row height at 22 so the vertical BoxLayout does not stretch it.
		row1.setMaximumSize(new Dimension(1000, 22));
		label2.setAlignmentX(Component.LEFT_ALIGNMENT);

		mainPanel.add(row1);
		mainPanel.add(Box.createRigidArea(new Dimension(0, 8)));

		mainPanel.add(label2);
		add(mainPanel, BorderLayout.CENTER);
	}

	private void checkFileType(String fullName) {
		// The test is case-sensitive, so "LIB.JAR" is rejected; null passes here and fails later
		// in checkFileExist.
		if (fullName != null && !fullName.endsWith(".jar"))
			throw new IllegalArgumentException("Unsupported file format");
	}

	/**
	 * Does nothing for a null holder or empty bytes, leaving the previous text; 2048 bytes shows
	 * "loaded jar file for 2048 bytes".
	 */
	private void refresh() {
		if (m_object == null)
			return;
		byte[] buf = m_object.getJarBytes();
		int len = (buf != null) ? buf.length : 0;
		if (len > 0) {
			this.edPath.setText("loaded jar file for " + len + " bytes");
			if (m_object.getFilePath() != null)
				label2.setText("Original Jar Name: " + m_object.getFilePath());
		}
	}

	/**
	 * Allocates a buffer of the file's length, cast to int, and fills it; any exception is wrapped
	 * in a RuntimeException, which open catches.
	 */
	private byte[] fileToByteArray(File file) {

		byte[] result = null;
		try {
			InputStream iStream = new FileInputStream(file);
			int totalLen = (int) file.length();

			result = new byte[totalLen];
			int nRead = 0, offset = 0;
			// read may return fewer bytes than asked, so offset advances by each count; -1 at end
			// of stream stops the loop.
			while (offset < result.length && (nRead = iStream.read(result, offset, result.length - offset)) >= 0) {
				offset += nRead;
			}
			// A file that shrank while being read leaves the buffer short; the exception is rethrown
			// below and the stream stays open.
			if (offset < result.length) {
				throw new IOException("Could not completely read file " + file.getName());
			}
			iStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	/**
	 * Existence is the only check; the returned name becomes the holder's file path.
	 */
	private String checkFileExist(String fullName) {
		File file = new File(fullName);
		if (file.exists())
			return file.getName();
		else
			throw new IllegalArgumentException("jar file doesn't exist");
	}

}
