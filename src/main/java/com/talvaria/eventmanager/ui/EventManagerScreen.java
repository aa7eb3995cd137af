/*
 * Builds the main screen shown after login. A header row holding the logo and a logoff button sits
 * above a split pane, with an accordion of navigation buttons on one side and a transition pane
 * holding a single working screen on the other. Which buttons exist depends on the user's
 * privilege level. Each button stores its screen constant as its action command. A click parses
 * that command and calls show, which builds a fresh screen, swaps it into the transition pane, and
 * restyles the old and new buttons. It finds those buttons by searching the accordion for a
 * matching action command. currentScreen records the type on display.
 */
package com.talvaria.eventmanager.ui;

import com.talvaria.eventmanager.EventManager;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.extras.app.AccordionPane;
import nextapp.echo2.extras.app.TransitionPane;
import nextapp.echo2.extras.app.layout.AccordionPaneLayoutData;

public class EventManagerScreen extends ContentPane
{
	/**
	 * Style names are looked up in the stylesheet the application installs, so each must exist
	 * there for the style to apply.
	 */
	static final String STYLE_LABEL = "EventManagerScreen.Label";
	static final String STYLE_BUTTON = "EventManagerScreen.Button";
	static final String STYLE_BUTTON_SELECTED = "EventManagerScreen.Button.Selected";
	static final String STYLE_ROW = "EventManagerScreen.HeaderRow";
	static final String STYLE_COLUMN = "EventManagerScreen.Column";
	static final String STYLE_ACCORDION = "EventManagerScreen.Accordion";
	static final String STYLE_SPLITPANE_V = "EventManagerScreen.SplitPane.V";
	static final String STYLE_SPLITPANE_H = "EventManagerScreen.SplitPane.H";
 
	/**
	 * These values serve both as switch keys in getScreen and, as decimal strings, as button
	 * action commands. They must stay distinct from each other and from -1.
	 */
	static final int CONFIG_SERVER_SCREEN 		= 1;
	static final int LOGGING_SCREEN 			= 2;
	static final int ERROR_LOG_SCREEN 			= 3;
	static final int EVENT_HISTORY_SCREEN 			= 4;
	static final int EVENT_STATUS_SCREEN			= 5;
	static final int EVENT_CHART_SCREEN			= 6;	
	static final int CONFIG_USER_SCREEN 		= 7;
	static final int HELP_ABOUT_SCREEN 			= 8;
	static final int LOG_PRINTLN_SCREEN			= 9;
	
	AccordionPane controlGroupsAccordion = null;
	/**
	 * A value of -1 means nothing is shown yet. getButton(-1) matches no button, so the first show
	 * has nothing to deselect.
	 */
	int currentScreen = -1;
	TransitionPane transPane;
	
