package com.talvaria.eventmanager.ui;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * Show dialog to display info to user.
 * 
 */
class OptionDialog extends DialogBase {
	
	// class private

	/**
	 * Used to add one button.
	 */
	class OptionButton extends Button {
		/**
		 * The icon is accepted but not set on the button.
		 */
		OptionButton(String text, ImageReference icon, String cmd) {
			super(text);
			this.setStyleName(STYLE_BUTTON);
			this.setActionCommand(cmd);
			this.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Every button closes the dialog, passing the event so DialogBase can report
					// the chosen command.
					close(e);
				}
			});
		}
	}

	// public

	public static final int ERROR_MESSAGE = 0;
	public static final int INFORMATION_MESSAGE = 1;
	public static final int WARNING_MESSAGE = 2;
	public static final int QUESTION_MESSAGE = 3;
	/**
	 * Same values as MessageDialog.CONTROLS_OK and CONTROLS_YES_NO.
	 */
	public static final int OK_OPTION = 1;
	public static final int YES_NO_OPTION = 2;
	// actions
	public static final String COMMAND_YES = "yes";
	public static final String COMMAND_NO = "no";
	public static final String COMMAND_OK = "ok";
	// user interface CSS key names
	final static String STYLE_BUTTON = "OptionDialog.Button";
	final static String STYLE_DIALOG = "OptionDialog.WindowPane";
	final static String STYLE_LABEL = "OptionDialog.ContentLabel";
	final static String STYLE_ROW = "OptionDialog.Row";
	final static String STYLE_SPLIT_PANE = "OptionDialog.SplitPane";
	
	//
	// PRIVATE
	//
	
	private OptionDialog(String title, String message, int userChoice, int messageType) {
		super();
		
		// 1. Add buttons to dialog based on choice
		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		// Any value other than YES_NO_OPTION gives a single OK button.
		switch (userChoice) {
		case OptionDialog.YES_NO_OPTION:
			row.add(new OptionButton(Messages.getString("Generic.Yes"), Styles.ICON_24_YES, OptionDialog.COMMAND_YES));
			row.add(new OptionButton(Messages.getString("Generic.No"), Styles.ICON_24_NO, OptionDialog.COMMAND_NO));
			break;
		case OptionDialog.OK_OPTION:
		default:
			row.add(new OptionButton(Messages.getString("Generic.Ok"), Styles.ICON_24_YES, OptionDialog.COMMAND_OK));
		}
		
		// 2. Add message
		Label label = new Label(message);
		label.setStyleName(STYLE_LABEL);
		// TODO use style for images
		switch (messageType) {
		case OptionDialog.INFORMATION_MESSAGE:
			break;
		case OptionDialog.WARNING_MESSAGE:
			break;
		case OptionDialog.QUESTION_MESSAGE:
			break;
		case OptionDialog.ERROR_MESSAGE:
		default:
			break;
		} 
		SplitPane splitPane = new SplitPane();
		splitPane.setStyleName(STYLE_SPLIT_PANE);
		// The buttons go in the first pane of the split and the message in the second.
		splitPane.add(row);
		splitPane.add(label);
		this.add(splitPane);
		
		// 3. Add rest of the code for modal dialog
		this.setStyleName(STYLE_DIALOG);
		this.setTitle(title);
	}

	/**
	 * Display dialog on top of window based on parent component.
	 * 
	 * @param parentComponent component within for which dialog to be displayed
	 * @param title - title of the dialog
	 * @param message - message to user
	 * @param userChoice - typically choice of buttons (OK and YES_NO)
	 * @param messageType - dialog image, nothing, information, warning, question
	 * @param listener - handler of the user choice
	 */
	private static void showOptionDialog(
		Component parentComponent, 
		String title, 
		String message, 
		int userChoice, 
		int messageType, 
		ActionListener listener) {
		//
		final OptionDialog dialog = new OptionDialog(title, message, userChoice, messageType);
		if (listener != null) {
			dialog.addActionListener(listener);
		}
		// The dialog goes into the application's default window content, not into the parent
		// itself, so the parent only locates the application.
		parentComponent.getApplicationInstance().getDefaultWindow().getContent().add(dialog);
	}
	
	//
	// PUBLIC
	// show user the messages
	//
	
	/**
	 * Present a dialog with message to the user.
	 * @param parentComponent component whose application window shows the dialog
	 * @param title 
	 * @param message to show
	 * @param messageType
	 */
	public static void showMessageDialog(
		Component parentComponent,
		String title, 
		String message,
		int messageType) {
		// Fire-and-forget: no listener, so the OK press is not reported.
		showOptionDialog(parentComponent, title, message, OK_OPTION, messageType, null);
	}
	
	/**
	 * Present a dialog with options to the user.
	 * @param parentComponent
	 * @param title
	 * @param message
	 * @param optionType
	 * @param listener
	 */
	public static void showConfirmDialog(
			Component parentComponent,
			String title,
			String message,
			int optionType,
			ActionListener listener) {
		
			// Confirm dialogs always use the question type; optionType picks the buttons.
			showOptionDialog(parentComponent, title, message, optionType, QUESTION_MESSAGE, listener);
	}

}
