package com.allevia.compatibility.web;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.pnuts.StatusBar;
import com.allevia.compatibility.servlet.ShopOperationsServlet;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;
import com.oreilly.servlet.ServletUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.ecs.Doctype;
import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.IFrame;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Style;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.Title;

/**
 *	This class renders an ECS HTML form from a allevia form. 
 *	The page holds the head (title, styles, scripts), an optional toolbar, the HTML form
 *	with its hidden fields and rendered children, and an optional status bar.
 */
public class FormHandler extends ContainerHandler {

	protected static final int FORM_X = 0;


	/**
	 *	The Form is rendered into a file.
	 *	@param form The Allevia form to be rendered
	 *	@param sessionEnvironment A SessionEnvironment object containing information about the session
	 *	@param ie true if the request is from an IE browser, false otherwise
	 *	@param fileName The name of the file to which the form will be rendered
	 */
	public static void renderFormToFile(Form form, SessionEnvironment sessionEnvironment, boolean ie, String fileName) {
		try {
			// Rendering to a file always pretty prints, with debug set to true.
			renderFormToPrintWriter(form, sessionEnvironment, new PrintWriter(new FileWriter(new File(fileName))), ie, true);
		} catch (IOException e) {
			// A failure to open the file is only printed, and nothing is rendered.
			e.printStackTrace();
		}
	}


	/**
	 *	The Form is rendered into writer.
	 *	@param form The Allevia form to be rendered
	 *	@param sessionEnvironment A SessionEnvironment object containing information about the session
	 *	@param writer The PrintWriter through which the form will be rendered
	 *	@param ie true if the request is from an IE browser, false otherwise
	 *	@param debug If true, pretty print the HTML
	 */
	public static void renderFormToPrintWriter(Form form, SessionEnvironment sessionEnvironment, PrintWriter writer, boolean ie, boolean debug) {
		// The location of the form is temporarily set for rendering and restored afterwards.
		Point saveLocation = form.getLocation();
		// Dialogs are placed at the session's dialog position. Other forms start just below the
		// toolbar, with a 2px gap.
		if (form.isDialog()) {
			Dimension loc = sessionEnvironment.getDialogLocation();
			form.setLocation(loc.width, loc.height);
		}
		else
			form.setLocation(0, sessionEnvironment.getToolBarHeight() + 2);

		// The size is grown by FORM_X on each side. FORM_X is 0 here, so the size is unchanged.
		Dimension savePreferredSize = form.getPreferredSize();
		Dimension pref = new Dimension ( savePreferredSize.width  + (2 * FORM_X), savePreferredSize.height + (2 * FORM_X));
		form.setPreferredSize(pref);

		ComponentHandler fh = HandlerManager.getComponentHandler(form, ie, null);
		fh.setSessionEnvironment(sessionEnvironment);

		ElementAttributes html = fh.render(form, ie, debug);
		Doctype.Html40Transitional docType = new Doctype.Html40Transitional();

		String htmlString = html.toString();
		// IE with display mode 1 or a mobile session gets page-level scrolling, overriding the
		// form's own "overflow: hidden" for the html element.
		if(ie && (sessionEnvironment.getDisplayMode() == 1 || sessionEnvironment.isMobile())){
			String style = "text/css";
			int dot = htmlString.indexOf(style);
			// Offset past the matched "text/css" plus its closing quote and the '>' of the style
			// tag, so the rule lands first inside the style block. If "text/css" is absent,
			// indexOf gives -1 and the insert point becomes 8 + -1 + 2 = 9, near the start of the
			// document.
			int insertIdx = style.length() + dot + 2;		//the 2 is for the quotations, e.g. type="text/css"
			String htmlStart = htmlString.substring(0, insertIdx);
			String htmlEnd = htmlString.substring(insertIdx);

			htmlString = htmlStart + " html {overflow: auto;} " + htmlEnd;
		}
		writer.println(docType.toString());
		writer.println(htmlString);
		writer.flush();

		if (writer.checkError()) {
			System.err.println("Write error occurred. ");
		}
		// Closing the writer ends the response or file, so the caller cannot write more after
		// this.
		writer.close();

		// The location and preferred size are restored only when rendering completes normally. An
		// exception during render leaves the temporary values on the form.
		form.setLocation(saveLocation);
		form.setPreferredSize(savePreferredSize);
	}


