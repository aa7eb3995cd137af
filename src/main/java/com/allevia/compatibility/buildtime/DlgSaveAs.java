/*
 * Modal dialog that asks for a new name, and for revisioned types a new revision, under which an
 * object is saved. The public constructor chains to the private one to build a fixed-position
 * form, then fills the fields from the object. For each recognised revisioned type it shows the
 * revision field, which makes getResult return name and revision instead of the name alone.
 * showDialog blocks until OK, Cancel or a window close hides the dialog, and rc records whether OK
 * was used.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.Route;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/*
*	Class: DlgSaveAs
*/
class DlgSaveAs extends JBaseDialog
{	
	/**
	 * True only after OK; showDialog returns it once show() unblocks.
	 */
	boolean rc = false;
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	/**
	 * Shows the object's toString after the "Save" label.
	 */
	JLabel label3 = new JLabel();
	JTextField edName = new JTextField();
	/**
	 * Hidden by default and shown only by the typed branches of the constructor; getResult decides
	 * its result shape from this visibility.
	 */
	JTextField edRevision = new JTextField();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	
	DlgSaveAs(Component owner, Keyed comDatum){
		// A non-Frame owner is replaced by its nearest Frame ancestor for the Frame-taking private
		// constructor.
		this(owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
		setLocationRelativeTo(owner);
		// With a null object, the fields stay blank and the title stays the generic "Save As" set
		// in initForm.
		if(comDatum != null){
			// The title is built from the class display name, in the form "Save <name> As",
			// replacing the one set in initForm.
			setTitle("Save " + ClassUtility.getDisplayName(comDatum.getClass()) + " As");
			label3.setText(comDatum.toString());
			// Each branch copies that type's own name and revision accessors into the two fields;
			// if a class matched several of these types, the first branch would win.
			if(comDatum instanceof BillOfMaterials) {
				edName.setText(((BillOfMaterials)comDatum).getBomName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((BillOfMaterials)comDatum).getRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof Part){
				edName.setText(((Part)comDatum).getPartNumber());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((Part)comDatum).getPartRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof Route) {
				edName.setText(((Route)comDatum).getRouteName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((Route)comDatum).getRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof MasterRecipe) {
				edName.setText(((MasterRecipe)comDatum).getName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((MasterRecipe)comDatum).getRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof ActivitySet) {
				edName.setText(((ActivitySet)comDatum).getName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((ActivitySet)comDatum).getRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof LabelDesign) {
				edName.setText(((LabelDesign)comDatum).getLabelDesignName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((LabelDesign)comDatum).getLabelDesignRevision());
				edRevision.setVisible(true);
			}else if (comDatum instanceof ProcessBillOfMaterials){
				edName.setText(((ProcessBillOfMaterials)comDatum).getBomName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((ProcessBillOfMaterials)comDatum).getRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof ReportDataDefinition) {
				edName.setText(((ReportDataDefinition)comDatum).getReportDataDefinitionName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((ReportDataDefinition)comDatum).getReportDataDefinitionRevision());
				edRevision.setVisible(true);
			} else if (comDatum instanceof ReportDesign) {
				edName.setText(((ReportDesign)comDatum).getReportDesignName());
				edName.setSize(edRevision.getSize().width, edName.getSize().height);
				edRevision.setText(((ReportDesign)comDatum).getReportDesignRevision());
				edRevision.setVisible(true);
			} else
				edName.setText(comDatum.getName());
			// Preselects the name so that typing replaces it.
			edName.selectAll();
		}
	}
		
	private DlgSaveAs(Frame parent, boolean modal){
		super(parent, modal);
		initForm();
	}

	/**
	 * Returns {name, revision} when the revision field is shown and {name} otherwise, so callers
	 * must check the length; the text is returned exactly as typed.
	 */
	public String[] getResult(){
		if (edRevision.isVisible()){
			String[] s = new String [2];
			s[0]= edName.getText();
			s[1]= edRevision.getText();
			return s;
		}else{
			String[] s = new String [1];
			s[0] = edName.getText();
			return s;
		}
	}

	public boolean showDialog(){
		// Blocks until one of the close paths hides the modal dialog.
		show();
		return rc;
	}

	private void close(boolean rc){
		// rc is stored before hiding so that showDialog sees it when show() returns.
		this.rc = rc;
		DlgSaveAs_windowClosing();
	}
			
	/** Closes the dialog */
	private void DlgSaveAs_windowClosing(){
		setVisible(false);
	}
	
	protected void closeDialog(){
		// Counts as a cancel.
		close(false); 
	}

	private void initForm(){
		// Every component gets explicit bounds because the content pane uses no layout manager,
		// and the coordinates are chosen for the fixed 336 by 112 size set below.
		label1.setBounds(16, 14, 32, 14);
		label1.setText("Save");

		label2.setBounds(16, 40, 32, 16);
		label2.setText("As:");

		label3.setBounds(56, 14, 170, 14);
		label3.setText("");
	
		edName.setBounds(56, 38, 162, 20);

		edRevision.setBounds(144, 38, 82, 20);
		edRevision.setVisible(false);
	
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setBounds(242, 14, 75, 23);
		btnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				close(true);
			}
		});
		
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setBounds(242, 46, 75, 23);
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				close(false);
			}
		});
	
		// Layout components		
		getContentPane().setLayout(null);
		getContentPane().add(label1);
		getContentPane().add(label2);
		getContentPane().add(label3);
		getContentPane().add(edName);
		getContentPane().add(edRevision);
		getContentPane().add(btnOK);
		getContentPane().add(btnCancel);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(btnOK);
	
		// Init frame
		setTitle("Save As");
		setVisible(false);
		setSize(336, 112);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				// Closing the window leaves rc as it was, which starts false.
				DlgSaveAs_windowClosing();
			}
		});

	}

}
