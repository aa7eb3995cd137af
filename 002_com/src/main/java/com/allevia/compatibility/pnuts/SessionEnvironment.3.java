package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.FileBrowser;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.eventlog.EventLog;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;
import javax.servlet.http.HttpSessionBindingListener;

import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsImpl;

public class SessionEnvironment extends FormEnvironment 
implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {


    private static Font arial;
    protected static SessionEnvironment testEnvironment;
    
    private int state = 0;
    private SessionToolBar toolbar = null;
    private boolean displayToolBar = true;
    private Form blankForm = new Form();
    
    private Locale requestLocale = null;
    private Locale testLocale = null;
    
    private Timer sessionTimer = new Timer();
    private boolean stopping = false;
    private boolean sessionTimedOut = false;
    protected long postCount = 0;



    
    
     
    public boolean isLoggedIn() {
        return getServer().isLoggedIn();
    }
    
    // check if exception is about password expiration
    // return true if it is; otherwise return false 
    private boolean isPasswordExpired ( Exception exception ) {
    	// Only the first error of the response is checked. Any failure while reading it, such as a
    	// missing response or an empty error array, counts as not expired.
    	if(exception instanceof AlleviaException) {
			try{
				if(!"0262".equals(((AlleviaException)exception).getResponse().getErrors()[0].getMessageId()))
					return false;
				else return true;
			}catch(Throwable t) {
				return false;
			}
		}
		else return false;
    }

    /**
     * Unlike the expiration check, this scans every error and returns true on the first "8012"
     * message id. Any failure while reading the errors counts as false.
     */
    private boolean isPasswordComplexityException(Throwable t) {
		if(t instanceof AlleviaException) {
			try {
				com.allevia.compatibility.client.Error[] errors = ((AlleviaException)t).getResponse().getErrors();
				for(int i = 0;i < errors.length;i++) {
					String messageid = errors[i].getMessageId();
					if("8012".equals(messageid)) return true;
				}
				return false;
			}catch(Throwable e) {
				return false;
			}
    	}
    	else return false; 
    }
    
    public Form getCurrentForm() {
    	// The blank form keeps callers from ever receiving null when no form is current.
    	Form form = super.getCurrentForm();
    	if (form == null) form = blankForm;
    	return form;
    }
    
    /**
     * Pre-increment, so the first call returns 1. The counter is not synchronized.
     */
    public long getNextPostCount() {
    	postCount++;
    	return postCount;
    }



    /**
     * Returns the selected item's string only when the dialog closes with button 1. A cancel, an
     * empty selection or any exception gives null.
     */
    public String getListSelectionDialog(String message, Object[] items, Object current) {
    	int width = 300;
    	int gap = 20;
    	if(isMobile()) {
    		// On mobile the width is the screen width less three insets, and the insets also serve
    		// as the margin.
    		width = MOBILE_WIDTH - MOBILE_INSET - 2*MOBILE_INSET;
    		gap = MOBILE_INSET;
    	}
        FlatLabel label = new FlatLabel();
        label.setFont(labelFont);
        label.setName("lbl1");
        Dimension size = new Dimension(width, 21);
        label.setPreferredSize(size);
        label.setSize(size.width, size.height);
        label.setLocation(gap, gap);
        label.setText(message);
        
        ComboBox cb = new ComboBox(true);
        cb.setFont(comboboxFont);
        cb.setName("cmb1");
        cb.setPreferredSize(size);
        cb.setSize(size.width, size.height);
        // The combo sits 2 px below the label. With the defaults, the label is at y 20 and the
        // combo at 20 + 21 + 2 = 43.
        cb.setLocation(gap, (int)label.getLocation().getY() + label.getHeight() + 2);
        cb.setItems(items);
        cb.setSelectedItem(current);
        
    	Form form = new Form();
    	form.setFont(arial);
        // The form wraps the combo with a right margin of gap and 50 px below it for the buttons.
        // With the defaults this gives 20 + 300 + 20 = 340 by 43 + 21 + 50 = 114.
        size = new Dimension((int)cb.getLocation().getX() + cb.getWidth() + gap, (int)cb.getLocation().getY() + cb.getHeight() + 50);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_GetListSelectionDialog");
    	form.setText(getUIMsg("MAKE_A_SELECTION"));
    	
    	form.add(label);
    	form.add(cb);
     
    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	// Gives the combo initial focus when the dialog opens.
    	form.setInitFormScript(cb.getName() + ".focus()");
    	
    	try {
    		if(showAsDialog(form) == 1) {
    			Object selItem = cb.getSelectedItem();
    			return selItem != null ? selItem.toString() : null;
    			 
    		} else return null;
        } catch(Exception e) {
        	EventLog.logException(e, this, "getListSelectionDialog(): SessionId: " + sessionIdStr);
        	return null;
    	}
    	
    }
    