	/**
	 *	The server-side Allevia form is updated using new client information.
	 *	@param form The Allevia server-side form to be updated
	 */
	public static void updateForm(Form form, SessionEnvironment sessionEnvironment, MultipartParameterParser parser, boolean ie) {
		// Find the control or window that has the focus.
		String selectedId = null;
		String trigger = parser.getStringParameter("trigger", null);
		if ((trigger != null) && (trigger.trim().length() > 0)) {
			String[] params = ServletUtils.split(trigger, "/");
			if (params.length > 0) {
				// Scans the trigger segments from last to first. Only the last one with at least
				// three colon-separated pieces decides the focus, because of the break below.
				for (int i = params.length - 1; i >= 0; i--) {
					String[] pieces = ServletUtils.split(params[i], ":");
					// Segments with fewer than three pieces carry no event and are skipped.
					if (pieces.length > 2) {
						// For a "leave" event, focus moves to the next control by tab index within
						// the same container. Embedded forms are not entered.
						if (pieces[2].equalsIgnoreCase("leave")) {
							Form f = getForm(form, pieces[0]);
							if (f != null) {
								CComponent comp = f.findNamedControl(pieces[1]);
								if (comp instanceof CControl) {
									int tab = ((CControl) comp).getTabIndex();
									// We want to find the next control in the container and NOT go into embedded form anyway.
									CContainer container = comp.getParent();
									CControl nextControl = container.findNextTabIndex(tab);
									// Wraps around to the first tab index when the control that
									// lost focus was the last one.
									if (nextControl == null)
										nextControl = container.findNextTabIndex(-1);
									// No selection is made when the only tabbable control is the
									// one being left.
									if ((nextControl != null) && (!comp.equals(nextControl)))
										selectedId = f.getName() + ":" + nextControl.getName();
								}
							}
						}
						else {
							// Any other event keeps the focus on the control that raised it, named
							// as form:control.
							selectedId = pieces[0] + ":" + pieces[1];
						}
						break;
					}
				}
			}
		}

		ComponentHandler fh = HandlerManager.getComponentHandler(form, ie, null);
		fh.setSessionEnvironment(sessionEnvironment);

		fh.setSelectedId(selectedId);
		// The selected id is set before the update, so focus can be applied while the children are
		// refreshed.
		fh.update(form, parser, ie);
	}


	/**
	 *	Return the Form with the specified name within this form.
	 *	@param form The Allevia form being searched
	 *	@param name The name of the form being searched for
	 *	@return The Allevia Form found or null
	 */
	private static Form getForm(Form form, String name) {
		// Depth-first search. The top form is matched by its own name, then embedded forms and
		// nested containers are searched, and the first match wins.
		Form result = null;

		if (form != null) {
			if (form.getName().equals(name))
				result = form;
			else {
				CComponent[] controls = form.getControls();
				// The loop stops as soon as a match is found, so later siblings are never
				// searched.
				for (int i = 0; (i < controls.length) && (result == null); i++) {
					if (controls[i] instanceof EmbeddedForm)
						result = getForm(((EmbeddedForm) controls[i]).getDsForm(), name);
					else if (controls[i] instanceof CContainer)
						result = getContainerForm((CContainer) controls[i], name);
				}
			}
		}

		return result;
	}


	/**
	 *	Return the Form with the specified name within the CContainer.
	 *	@param container The Allevia CContainer to be searched on
	 *	@param name The name of the form being searched for
	 *	@return The Allevia Form found or null
	 */
	private static Form getContainerForm(CContainer container, String name) {
		// Same traversal as getForm, but it starts from the children of a container rather than
		// from a form.
		Form result = null;

		CComponent[] controls = container.getControls();
		for (int i = 0; (i < controls.length) && (result == null); i++) {
			if (controls[i] instanceof EmbeddedForm)
				result = getForm(((EmbeddedForm) controls[i]).getDsForm(), name);
			else if (controls[i] instanceof CContainer)
				result = getContainerForm((CContainer) controls[i], name);
		}

		return result;
	}


	/**
	 *	Applies properties specific to the Allevia Forms
	 *	@param form The Allevia Form being rendered
	 *	@param attrs An ElementAttributes object to which the border styling is applied
	 *	@param style A StyleAttribute object to which CSS styling is applied
	 */
	public void applyProperties(Form form, ElementAttributes attrs, StyleAttribute style) {
		super.applyProperties(form, attrs, style);

		// Dialogs always get a 2px outset border, whatever their configured border style.
		if (form.isDialog()) {
			style.addElement("border-width", "2px");
			style.addElement("border-style", "outset");
		}
		else
			setBorderStyle(form.getBorderStyle(), style);
		style.addElement("cursor", "default");
		style.addElement("margin", "0px");
		style.addElement("padding", "0px");
		// Overflow is set explicitly to "hidden" instead of relying on the default.
		style.addElement("overflow", "hidden");
	}


