package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.MessagesManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.TreeNode;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.compatibility.web.ImageManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.controls.LocaleSupport;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.JFrame;

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener,
      EvaluateScriptEventListener
{
   private static Font     arial;

   private Form            blankForm         = new Form();

   private boolean         busy              = false;

   /**
    * The locale taken from the request.
    */
   private java.util.Locale requestLocale = null;

   /**
    * The session's timer.
    */
   private java.util.Timer  sessionTimer      = new Timer();

   private boolean         stopping          = false;

   private boolean         sessionTimedOut   = false;

   private IDebugBrowser debugBrowser      = null;

   class SessionExpiredThread extends Thread
   {
      /**
       * The request from the HTTP server.
       */
      private HttpServletRequest request;

      public SessionExpiredThread(HttpServletRequest request)
      {
         this.request = request;
      }

      @Override
      public void run()
      {
         try
         {
            if (!isValidSchema())
               return;

            dialogOk("Session Expired", "Session expired on " + new Time().toString());

            doLogon();
         }
         catch (ThreadStop ts)
         {}
         // Cleared on every exit path (schema check failing, ThreadStop or normal end), but only
         // after the logon dialog has finished.
         busy = false;
      }
   }

   class SessionStartupThread extends Thread
   {
      /**
       * The request from the HTTP server.
       */
      private HttpServletRequest request;

      public SessionStartupThread(HttpServletRequest request)
      {
         this.request = request;

         // Mobile form factor is chosen only when the user-agent contains "240x320"; a request
         // without a user-agent header fails here with a NullPointerException.
         String agent = request.getHeader("user-agent");

         if (agent.indexOf("240x320") != -1)
         {
            setFormFactor("M");
         }
      }

      @Override
      public void run()
      {
         try
         {
            MessagesManager mm = getServer().getMessagesManager();
            java.util.Locale locale = mm.getBrowserLocale();
            // Refreshes the UI constants for the browser locale before the logon form is built, so
            // logon shows localized text.
            refreshUIConstants(locale);

            if (!isValidSchema())
               return;

            doLogon();
         }
         catch (ThreadStop ts)
         {}
         busy = false;
      }
   }

   class ShowForm extends Thread
   {
      private Form form;

      public ShowForm(Form form)
      {
         this.form = form;
      }

      @Override
      public void run()
      {
         busy = true;
         try
         {
            showAsForm(form);
         }
         catch (ThreadStop ts)
         {}
         catch (Exception dsex)
         {
            EventLog.logException(dsex, this, "run(): SessionId: " + SessionEnvironment.this.sessionIdStr);

            if (!isDebugging())
               displayException(dsex);
         }
         busy = false;
      }
   }

   /**
    * Shows the user the locales of the system in a tree view and lets
    * the user select one.
    * 
    * @return The selected locale, or null if none was selected.
    */
   private Locale selectLocaleDialog(Locale locale)
   {
      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = null;
      Dimension treeViewSize = null;
      Dimension point = null;

      if (!isMobile())
      {
         paneSize = new Dimension(250, 405);
         treeViewSize = new Dimension(220, 335);
         point = new Dimension(15, 15);
      }
      else
      {
         paneSize = new Dimension(MOBILE_WIDTH - 5, MOBILE_HEIGHT - 30);
         treeViewSize = new Dimension(paneSize.width, paneSize.height - 35);
         point = new Dimension(0, 0);
      }

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectLocaleDialog");
      form.setText(UIConstants.selectLocale);

      TreeView treeView = new TreeView();
      treeView.setBackColor(Color.white);
      treeView.setShowLines(true);
      treeView.setShowPlusMinus(true);
      treeView.setShowRootLines(true);
      treeView.setFont(arial);
      treeView.setName("treeView");
      treeView.setPreferredSize(treeViewSize);
      treeView.setSize(treeViewSize.width, treeViewSize.height);
      treeView.setLocation(point.width, point.height);

      TreeNode country = null;

      java.util.Vector countryNodes = new java.util.Vector();

      // The locale list is loaded from the database once and then cached in the static
      // LocaleSupport array for all sessions.
      if (LocaleSupport.localeAry == null)
      {
         /*Get supported Java Locales from DB*/
         LocaleSupport.setLocales(getJavaLocalesFromDB());
      }

      // A locale with no parent becomes a top-level country node; the others are attached under
      // their parent in the next loop.
      for (int i = 0; i < LocaleSupport.localeAry.length; i++)
      {
         java.util.Locale parent = LocaleSupport.getParent(LocaleSupport.localeAry[i]);
         if (parent == null)
         {
            countryNodes.add(LocaleSupport.localeAry[i]);
         }
      }

      Collections.sort(countryNodes, new Comparator()
      {
         @Override
         public int compare(Object a, Object b)
         {
            return String.CASE_INSENSITIVE_ORDER.compare(LocaleSupport.toString((java.util.Locale) a), LocaleSupport
                  .toString((java.util.Locale) b));
         }
      });

      for (int i = 0; i < countryNodes.size(); i++)
      {
         java.util.Locale countryLocale = (java.util.Locale) countryNodes.get(i);
         Vector languageNodes = new Vector();
         for (int j = 0; j < LocaleSupport.localeAry.length; j++)
         {
            java.util.Locale language = LocaleSupport.localeAry[j];
            if (countryLocale.equals(LocaleSupport.getParent(language)))
            {
               TreeNode newNode = new TreeNode(LocaleSupport.toString(language));
               // When the given locale is itself a child, its node is selected and no country node
               // is preselected.
               if (language.equals(locale))
               {
                  country = newNode;
               }
               languageNodes.add(newNode);
            }
         }

         TreeNode newNode = new TreeNode(LocaleSupport.toString(countryLocale),
               (TreeNode[]) Utility.toArray(TreeNode.class, Utility.sort(languageNodes)));
         if (countryLocale.equals(locale))
         {
            country = newNode;
         }
         treeView.addNode(newNode);
      }

      if (country != null)
      {
         treeView.setSelectedNode(country);
      }

      form.add(treeView);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = "btn1.focus()";

      form.setInitFormScript(focus);

      try
      {
         // A result of 1 means the first button was pressed; every other result is taken as a
         // cancel.
         if (showAsDialog(form) == 1)
         {
            TreeNode tn = treeView.getSelectedNode();
            // Tree node text is mapped back to a locale by matching LocaleSupport.toString, so
            // display names are assumed unique; if nothing matches, null is returned.
            String localeStr = (String) tn.getUserObject();

            for (int i = 0; i < LocaleSupport.localeAry.length; i++)
            {
               if (LocaleSupport.toString(LocaleSupport.localeAry[i]).equals(localeStr))
               {
                  return LocaleSupport.localeAry[i];
               }
            }

         }
         else
         {
            return null;
         }
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectLocaleDialog(: SessionId: " + this.sessionIdStr);
      }

      return null;

   }

   private Vector getJavaLocalesFromDB()
   {

      Vector localeList = null;
      try
      {
         localeList = getServer().getLocaleManager().getJavaLocales();
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         com.allevia.core.eventlog.EventLog.dispatchException(dsex, this, "getJavaLocalesFromDB");
      }

      return localeList;
   }

   @Override
   public Time selectDateDialog(Time date)
   {

      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = new Dimension(400, 150);

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectDateDialog");
      String selectDateStr = null;

      try
      {
         selectDateStr = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE");
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         selectDateStr = UIConstants.selectDate;
      }

      form.setText(selectDateStr);

      DateTimePicker dtpDate = new DateTimePicker();
      dtpDate.setFont(arial);
      dtpDate.setName("dtp1");
      Dimension dtpSize = new Dimension(370, 25);
      dtpDate.setPreferredSize(dtpSize);
      dtpDate.setSize(dtpSize.width, dtpSize.height);
      dtpDate.setLocation(15, 45);
      if (date != null)
      {
         dtpDate.setValue(date);
      }

      form.add(dtpDate);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = dtpDate.getName() + ".focus()";

      form.setInitFormScript(focus);

      try
      {
         int result = showAsDialog(form);

         if (result == 1)
         {
            return dtpDate.getValue();
         }
         else
         {
            return null;
         }
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectDateDialog(): SessionId: " + this.sessionIdStr);
         return null;
      }
   }

   @Override
   public Time selectTimeDialog(Time time)
   {
      Form form = new Form();
      form.setFont(arial);
      Dimension paneSize = new Dimension(400, 150);

      form.setPreferredSize(paneSize);
      form.setSize(paneSize.width, paneSize.height);
      form.setName("WEB_SelectTimeDialog");
      String selectDateAndTimeStr = null;

      try
      {
         selectDateAndTimeStr = getServer().getMessagesManager().getLocalizedUIMessage("SELECT_DATE_AND_TIME");
      }
      catch (com.allevia.compatibility.client.AlleviaException dsex)
      {
         selectDateAndTimeStr = "Select Date and Time";
      }

      form.setText(selectDateAndTimeStr);

      DateTimePicker dtpDate = new DateTimePicker();
      dtpDate.setCustomFormat("MMMd, yyy");
      dtpDate.setFormat(3);
      dtpDate.setFont(arial);
      dtpDate.setName("dtpDate1");
      Dimension dtpSize = new Dimension(370, 25);
      dtpDate.setPreferredSize(dtpSize);
      dtpDate.setSize(dtpSize.width, dtpSize.height);
      dtpDate.setLocation(15, 30);

      DateTimePicker dtpTime = new DateTimePicker();
      dtpTime.setShowUpDown(true);
      dtpTime.setFormat(2);
      dtpTime.setFont(arial);
      dtpTime.setName("dtpTime1");
      Dimension dtpTimeSize = new Dimension(370, 25);
      dtpTime.setPreferredSize(dtpTimeSize);
      // Uses the date picker size, which equals dtpTimeSize (370 by 25).
      dtpTime.setSize(dtpSize.width, dtpSize.height);
      dtpTime.setLocation(15, 65);

      if (time != null)
      {
         dtpDate.setValue(time.getDate());
         dtpTime.setValue(time.getTimeOfDay());
      }

      form.add(dtpDate);
      form.add(dtpTime);

      int[] buttons = { 1, 2 };

      addButtons(buttons, form);

      final String focus = dtpDate.getName() + ".focus()";

      form.setInitFormScript(focus);

      try
      {
         int result = showAsDialog(form);
         if (result != 1)
         {
            return null;
         }
         Time date = dtpDate.getValue();
         Time timeofDay = dtpTime.getValue();
         Time newTime = null;

         // The date comes from one picker and the time from the other; seconds are always reset to
         // zero.
         newTime = new Time(date.getYear(), date.getMonth(), date
               .getDay(), timeofDay.getHour(), timeofDay.getMinute(), 0);
         return newTime;
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "selectTimeDialog(): SessionId: " + this.sessionIdStr);
         return null;
      }
   }

   public void sessionExpired(javax.servlet.http.HttpServletRequest request)
   {
      // Set on the calling thread before the worker starts, so the session reads as busy even
      // before run begins.
      busy = true;
      new SessionExpiredThread(request).start();
   }

   public void sessionStartup(javax.servlet.http.HttpServletRequest request)
   {
      busy = true;
      new SessionStartupThread(request).start();
   }

   @Override
   public void setMenuItemEnabled(String[] menuId, boolean enabled)
   {
      if (getSessionToolBar() != null)
         getSessionToolBar().setEnabled(menuId, enabled);
   }

   public void setRequestLocale(java.util.Locale reqLocale, Enumeration requestLocales)
   {
      java.util.Locale locale = reqLocale;

      // two possible values exist for the locale: the one passed in (reqLocale),
      // or the first one from the request (the enumeration).
      if (reqLocale == null && requestLocales != null && requestLocales.hasMoreElements())
         locale = (java.util.Locale) requestLocales.nextElement();

      this.requestLocale = locale;

      try
      {
         MessagesManager mm = getServer().getMessagesManager();
         final java.util.Locale currentLocale = mm.getBrowserLocale();

         // The browser locale and dependents change only when the locale actually changes: null to
         // value, value to null, or a different toString; for example, en_US to en_US does
         // nothing.
         if (currentLocale == null && locale != null)
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
         else if (currentLocale != null && locale == null)
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
         else if (currentLocale != null && locale != null
               && !currentLocale.toString().equals(locale.toString()))
         {
            mm.setBrowserLocale(locale);
            propagateLocale(locale);
            localeSet();
         }
      }
      catch (Exception dsex)
      {
         EventLog.logException(dsex, this, "setRequestLocale(): SessionId: " + this.sessionIdStr);
      }
   }

   /**
    * Looks up the specified form and shows it as the current form
    * in a new thread.
    * 
    * @param name The name of the form to be shown.
    * @throws Exception If the form cannot be retrieved.
    */
   public void showForm(String name) throws Exception
   {
      Form form = getForm(name);

      new ShowForm(form).start();
   }

   @Override
   public void shutdown()
   {
      // Set first so that a dialog loop that wakes during shutdown throws ThreadStop rather than
      // returning a result.
      stopping = true;
      busy = false;

      // Hides any open dialog and waits until startDialog has put back a non-dialog form, so
      // threads blocked in startDialog can wake, see stopping and throw ThreadStop before the
      // forms are stopped.
      while (dialogForm != null && dialogForm.isDialog())
      {
         dialogForm.setVisible(false);
         try
         {
            Thread.sleep(50);
         }
         catch (InterruptedException e)
         { /* ignore */
         }
      }

      // first stop all forms
      stopAllForms();
      threadPool.stop();

      if (host != null && host instanceof JFrame)
      {
         ((JFrame) host).setVisible(false);
         ((JFrame) host).removeWindowListener(windowAdapter);
      }

      sessionTimer.cancel();

      this.protocolForms.remove(this.sessionIdStr);
      this.protocolSubroutines.remove(this.sessionIdStr);

      if (debugBrowser != null)
         debugBrowser.finishShutdown();
   }

   @Override
   protected int startDialog(Form dialogForm) throws Exception
   {
      if (isOkToStart())
      {
         Form oldDialog = this.dialogForm;
         this.dialogForm = dialogForm;
         dialogForm.setServer(getServer());
         dialogForm.setScriptListener(this);

         installDialog(dialogForm);
         dialogForm.start(true);
         dialogForm.validate();
         dialogForm.initForm();
         setStyle(dialogForm);
         dialogForm.activate();

         if (isDebugging() && host != null && host instanceof JFrame)
         {
            ((JFrame) host).setTitle(getCurrentForm().getText());
         }

         // Cleared before the blocking wait below, so the session is not reported busy for the
         // whole time a modal dialog stays open.
         busy = false;

         setInModalDialog(true);

         // now we wait for the dialog form to terminate
         while (dialogForm.getVisible())
         {
            try
            {
               Thread.sleep(50);
            }
            catch (InterruptedException e)
            { /* ignore */
            }
         }

         stopDialog();

         setInModalDialog(false);

         // Restores whichever dialog was open before this one, so nested dialogs unwind in order;
         // the field must not be left pointing at the finished dialog or shutdown would keep
         // hiding it.
         this.dialogForm = oldDialog;

         if (isDebugging() && host != null && host instanceof JFrame)
         {
            ((JFrame) host).setTitle(getCurrentForm().getText());
         }

         // Checked only after the loop ends, because shutdown hides the dialog to break the wait;
         // throwing ThreadStop unwinds the script thread instead of handing a result back to it.
         if (stopping)
            throw new ThreadStop();

         return dialogForm.getResult();
      }
      else
      {
         return 0;
      }
   }

   /**
    * Closes/installs forms on the stack appropriately.
    * <li>inform the form of the Server and the ScriptHandler
    * <li>on redisplay, install, validate and activate the form only
    * <li>otherwise stop the current form if it is not a dialog
    * <li>push the new form
    * <li>install the new form
    * <li>start the new form
    * <li>activate the new form
    * 
    * @param form The form to be installed.
    * @param redisplay Whether the form is only displayed again.
    */
   @Override
   protected void startForm(Form form, boolean redisplay) throws Exception
   {
      form.setServer(getServer());
      form.setScriptListener(this);

      if (redisplay)
      {
         installForm(form);
         form.validate();
         form.activate();
      }
      else
      {
         // stop the top form on the stack
         Form oldForm = super.getCurrentForm();
         // A dialog on top of the stack is left running, because its own startDialog loop is
         // waiting for it to close.
         if (oldForm != null && !oldForm.isDialog())
         {
            // Passing false only deactivates the old form, without closing it, so it can later be
            // redisplayed from the stack.
            stopForm(oldForm, false);
         }

         // push the new active object onto the stack
         ((SessionState) sessionStack.peek()).push(form);

         // install and start the form
         installForm(form);

         form.start(true);

         // A form with a null or blank title gets a default so the window never shows an empty
         // caption.
         if (form.getText() == null || form.getText().trim().length() == 0)
            form.setText("Shop Operations");

         form.validate();
         form.initForm();
         form.activate();
      }

         // Runs for both redisplay and new forms; the locale display is on only while the blank
         // form is current.
         if (form.equals(blankForm))
         {
            showLocale = true;
         }
         else
         {
            showLocale = false;
         }

   }

   @Override
   public void stopDialog()
   {
      // Skipped once the session has timed out, so teardown does not touch form controls.
      if (this.dialogForm != null && this.dialogForm.isDialog() && !this.sessionTimedOut)
      {
         this.dialogForm.deactivate();
         this.dialogForm.closeForm();
         this.dialogForm.stop();
         // clear listeners
         for (CComponent comp : (List<CComponent>) this.dialogForm.getAllControls())
         {
            comp.clearScriptListener();
         }
      }

   }

   @Override
   protected void stopForm(Form form, boolean closeForm)
   {
      // After a timeout, no deactivation and no current-object event are fired.
      if (!this.sessionTimedOut)
      {
         form.deactivate();

         if (closeForm)
         {
            form.closeForm();
            form.stop();

            // clear listeners
            for (CComponent comp : (List<CComponent>) form.getAllControls())
            {
               comp.clearScriptListener();
            }
         }

         // Fired whether or not the form was closed, telling listeners there is no current form.
         fireCurrentObjectEvent("Form", null);
      }
   }

   @Override
   public void valueBound(HttpSessionBindingEvent event)
   {
   }

   @Override
   public void valueUnbound(HttpSessionBindingEvent event)
   {
      // This listener fires for every attribute unbind on this object; only the unbind under this
      // name counts as the session ending.
      if ( !"Session Environment".equals(event.getName()))
      {
         return;
      }

      // While debugging, or with no server, nothing is shut down or logged out and only the
      // message below is written.
      if (getServer() != null && !isDebugging())
      {
         // Set before shutdown so that stopForm and stopDialog skip deactivating and closing forms
         // while the session is being torn down.
         this.sessionTimedOut = true;

         try
         {
            shutdown();

            if (getServer().isLoggedIn())
            {
               User currentUser = getUserManager().getCurrentUser();
               String msg = null;
               if (currentUser != null)
               {
                  msg = "Session (id: " + this.sessionIdStr + ") timed out while user: "
                        + currentUser.getName() + " was still logged in. User automatically logged out.";
               }
               else
               {
                  msg = "Session (id: " + this.sessionIdStr + ") timed out while user: <unknown> was still logged in. User automatically logged out.";
               }

               EventLog.writeError(msg);
               // Logout happens after shutdown so no form script can run against the server once
               // the user is logged out.
               getServer().logout();
            }

            noUserCleanup();

            EventLog.writeError("Session (id: " + this.sessionIdStr + ") expired with cleanup.");
         }
         catch (Exception e)
         {
            EventLog.logException(e, this, "valueUnbound(): SessionId: " + this.sessionIdStr);
         }

      }
      else
      {
         EventLog.writeError("Session (id: " + this.sessionIdStr + ") expired without cleanup.");
      }
   }

   /**
    * Create a general purpose form for displaying electronic signature messages.
    * 
    * @param message the message to display.
    * @return the form.
    */
   protected Form createSigMsgForm(String message)
   {
      int inset = 20;
      PictureBox picture = null;
      if (!isMobile())
      {
         picture = new PictureBox();
         Dimension size = new Dimension(32, 32);
         picture.setPreferredSize(size);
         picture.setSize(size.width, size.height);
         picture.setName("pb1");
         picture.setLocation(inset, inset);
         picture.setBorderStyle(0);
         picture.setImage(ImageManager.getManager().fetchImage(ImageManager.ERROR));
      }
      else
      {
         inset = MOBILE_INSET;
      }
      String title = "";
      try
      {
         // If the localized title lookup fails, the title stays empty and the failure is only
         // logged.
         title = server.getMessagesManager().getLocalizedUIMessage("EXCEPTION");
      }
      catch (AlleviaException e)
      {
         EventLog.logException(e, this, "createSigMsgForm(): SessionId: " + this.sessionIdStr);
      }

      FlatLabel label = new FlatLabel();
      FlatButton ok = new FlatButton();

      label.setFont(labelFont);
      label.setName("msg");
      label.setText(message);
      ok.setText(com.allevia.plantops.swing.UIConstants.okButtonText);
      ok.setName("OK");
      Dimension okBtnSize = new Dimension(75, 25);
      
      Dimension labelSize = null;
      if (!isMobile())
      {
         // On desktop the label sits right of the 32-pixel icon: with inset 20 its x is 20 + 32 +
         // 20 = 72.
         label.setLocation((int) picture.getLocation().getX() + picture.getWidth() + inset, inset);
         // The label's height bounds are based on twice the icon height, so the lowest is 64.
         labelSize = getLabelSize(label, 600, 800, 2 * picture.getHeight(), 340);
         ok.setLocation((int) picture.getLocation().getX() + picture.getWidth() + inset + 200,
               inset + 70);
      }
      else
      {
         label.setLocation(inset, inset);
         ok.setLocation(inset + 20, inset + 40);

         // On mobile the label fills the screen width less an inset on each side.
         int wd = MOBILE_WIDTH - 2 * MOBILE_INSET;
         labelSize = getLabelSize(label, wd, wd, 66, MOBILE_HEIGHT);
      }
      label.setPreferredSize(labelSize);
      label.setSize(labelSize.width, labelSize.height);

      ok.setPreferredSize(okBtnSize);
      ok.setSize(okBtnSize.width, okBtnSize.height);
      // Pressing OK closes the dialog with result 10.
      String resultStr = "closeDialog(10)";
      ok.setClickScript(resultStr);

      Form form = new Form();
      form.setFont(arial);

      Dimension formSize = null;
      if (!isMobile())
      {
         // Form width is label x + label width + inset, giving a 20-pixel right margin; height
         // adds 50 for the OK button row.
         formSize = new Dimension((int) label.getLocation().getX() + label.getWidth() + inset,
               (int) label.getLocation().getY() + label.getHeight() + 50);
      }
      else
      {
         formSize = new Dimension(MOBILE_WIDTH, (int) label.getLocation().getY() + label.getHeight()
               + 50);
      }

      Panel panel = new Panel();
      panel.setPreferredSize(formSize);
      panel.setSize(formSize.width, formSize.height);
      panel.setName("eSigMsgPanel");

      form.setPreferredSize(formSize);
      form.setSize(formSize.width, formSize.height);
      form.setName("eSigMsgForm");

      form.setText(title);

      if (!isMobile())
         panel.add(picture);
      panel.add(label);
      panel.add(ok);
      form.add(panel);

      return form;
   }

}
