/*
 * Swing panel that edits one ReportDesign, with a toolbar of actions, a tree control in the center
 * and a status bar label naming the file being watched. setObject swaps the edited object and
 * moves the property, client-object and keyed-status listener registrations from the old design to
 * the new one. Most notifications refresh the view by calling setObject again with the current
 * object, while a delete clears it. Export writes the design to a chosen file and import loads
 * one, and after either succeeds the inner monitor helper watches that file and pushes its path
 * back into the design when it changes. Close is only reported to the registered edit-event
 * listeners.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.Response;
import com.allevia.core.IEditor;
import com.talvaria.operationalreporting.I18NUtility;
import com.talvaria.operationalreporting.ReportToolManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Editor panel for a report design: a toolbar, the report design tree and a
 * status bar showing the monitored report design file.
 */
class ReportDesignEditor extends JPanel
   implements IEditor, IEditEvent, PropertyChangeListener  // For events
             ,ClientObjectListener, KeyedStatusListener
{
    /** ** ** implementation of IEditor ** ** **/

    private ReportDesign m_object = null;
    /**
     * Holds the IEditEventListener registrations that invoke notifies; the same listeners are also
     * handed to the tree, so they hear events from both.
     */
    private EventListenerList m_listeners = new EventListenerList();


    /**
     * Default constructor.
     */
    public ReportDesignEditor()
    {
        // Field initializers have already created the toolbar, buttons, tree and monitor before
        // this body runs, so initForm can wire and lay them out.
        initForm();
    }

    public void dispatch(ClientObjectEvent evt)
    {
    	// Setting the same object again re-registers the listeners and reloads the tree, which is
    	// how any client-object event refreshes the view.
    	setObject(getObject());
    }

    /** ** ** implementation of KeyedStatusListener ** ** **/

    public void objectSaved(KeyedStatusEvent evt)
    {
    	setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent evt)
    {
    	setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent evt)
    {
        // setObject(null) unregisters the listeners from the deleted design; because
        // tree.setObject runs only for a non-null object, the tree keeps its last content.
        setObject(null);
    }

    /** ** ** implementation of editor ** ** **/

    public void addEventListener(IEditEventListener l) {
        // Registration goes to both the tree and this panel; removal below undoes both in the
        // reverse order.
        tree.addEventListener(l);
        m_listeners.add(IEditEventListener.class, l);
    }
    public void removeEventListener(IEditEventListener l) {
        m_listeners.remove(IEditEventListener.class, l);
        tree.removeEventListener(l);
        // Removing a listener while a design is loaded also tears down file monitoring, discarding
        // the monitor, its callback and the watched file.
        if (m_object instanceof ReportDesign)
        {
            rptDesignFileMonitor.disable();
        }
    }

    /**
     * The array is walked from last to first, so the most recently added listener is notified
     * first.
     */
    private void invoke(EditEvent ee) {
        Object[] list = m_listeners.getListeners(IEditEventListener.class);
        for (int i=list.length-1; i>=0; i--)
            ((IEditEventListener)list[i]).onEditEvent(ee);
    }

    public Object getObject() { return m_object; }
    public void setObject(Object object) {
    	// stop listening to the old report design object, if any
    	if (m_object instanceof ReportDesign)
    	{
            // Unregistering first is what stops refresh calls such as setObject(getObject()) from
            // registering this panel twice on the same design.
            m_object.removePropertyChangeListener(this);
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
    	}

        // Null is accepted, but any non-null object that is not a ReportDesign makes this cast
        // throw ClassCastException.
        m_object = (ReportDesign)object;
        if (m_object != null) {
            tree.setObject(m_object);
                
            // After the tree has loaded the new design, the whole window is repainted immediately
            // rather than waiting for a later repaint.
            Container ancestor = getTopLevelAncestor();
            if (ancestor != null)
                ancestor.update(ancestor.getGraphics());
        }

    	// start listening to the new report design object, if any
    	if (m_object instanceof ReportDesign)
    	{
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            m_object.addPropertyChangeListener(this);
    	}
    }

    /**
     * @param evt
     * Handles PropertyChangeEvents triggered in the object within the ReportDesignEditor
     * 
     * Refreshes the report design editor panel for every property
     * except "values".
     */
    public void propertyChange(PropertyChangeEvent evt) {

    	// Because the literal is on the left, a null property name compares as unequal and still
    	// triggers a refresh; only "values" changes are skipped.
    	if (!"values".equals(evt.getPropertyName()))
    	{
    		setObject(getObject());
    	}
    }

    /** ** ** implementation of the editor's own code ****  **/

    private static final String LABEL_CLOSE = "Close";
    private static final String LABEL_EXPORT = "Export";
    private static final String LABEL_IMPORT = "Import";
    private static final String LABEL_RESET = "Reset";
    private static final String LABEL_DESIGNER = "Designer";
    private static final String LABEL_PREVIEW = "Preview";

    private static final String HINT_EXPORT = "Export report design";
    private static final String HINT_IMPORT = "Import report design";
    private static final String HINT_RESET = "Reset report design";
	private static final String HINT_DESIGNER = "Open report designer. Designer needs to be installed locally.";
	private static final String HINT_PREVIEW = "Preview report design";

	/**
	 * Two newlines leave a blank line between the localized message and the detail text in the
	 * warning and error dialogs.
	 */
	private static final String EOL = "\n\n";

	private JToolBar toolBar = new JToolBar();	
	private JButton tbCloseReportDesign = new ToolBarButton(LABEL_CLOSE, "images/btnClose.gif");
	private JButton tbExportReportDesign = new ToolBarButton(LABEL_EXPORT, "images/btnExportReportDesign.gif");
	private JButton tbImportReportDesign = new ToolBarButton(LABEL_IMPORT, "images/btnImportReportDesign.gif");
	private JButton tbResetReportDesign = new ToolBarButton(LABEL_RESET, "images/btnResetReportDesign.gif");
	private JButton tbOpenReportDesign = new ToolBarButton(LABEL_DESIGNER,"images/btnEditReportDesign.gif");
	private JButton tbViewReportDesign = new ToolBarButton(LABEL_PREVIEW,"images/btnViewReportDesign.gif");
	private JToolBar statusBar = new JToolBar();
	private JLabel lblMonitoredFile = new JLabel("Monitored file: ...");
	private ObjectControl tree = new ReportDesignControl();	
	/**
	 * Starts idle: nothing is watched until an export or import succeeds and calls start.
	 */
	private MonitorReportDesignFile rptDesignFileMonitor = new MonitorReportDesignFile();

	/**
	 * Wraps a ReportDesignFileMonitor that is created lazily with a single listener. start watches
	 * one file path and replaces any previous one, stop unwatches it but keeps the monitor, and
	 * disable discards everything so the next start builds a fresh monitor. Invariant:
	 * monitoredRptDesignFile is non-null only while rptDesignMonitor is non-null.
	 */
	private class MonitorReportDesignFile
	{
		private ReportDesignFileMonitor rptDesignMonitor = null; 
		private ReportDesignFileMonitor.ReportDesignFileListener rptDesignListener = null;
		private File monitoredRptDesignFile = null;
		
		private MonitorReportDesignFile()
		{
		}

		private void enable()
		{
			if (null==rptDesignMonitor)
			{
				// Created on the first start only; later calls reuse it until disable clears the
				// field.
				rptDesignMonitor = new ReportDesignFileMonitor(1000L);
				addFileListener();
			}
		}
		
		private void addFileListener()
		{
			if (null==rptDesignListener)
			{
				rptDesignListener = new ReportDesignFileMonitor.ReportDesignFileListener()
				{
					public void fileChanged(File file)
					{
						// The callback reads m_object when the change fires, so after setObject
						// switches designs the new design receives the path, and after
						// setObject(null) the change is ignored.
						if (m_object instanceof ReportDesign)
						{
	    					m_object.setMonitoredFile(file.getPath());
						}
					}
				};
				rptDesignMonitor.addListener(rptDesignListener);
			}
		}
		
		protected void disable()
		{
			if (null != rptDesignMonitor)
			{
				// Clearing all three fields returns the helper to its initial state, so enable
				// recreates the monitor and listener on the next start.
				rptDesignMonitor.removeListener(rptDesignListener);
				if (null != monitoredRptDesignFile)
				{
					rptDesignMonitor.removeFile(monitoredRptDesignFile);
					monitoredRptDesignFile = null;
				}
				rptDesignListener = null;
				rptDesignMonitor = null;
			}
		}

		/**
		 * Example: while a.rptdesign is watched, starting with the same path keeps the existing
		 * entry, and starting with b.rptdesign removes a and adds b; in every case the status
		 * label is updated.
		 */
		protected void start(String messageKey, String filePath)
		{
			this.enable();
			if (null == monitoredRptDesignFile)
			{
				monitoredRptDesignFile = rptDesignMonitor.addFile(filePath);
			}
			else if (!monitoredRptDesignFile.getPath().equals(filePath))
			{
				rptDesignMonitor.removeFile(monitoredRptDesignFile);
				monitoredRptDesignFile = rptDesignMonitor.addFile(filePath);				
			}
			showInfo(messageKey, filePath);
		}

		protected void stop()
		{
			// stop keeps the monitor and its listener alive so a later start reuses them; only
			// disable discards them.
			if (null != monitoredRptDesignFile)
			{
				rptDesignMonitor.removeFile(monitoredRptDesignFile);
				monitoredRptDesignFile = null;
			}
			showInfo("", "");
		}
		
		protected File getFile() 
		{
			return monitoredRptDesignFile;
		}
	}
	
	protected void showWarning(String desc, String key)
	{
		// Both the header and the message are localized through m_object, so these dialogs need a
		// loaded design; the toolbar handlers only reach them with m_object non-null.
		String header = I18NUtility.getUILabel(m_object.getServerImpl(), "WARNING");
		String msg = I18NUtility.getErrMsg(m_object, key, null);
		JOptionPane.showMessageDialog(this, msg + EOL+ desc, header, JOptionPane.WARNING_MESSAGE);
	}

	protected void showError(String desc, String key)
	{
		String header = I18NUtility.getUILabel(m_object.getServerImpl(), "ERROR");
		String msg = I18NUtility.getErrMsg(m_object, key, null);
		JOptionPane.showMessageDialog(this, msg + EOL + desc, header, JOptionPane.ERROR_MESSAGE);
	}

	protected void showError(Response response, String key)
	{
		String desc = response.getFirstErrorMessage();
		showError(desc, key);
	}

	/**
	 * The localized message for messageKey is put in front of the path, and a null key shows the
	 * path alone. For example, reset passes "8098" with an empty path, so the label shows only
	 * that message. The label is hidden only when the combined text is empty.
	 */
	protected void showInfo(String messageKey, String filePath)
	{
		if (null!= messageKey)
		{
			String msg = I18NUtility.getErrMsg(m_object, messageKey, null);
			filePath = msg + filePath;
		}
		
		final boolean filePathIsVisible = !filePath.equals("");
		lblMonitoredFile.setText(filePath);
		lblMonitoredFile.setVisible(filePathIsVisible);
		lblMonitoredFile.setToolTipText(filePath);
	}

    /**
     * Any exception from Buildtime.save becomes an error Response instead of propagating, so
     * callers check isOk rather than catching.
     */
    public static Response save(ReportDesign design)
    {
        try
        {
                Buildtime.save(design);
                return new Response();
        }
        catch (Exception ex)
        {
            com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error(design, ex);
            return new Response(error);
        }
    }

	protected void doClose()
	{
		// The panel does not close itself; it only sends an EditEvent with code 16 for the current
		// object to the registered listeners.
		invoke(new EditEvent(getObject(), 16));
	}

	protected void doOpenReportDesigner()
	{
		try 
		{
			StringBuffer buffer = new StringBuffer();
			// The designer opens only a file that was just exported; a cancelled chooser or a
			// failed export returns false and nothing is opened. The buffer carries the written
			// path out.
			if (doExportReportDesign(buffer))
			{
				// open the exported file in the report designer
				String rptDesignFile = buffer.toString();
				m_object.getReportToolManager().openReportDesigner(rptDesignFile);
			}
		}
		catch (Exception ex)
		{
			// Any exception, including one thrown by the export itself, is shown under key 8095.
			showError(ex.getMessage(), "8095");
		}
	}

	protected File selectFromFileChooser(boolean isImport)
	{
		ReportToolManager manager = m_object.getReportToolManager();
		// The currently watched file, which may be null, is given to the chooser factory along
		// with the mode.
		File rptDesignFile = rptDesignFileMonitor.getFile();
		JFileChooser chooser = null;
		int returnVal; 
		
		if (isImport)
		{
			chooser = manager.createImportFileChooser(rptDesignFile);
			returnVal = chooser.showOpenDialog(this);			
		}
		else {
			chooser = manager.createExportFileChooser(rptDesignFile, m_object.toString());
			returnVal = chooser.showSaveDialog(this);			
		}

		// Cancelling or closing the dialog yields null, which both callers treat as an abort.
		return (returnVal != JFileChooser.APPROVE_OPTION) ? null : chooser.getSelectedFile();
	}
	
	protected void doImportReportDesign()
	{
		File rptDesignFile = selectFromFileChooser(true);
		if (null==rptDesignFile)
			return;

		// A typed name that does not exist on disk is rejected before any import or cursor change.
		if (!rptDesignFile.exists())
		{
			showError("8097", "8092");
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String rptDesignPath = rptDesignFile.getPath();
		Response response = m_object.doImport(rptDesignPath);
    	setCursor(Cursor.getDefaultCursor());

		if (response.isOk())
		{
			// After a successful import the imported file becomes the watched file, so later edits
			// to it reach the design through setMonitoredFile.
			rptDesignFileMonitor.start("8097", rptDesignPath);
		}
		else 
		{
			showError(response, "8092");
		}
	}

	protected boolean doExportReportDesign(StringBuffer buffer)
	{
		File rptDesignFile = selectFromFileChooser(false);
		if (null==rptDesignFile)
			return false;
		
		// Watching stops before the export writes the file and restarts on the new path only if
		// the export succeeds; after a failure nothing is watched.
		rptDesignFileMonitor.stop();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String rptDesignPath = rptDesignFile.getPath();
		Response response = m_object.doExport(rptDesignPath);
    	setCursor(Cursor.getDefaultCursor());

		if (!response.isOk())
		{
			showError(response, "8091");
			return false;
		}

		rptDesignFileMonitor.start("8096", rptDesignPath);

		// The check runs only after a successful export; an empty description means there is
		// nothing to warn about.
		String desc = m_object.existDanglingVariables();
		if (!desc.equals(""))
		{
			showWarning(desc, "8090");
		}

		// The path is appended, not assigned, so callers must pass an empty buffer, as both
		// overloads do.
		buffer.append(rptDesignPath);
		return true;
	}

	protected void doExportReportDesign()
	{
		// The toolbar variant discards the exported path.
		doExportReportDesign(new StringBuffer());
	}

	protected void doResetReportDesign()
	{
		// Reset leaves the file monitor running; on success the status label shows only the 8098
		// message, although the file is still watched.
		Response response = m_object.doReset();
		
		if (response.isOk())
		{
			showInfo("8098", "");	
		}
		else 
		{
			showError(response, "8093");
		}
	}

	protected void doPreviewReportDesign()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// get parent frame for the preview.
		JFrame parentFrame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
		Response response = m_object.preview(parentFrame);
		if (!response.isOk())
		{
			showError(response, "8094");
		}
		// The cursor is restored after any error dialog has closed, so it stays busy while the
		// dialog is open.
		setCursor(Cursor.getDefaultCursor());

	}

    protected void initForm()
    {
    	tbCloseReportDesign.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				doClose();
			}
    	});
		tbExportReportDesign.setToolTipText(HINT_EXPORT);
		tbExportReportDesign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Every action except close checks m_object here, because the do methods
				// dereference it without checking.
				if (null != m_object)
				{
					doExportReportDesign();
				}
			}
		});
		tbImportReportDesign.setToolTipText(HINT_IMPORT);
		tbImportReportDesign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				if (null != m_object)
				{
					doImportReportDesign();
				}
			}
		});
		tbResetReportDesign.setToolTipText(HINT_RESET);
		tbResetReportDesign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (null != m_object)
				{
					doResetReportDesign();
				}
			}
		});
		tbOpenReportDesign.setToolTipText(HINT_DESIGNER);
		tbOpenReportDesign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				if (null != m_object)
				{
					doOpenReportDesigner();
				}
			}
		});
		tbViewReportDesign.setToolTipText(HINT_PREVIEW);
		tbViewReportDesign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				if (null != m_object)
				{
					doPreviewReportDesign();
				}
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbCloseReportDesign);
		toolBar.add(tbExportReportDesign);
		toolBar.add(tbImportReportDesign);
		toolBar.add(tbResetReportDesign);
		toolBar.add(tbViewReportDesign);

		statusBar.setFloatable(false);
		statusBar.add(lblMonitoredFile);
		// The label starts hidden and appears only once showInfo is given non-empty text.
		lblMonitoredFile.setVisible(false);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(tree, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * Drop target for the design tree: while a design is loaded, a dropped Locale or
     * ReportDataDefinition is assigned to the design and anything else is refused.
     */
    private class ReportDesignControl extends ObjectControl {

        private ReportDesignControl() {
        }

        /**
         * @see com.allevia.compatibility.buildtime.ObjectControl#canDrop()
         */
        protected boolean canDrop(Object o) {
        	if (m_object == null)
	        	return false;
            return (o instanceof Locale) ||
                   (o instanceof ReportDataDefinition);
        }
        
        /**
         * @see com.allevia.compatibility.buildtime.ObjectControl#doDrop()
         */
        protected void doDrop(Object o) {
            // Other types are ignored here silently, relying on canDrop having already filtered
            // them.
            if (o instanceof Locale)
                m_object.setLocale((Locale)o);
            else if (o instanceof ReportDataDefinition)
                m_object.setReportDataDefinition((ReportDataDefinition)o);
        }
    }
}
