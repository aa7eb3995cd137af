package com.talvaria.eventmanager.ui;

import java.util.EventListener;

import nextapp.echo2.app.Alignment;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.ResourceImageReference;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.WindowPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.RowLayoutData;

/**
 * Modal 400 by 300 pixel dialog with an optional icon, a message and OK or Yes/No buttons that
 * close it.
 */
public class MessageDialog extends WindowPane {

    /** The icon to use with an error message. */
    public static final ImageReference ICON_ERROR = new ResourceImageReference("/com/talvaria/eventmanager/ui/resource/image/Icon64Error.gif");

    /** The icon to use with an information message. */
    public static final ImageReference ICON_INFORMATION = new ResourceImageReference("/com/talvaria/eventmanager/ui/resource/image/Icon64Information.gif");

    /** The icon to use with a question message. */
    public static final ImageReference ICON_QUESTION = new ResourceImageReference("/com/talvaria/eventmanager/ui/resource/image/Icon64Question.gif");

    /** The icon to use with a warning message. */
    public static final ImageReference ICON_WARNING = new ResourceImageReference("/com/talvaria/eventmanager/ui/resource/image/Icon64Warning.gif");

    public static final String COMMAND_CANCEL = "cancel";
    public static final String COMMAND_OK = "ok";

    /** Configuration of controls/buttons to be displayed: an "OK" button. */
    public static final int CONTROLS_OK = 1;

    /** Configuration of controls/buttons to be displayed: a "Yes" and "No" button.  */
    public static final int CONTROLS_YES_NO = 2;

    /**
     * Shared by every control button so each one closes the dialog and forwards its command.
     */
    private ActionListener actionProcessor = new ActionListener() {

        /**
         * Processes action events from <code>Button</code>s in the
         * control pane of the dialog.
         */
        public void actionPerformed(ActionEvent e) {
            // The dialog is removed before listeners run, so a listener that opens another dialog
            // is not covered by this one.
            getParent().remove(MessageDialog.this);
            EventListener[] listeners = getEventListenerList().getListeners(ActionListener.class);
            // The event is re-sent with this listener as source and only the button's action
            // command, so listeners should test the command, not the button.
            ActionEvent selectActionEvent = new ActionEvent(this, e.getActionCommand());
            for (int i = 0; i < listeners.length; ++i) {
                ((ActionListener) listeners[i]).actionPerformed(selectActionEvent);
            }
        }
    };

    private int controlConfiguration;
    private Row controlsRow;
    private Label contentLabel;
    private Label iconLabel;

    public MessageDialog() {
        super();
        initComponents();
    }

    /**
     * Creates a confirmation dialog.
     *
     * @param title the title to be displayed
     * @param message the message to be displayed
     * @param controlConfiguration the configuration/type of control buttons
     *        to be displayed in the control pane
     */
    public MessageDialog(String title, String message, int controlConfiguration) {
        this();
        setTitle(title);
        setMessage(message);
        // Every value goes to setControlConfiguration; an unknown one leaves the control row
        // empty.
        switch (controlConfiguration) {
        case CONTROLS_OK:
        case CONTROLS_YES_NO:
        default:
            setControlConfiguration(controlConfiguration);
            break;
        }
    }

    /**
     * Creates a confirmation dialog.
     *
     * @param title the title to be displayed
     * @param message the message to be displayed
     * @param iconImage the icon to display next to the message
     * @param controlConfiguration the configuration/type of control buttons
     *        to be displayed in the control pane
     */
    public MessageDialog(String title, String message, ImageReference iconImage, int controlConfiguration) {
        this();
        setTitle(title);
        setMessageIcon(iconImage);
        setMessage(message);
        setControlConfiguration(controlConfiguration);
    }

    /**
     * Adds an action listener to be notified when a control button is pressed.
     *
     * @param l the listener
     */
    public void addActionListener(ActionListener l) {
        getEventListenerList().addListener(ActionListener.class, l);
    }

