/*
 * Modal dialog that hosts an ESignature panel and turns its outcome into a Response. Both public
 * constructors resolve an owner Frame and delegate to a private one, which builds the panel with
 * this dialog, a server and optional form data, then lays it out and packs. showDialog blocks
 * until the dialog is hidden. When an access privilege was given, it replaces an incomplete
 * signing with an error 8120 Response.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.ui.ESignature;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;

public class DlgESignature extends JBaseDialog
{
    /**
     * Built in the private constructor before initForm runs, because initForm reads its submit
     * button.
     */
    private ESignature esigPanel        = null;
    private ServerImpl server           = null;
    private Response signRS             = new Response();
    private AccessPrivilege accessPrivi = null;
    private com.allevia.compatibility.client.Error error = null;

    public DlgESignature(Component c, String printContent  ,
                         AccessPrivilege accessPrivilege,
                         FormEnvironment formEnv, String logText,Context cxt)
    {
        // The server is taken from formEnv, so formEnv must not be null here.
        this(c instanceof Frame ? (Frame) c
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c), true,
                printContent,accessPrivilege,formEnv,formEnv.getServer(),
                logText,cxt);

        setLocationRelativeTo(c);
        accessPrivi = accessPrivilege;
    }

    public DlgESignature(Component c,AccessPrivilege accessPrivilege , ServerImpl s , String logText)
    {
        // Variant without form data: print content, form environment and context are passed as
        // null, and the server is given directly.
        this(c instanceof Frame ? (Frame) c
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c), true,
                null,accessPrivilege,null,s,logText,null);
        setLocationRelativeTo(c);
        accessPrivi = accessPrivilege;
    }



    private DlgESignature(Frame parent, boolean modal ,
                          String printContent ,
                          AccessPrivilege accessPrivilege,
                          FormEnvironment formEnv,
                          ServerImpl server, String logText,Context cxt)

    {
        super(parent, modal);
        this.server = server;
        esigPanel = new ESignature((Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), printContent,
                false,accessPrivilege,formEnv,server,logText,this,cxt);
        // initForm must follow panel creation, since it adds the panel and uses its submit button;
        // pack() then sizes the dialog to fit it.
        initForm();
        pack();
        accessPrivi = accessPrivilege;
    }



    /**
     * Initialize the form
     */
    private void initForm()
    {
        String title = "";
        try
        {
            // If the localized title lookup throws, the exception is logged and the dialog's title
            // is left as the empty string.
            title = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
        }
        catch(AlleviaException dsExp)
        {
            EventLog.logException(dsExp,this,
                    "DlgESignature::server.getMessagesManager().getLocalizedUIMessage()");
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(esigPanel, BorderLayout.CENTER);
        this.setTitle(title);
        setVisible(false);
        getRootPane().setDefaultButton(esigPanel.getBtnSubmit());
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                close(false);
            }
        });
    }

    public Response showDialog()
    {
        show();

        // Without an access privilege, the panel's Response is returned unchanged.
        if (accessPrivi == null)
            return esigPanel.getResult();
        else if ((esigPanel.getResult().isOk()) && (esigPanel.getResult().getResult() == null))
        {
            // A successful result with a null payload becomes error 8120 with details Cancel and
            // performer, added to signRS.
            String [] additionalInfo = {"Cancel", "performer"};
            error = new com.allevia.compatibility.client.Error("8120", additionalInfo, server);
            signRS.addError(error);
            return signRS;
        }
        else
        if ((accessPrivi.getVerifiedBySignature() != null) &&
                (esigPanel.getResult().isOk()) &&
                ((((Vector)(esigPanel.getResult().getResult())).size()) == 1))
        {
            // Reached when a second signature is required and the payload, which must be a Vector
            // here, holds one entry; the panel's own Response then gets error 8120 with details
            // Cancel and second.
            signRS = esigPanel.getResult();
            String [] additionalInfo = {"Cancel", "second"};
            error = new com.allevia.compatibility.client.Error("8120", additionalInfo, server);
            signRS.addError(error);
            return signRS;
        }
        else
            return esigPanel.getResult();
    }

    public void close(boolean val)
    {
        // val is not used; hiding the dialog ends the blocking show() in showDialog.
        DlgESignature_windowClosing();
    }
    /**
     * This method is called when window is closing, hides this window
     */
    private void DlgESignature_windowClosing()
    {
        setVisible(false);
    }

    /**
     * Base-dialog close hook, routed to the same hide as the window close.
     */
    protected void closeDialog()
    {
        close(false);
    }


}
