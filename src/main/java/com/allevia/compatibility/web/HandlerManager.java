/*
 * Picks a new rendering handler for a UI component by testing its runtime type against a fixed
 * chain of instanceof checks, and returns null when no type matches. Grids are the one case that
 * also depends on the browser flag. When an existing handler is passed in, its session
 * environment, selected id, tab list, body and form are copied into the new handler, so the new
 * handler renders within the same page context as the caller.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Card;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Deck;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.FileBrowser;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.ListBox;
import com.allevia.compatibility.ui.MaskEdit;
import com.allevia.compatibility.ui.ObjectBinder;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.SerialPort;
import com.allevia.compatibility.ui.SocketControl;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.compatibility.ui.TabPage;
import com.allevia.compatibility.ui.Timer;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.compatibility.ui.Wafermap;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.controls.ReportViewerControl;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.compatibility.ui.plantscheduler.PlantScheduler;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.compatibility.ui.taskpane.TaskPaneControl;
import com.talvaria.ui.web.ScalesControlHandler;
import com.talvaria.ui.web.TaskPaneControlHandler;

/**
 * Holds only the static factory method and keeps no state between calls.
 */
public class HandlerManager {
/**
 * Find the object handler class.
 * @return com.allevia.compatibility.web.ComponentHandler
 * @param component com.allevia.compatibility.ui.CComponent
 * @param ie boolean true if IE, false if NS
 * @param obj com.allevia.compatibility.web.ComponentHandler
 */
static public ComponentHandler getComponentHandler(CComponent component, boolean ie, ComponentHandler obj) {
	// Stays null when no branch matches, including when component is null, because instanceof is
	// false for null.
	ComponentHandler handler = null;
	// The first matching test wins, so order matters. A type that extends another listed type gets
	// whichever handler comes first; for example, Panel is tested near the end, so any
	// earlier-listed type that is also a Panel keeps its own handler. ObjectBinder, SerialPort,
	// SocketControl and Timer all map to NonVisualHandler.
	if (component instanceof Card) 				handler 	= new CardHandler();
	else if (component instanceof ComboBox)	 	handler 	= new ComboBoxHandler();
	else if (component instanceof DateTimePicker)handler 	= new DateTimePickerHandler();
	else if (component instanceof Deck)			handler 	= new DeckHandler();
	else if (component instanceof DsChart) 		handler 	= new ChartHandler();
	else if (component instanceof DsGrid) 		{
		// ie true selects IE_GridHandler and false selects NS_GridHandler, so the caller's browser
		// flag decides the grid markup.
		if (ie) 								handler 	= new IE_GridHandler();
		else 									handler 	= new NS_GridHandler();
	}
	else if (component instanceof Edit) 		handler 	= new EditHandler();
	else if (component instanceof EmbeddedForm) handler 	= new EmbeddedFormHandler();
	else if (component instanceof FileBrowser) 	handler 	= new FileBrowserHandler();
	else if (component instanceof FlatButton) 	handler 	= new ButtonHandler();
	else if (component instanceof FlatCheckBox)	handler 	= new CheckboxHandler();
	else if (component instanceof FlatLabel) 	handler 	= new LabelHandler();
	else if (component instanceof FlatRadioButton)handler 	= new RadioButtonHandler();
	else if (component instanceof Form) 		handler 	= new FormHandler();
	else if (component instanceof GroupBox) 	handler 	= new GroupBoxHandler();
	else if (component instanceof HTMLControl) 	handler 	= new HtmlControlHandler();
	else if (component instanceof ListBox) 		handler 	= new ListBoxHandler(); 	

	else if (component instanceof MaskEdit) 	handler 	= new MaskEditHandler();
	else if (component instanceof ObjectBinder) handler 	= new NonVisualHandler();
	else if (component instanceof PictureBox)   handler 	= new PictureBoxHandler();
	else if (component instanceof com.allevia.compatibility.ui.ProgressBar) 
												handler 	= new ProgressBarHandler();
	else if (component instanceof ReportViewerControl) 
												handler 	= new ReportViewerControlHandler();
	else if (component instanceof TaskPaneControl) 
												handler 	= new TaskPaneControlHandler();	
	else if (component instanceof ResourceRouteEditor) 
												handler 	= new ResourceRouteEditorHandler();	
	else if (component instanceof RouteEditor) 
												handler 	= new RouteEditorHandler();
	else if (component instanceof ScalesControl)handler		= new ScalesControlHandler();	
	else if (component instanceof SerialPort) 	handler 	= new NonVisualHandler();
	else if (component instanceof SocketControl) handler 	= new NonVisualHandler();
	
	else if (component instanceof TabControl) 	handler 	= new TabControlHandler();
	else if (component instanceof TabPage) 		handler 	= new TabPageHandler();
	else if (component instanceof Timer) 		handler 	= new NonVisualHandler();
	else if (component instanceof TreeView) 	handler 	= new TreeViewHandler();
	else if (component instanceof Wafermap) 	handler 	= new WafermapHandler();
	
	else if (component instanceof Panel) 		handler 	= new PanelHandler();
	
	else if(component instanceof PlantScheduler) handler    = new PlantSchedulerHandler();
	
	// Context is copied only when both a handler was found and a source handler was given; with
	// obj null, the new handler keeps whatever defaults its constructor set.
	if (handler != null && obj != null) {
		// The copy order follows the setter calls shown; each value is taken from obj as it is at
		// this moment, so later changes to obj are not re-read here.
		handler.setSessionEnvironment(obj.getSessionEnvironment());
		handler.setSelectedId(obj.getSelectedId());
		handler.setTabList(obj.getTabList());
		handler.setBody(obj.getBody());
		handler.setForm(obj.getForm());
	}
	// Callers must handle a null result for unmapped component types.
	return handler;
}
}