    public Locale getRequestLocale() {
    	// Precedence is the test locale, then the request locale, then the JVM default, so this
    	// never returns null.
    	return testLocale != null ? testLocale : requestLocale == null ? Locale.getDefault() : requestLocale;
    }

    private void setTimeZone(String timeZone) {
    	getServer().setTimeZone(timeZone);
	}

    private int getUTCOffset() {
    	return getServer().getUTCOffset();
    }
	
    private void setUTCOffset(int utcOffset) {
    	getServer().setUTCOffset(utcOffset);
	}

    /**
     * Matches zones whose current offset, DST included, equals the negated argument, so the
     * argument counts minutes behind UTC. For example, -60 matches zones at +1 hour (3,600,000 ms)
     * and 300 matches zones at -5 hours. The result depends on the moment of the call, because a
     * zone only matches while its DST state gives that offset.
     */
    private List getTimeZonesWithUTCOffset( int utcOffsetMinutes) {
    	List result = new Vector();
    	String[] zones = TimeZone.getAvailableIDs();
    	for(int i = 0; i < zones.length; i++) {
    		TimeZone tz = TimeZone.getTimeZone(zones[i]);
    		int utcOffset = tz.getRawOffset();
    		// Uses today's DST state, so the same zone can match in summer and not in winter.
    		utcOffset += (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
    		if (utcOffset == -utcOffsetMinutes*60000) result.add(zones[i]);
    	}
    	return result;
    }
    
    
    
    public boolean isToolBarVisible() {
    	return displayToolBar;
    }
    
    public void setDisplayToolBar(boolean yesNo) {
    	displayToolBar = yesNo;
    }
        
    public SessionToolBar getSessionToolBar() {
    	// Created lazily on first request. This stays null while the toolbar is hidden.
    	if (toolbar == null && isToolBarVisible()) toolbar = new SessionToolBar(this);
    	return toolbar;
    }
    
    public int getToolBarHeight() {
    	int height = 0;
        // The visibility guard matters because getSessionToolBar returns null while the toolbar is
        // hidden.
        if (isToolBarVisible()) height = getSessionToolBar().getHeight();
        return height;
    }
        
        
    public Dimension getDialogLocation() {
        int x = 10;
        int y = 10;
        if(isMobile()) {
        	x = 0;
        	y = 0;
        }
    	return new Dimension(x, y);
    }
    
    
    // a test environment always reports state 1
    public int getState() {
    	// Once a test environment is set, this permanently overwrites the field, so state stays 1
    	// even if testEnvironment is cleared later.
    	if (testEnvironment != null) state = 1;
    	return state;
    }
    
    public Object[] openFileDialogEx() {
    	Form form = new Form();
    	form.setFont(arial);
        Dimension size = new Dimension(400, 150);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_OpenFileDialogEx");
    	form.setText(getUIMsg("OPEN"));
    	
    	FileBrowser fb = new FileBrowser();
        fb.setFont(editFont);
    	fb.setName("fb1");
    	size = new Dimension(370, 25);
        fb.setPreferredSize(size);
        fb.setSize(size.width, size.height);
    	fb.setLocation(15, 45);
    	// Pressing Return acts like button 1.
    	fb.setReturnPressedScript("closeDialog(1)");
    	fb.setText("");
    	form.add(fb);

    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	form.setInitFormScript(fb.getName() + ".focus()");
    	
    	Object [] result = null;
    	try {
    		// A null result means either cancel or OK with no file chosen. Otherwise the result
    		// holds the text at index 0 and the file at index 1.
    		if(showAsDialog(form) == 1 && fb.getFile() != null) {
    			result = new Object[2];
    			result[0] = fb.getText();
    			result[1] = fb.getFile();
    		}
          
        } catch(Exception e) {
        	EventLog.logException(e, this, "openFileDialogEx(): SessionId: " + sessionIdStr);
        }    	
        
        return result;
    }
    
    /**
     * Returns null on cancel or on any exception, so callers cannot tell an error from a cancel. A
     * null default shows as empty text.
     */
    public String getTextEntryDialog(String prompt, String defaultResponse, boolean maskInput) {
        int gap = 15;
        Form form = new Form();
    	form.setFont(arial);
    	int width = 400;
    	if(isMobile()) width = MOBILE_WIDTH;
        Dimension size = new Dimension(width, 150);
    	form.setPreferredSize(size);
    	form.setSize(size.width, size.height);
    	form.setName("WEB_GetTextEntryDialog");
    	if(maskInput) form.setText(getUIMsg("ENTER_PASSWORD"));
    	else form.setText(getUIMsg("ENTER_TEXT"));
    	
    	
        FlatLabel label = new FlatLabel();
        label.setFont(labelFont);
        label.setName("lbl1");
        // The label and the edit share this size, so both span the form width minus both gaps.
        size = new Dimension(width - 2*gap, 25);
        label.setPreferredSize(size);
        label.setSize(size.width, size.height);
        label.setLocation(gap, 30);
        label.setText(prompt);
        form.add(label);

        Edit edit = new Edit();
        edit.setFont(editFont);
        edit.setName("edt1");
        // With masking on, the title also switches to the password prompt.
        if(maskInput) edit.setPasswordChar("*");
        edit.setPreferredSize(size);
        edit.setSize(size.width, size.height);
        edit.setLocation(gap, 60);
        edit.setText(defaultResponse == null ? "" : defaultResponse);
        edit.setReturnPressedScript("closeDialog(1)");
        form.add(edit);
     
    	int [] buttons = {1, 2};
    	addButtons(buttons, form);
    	    	
    	form.setInitFormScript(edit.getName() + ".focus()");
    	
    	try {
        	if(showAsDialog(form) == 1) {
        		return edit.getText();
        	} else return null;
        } catch(Exception e) {
        	EventLog.logException(e, this, "getTextEntryDialog(): SessionId: " + sessionIdStr);
        	return null;
    	}
    }
    
    public String [] getTextEntryTwoDialog(String prompt1, String prompt2, String response1, String response2) {
    	String[] prompts = new String[2];
    	prompts[0] = prompt1;
    	prompts[1] = prompt2;
    	String[] initValues = new String[2];
    	initValues[0] = response1;
    	initValues[1] = response2;
    	boolean[] masks = new boolean[2];
    	masks[0] = false;
    	masks[1] = false;
    	
    	// Both fields are unmasked, and no parent is passed.
    	return dialogTextEntry(null, "Enter Text", prompts, initValues, masks);
    }
        

	/**
	 * Resets all per-session state so a reused environment does not leak data from the previous
	 * session. This must run before any script is evaluated in the contexts built here.
	 */
	protected void initialize() {
        
		// clear data cached by previous session
		// and assign default environment functions
        properties = new Hashtable();
        statusBar.clearMessages();
        globalFunctions = null;
        disableCaching = true;
        stopping = false;
        sessionTimedOut = false;
        
        // clear cached callback protocols
        if(testMode) {
            // Only test mode keeps these per-session protocol maps, and they are emptied in place
            // rather than replaced.
            Hashtable forms = getFormProtocolMap(sessionIdStr);
            Hashtable subs  = getSubroutineProtocolMap(sessionIdStr);
            forms.clear();
            subs.clear();
	    
        }
		
		// base package
        basePackage = new pnuts.lang.Package("basePackage", null);
        if(isDebugging()) {
        	// The debug context has to be built before any package is registered, because
        	// everything below is attached to baseContext.
        	baseContext = new DsDebugContext(basePackage);	// used by debugger
        	((DsDebugContext)baseContext).addCommandListener(commandListener);
        }
        else baseContext = new Context(basePackage);
        if(errorStream != null) baseContext.setErrorStream(errorStream);
        if(outputStream != null) baseContext.setOutputStream(outputStream);
        // Scripts reach this environment through the name "environment".
        basePackage.set("environment".intern(), this, baseContext);
        baseContext.usePackage("pnuts.lib");
        baseContext.usePackage("pnuts.multithread");
        baseContext.usePackage("pnuts.io");
        baseContext.usePackage("pnuts.regex.jsr51");
        baseContext.usePackage("pnuts.beans");
        baseContext.usePackage("pnuts.xml");
        baseContext.usePackage("pnuts.util");
        baseContext.usePackage("pnuts.math");
        baseContext.usePackage("pnuts.text");
        baseContext.usePackage("colors");
        baseContext.usePackage("metaobject");
        baseContext.usePackage("unitsys");
        baseContext.usePackage("vbscript");
        baseContext.usePackage("win32com.jacob");
        
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.accessprivilege");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.account");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activityset");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.application");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.area");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.at");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.batch");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.bom");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.box");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrier");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrierclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.controlrecipe");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datacollection");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datadictionary");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipment");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipmentclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.filter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.gui");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.hierarchy");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.image");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.label");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldesign");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldatadefinition");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labelvariable");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.list");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.location");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.lot");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.masterrecipe");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.messages");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstep");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepinput");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepoutput");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.operation");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.parameter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.part");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.partclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.persistentobject");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processbom");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionline");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionqueue");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.report");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourcecondition");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourceroute");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.route");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.site");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.station");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.sublot");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.test");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.unit");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.user");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usergroup");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usersequence");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usertransaction");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.utility");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenter");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenterclass");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workflow");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workinstruction");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workorder");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.measuredvalue");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorder");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorderitem");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticproperty");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticpropertyset");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.flexiblestatemodel");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.fsmconfiguration");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.objectstatehistory");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.vpversionconfig");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activity");
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.library");
        

        // The member accessor is set before the web package is used and before the imports below
        // are evaluated.
        baseContext.setConfiguration(new PublicMemberAccessor());
        baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.web");  	
        
        // A failed import is only logged, and initialization continues without those imports.
        try {
        	// for convenience
        	Pnuts.eval("import(\"com.jacob.com.*\") \n"+
        					"import(\"com.allevia.compatibility.ui.*\") \n", baseContext);
        } catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
		
		
		// root package
        rootPackage = new pnuts.ext.CompositePackage(basePackage);
        
        // root context
        rootContext = null;
        if(isDebugging()) {
        	rootContext = new DsDebugContext(baseContext);  // used by debugger
        	((DsDebugContext)rootContext).addCommandListener(commandListener);
        }
        else {
        	rootContext = new Context(baseContext);
        }

        rootContext.setCurrentPackage(rootPackage);
        // Both branches install the same implementation.
        if(isDebugging()) rootContext.setPnutsImpl(new PnutsImpl()); // used by debugger
        else rootContext.setPnutsImpl(new PnutsImpl());
        
		// class loader for the root context that resolves the dscp protocol
		try {
			// determine dscp protocol on this platform
			ClassLoader cl1 = Environment.class.getClassLoader(); 
			// If the handler class cannot be loaded, the exception is logged and the root context
			// keeps its existing class loader, so dscp URLs will not resolve.
			Class cl2 = cl1.loadClass("sun.net.www.protocol.dscp.Handler");
			
			URL aURL = new URL(null, "dscp:/", (URLStreamHandler) cl2.newInstance());
			URL[] urls = new URL[1];
			urls[0] = aURL;
			// Parented to this class's loader, so ordinary classes still resolve, and dscp
			// resources are added on top.
			java.net.URLClassLoader ucl = new java.net.URLClassLoader(urls, cl1);
			rootContext.setClassLoader(ucl);
		} catch (Exception e) {
			EventLog.logException(e, Environment.class, "initialize(): SessionId: " + sessionIdStr);
		}
    	        
    }
    
    
    public boolean isStopping() {
    	return stopping;
    }
    
    public boolean isSessionTimedOut() {
    	return sessionTimedOut;
    }
    
    /**
     * After base initialization, every Timer control on the form is given this session's single
     * timer, so all of them share one scheduling thread per session.
     */
    public void initializeForm(Form form) throws Exception {
		super.initializeForm(form);
		List controls = form.getAllControls();
		for (Iterator ctrls = controls.iterator(); ctrls.hasNext(); ) {
			CComponent ctrl = (CComponent) ctrls.next();
			if(ctrl instanceof com.allevia.compatibility.ui.Timer) {
				((com.allevia.compatibility.ui.Timer)ctrl).setSessionTimer(sessionTimer);
			}
		}
		
	}

}
