/*
 * Swaps the single component shown inside a work pane, asking the user to confirm first when a
 * component has been registered. changeTo stores the requested component and context as pending
 * state. When nothing is registered through setComponent the swap happens at once; otherwise a
 * confirmation dialog is shown and the swap runs only on its "ok" command. setWorkPane must be
 * called before any change, since the swap works on that pane.
 */
package com.talvaria.eventmanager.ui;

import java.util.Properties;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

public class WorkPaneChanger implements IWorkPaneChanger {
    private Component workPane;
    /**
     * Component registered through setComponent. While it is non-null, every change needs
     * confirmation, and each completed swap clears it.
     */
    private Component component;
    /**
     * Pending target of a change. It stays non-null while a confirmation dialog is open, which
     * blocks further requests.
     */
    private Component newComponent = null;
    private Properties newContext = null;

    public void setWorkPane(Component workPane) {
        this.workPane = workPane;
    }

    private void removeComponents() {
        // Removes index 0 until the pane is empty, so every existing child is dropped before the
        // new one is added.
        while (workPane.getComponentCount() != 0) {
            workPane.remove(0);
        }
    }

    private void replaceWorkPane() {
        removeComponents();

        // The context is handed over before the component is added to the pane.
        if (newComponent instanceof IWorkPaneWithContext) {
            ((IWorkPaneWithContext) newComponent).setContext(newContext);
        }
        workPane.add(newComponent);
        // Clearing the pending fields and the registration lets the next changeTo proceed without
        // confirmation until setComponent is called again.
        newComponent = null;
        newContext = null;
        component = null;
    }

    private boolean isPossible(Component component) {
        // A change is allowed without asking only when nothing is registered; both other branches
        // return false.
        if (this.component == null) {
            return true;
        }

        if (this.component == component) {
            return false;
        }

        return false;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public void changeTo(Component newComponent, Properties newContext) {
        if (this.newComponent == null) { // Prevent 2nd request if first request is processing dialog
            // The target gets a back reference to this changer before any swap, even if the user
            // later cancels.
            if (newComponent instanceof IWorkPaneChangeAware) {
                ((IWorkPaneChangeAware) newComponent).setWorkPaneChanger(this);
            }

            this.newComponent = newComponent;
            this.newContext = newContext;

            if (isPossible(newComponent)) {
                replaceWorkPane();
            } else {
                MessageDialog dialog = new MessageDialog(Messages.getString("Generic.Title.Confirm"), Messages.getString("WorkPaneChanger.Confirm.Edit.Discard"),
                        2);
                dialog.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if ("ok".equals(e.getActionCommand())) { //$NON-NLS-1$
                            replaceWorkPane();
                        } else {
                            // On cancel only the pending component is cleared, so the registered
                            // component stays and the next request asks for confirmation again.
                            WorkPaneChanger.this.newComponent = null;
                        }
                    }
                });

                // Here component is the registered field, which isPossible has just found to be
                // non-null; the dialog is added to the content of that component's application
                // default window.
                component.getApplicationInstance().getDefaultWindow().getContent().add(dialog);
            }
        }
    }
}