    /**
     * Returns the configuration of controls displayed by this dialog.
     *
     * @return the configuration
     */
    public int getControlConfiguration() {
        return controlConfiguration;
    }

    /**
     * Returns the displayed message text.
     *
     * @return the message
     */
    public String getMessage() {
        return contentLabel.getText();
    }

    /**
     * Returns the icon used with the message.
     *
     * @return the icon
     */
    public ImageReference getMessageIcon() {
        return iconLabel.getIcon();
    }

    /**
     * Removes an action listener.
     *
     * @param l the listener
     */
    public void removeActionListener(ActionListener l) {
        getEventListenerList().removeListener(ActionListener.class, l);
    }

    /**
     * Sets the configuration of controls/buttons to display.
     *
     * @param newValue the configuration
     */
    public void setControlConfiguration(int newValue) {
        controlConfiguration = newValue;
        // Buttons are rebuilt on each call, so calling this twice never duplicates them.
        controlsRow.removeAll();

        switch (controlConfiguration) {
        case CONTROLS_OK: {
                Button button = new Button(Messages.getString("Generic.Ok"));
                button.setStyleName("ControlPane.Button");
                button.setActionCommand(MessageDialog.COMMAND_OK);
                button.addActionListener(actionProcessor);
                controlsRow.add(button);
            }
            break;
        case CONTROLS_YES_NO: {
                Button button = new Button(Messages.getString("Generic.Yes"));
                button.setStyleName("ControlPane.Button");
                // Yes sends COMMAND_OK and No sends COMMAND_CANCEL, matching what a plain OK
                // dialog sends.
                button.setActionCommand(MessageDialog.COMMAND_OK);
                button.addActionListener(actionProcessor);
                controlsRow.add(button);

                button = new Button(Messages.getString("Generic.No"));
                button.setStyleName("ControlPane.Button");
                button.setActionCommand(MessageDialog.COMMAND_CANCEL);
                button.addActionListener(actionProcessor);
                controlsRow.add(button);
            }
            break;
        }
    }

    /**
     * Sets the displayed message text.
     *
     * @param newValue the message
     */
    public void setMessage(String newValue) {
        contentLabel.setText(newValue);
    }

    /**
     * Sets the icon used with the message.
     *
     * @param newValue the icon
     */
    public void setMessageIcon(ImageReference newValue) {
        iconLabel.setIcon(newValue);
        // A null icon hides the label, so no empty space is kept for it.
        iconLabel.setVisible(newValue != null);
    }

    private void initComponents() {
    	
        // Width and height equal their minimums, so the dialog opens at the smallest allowed size.
        setWidth(new Extent(400, Extent.PX));
        setHeight(new Extent(300, Extent.PX));
        setMinimumHeight(new Extent(300, Extent.PX));
        setClosable(false);
        setMinimumWidth(new Extent(400, Extent.PX));
        setStyleName("Default");
        // Modal, so the rest of the window cannot be used until a button is pressed.
        setModal(true);

        SplitPane splitPane = new SplitPane();
        splitPane.setStyleName("ControlPane.Container.Bottom");
        // The control row is added first, so it is the first pane of the split.
        add(splitPane);

        controlsRow = new Row();
        controlsRow.setStyleName("ControlPane");
        splitPane.add(controlsRow);

        Row row = new Row();
        row.setInsets(new Insets(new Extent(20, Extent.PX)));
        row.setCellSpacing(new Extent(20, Extent.PX));
        splitPane.add(row);

        iconLabel = new Label();
        iconLabel.setVisible(false);
        RowLayoutData rowLayoutData = new RowLayoutData();
        // Aligns the icon with the first lines of a long message instead of centring it.
        rowLayoutData.setAlignment(new Alignment(Alignment.DEFAULT, Alignment.TOP));
        iconLabel.setLayoutData(rowLayoutData);
        row.add(iconLabel);

        contentLabel = new Label();
        contentLabel.setStyleName("MessageDialog.ContentLabel");
        row.add(contentLabel);
    }

}