	public EventManagerScreen()
	{
		Label headerLabel = new Label(Styles.PRODUCTION_CENTRE_IMAGE);
		headerLabel.setStyleName(STYLE_LABEL);

		Button logoffButton = new Button(Messages.getString("Logoff.Button.Title"));
		logoffButton.setStyleName(STYLE_BUTTON);
		logoffButton.setToolTipText(Messages.getString("Logoff.Button.ToolTip"));
		logoffButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				logoff();
			}
		});

		Row headerRow = new Row();
		headerRow.setStyleName(STYLE_ROW);
		headerRow.add(headerLabel);
		headerRow.add(logoffButton);

		// Create Accordion instance containing user control GUI elements.
		controlGroupsAccordion = new AccordionPane();
		controlGroupsAccordion.setStyleName(STYLE_ACCORDION);
		
		// Create main content TransitionPane.
		transPane = new TransitionPane();
		transPane.setDuration(100);
		transPane.setType(0);
		
		// Create horizontal SplitPane to contain Accordion and TransitionPane.
		SplitPane horizontalSplitPane = new SplitPane();
		horizontalSplitPane.setStyleName(STYLE_SPLITPANE_H);
		horizontalSplitPane.add(controlGroupsAccordion);
		horizontalSplitPane.add(transPane);
				
		// Create vertical SplitPane to contain the header row and the
		// horizontal SplitPane.
		SplitPane verticalSplitPane = new SplitPane();
		verticalSplitPane.setStyleName(STYLE_SPLITPANE_V);
		verticalSplitPane.add(headerRow);
		verticalSplitPane.add(horizontalSplitPane);

		// Add vertical pane to layout.
		add(verticalSplitPane);
		
		//add buttons to accordionpane based on specific privileges
		// (4 administrator, 3 designer, 2 supervisor, 1 operator)
		int priv = EventManagerGuiApp.getApp().getUserPrivilege();

		//view event status is available to every user.
		addButton(Messages.getString("EventManagerScreen.CategoryEvents"), 
			Messages.getString("EventManagerScreen.ViewEventStatus"),
			Messages.getString("EventManagerScreen.ViewEventStatus.ToolTip"),
			EVENT_STATUS_SCREEN);
		
		// Levels 1 to 4 get history, chart and logs; guests (0) and users with no known privilege
		// (-1) do not. Categories appear in the order they are first used, so Events comes before
		// Logs.
		if(priv == 4 || 
			priv == 2 ||
			priv == 3 ||
			priv == 1)
		{
			addButton(Messages.getString("EventManagerScreen.CategoryEvents"), 
				Messages.getString("EventManagerScreen.ViewEventHistory"),
				Messages.getString("EventManagerScreen.ViewEventHistory.ToolTip"), 
				EVENT_HISTORY_SCREEN);
			addButton(Messages.getString("EventManagerScreen.CategoryEvents"), 
				Messages.getString("EventManagerScreen.ViewEventChart"),
				Messages.getString("EventManagerScreen.ViewEventChart.ToolTip"), 
				EVENT_CHART_SCREEN);
										
			addButton(Messages.getString("EventManagerScreen.CategoryLogs"), 
				Messages.getString("EventManagerScreen.ViewErrorLog"),
				Messages.getString("EventManagerScreen.ViewErrorLog.ToolTip"), 
				ERROR_LOG_SCREEN);
			addButton(Messages.getString("EventManagerScreen.CategoryLogs"), 
				Messages.getString("EventManagerScreen.ViewPrintlnHistory"),
				Messages.getString("EventManagerScreen.ViewPrintlnHistory.ToolTip"), 
				LOG_PRINTLN_SCREEN);				
		}
		// Server configuration is for levels 2 to 4, and is withheld in test mode whatever the
		// level.
		if((priv == 4 || 
			priv == 2||
			priv == 3) && 
			!EventManager.getEventManager().isTestMode())
		{
			addButton(Messages.getString("EventManagerScreen.CategoryConfig"), 
				Messages.getString("EventManagerScreen.ConfigServer"),
				Messages.getString("EventManagerScreen.ConfigServer.ToolTip"),
				CONFIG_SERVER_SCREEN);
		}
		// Only administrators (level 4) configure users and logging, and not in test mode.
		if(priv == 4 && 
			!EventManager.getEventManager().isTestMode())
		{
			addButton(Messages.getString("EventManagerScreen.CategoryConfig"), 
				Messages.getString("EventManagerScreen.ConfigUser"),
				Messages.getString("EventManagerScreen.ConfigUser.ToolTip"),
				CONFIG_USER_SCREEN);
			addButton(Messages.getString("EventManagerScreen.CategoryConfig"), 
				Messages.getString("EventManagerScreen.ConfigLogging"),
				Messages.getString("EventManagerScreen.ConfigLogging.ToolTip"),
				LOGGING_SCREEN);
		}
		// Every user gets About, so Help is always the last category.
		addButton(Messages.getString("EventManagerScreen.CategoryHelp"), 
			Messages.getString("EventManagerScreen.About"),
			Messages.getString("EventManagerScreen.About.ToolTip"), 
			HELP_ABOUT_SCREEN);
	}
	/**
	 * Overridden so that the event status screen is shown initially.
	 */
	public void init()
	{
		// The status screen is shown only here, once the constructor has added every button, so
		// its button can be given the selected style.
		super.init();
		show(EVENT_STATUS_SCREEN);
	}
	
	protected void addButton(String category, String btnName, String toolTip, int screenType)
	{
		Component cat = getCategory(category);
		cat.add(new AccordionButton(btnName, toolTip, screenType));
	}
	
	protected Component getCategory(String categoryName)
	{
		// The category column is found by its id, which getCategory sets to the displayed title.
		// Two categories whose localized titles are equal would therefore share one column.
		Column categoryGroup = (Column)getComponent(categoryName);
		
		if(categoryGroup == null)
		{
			AccordionPaneLayoutData apld = new AccordionPaneLayoutData();
			apld.setTitle(categoryName);
			categoryGroup = new Column();
			categoryGroup.setStyleName(STYLE_COLUMN);
			categoryGroup.setId(categoryName);
			categoryGroup.setLayoutData(apld);
			// A new section is appended to the end of the accordion, which fixes the category
			// order by first use.
			controlGroupsAccordion.add(categoryGroup);
		}
		
		return categoryGroup;
	}
	protected void logoff()
	{
		EventManagerGuiApp.getApp().logoff();
	}
	/**
	 * Return a screen depending on screenType.
	 * @param screenType indicating which screen to show
	 * @return matching screen
	 */
	private Component getScreen(int screenType)
	{
		// Each call creates a new instance, so a screen's state is lost when the user switches
		// away and back.
		switch (screenType)
		{
			case CONFIG_SERVER_SCREEN:
				return new ConfigureServerScreen();
		
			case LOGGING_SCREEN:
				return new ConfigureLoggingScreen();
				
			case ERROR_LOG_SCREEN:
				return new ViewErrorLogScreen();
				
			case EVENT_HISTORY_SCREEN:
				return new ViewEventHistoryScreen();
				
			case EVENT_STATUS_SCREEN:
				return new ViewEventStatusScreen();
			
			case EVENT_CHART_SCREEN:
				return new ViewEventChartScreen();				
				
			case CONFIG_USER_SCREEN:
				return new ConfigureUserScreen();

			case HELP_ABOUT_SCREEN:
				return new HelpAboutScreen();
				
			case LOG_PRINTLN_SCREEN:
				return new ViewPrintlnOutputScreen();
				
		}

		// A type with no case, such as 0, yields a plain label instead of an exception.
		return new Label("Unknow type: " + screenType);
	}
	
	/**
	 * Shows the screen of the given type and marks its button as selected.
	 * @param type screen type
	 */
	private void show(int type)
	{
		// Clicking the button of the screen already shown does nothing, so that screen is not
		// rebuilt.
		if (currentScreen != type)
		{
			transPane.removeAll();
			transPane.add(getScreen(type));

			// The old button must be reset before currentScreen changes, or its style would never
			// be cleared.
			setButtonState(currentScreen, STYLE_BUTTON);

			currentScreen = type;

			setButtonState(currentScreen, STYLE_BUTTON_SELECTED); 
		}
	}
	
	
	private void setButtonState(int type, String buttonStyle)
	{
		Button oldTabButton = getButton(type);
		if (oldTabButton != null)
		{
			oldTabButton.setStyleName(buttonStyle);
		}
	}
	
	private Button getButton(int type)
	{
		String actionCommand = Integer.toString(type);

		// The search runs over every category column and every component inside it. Components
		// that are not buttons are skipped.
		Component[] categories = controlGroupsAccordion.getComponents();
		if(categories == null)
			return null;
		for(int category=0;category<categories.length;category++)
		{
			Component[] buttons = categories[category].getComponents();
			if(buttons == null) 
				continue;
			for(int button = 0; button<buttons.length; button++)
			{
				// Matching is on the string form of the type; for example, EVENT_STATUS_SCREEN
				// matches the button whose command is "5".
				if((buttons[button] instanceof Button) && actionCommand.equals(((Button)buttons[button]).getActionCommand()))
					return (Button)buttons[button];
			}
		}
		return null;
	}
	
	class AccordionButton extends Button
	{
		AccordionButton(String label, String toolTip, int type)
		{
			super(label);
			setStyleName(STYLE_BUTTON); 
			setToolTipText(toolTip);
			setActionCommand(Integer.toString(type));
			addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// This turns the command back into the int that the constructor set, which
					// show compares with currentScreen.
					int newType = Integer.parseInt(e.getActionCommand());
					show(newType);
				}
			});
		}
	}
}