	/**
	 *	Creates JavaScript arguments for an event.
	 *	@param component The Allevia UI component that has the event.
	 *	@param eventName The name of the event being rendered
	 *	@param pieces The parts of the trigger that generated the event
	 *	@return An array of ScriptArguments
	 */
	public ScriptArgument[] createEventArguments(CComponent component, String eventName, String[] pieces) {
		// Forms contribute no script arguments for their events.
		return null;
	}


	/**
	 *	Returns the number of pixels of the border for a component
	 *	@param component The Allevia component for which to get the border
	 *	@return Returns the number of pixels
	 */
	protected int getInset(CComponent component) {
		// Border styles 1 to 3 take a 1px inset. Every other style falls back to the inherited
		// inset.
		if (component instanceof Form)
			switch (((Form) component).getBorderStyle()) {
				case 1:
				case 2:
				case 3:
					return 1;
			}

		return super.getInset(component);
	}


	/**
	 *	Airs through the container laying out all the components. This is done for the embedded forms.
	 */
	 private void layoutContainer(Container container) {
		// Children are laid out before their parent. This makes nested and embedded forms have
		// their bounds set before the form itself is positioned.
		Component[] list = container.getComponents();
		if (list != null) {
			for (int i = 0; i < list.length; i++)
				if (list[i] instanceof Container)
					layoutContainer((Container) list[i]);
		}

		if (container.getLayout() != null)
			container.getLayout().layoutContainer(container);
	}


