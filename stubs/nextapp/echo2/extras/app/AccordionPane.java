// Stand-in for Echo2 Extras (not served by any registry): AccordionPane, a stack of tabs of which
// one is open; built on the served Echo2 Column: each tab gets a title button (its title from the
// tab's AccordionPaneLayoutData) and only the open tab's content is visible.
package nextapp.echo2.extras.app;

import java.util.ArrayList;
import java.util.List;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.extras.app.layout.AccordionPaneLayoutData;

public class AccordionPane extends Column {
	public static final String STYLE_TAB_BUTTON = "AccordionPane.TabButton";

	private List tabs = new ArrayList();
	private List titleButtons = new ArrayList();
	private int activeTabIndex = -1;
	private boolean adding = false;

	public void add(Component c, int n) {
		if (adding) {
			super.add(c, n);
			return;
		}
		adding = true;
		try {
			Object layout = c.getLayoutData();
			String title = (layout instanceof AccordionPaneLayoutData) ? ((AccordionPaneLayoutData) layout).getTitle() : null;
			final int tabIndex = tabs.size();
			Button titleButton = new Button(title != null ? title : "");
			titleButton.setStyleName(STYLE_TAB_BUTTON);
			titleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setActiveTabIndex(tabIndex);
				}
			});
			// Ignores index n and adds the title button as a child too; in Echo2 Extras the
			// children are just the tabs, at n.
			super.add(titleButton, -1);
			super.add(c, -1);
			tabs.add(c);
			titleButtons.add(titleButton);
			if (activeTabIndex < 0) {
				activeTabIndex = 0;
			}
			c.setVisible(tabIndex == activeTabIndex);
		} finally {
			adding = false;
		}
	}

	public void remove(Component c) {
		int i = tabs.indexOf(c);
		if (i >= 0) {
			super.remove((Component) titleButtons.remove(i));
			tabs.remove(i);
			if (activeTabIndex >= tabs.size()) {
				activeTabIndex = tabs.size() - 1;
			}
			setActiveTabIndex(activeTabIndex);
		}
		super.remove(c);
	}

	public int getActiveTabIndex() {
		return activeTabIndex;
	}

	public void setActiveTabIndex(int index) {
		activeTabIndex = index;
		for (int i = 0; i < tabs.size(); i++) {
			((Component) tabs.get(i)).setVisible(i == index);
		}
	}
}
