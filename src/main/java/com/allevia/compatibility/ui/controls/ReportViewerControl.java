/*
 * Wraps a Jasper report viewer panel as a scriptable control. The constructor puts print and save
 * buttons at the front of the panel's toolbar, and setReport loads a report's printable form into
 * the panel. The current report is shared state: setReport replaces it and toggles both buttons,
 * and the button handlers pass it to scripts. Scripts are stored under event names through put and
 * retrieve, and fired with named arguments when the report changes or a button is clicked. The
 * underscore methods forward the base control's generic requests to the panel.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.operationalreporting.JasperReportViewerPanel;
import com.talvaria.operationalreporting.ReportInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class ReportViewerControl extends CControl {

	private JasperReportViewerPanel m_reportViewerPanel;

	private static final String REPORT_CHANGED = "reportChanged";
	private static final String BTN_PRINTCLICKED = "printClicked";
	private static final String BTN_SAVECLICKED = "saveClicked";
	/**
	 * Event names returned by getEvents; the last three are also the keys under which the matching
	 * scripts are stored, read and fired.
	 */
	private static final String EVENTS[] = {
			"formPropertyChanged",
			"globalPropertyChanged",
			REPORT_CHANGED,
			BTN_PRINTCLICKED,
			BTN_SAVECLICKED };
	/**
	 * Requested enabled state, kept apart from the panel's own state so the request is remembered
	 * while a parent is disabled.
	 */
	private boolean m_enabled = true;
	/**
	 * Visibility flags for the two buttons, exposed as bean properties; they do not track whether
	 * a button is enabled.
	 */
	private boolean m_btnPrint_enabled = true;
	private boolean m_btnSave_enabled = true;

	private Report m_report;
	private JButton btnPrint;
	private JButton btnSave;
	private JPanel btnToolbar;
	
	public ReportViewerControl() throws JRException {
		super();
		
        m_reportViewerPanel = new JasperReportViewerPanel(null);
 
        /** Add button **/
        btnToolbar = m_reportViewerPanel.getToolbar();
        btnPrint = new JButton();
        btnPrint.setIcon(new ImageIcon(getClass().getResource("/net/sf/jasperreports/view/images/print.GIF")));
        btnPrint.setMargin(new Insets(2, 2, 2, 2));
        btnPrint.setMaximumSize(new Dimension(23, 23));
        btnPrint.setMinimumSize(new Dimension(23, 23));
        btnPrint.setPreferredSize(new Dimension(23, 23));
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        // Index 0 puts print ahead of the toolbar's existing buttons, and save follows at index 1.
        btnToolbar.add(btnPrint, 0);
        // No report has been set yet at this point, so both buttons start disabled until setReport
        // supplies one.
        btnPrint.setEnabled(m_report != null);
        

        btnSave = new JButton();
        btnSave.setIcon(new ImageIcon(getClass().getResource("/net/sf/jasperreports/view/images/save.GIF")));
        btnSave.setMargin(new Insets(2, 2, 2, 2));
        btnSave.setMaximumSize(new Dimension(23, 23));
        btnSave.setMinimumSize(new Dimension(23, 23));
        btnSave.setPreferredSize(new Dimension(23, 23));
        btnSave.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		btnSaveActionPerformed(evt);
        	}
        });
        btnToolbar.add(btnSave, 1);
        btnSave.setEnabled(m_report != null);
	}
	
	/**
	 * Specifies the report whose contents are to be displayed.  If the report is null, don't display the report.
	 * 
	 * @param report
	 * @throws Exception
	 */
	public void setReport(Report report) throws Exception{

		m_report = report;
		JasperPrint jasperPrint = null;
		// Buttons are enabled only when both the report and its ReportInfo exist; a report without
		// ReportInfo leaves jasperPrint null, disables the buttons and clears the view.
		boolean bEnable = (m_report != null );
		if (bEnable) {
			ReportInfo reportInfo = m_report.getReportInfo();
			bEnable = reportInfo != null; 
			if (bEnable) {
				// record a history entry of type 3 for this report
				m_report.createHistoryEntry(3);
				// A representation that is not a JasperPrint throws ClassCastException here,
				// before the buttons or panel change, although m_report has already been replaced.
				jasperPrint = (JasperPrint) reportInfo.getInternalRepresentation();
			}
		}
		
		btnPrint.setEnabled(bEnable);
		btnSave.setEnabled(bEnable);
		
		m_reportViewerPanel.loadReport(jasperPrint);
		// With nothing loaded, fitting is cancelled before the refresh; with a report, fitPage is
		// applied only after the refresh.
		if (null == jasperPrint) {
			m_reportViewerPanel.cancelFitPage();
		}
		m_reportViewerPanel.refreshPage();
        
		if (null != jasperPrint) {
			m_reportViewerPanel.fitPage();
		}

        // Fired in every case, including a null report, so the report-changed script also runs
        // when the view is cleared.
        ScriptArgument args[] = { new ScriptArgument("report", m_report) };
        fireEvaluateScript(REPORT_CHANGED, args);
	}
	
	public Report getReport() {
		return m_report;
	}
	
	/**
	 * Returns command string executed after the report changes.
	 */
	public String getReportChangedScript() {
		return retrieve(REPORT_CHANGED);
	}
	/**
	 * Set the command string executed after the print button is clicked.
	 */
	public void setPrintClickedScript(String script) {
		put(BTN_PRINTCLICKED, script);
	}
	/**
	 * Set the command string executed after the save button is clicked.
	 */
	public void setSaveClickedScript(String script) {
		put(BTN_SAVECLICKED, script);
	}
	/**
	 * Returns command string executed after the print button is clicked.
	 */
	public String getPrintClickedScript() {
		return retrieve(BTN_PRINTCLICKED);
	}
	/**
	 * Returns command string executed after the save button is clicked.
	 */
	public String getSaveClickedScript() {
		return retrieve(BTN_SAVECLICKED);
	}
	/**
	 * Set the command string executed after the report changes.
	 */
	public void setReportChangedScript(String s) {
		put(REPORT_CHANGED, s);
	}
	public String getBaseName() {
		return "reportViewerControl";
	}
	
	public Object getNativeComponent() {
		return m_reportViewerPanel;
	}
	
	public String[] getEvents() {
		return EVENTS;
	}
	
	/**
	 * Returns whether the panel holds focus at the moment of the check, right after the request.
	 */
	protected boolean focus_() {
		m_reportViewerPanel.requestFocus();
		return m_reportViewerPanel.hasFocus();
	}
	
	protected boolean getEnabled_() {
		return m_enabled;
	}
	
	/**
	 * The control shows no text: getText_ yields null and setText_ discards its argument.
	 */
	protected String getText_() {
		return null;
	}
	
	protected boolean getFocused_() {
		return m_reportViewerPanel.hasFocus();
	}
	
	protected void repaint_() {
		m_reportViewerPanel.repaint();
	}
	
	protected void select_() {
		m_reportViewerPanel.requestFocus();
	}
	
	protected void setBackColor_(Color color) {
		m_reportViewerPanel.setBackground(color);
	}
	
	protected void setEnabled_(boolean enable) {
		m_enabled = enable;
		// Example: setEnabled_(true) under a disabled parent stores true but keeps the panel
		// disabled, so getEnabled_ reports true while the panel stays off.
		if (isParentEnabled()) {
			m_reportViewerPanel.setEnabled(enable);
		} else {
			m_reportViewerPanel.setEnabled(false);
		}
	}

	protected void start_(boolean web) throws Exception {
		setWeb(web);
	}
	
	/**
	 * Unlike setEnabled_, these change only the panel and leave m_enabled untouched.
	 */
	protected void disable() {
		m_reportViewerPanel.setEnabled(false);
	}
	
	protected void enable() {
		m_reportViewerPanel.setEnabled(true);
	}
	
	protected void setFont_(Font font) {
		m_reportViewerPanel.setFont(font);
	}
	
	protected void setForeColor_(Color color) {
		m_reportViewerPanel.setForeground(color);
	}
	
	protected void setText_(String text) {
	}
	
	protected void setVisible_(boolean visible) {
		m_reportViewerPanel.setVisible(visible);
	}
	
	protected void setToolTipText_(String text) {
		m_reportViewerPanel.setToolTipText(text);
	}

	protected void stop_() {
	}
	
    /**
     * Passes the current report, the clicked button and the event to the print script under the
     * names report, btnPrint and event.
     */
    protected void btnPrintActionPerformed(ActionEvent evt) {
    	ScriptArgument args[] = new ScriptArgument[3];
    	args[0] = new ScriptArgument("report", m_report);
    	args[1] = new ScriptArgument("btnPrint", btnPrint);
    	args[2] = new ScriptArgument("event", evt);
        
    	fireEvaluateScript(BTN_PRINTCLICKED, args);
    }

    /**
     * Same pattern as the print handler, with the save button under the name btnSave.
     */
    protected void btnSaveActionPerformed(ActionEvent evt) {
    	ScriptArgument args[] = new ScriptArgument[3];
    	args[0] = new ScriptArgument("report", m_report);
    	args[1] = new ScriptArgument("btnSave", btnSave);
    	args[2] = new ScriptArgument("event", evt);
        
    	fireEvaluateScript(BTN_SAVECLICKED, args);
    }
    /**
     * Set/Get the property associated with the visibility of the print button
     */
    public void setPrintButtonEnabled(boolean btnPrint_enabled) {
		// The flag drives the button's visibility, while setReport alone drives its enabled state;
		// the old value is captured first so the change event carries both values.
		boolean old_PrintButtonEnabled = m_btnPrint_enabled;
		m_btnPrint_enabled = btnPrint_enabled;
        btnPrint.setVisible(btnPrint_enabled);
    	firePropertyChange("printButtonEnabled", old_PrintButtonEnabled, btnPrint_enabled);
	}
    public boolean getPrintButtonEnabled() {
    	return m_btnPrint_enabled;
    }
    /**
     * Set/Get the property associated with the visibility of the save button
     */
    public void setSaveButtonEnabled(boolean btnSave_enabled) {
		// Mirrors setPrintButtonEnabled for the save button, firing saveButtonEnabled.
		boolean old_SaveButtonEnabled = m_btnSave_enabled;
		m_btnSave_enabled = btnSave_enabled;
        btnSave.setVisible(btnSave_enabled);
    	firePropertyChange("saveButtonEnabled", old_SaveButtonEnabled, btnSave_enabled);
    }
    public boolean getSaveButtonEnabled() {
    	return m_btnSave_enabled;
    }
}