	/**
	 *	Renders the Allevia form into the ECS ElementAttributes object
	 *	@param component The Allevia UI component being rendered
	 *	@param ie True if the client is an IE browser, false otherwise
	 *	@param debug If true, pretty print the HTML
	 *	@return the ECS ElementAttributes object to which the data is rendered
	 */
	public ElementAttributes render(CComponent component, boolean ie, boolean debug) {
		Form form = (Form) component;

		// The tab list must be set before the children render, since child handlers may read tab
		// order from it.
		setTabList(form.createTabList());

		// Before rendering the form, lay out the entire form including the embedded forms.
		JPanel p = (JPanel) form.getJComponent();
		// The panel must have a size before layout, otherwise the layout managers would work with
		// zero bounds.
		p.setSize(p.getPreferredSize());
		layoutContainer(p);

		String formName = form.getName();

		// Construct the head(title,style,script)
		Title title = new Title(form.getText());
		title.setPrettyPrint(debug);
		title.setNeedClosingTag(true);

		StringElement dotted  = new StringElement(".dotted {border-style:dotted;border-width:1px;}");
		StringElement empty   = new StringElement(".empty {}");
		StringElement flat    = new StringElement(".flat {border-style:solid;border-width:1px;}");
		StringElement gtitl   = new StringElement(".gtitl {position:absolute;left:5px;}");
		StringElement lbrdr   = new StringElement(".lbrdr {border-style:solid;border-color:black;border-width:1px;}");
		StringElement press   = new StringElement(".press {border-style:inset;border-width:2px;}");
		StringElement raise   = new StringElement(".raise {border-style:outset;border-width:2px;}");
		StringElement stand   = new StringElement(".stand {border-style:outset;border-width:1px;}");
		StringElement sup     = new StringElement(".super {border-style:none;}");
		StringElement tbtext  = new StringElement(".tbtext {position:absolute;top:0px;left:0px;width:100%;text-align:center;}");
		StringElement tlist   = new StringElement(".tlist {list-style:none;margin:0px 0px 0px 15px;padding-left:5px;}");
		StringElement tnode   = new StringElement(".tnode {margin-top:2px;margin-bottom:2px;padding:1px 1px 1px 5px;}");
		StringElement vmid    = new StringElement(".vmid {vertical-align:middle;}");
		// The toolbar button colors come from the current look and feel's menu item colors. tbtn1
		// is the normal state, tbtn2 is hover and tbtn3 is disabled.
		StringElement tbtn1 = new StringElement(".tbtn1 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.foreground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.background")) + "}");
		StringElement tbtn2 = new StringElement(".tbtn2 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.selectionForeground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.selectionBackground")) + "}");
		StringElement tbtn3 = new StringElement(".tbtn3 {border-style:solid;border-color:black;border-width:1px;color:" + color2RGB(UIManager.getColor("MenuItem.disabledForeground")) + ";background-color:" + color2RGB(UIManager.getColor("MenuItem.background")) + "}");

		Style style = new Style("text/css");
		style.setPrettyPrint(debug);
		style.setNeedClosingTag(true);
		style.addElement(dotted);
		style.addElement(empty);
		style.addElement(flat);
		style.addElement(gtitl);
		style.addElement(lbrdr);
		style.addElement(press);
		style.addElement(raise);
		style.addElement(stand);
		style.addElement(sup);
		style.addElement(tbtext);
		style.addElement(tlist);
		style.addElement(tnode);
		style.addElement(vmid);
		style.addElement(tbtn1);
		style.addElement(tbtn2);
		style.addElement(tbtn3);

		Head head = new Head();
		head.setPrettyPrint(debug);
		head.setNeedClosingTag(true);
		head.addElement(title);

		//cache control
		head.addElement("<meta HTTP-EQUIV=\"Expires\" CONTENT=\"0\"></meta>");
		head.addElement("<meta HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"></meta>");
		head.addElement("<meta HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\"></meta>");
		head.addElement(style);

		Html html = new Html();
		html.setPrettyPrint(debug);
		html.setNeedClosingTag(true);
		html.addElement(head);

		Script script = new Script();
		script.setPrettyPrint(debug);
		script.setNeedClosingTag(true);
		if (ie)
			script.addElement(Javascript.createIEStart(this, form));
		else
			script.addElement(Javascript.createNSStart(this, form));
		head.addElement(script);

		// Add script to head (or not if file does not exist)
		Script jsSrc = new Script();
		jsSrc.setPrettyPrint(debug);
		jsSrc.setNeedClosingTag(true);

		String jsFile = null;
		FileManager fileManager = FileManager.getManager();
		if (ie)
			jsFile = fileManager.getHtmlFileSrc(Javascript.IE_SCRIPT, getSessionEnvironment().getRequestLocale());
		else
			jsFile = fileManager.getHtmlFileSrc(Javascript.NS_SCRIPT, getSessionEnvironment().getRequestLocale());

		// The external script is linked only when the file manager resolves a source for the
		// browser type and locale.
		if (jsFile != null) {
			jsSrc.setSrc(jsFile);
			head.addElement(jsSrc);
		}

		Body body = new Body(color2RGB(Color.white));
		body.setPrettyPrint(debug);
		body.setNeedClosingTag(true);
		// start() is defined by the inline IE or NS start script added to the head.
		body.setOnLoad("start();");
		setBody(body);

		// Hidden iframe placed under pop-up elements. Its id "dtpShim" is looked up by the client
		// script.
		IFrame shim = new IFrame();
		shim.setPrettyPrint(debug);
		shim.setNeedClosingTag(true);
		shim.setID("dtpShim");
		shim.setSrc("javascript:false");
		shim.setScrolling("no");
		shim.setFrameBorder(false);
		StyleAttribute shimAttr = new StyleAttribute();
		shimAttr.addElement("display", "none");
		shimAttr.addElement("position", "absolute");
		shimAttr.addElement("top", "0px");
		shimAttr.addElement("left", "0px");
		shim.setStyle(shimAttr.getValue());
		body.addElement(shim);

		org.apache.ecs.html.Form form2 = new org.apache.ecs.html.Form();
		form2.setPrettyPrint(debug);
		form2.setNeedClosingTag(true);
		form2.setEncType("multipart/form-data");
		form2.setName(formName);
		form2.setID(formName);
		form2.setMethod("post");
		// The HTML form is registered before the children render, so child handlers can add to it.
		setForm(form2);
		StyleAttribute style2 = new StyleAttribute();
		applyProperties(form, form2, style2);
		if (style2.hasStyles())
			form2.setStyle(style2.getValue());
		form2.setAction(ShopOperationsServlet.getAction());

		// Add hidden elements.
		Input input = new Input("hidden");
		input.setID("trigger");
		input.setName("trigger");
		input.setPrettyPrint(debug);
		input.setNeedClosingTag(true);
		input.setValue("");
		form2.addElement(input);

		input = new Input("hidden");
		input.setID("postCount");
		input.setName("postCount");
		input.setPrettyPrint(debug);
		input.setNeedClosingTag(true);
		// Each render takes the next post count from the session, which lets a stale or repeated
		// submit be told apart.
		input.setValue(String.valueOf(getSessionEnvironment().getNextPostCount()));
		form2.addElement(input);

		input = new Input("hidden");
		input.setID("utcoffset");
		input.setName("utcoffset");
		input.setPrettyPrint(debug);
		input.setNeedClosingTag(true);
		input.setValue("");
		form2.addElement(input);

		ArrayList children = renderChildren(form, ie, debug);
		for (int i = 0; i < children.size(); i++)
			form2.addElement((Element) children.get(i));

		// If not a dialog, add the toolbar and status bar (includes progress bar). 
		if (!form.isDialog()) {
			if (getSessionEnvironment().getTestMode()) {
				Element toolBar = renderTestModeToolbar(getSessionEnvironment(), debug);
				if (toolBar != null)
					body.addElement(toolBar);
			}
			else {
				Element toolBar = renderRuntimeToolbar(getSessionEnvironment(), debug);
				if (toolBar != null)
					body.addElement(toolBar);
			}
		}

		// The toolbar is added to the body before the form, and the status bar after it.
		body.addElement(form2);

		if (!form.isDialog() && getSessionEnvironment().isStatusBarVisible()) {
			Element statusBar = renderStatusBar(formName, getSessionEnvironment().getStatusBar(), form.getBounds(), ie, debug);
			body.addElement(statusBar);
		}

		html.addElement(body);

		// The click handler is attached only when the form has a click event and is enabled.
		if (hasEvent(form, "click") && isEnabled(form))
			form2.setOnClick("formClick(event);");

		return html;
	}


	/**
	 *	Builds the toolbar and its toolbar buttons
	 *	@param sessionEnvironment A SessionEnvironment object containing information about the session
	 *	@param debug If true, pretty print the HTML
	 *	@return An ECS Element representing the test-mode toolbar or null if no toolbar should be rendered
	 */
	private Element renderTestModeToolbar(SessionEnvironment sessionEnvironment, boolean debug) {
		// Test mode offers only the Locale and Options buttons, and both are always enabled.
		if (!sessionEnvironment.isToolBarVisible())
			return null;

		// Get the Localization messages
		DsMessages messages = null;
		try {
			messages = (DsMessages) sessionEnvironment.getServer().getMessagesManager().getUIMessages();
		}
		catch (AlleviaException e) {}

		// Create the Toolbar
		TD[] toolBarButtons = new TD[] {
			renderToolbarButton(getLocalizedMsg(messages, "LOCALE", "Locale"),
				getLocalizedMsg(messages, "LOCALE_TIP", "Set Locale"),
				"locale", true, debug),

			renderToolbarButton(getLocalizedMsg(messages, "OPTIONS", "Options"),
				getLocalizedMsg(messages, "OPTIONS_TIP", "Set Options"),
				"options", true, debug)
		};

		return renderToolBar(toolBarButtons, debug, SessionEnvironment.NORMAL_TOOLBAR_HEIGHT);
	}


	/**
	 *	Builds the toolbar and its toolbar buttons
	 *	@param sessionEnvironment A SessionEnvironment object containing information about the session
	 *	@param debug If true, pretty print the HTML
	 *	@return An array of TD elements to be displayed in the toolbar.
	 */
	private TD[] getNormalToolBarButtons(SessionEnvironment sessionEnvironment, boolean debug) {
		// Get the Localization messages
		DsMessages messages = null;
		try {
			messages = (DsMessages) sessionEnvironment.getServer().getMessagesManager().getUIMessages();
		}
		catch (AlleviaException e) {}

		// Create the Toolbar buttons
		TD[] toolBarButtons = new TD[] {
			renderToolbarButton(getLocalizedMsg(messages, "OPEN", "Open"),
				getLocalizedMsg(messages, "OPEN_TIP", "Open Form"),
				"open", sessionEnvironment.isEnabled("open"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "CLOSE", "Close"),
				getLocalizedMsg(messages, "CLOSE_TIP", "Close Form"),
				"close", sessionEnvironment.isEnabled("close"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "LOGON", "Logon"),
				getLocalizedMsg(messages, "LOGON_TIP", "Logon User"),
				"login", sessionEnvironment.isEnabled("login"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "LOGOFF", "Logoff"),
				getLocalizedMsg(messages, "LOGOFF_TIP", "Logoff User"),
				"logout", sessionEnvironment.isEnabled("logout"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "CHANGE_USER", "Change User"),
				getLocalizedMsg(messages, "CHANGE_USER_TIP", "Change User"),
				"change user", sessionEnvironment.isEnabled("change user"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "CHANGE_PASSWORD", "Change Password"),
				getLocalizedMsg(messages, "CHANGE_PASSWORD_TIP", "Change Password"),
				"change password", sessionEnvironment.isEnabled("change password"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "LOCALE", "Locale"),
				getLocalizedMsg(messages, "LOCALE_TIP", "Set Locale"),
				"locale", sessionEnvironment.isEnabled("locale") && sessionEnvironment.isShowLocale(), debug),

			renderToolbarButton(getLocalizedMsg(messages, "OPTIONS", "Options"),
				getLocalizedMsg(messages, "OPTIONS_TIP", "Set Options"),
				"options", sessionEnvironment.isEnabled("options"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "STATUS_BAR", "Status Bar"),
				getLocalizedMsg(messages, "STATUS_BAR_TIP", "Toggle Status Bar"),
				"toggle statusbar", sessionEnvironment.isEnabled("toggle statusbar"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "FORM_FACTOR", "Form Factor"),
				getLocalizedMsg(messages, "FORM_FACTOR_TIP", "Set Display Mode"),
				"form factor", sessionEnvironment.isEnabled("form factor"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "ABOUT", "About"),
				getLocalizedMsg(messages, "ABOUT_TIP", "About"),
				"about", sessionEnvironment.isEnabled("about"), debug),
		};

		return toolBarButtons;

	}

	/**
	 *	Builds the toolbar and its toolbar buttons
	 *	@param sessionEnvironment A SessionEnvironment object containing information about the session
	 *	@param debug If true, pretty print the HTML
	 *	@return An ECS Element representing the toolbar or null if no toolbar should be rendered
	 */
	private Element renderRuntimeToolbar(SessionEnvironment sessionEnvironment, boolean debug) {
		if (!sessionEnvironment.isToolBarVisible())
			return null;

		TD[] toolBarButtons = null;
		int toolBarHeight = 0;

		// Mobile sessions get three menu buttons and the mobile toolbar height. Other sessions get
		// the full button set.
		if (!sessionEnvironment.isMobile()) {
			toolBarButtons = getNormalToolBarButtons(sessionEnvironment, debug);
			toolBarHeight = SessionEnvironment.NORMAL_TOOLBAR_HEIGHT;
		}
		else {
			toolBarButtons = getMobileToolBarButtons(sessionEnvironment, debug);
			toolBarHeight = SessionEnvironment.MOBILE_TOOLBAR_HEIGHT;
		}

		return renderToolBar(toolBarButtons, debug, toolBarHeight);

	}

	/**
	 * Returns the default when there is no message set or when the key has no value.
	 */
	private String getLocalizedMsg(DsMessages messages, String msgKey, String defaultMsg) {
		if (messages == null)
			return defaultMsg;
		String msg = messages.getValue(msgKey);
		return (msg == null) ? defaultMsg : msg;
	}
	/**
	 *	Creates the toolbar buttons for MOBILE
	 *	@param debug If true, pretty print the HTML
	 *	@return An array of TD elements to be displayed in the toolbar.
	 */
	private TD[] getMobileToolBarButtons(SessionEnvironment sessionEnvironment, boolean debug) {

		// Get the Localization messages
		DsMessages messages = null;
		try {
			messages = (DsMessages) sessionEnvironment.getServer().getMessagesManager().getUIMessages();
		}
		catch (AlleviaException e) {}

		// Create the Toolbar buttons
		TD[] toolBarButtons = new TD[] {
			renderToolbarButton(getLocalizedMsg(messages, "FILE", "File"),
				getLocalizedMsg(messages, "FILE_TIP", "File Menu"),
				"file menu", sessionEnvironment.isEnabled("file menu"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "VIEW", "View"),
				getLocalizedMsg(messages, "VIEW_TIP", "View Menu"),
				"view menu", sessionEnvironment.isEnabled("view menu"), debug),

			renderToolbarButton(getLocalizedMsg(messages, "HELP", "Help"),
				getLocalizedMsg(messages, "HELP_TIP", "Help Menu"),
				"help menu", sessionEnvironment.isEnabled("help menu"), debug),
		};

		//divide evenly into 3 TDs
		int width = FormEnvironment.MOBILE_WIDTH/3;
		for (int i = 0; i < toolBarButtons.length; i++) {
			toolBarButtons[i].setWidth(width);
			toolBarButtons[i].setHeight(SessionEnvironment.MOBILE_TOOLBAR_HEIGHT);
		}

		return toolBarButtons;

	}

	/**
	 *	Creates the toolbar from an array of TD ECS elements
	 *	@param toolBarButtons An array of TD objects that represented the contents of the toolbar
	 *	@param debug If true, pretty print the HTML
	 *	@param toolBarHeight	the height for the toolbar to be rendered
	 *	@return An ECS Element representing the toolbar
	 */
	private Element renderToolBar(TD[] toolBarButtons, boolean debug, int toolBarHeight) {

		// Create the Toolbar
		Table toolBar = new Table();
		toolBar.setPrettyPrint(debug);
		toolBar.setNeedClosingTag(true);
		toolBar.setBorder(0);
		toolBar.setCellPadding(0);
		toolBar.setCellSpacing(0);

		StyleAttribute style = new StyleAttribute();
		style.addElement("position", "absolute");
		style.addElement("top", "0px");
		style.addElement("left", "0px");
		style.addElement("border-collapse", "collapse");
			// Use the menu item font for the toolbar text.
			Font menuFont = UIManager.getFont("MenuItem.font");
		setFontStyles(menuFont, style);

		toolBar.setStyle(style.getValue());

		TR tr = new TR();
		tr.setPrettyPrint(debug);
		tr.setNeedClosingTag(true);

		StyleAttribute trStyle = new StyleAttribute();
		// The row height fixes the toolbar's height. It should match the session's toolbar height,
		// which is used to offset the form.
		trStyle.addElement("height", toolBarHeight + "px");

		tr.setStyle(trStyle.getValue());

		toolBar.addElement(tr);

		for (int i = 0; i < toolBarButtons.length; i++)
			tr.addElement(toolBarButtons[i]);

		return toolBar;
	}


	/**
	 *	Creates a TD (cell) that has the characteristics of an XP MenuItem
	 *	@param label The label to be displayed in the toolbar button
	 *	@param tip The description of the toolbar button as a tooltip
	 *	@param trigger The event to be fired when the toolbar's button is clicked
	 *	@param enabled If true, the toolbar button is rendered enabled; otherwise not
	 *	@param debug If true, pretty print the HTML
	 *	@return The TD element that represents the toolbar button
	 */
	private TD renderToolbarButton(String label, String tip, String trigger, boolean enabled, boolean debug) {

		TD toolBarButton = new TD();
		toolBarButton.setPrettyPrint(debug);
		toolBarButton.setNeedClosingTag(true);
		toolBarButton.setAlign("center");
		toolBarButton.setNoWrap(true);
		toolBarButton.addElement("&nbsp;");
		toolBarButton.addElement(label);
		toolBarButton.addElement("&nbsp;");
		toolBarButton.setTitle(tip);

		// Disabled buttons get no hover or click handlers.
		if(enabled) {
			toolBarButton.setClass("tbtn1");
			toolBarButton.setOnMouseOver("this.className='tbtn2';");
			toolBarButton.setOnMouseOut("this.className='tbtn1';");
			// The trigger string is placed in the handler as it is, inside double quotes.
			toolBarButton.setOnClick("submitTrigger(\"_xx_\", \"" + trigger + "\");");
		} else {
			toolBarButton.setClass("tbtn3");
		}
		return toolBarButton;

	}


	/**
	 *	Renders a status bar for the form divided into five status message areas
	 *	@param id The online identifier to be used for the HTML Div elements created by this method
	 *	@param statusBar A allevia StatusBar object containing the five status messages that 
	 *                   need to be rendered
	 *	@param formBounds The bounds of the form being rendered
	 *	@param ie True if the client is an IE browser, false otherwise
	 *	@param debug If true, pretty print the HTML
	 *	@return An ECS Element representing the status bar
	 */
	private Element renderStatusBar(String id, StatusBar statusBar, Rectangle formBounds, boolean ie, boolean debug) {
		Div statusBarPanel = new Div();
		statusBarPanel.setPrettyPrint(debug);
		statusBarPanel.setNeedClosingTag(true);
		statusBarPanel.setID(id + ":StatusBarPanel");

		StyleAttribute sbpStyle = new StyleAttribute();
		int statusBarPanelInset = 0;
		int borderStyle = statusBar.getBorderStyle();
		// Status bar border style 0 gives the panel a 2px inset border, and 1 gives no border.
		// Styles 2 and 3 give a 2px outset border. Any other value gives no border and no inset.
		switch (borderStyle){
			case 0:
				statusBarPanelInset = 2;
				sbpStyle.addElement("border-style", "inset");
				sbpStyle.addElement("border-width", statusBarPanelInset + "px");
				break;
			case 1:
				statusBarPanelInset = 0;
				sbpStyle.addElement("border-style", "none");
				break;
			case 2:
			case 3:
				statusBarPanelInset = 2;
				sbpStyle.addElement("border-style", "outset");
				sbpStyle.addElement("border-width", statusBarPanelInset + "px");
				break;
		}

		// The panel sits directly below the form, and its width and height are shrunk by the
		// border on both sides. For example, a 400 by 20 form bar with an inset of 2 gives 396 by
		// 16.
		Rectangle bounds = new Rectangle(formBounds.x, formBounds.y + formBounds.height, formBounds.width - (statusBarPanelInset * 2), statusBar.getPreferredSize().height - (statusBarPanelInset * 2));

		sbpStyle.addElement("position", "absolute");
		sbpStyle.addElement("top", String.valueOf(bounds.y) + "px");
		sbpStyle.addElement("left", String.valueOf(bounds.x) + "px");
		sbpStyle.addElement("width", String.valueOf(bounds.width) + "px");
		sbpStyle.addElement("height", String.valueOf(bounds.height) + "px");
		sbpStyle.addElement("background-color", color2RGB(statusBar.getBackground()));
		sbpStyle.addElement("overflow", "hidden");
		statusBarPanel.setStyle(sbpStyle.getValue());

		// Create the five status bar labels with the following widths: 25, 12.5, 12.5, 12.5, 12.5
		int[] statusBarLabelWidth = new int[5];
		statusBarLabelWidth[0] = bounds.width/4;
		statusBarLabelWidth[1] = bounds.width/8;
		statusBarLabelWidth[2] = bounds.width/8;
		statusBarLabelWidth[3] = bounds.width/8;
		statusBarLabelWidth[4] = bounds.width/8;

		int x = 0;
		// The progress bar takes whatever width the five labels leave. With 396px the labels get
		// 99, 49, 49, 49 and 49, so integer division leaves 101px instead of exactly half.
		int lastStatusBarLabelWidth = bounds.width;
		for (int statusBarIndex = 0; statusBarIndex < statusBarLabelWidth.length; statusBarIndex++) {
			Element label = renderStatusBarLabel(id + ":StatusBarLabel" + statusBarIndex, statusBar.getMessage(statusBarIndex), statusBar.getBorderStyle(), new Rectangle(x, 0, statusBarLabelWidth[statusBarIndex], bounds.height), ie, debug);
			statusBarPanel.addElement(label);

			x += statusBarLabelWidth[statusBarIndex];
			lastStatusBarLabelWidth -= statusBarLabelWidth[statusBarIndex];
		}

		// Create the status bar progress bar.
		Element label = renderStatusBarLabel(id + ":StatusBarProgressBar", null, statusBar.getBorderStyle(), new Rectangle(x, 0, lastStatusBarLabelWidth, bounds.height), ie, debug);
		statusBarPanel.addElement(label);

		return statusBarPanel;
	}


	/**
	 *	Renders a status bar label
	 *	@param id The online identifier to be used for this HTML Label element
	 *	@param text The text to be displayed in this status bar label
	 *	@param statusBarBorderStyle The border style of the containing status bar
	 *	@param bounds The bounds of this status bar label
	 *	@param ie True if the client is an IE browser, false otherwise
	 *	@param debug If true, pretty print the HTML
	 *	@return An ECS Element representing the status bar label
	 */
	private Element renderStatusBarLabel(String id, String text, int statusBarBorderStyle, Rectangle bounds, boolean ie, boolean debug) {
		Div statusBarLabel = new Div();

		statusBarLabel.setPrettyPrint(debug);
		statusBarLabel.setNeedClosingTag(true);
		statusBarLabel.setID(id);

		StyleAttribute sblStyle = new StyleAttribute();
		int statusBarlabelInset = 0;

		// The label borders follow a different mapping from the panel: 0 has no border, 1 is a 1px
		// dark gray border, 2 is outset and 3 is inset. The label's inner size is reduced by the
		// border on both sides.
		switch (statusBarBorderStyle) {
			case 0:
				statusBarlabelInset = 0;
				sblStyle.addElement("border-style", "none");
				break;
			case 1:
				statusBarlabelInset = 1;
				sblStyle.addElement("border-style", "solid");
				sblStyle.addElement("border-color", color2RGB(Color.DARK_GRAY));
				sblStyle.addElement("border-width", statusBarlabelInset + "px");
				break;
			case 2:
				statusBarlabelInset = 2;
				sblStyle.addElement("border-style", "outset");
				sblStyle.addElement("border-width", statusBarlabelInset + "px");
				break;
			case 3:
				statusBarlabelInset = 2;
				sblStyle.addElement("border-style", "inset");
				sblStyle.addElement("border-width", statusBarlabelInset + "px");
				break;
		}

		sblStyle.addElement("position", "absolute");
		sblStyle.addElement("top", String.valueOf(0) + "px");
		sblStyle.addElement("left", String.valueOf(bounds.x) + "px");
		sblStyle.addElement("width", String.valueOf(bounds.width - (statusBarlabelInset * 2)) + "px");
		sblStyle.addElement("height", String.valueOf(bounds.height - (statusBarlabelInset * 2)) + "px");
		sblStyle.addElement("overflow", "hidden");

		statusBarLabel.setStyle(sblStyle.getValue());

		// Empty or null text still gets a non-breaking space, so the div keeps its box.
		if ((text == null) || (text.length() == 0))
			statusBarLabel.addElement("&nbsp;");
		else {
			Span span = new Span();

			span.addElement(text);
			span.setPrettyPrint(debug);
			span.setNeedClosingTag(true);

			statusBarLabel.addElement(span);
		}

		return statusBarLabel;
	}


	/**
	 * A form has no value of its own to read back. Only its children are updated from the post.
	 */
	public void update(CComponent component, MultipartParameterParser parser, boolean ie) {
		Form form = (Form) component;

		updateChildren(form, parser, ie);
	}

}
