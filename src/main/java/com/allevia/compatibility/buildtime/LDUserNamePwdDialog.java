/*
 * Provides a modal dialog where a user enters a user name and password, hands them to the owning
 * LDBrowserView, and shows any failure from its credential test in a scrollable message area. It
 * can also encode the password with LDBase64Encoder into a read-only field and copy that text to
 * the system clipboard. The constructor builds the layout once through buildView, and
 * actionPerformed handles every button and the password field's Enter key by comparing the event
 * source against the stored components.
 */
package com.allevia.compatibility.buildtime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LDUserNamePwdDialog extends JDialog implements ActionListener {
    /**
     * The four buttons and pwdTf all register this dialog as their listener, so actionPerformed
     * tells them apart by which component fired the event.
     */
    private JButton encodeBt, copyBt, setBt, closeBt;
    private JTextField userNameTf, encodedTf;
    private JPasswordField pwdTf;
    private JTextArea msgArea;
    /**
     * Its nearest Frame ancestor owns the dialog, and it receives the credentials when Set is
     * pressed.
     */
    private LDBrowserView ldBrowserView;
    /**
     * Creates the modal dialog, centered over the frame that contains the given view.
     * @param ldBrowserView the view receiving the user name and password
     */
    public LDUserNamePwdDialog(LDBrowserView ldBrowserView) {
        // The owner is the nearest Frame containing the view; the true flag makes the dialog
        // modal.
        super( (Frame) SwingUtilities.getAncestorOfClass(Frame.class, ldBrowserView), "Live Data User Name - Password Setting", true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(380, 260));
        this.ldBrowserView = ldBrowserView;
        setLocationRelativeTo( (Frame) SwingUtilities.getAncestorOfClass(Frame.class, ldBrowserView) );
        buildView();
    }
    /**
     * Sets position, span, weight and internal padding on a shared GridBagConstraints; anchor,
     * fill and insets keep whatever was set before the call, so callers set those first.
     */
    private void makeConst(GridBagConstraints gbc,  
                            int gridx, int gridy, int gridwidth, int gridheight,
                            double weightx, double weighty, int ipadx, int ipady) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.ipadx = ipadx;
        gbc.ipady = ipady;
    }

    private void buildView() {
        setBt = new JButton("Set");
        setBt.addActionListener(this);
        // Enter in the user name field presses Set, while Enter in the password field, which has
        // its own action listener, runs Encode instead.
        getRootPane().setDefaultButton(setBt);
        closeBt = new JButton("Close");
        closeBt.addActionListener(this);
        encodeBt = new JButton("Encode");
        encodeBt.addActionListener(this);
        copyBt = new JButton("Copy");
        copyBt.addActionListener(this);
        msgArea = new JTextArea();
        msgArea.setEditable(false);
        msgArea.setLineWrap(false);
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        left.add(encodeBt);
        left.add(copyBt);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        right.add(setBt);
        right.add(closeBt);
        // Overriding getInsets adds 5 pixels above and below the button row without needing a
        // border.
        JPanel bottomPanel = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(5, 0, 5, 0);
            }
        };
        bottomPanel.add(left, BorderLayout.WEST);
        bottomPanel.add(right, BorderLayout.EAST);
        JLabel userNameLbl = new JLabel("User Name:"); 
        JLabel pwdLbl = new JLabel("Password:"); 
        JLabel encodedLbl = new JLabel("Encoded String:"); 
        userNameTf = new JTextField();
        pwdTf = new JPasswordField();
        pwdTf.addActionListener(this);
        encodedTf = new JTextField();
        encodedTf.setEditable(false);
        JPanel topPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        topPanel.setLayout(layout);
        // Labels use no fill and weightx 0.01 while the fields use 0.95 with horizontal fill, so
        // with 96 extra pixels about 1 goes to the label column and 95 to the fields.
        gbc.fill = GridBagConstraints.NONE;            
        gbc.insets = new Insets(5, 5, 0, 5);            
        makeConst(gbc, 0, 0,  1, 1,  0.01, 1.0,  0, 0);   
        layout.setConstraints(userNameLbl, gbc);      
        topPanel.add(userNameLbl);
        makeConst(gbc, 0, 1,  1, 1,  0.01, 1.0,  0, 0);   
        layout.setConstraints(pwdLbl, gbc);      
        topPanel.add(pwdLbl);
        makeConst(gbc, 0, 2,  1, 1,  0.01, 1.0,  0, 0);   
        layout.setConstraints(encodedLbl, gbc);      
        topPanel.add(encodedLbl);
        gbc.fill = GridBagConstraints.HORIZONTAL;            
        makeConst(gbc, 1, 0,  1, 1,  0.95, 1.0,  0, 0);   
        layout.setConstraints(userNameTf, gbc);  
        topPanel.add(userNameTf);
        makeConst(gbc, 1, 1,  1, 1,  0.95, 1.0,  0, 0);   
        layout.setConstraints(pwdTf, gbc);  
        topPanel.add(pwdTf);
        makeConst(gbc, 1, 2,  1, 1,  0.95, 1.0,  0, 0);   
        layout.setConstraints(encodedTf, gbc);  
        topPanel.add(encodedTf);
        
        JPanel middlePanel = new JPanel(new BorderLayout()) {
            public Insets getInsets() {
                return new Insets(5, 5, 0, 5);
            }
        };
        // In the center region, the message area takes whatever height remains between the fields
        // and the button row.
        middlePanel.add(new JScrollPane(msgArea));
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(middlePanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if(source.equals(setBt)) {
            // Cleared first so an earlier stack trace does not stay visible after a later attempt.
            msgArea.setText("");
            String userName = userNameTf.getText();
            char[] pwd = pwdTf.getPassword();
            // The view receives the credentials before the test runs, so it keeps them even when
            // the test throws.
            ldBrowserView.setUserNameAndPwd(userName, pwd);
            try {
                ldBrowserView.testLiveDataCredential();
            } catch(Exception ex) {
                // The full stack trace is captured as text and shown in red monospace under a hint
                // line.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                msgArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
                msgArea.setForeground(Color.RED);
                msgArea.setText("Verify that LiveData Server is up and Credential is valid.\r\n");
                msgArea.append(sw.toString());
            }
        } else if(source.equals(encodeBt) || source.equals(pwdTf)) {
            try {
                // Reached from the Encode button and from Enter in the password field; a blank
                // password such as "   " trims to length 0 and leaves the encoded field unchanged,
                // but non-blank passwords are encoded untrimmed.
                String pwd = String.valueOf(pwdTf.getPassword());
                if(pwd != null && pwd.trim().length() > 0) {
                    encodedTf.setText(LDBase64Encoder.encode(pwd));
                }
            } catch(Exception ex) {
            }
        } else if(source.equals(copyBt)) {
            // Copies the last encoding, which stays in the field even if the password has since
            // been edited.
            String s = encodedTf.getText();
            if(s != null) {
                StringSelection ss = new StringSelection(s);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
            }
        } else if(source.equals(closeBt)) {
            // Same effect as closing the window, since DISPOSE_ON_CLOSE is set in the constructor.
            dispose();
        }
    }
}
