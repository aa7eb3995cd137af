package com.allevia.compatibility.ui;

import com.talvaria.activity.IActivity;
import com.talvaria.activity.editor.DescriptionPane;
import com.talvaria.activity.editor.ItemPane;
import com.talvaria.activity.editor.ItemPane2;

import java.awt.BorderLayout;
import java.beans.Customizer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Bean customizer with four tabs: configuration, input and output items, and the description of
 * the activity passed to setObject.
 */
public class ActivityCustomizer extends JPanel implements Customizer {
	/* Tabs for panels */
	private ItemPane configurationItemPane;
	private ItemPane2 inputItemPane;
	private ItemPane2 outputItemPane;
	private DescriptionPane descriptionPane;

	JTabbedPane tabPane = new JTabbedPane();
	private IActivity activity;

	/** Creates a new instance of ActivityCustomizer */
	public ActivityCustomizer() {
		// Must run before the tabs are added, because it sets bottom tab placement and puts the
		// tab pane in the centre of the layout.
		initForm();

		configurationItemPane = new ItemPane();
		tabPane.add("Configuration Items", configurationItemPane);

		inputItemPane = new ItemPane2();
		tabPane.add("Input Items", inputItemPane);
		
		outputItemPane = new ItemPane2();
		tabPane.add("Output Items", outputItemPane);

		descriptionPane = new DescriptionPane();
		tabPane.add("Description", descriptionPane);
	}

	/**
	 * Anything that is not an IActivity becomes null, so the item panes and the description
	 * pane are cleared.
	 */
	public void setObject(Object object) {
		if (object instanceof IActivity)
			activity = (IActivity) object;
		else
			activity = null;
		// Item kinds: 1 = configuration, 2 = input, 3 = output
		configurationItemPane.setSelectedActivity(activity, 1);
		inputItemPane.setSelectedActivity(activity, 2);
		outputItemPane.setSelectedActivity(activity, 3);		
		// Without an activity the description pane is cleared like the item panes.
		descriptionPane.setDesc(activity != null ? activity.getActivityDescription() : null);
		descriptionPane.addNamePanel(activity); 
	}

	private void initForm() {
		tabPane.setTabPlacement(SwingConstants.BOTTOM);
		
		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);
	}
}
