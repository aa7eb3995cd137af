package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.manager.ServerImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/**
 * EmbeddedForm is a component that appears on a Form and allows another form to be
 *  embedded as part of it.
 */

public class EmbeddedForm extends CControl {

	// script constants for this component beyond the 'normal' ones
	public static final String EVENT1 = "event1";
	public static final String EVENT2 = "event2";
	public static final String EVENT3 = "event3";
	public static final String EVENT4 = "event4";
	public static final String EVENT5 = "event5";

	/**
	 * Also lists formPropertyChanged and globalPropertyChanged, which have no accessors in this
	 * class.
	 */
	private static final String[] events = new String[] { EVENT1, EVENT2, EVENT3,EVENT4,EVENT5,
														  "formPropertyChanged",
														  "globalPropertyChanged" };

	private Form form = null;

	private boolean scrollable = false;

	private  boolean isRunning = false;

	private String formName = null;

	private boolean inheritFunctions = false;

	private JScrollPane jscrolPane ;

	private boolean enabled = true;

	private boolean fromFormEnv = false;

	private JPanel jpanel;

	public EmbeddedForm() {
		EmptyBorder border = new EmptyBorder(0, 0, 0, 0);
		jscrolPane = new JScrollPane();
		jscrolPane.setBorder(border);
		jscrolPane.setViewportBorder(border);
		jscrolPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jscrolPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jpanel.setBorder(border);

		inheritFunctions = false;

		setPreferredSize(new Dimension(50, 50));
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	public String getBaseName() {

		return "embeddedForm";
	}


	/**
	 * Does nothing while already running. If no form is attached yet, it loads one from formName
	 * first, since the name may have been set while stopped. Designer embedding gets validate but
	 * skips initForm and activate.
	 */
	protected void start_(boolean aWeb) throws Exception {
		setWeb(aWeb); // set the cached web flag
		if (isRunning)
			return;
		if (form == null) {
			// form property may be set before we are called, make sure to
			// initialize it
			setDsForm(formName);

			// A name that can't be resolved leaves form null; isRunning still becomes true.
			if (form != null) {
			form.setServer(getServer());
			form.setScriptListener(scriptListener);
			form.start(isWeb());

			// Invoke full event chain on embedded form
			form.validate();
			// skip init/activate when embedded from the form environment in the designer
			if(!isFromFormEnv())
			{
				form.initForm();
				form.activate();
			}
			}
		}
		else
		{
			form.setServer(getServer());
			form.setScriptListener(scriptListener);
			form.start(isWeb());

			// Invoke full event chain on embedded form
			form.validate();
			// skip init/activate when embedded from the form environment in the designer
			if(!isFromFormEnv())
			{
				form.initForm();
				form.activate();
			}
		}
		isRunning = true;
	}

	protected void stop_() {
		if (form != null)
			form.stop_();
		isRunning = false;
	}

	public String[] getEvents() {
		return events;
	}

	/**
	 * This method returns true if the embedding container of this control has
	 * the focus
	 */
	protected boolean getFocused_() {

		return  jpanel.hasFocus();
	}


	/* The embedded form has no text. */
	protected String getText_() {
		return null;
	}

	/**
	 * This method sets the focus to the embedding container of this control.
	 */
	protected boolean focus_() {

		jpanel.requestFocus();
		return jpanel.hasFocus();

	}

	/**
	 * Repaint the embedding container of this control
	 */
	protected void repaint_() {

		jpanel.invalidate();
		jpanel.doLayout();
		jpanel.repaint();

	}

	/**
	 * Perform a select by focusing the embedding container
	 */
	protected void select_() {
		jpanel.requestFocus();
	}


	/**
	 * Set the background color of the embedding container of this control
	 *
	 * @param aColor : the new background color
	 *
	 */
	protected void setBackColor_(java.awt.Color aColor) {
		jpanel.setBackground(aColor);

		jscrolPane.setBackground(aColor);
		jscrolPane.getViewport().setBackground(aColor);
	}


	/**
	 * enables or disables this control along with all child nested controls
	 *
	*/
	@Override
	protected  void setEnabled_(boolean enable) {

		// The requested state is kept even when the parent is disabled, so a later setDsForm can
		// apply it.
		this.enabled = enable;

		//This is a nested container so must make sure it does not enable itself
		//if its parent container is disabled.
		if (this.isParentEnabled())
		{
			jpanel.setEnabled(enable);
			jscrolPane.setEnabled(enable);

			if (form != null)
				form.setEnabled(enable);
		} else
		{
			jpanel.setEnabled(false);
			jscrolPane.setEnabled(false);

			if (form != null)
				form.setEnabled(false);
		}

	}

	/**
	 * Enable this embedded form
	 */
	@Override
	protected  void enable() {
		jpanel.setEnabled(true);
		jscrolPane.setEnabled(true);

		if (form != null)
			form.setEnabled(true);
	}

	/**
	 * Disable this embedded form
	 */
	@Override
	protected  void disable() {
		jpanel.setEnabled(false);
		jscrolPane.setEnabled(false);

		if (form != null)
			form.setEnabled(false);
	}


	/**
	 * Sets the font of the panel and the scroll pane.
	 *
	 * @param newFont The new font of the panel
	 */
	protected void setFont_(java.awt.Font newFont) {

		jpanel.setFont(newFont);
		jscrolPane.setFont(newFont);

	}


	/**
	 * Set the foreground color of the embedding container of this control
	 *
	 * @param aColor : the new foreground color
	 */
	protected void setForeColor_(java.awt.Color aColor) {
		jpanel.setForeground(aColor);

		jscrolPane.setForeground(aColor);
		jscrolPane.getViewport().setForeground(aColor);
	}

	/**
	 * The Embedded Form doesn't set text
	 */
	protected void setText_(String aString) {
	}

	/**
	 * Set the tooltiptext of the embedding container of this control
	 *
	 * @param aToolTipText : The text used as the tooltip
	 */
	protected void setToolTipText_(String aToolTipText) {
		jpanel.setToolTipText(aToolTipText);
	}

	/**
	 * Set this control's visibility
	 *
	 * @param aVisible
	 */
	protected void setVisible_(boolean aVisible) {
		jpanel.setVisible(aVisible);
	}

	@Override
	public Object getNativeComponent() {
		return jpanel;
	}

	// Accessors for the Event Scripts
	//-------------------------------------------------
	public String getEvent1Script() {
		return retrieve(EVENT1);
	}

	public void setEvent1Script(String s) {
		put(EVENT1, s);
	}

	public String getEvent2Script() {
		return retrieve(EVENT2);
	}

	public void setEvent2Script(String s) {
		put(EVENT2, s);
	}

	public String getEvent3Script() {
		return retrieve(EVENT3);
	}

	public void setEvent3Script(String s) {
		put(EVENT3, s);
	}

	public String getEvent4Script() {
		return retrieve(EVENT4);
	}

	public void setEvent4Script(String s) {
		put(EVENT4, s);
	}

	public String getEvent5Script() {
		return retrieve(EVENT5);
	}

	public void setEvent5Script(String s) {
		put(EVENT5, s);
	}

	/**
	 * Evaluate a script in the context of this embedded form
	 * Returns an object as a return value
	 */
	public Object doUserScript (String aScript){
		Object o = null;

		if (form != null) {
			o = form.fireEvaluateScript(aScript, null);
		}

		return o;
	}

	public Object doUserScript (String aScript, Object arg1){
		Object o = null;

		if (form != null) {
			ScriptArgument [] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("arg1", arg1);
			o = form.fireEvaluateScript(aScript, args);
		}

		return o;
	}



	/**
	 * This method return the embedded form
	 *
	 * @return a Form if present, null if not
	 */
	public Form getDsForm() {
		return form;
	}

	public Object getFormProperty(String property) {
		Object o = null;

		if (form != null)
			o = form.getProperty(property);

		return o;
	}


	public boolean getInheritFunctions() {
		return inheritFunctions;
	}

	 /**
	  * This method sends the activate message to the embedded form
	  */
	public void reActivate()
	{
		if(form !=null)
			form.activate();
	}

	/**
	 * This method sends the initForm message to the embedded form
	 * 
	 */
	public void reInitForm(){
		if (form != null) {
			// Flags are reset before initForm so the embedded form goes through its initialization
			// again.
			form.resetFlags();
			form.initForm();
			form.activate();
		}
	}

	/**
	 * This method sets the embedded form
	 *
	 * @param aString - A String containing the Embedded Form Name
	 */
	public void setFormName(String aString) throws Exception
	{
		String oldName = getFormName();
		formName = aString;

		// While stopped only the name is stored, and start_ loads the form later. While running
		// the form is swapped at once.
		if (isRunning)
			setDsForm(formName);

		firePropertyChange("formName", oldName, aString);
	}

	/**
	 * This method return the Embedded Form name
	 *
	 * @return a String.
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * This method returns a ServerImpl
	 *
	 * @return a ServerImpl.
	 */
	private ServerImpl getServer() {
		ServerImpl s = null;
		Form form = getTopParent();
		if(form != null)
		   s = form.getServer();

		return s;
	}

	/**
	 * This method sets by name the DsForm.
	 */
	public void setDsForm(String aFormName) throws Exception
	{
		Form aForm = null;

		if (aFormName != null) {
			try {
				// A missing form, a server lookup failure or bytes that can't be read all end up
				// as a null form, and the current form is detached. getServer() returns null when
				// there is no top parent, and the resulting exception is caught here too.
				DeAnzaForm dac = (DeAnzaForm)getServer().getFormManager().getObject(aFormName);

				if (dac != null) {
					byte[] formBytes = dac.getForm();

					aForm = (Form)CComponent.fromByteArray(formBytes);
				}
			} catch (Exception ex) {
				aForm = null;
			}
		}

		setDsForm(aForm);
	}

	/**
	 * This method sets by actual form instance the DsForm.
	 */
	public void setDsForm(Form aForm) throws Exception {
		setDsForm(aForm,true);
	}

	/**
	 * The setFormName parameter is not used; formName always follows the given form, or becomes
	 * null.
	 */
	public void setDsForm(Form aForm,boolean setFormName) throws Exception
	{
		if (aForm != null) {
			formName = aForm.getName();
		} else {
			formName = null;
		}

		// Detach the currently embedded form
		if (form != null) {
			if (isRunning) {
			// Stop current form running here
			form.deactivate();
			form.closeForm();
			// Stop the embedded form
			form.stop();
			}

			if (scrollable) {
				jscrolPane.getViewport().remove(form.getJComponent());
				jscrolPane.getViewport().repaint();
			}
			else {
				jpanel.remove(form.getJComponent());
				jpanel.repaint();
			}
			//cleanup of any connections to parent
			form.setEmbeddedForm(null);
			form = null;
		}

		// Set the form for embedding
		form = aForm;

		if (form != null) {
			form.setServer(getServer());
			form.setScriptListener(scriptListener);

			form.setEmbeddedForm(this);

			// The form must be added to the container matching the current scrollable mode,
			// because setScrollable later moves it between jpanel and the viewport.
			form.applyLastUsedStylesheet();

			if (scrollable) {
				jscrolPane.getViewport().add(form.getJComponent());
				jscrolPane.getViewport().repaint();
			}
			else {
				jpanel.add(form.getJComponent());
				jpanel.repaint();
			}

			if (isRunning) {

				form.start(isWeb());

				// Invoke full event chain on embedded form
				form.validate();
				// Unlike start_, this always runs initForm and activate, even when fromFormEnv is
				// set.
				form.initForm();
				form.activate();
			}

			// set the enabled status on the form as per the 'enabled' property of
			// the 'embeddedForm' container, unless the parent container is disabled.
			if (this.isParentEnabled())
			{
				form.setEnabled(enabled);
			} else
			{
				form.setEnabled(false);
			}
		}
	}

	/**
	 * This method indicates if the embedded form has scrolling capabilities
	 */
	public boolean getScrollable() {
		return scrollable;
	}


	/**
	 * This method sets if scrolling is active or not
	 */
	public void setScrollable(boolean yesno) {
		boolean oldScrollable = getScrollable();

		if (oldScrollable != yesno) {
			scrollable = yesno;

			// Rebuilds the hierarchy: scrollable puts the form in the scroll pane's viewport and
			// the scroll pane in jpanel under BorderLayout; otherwise the form goes straight into
			// jpanel under FlowLayout. The form is re-added whenever one is set.
			if (scrollable) {
				jpanel.removeAll();
				jpanel.setLayout(new BorderLayout(0, 0));

				jscrolPane.getViewport().removeAll();

				if (form != null)
				jscrolPane.getViewport().add(form.getJComponent());

				jscrolPane.getViewport().repaint();

				jpanel.add(jscrolPane, BorderLayout.CENTER);
			}
			else {
				jpanel.removeAll();
				jpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

				jscrolPane.getViewport().removeAll();

				if (form != null)
				jpanel.add(form.getJComponent());
			}

			jpanel.validate();

			firePropertyChange("scrollable", oldScrollable, scrollable);
		}
	}


	/**
	 * This method allows the parent form to have control on the embedded form.
	 */
	public void setFormProperty(String property, Object value) {
		if (form != null)
			form.setProperty(property, value);
	}

	public void setInheritFunctions(boolean b) {
		boolean oldInheritsFunctions = getInheritFunctions();

		inheritFunctions = b;
		firePropertyChange("inheritFunctions", oldInheritsFunctions, b);
	}


	/**
	 * Refreshes the localized strings of this control and of the
	 * embedded form.
	 */
	protected void setupMessages() {
		super.setupMessages();

		if (form != null)
			form.localeSet();
	}
	public boolean isFromFormEnv() {
		return fromFormEnv;
	}
	public void setFromFormEnv(boolean fromFormEnv) {
		this.fromFormEnv = fromFormEnv;
	}
}
