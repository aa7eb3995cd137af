/*
 * Builds a Swing form for composing a live-data template definition from an ordered run of tokens
 * (<PLC>, optional <PRODUCTION_LINE>, <OBJECT>, <FUNCTION>, and <ITEM>), each followed by a
 * literal string. The String array templateParts holds token/literal pairs. Check boxes and Set
 * buttons change it through actionPerformed, and update_templateTf joins it into the displayed
 * text and writes it to the bound LDTemplate. setObject works the other way, parsing the
 * template's definition with parseTemplate into the array and the widgets. A browser view and
 * tabbed pane in static fields are shared by every editor instance, and list selection in that
 * browser fills the sample item ID field.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.core.IEditor;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.SingleRowTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * The GUI for editing LDtemplates.
 */
@SuppressWarnings("serial")
public class LDTemplateEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener,
		KeyedStatusListener, java.awt.event.ActionListener,
		javax.swing.event.ListSelectionListener {

	// indices into templateParts
	private static final int PLC_POS = 0;
	private static final int AFTER_PLC_POS = 1;
	private static final int PRODUCTION_LINE_POS = 2;
	/**
	 * Each literal slot sits directly after its token slot, so index pairs (0,1), (2,3), (4,5),
	 * (6,7) and (8,9) are token/literal pairs in the order update_templateTf joins them.
	 */
	private static final int AFTER_PROD_LINE_POS = PRODUCTION_LINE_POS + 1;
	private static final int OBJECT_POS = 4;
	private static final int AFTER_OBJECT_POS = OBJECT_POS + 1;
	private static final int FUNCTION_POS = 6;
	private static final int AFTER_FUNCTION_POS = FUNCTION_POS + 1;
	private static final int ITEM_NAME_POS = 8;
	private static final int AFTER_ITEM_POS = ITEM_NAME_POS + 1;
	/**
	 * Five token/literal pairs make ten slots; both templateParts and the array parseTemplate
	 * returns are sized by this.
	 */
	private static final int PART_COUNT = 10;

	// PLC Template fields
	private JTextField templateTf;
	private JTextField afterPLCTf;
	private JTextField afterProdLineTf;
	private JTextField afterObjTf;
	private JTextField afterFunctionTf;
	private JTextField afterItemTf;
	private JCheckBox plcCB;
	private JCheckBox prodLineCB;
	private JCheckBox objCB;
	private JCheckBox functionCB;
	private JCheckBox itemCB;
	private JButton iAfterPLCBt;
	private JButton iAfterProdLineBt;
	private JButton iAfterObjBt;
	private JButton iAfterFunctionBt;
	private JButton iAfterItemBt;
	/**
	 * Current token and literal strings indexed by the *_POS constants; a token slot holds its
	 * placeholder text when included and "" when not, and the PLC slot is never changed after
	 * construction.
	 */
	private String[] templateParts;

	// Fields for monitor
	private JTextField sampleItemIDTf;

	private javax.swing.event.EventListenerList m_listeners = new javax.swing.event.EventListenerList();
	
	private LDTemplate ldTemplate;
	/**
	 * Static, so whichever editor last found a SingleRowTabbedPane on its frame's left side sets
	 * it for all instances; valueChanged uses it to tell whether this editor is the visible tab.
	 */
	private static SingleRowTabbedPane tabbedPane;
	/**
	 * One browser shared by all editors; every constructor registers its editor as a selection
	 * listener on it, and doClose and removeEventListener take it off again.
	 */
	private static LDBrowserView ldBrowser = new LDBrowserView(false);

    	/**
    	 * Seeds templateParts with <PLC> and <ITEM> and empty slots for everything else, builds
    	 * the form, then rearranges the owning frame's split pane.
    	 */
    	public LDTemplateEditor(EditFrame emf) {
		super(new BorderLayout());
		ldBrowser.addItemJListSelectionListener(this);
		templateParts = new String[PART_COUNT];
		// First part should always be "<PLC>".
		templateParts[PLC_POS] = "<PLC>";
		// always append a fixed string after PLC.
		templateParts[AFTER_PLC_POS] = "";

		templateParts[PRODUCTION_LINE_POS] = "";
		templateParts[AFTER_PROD_LINE_POS] = "";

		templateParts[OBJECT_POS] = "";
		templateParts[AFTER_OBJECT_POS] = "";

		templateParts[FUNCTION_POS] = "";
		templateParts[AFTER_FUNCTION_POS] = "";

		templateParts[ITEM_NAME_POS] = "<ITEM>";
		templateParts[AFTER_ITEM_POS] = "";
		initForm();

		// If the frame's right side is a PropertyPane, it is replaced by a vertical split with the
		// property pane on top and the shared browser below, starting at half height and resizing
		// both halves equally.
		java.awt.Component rtc = emf.hSplitPane.getRightComponent();
		if (rtc instanceof PropertyPane) {
			PropertyPane pp = (PropertyPane) rtc;
			JSplitPane vSP = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			vSP.setTopComponent(pp);
			vSP.setBottomComponent(ldBrowser);
			vSP.setDividerLocation(0.5);
			vSP.setResizeWeight(0.5);
			vSP.setOneTouchExpandable(true);
			emf.hSplitPane.setRightComponent(vSP);
		}
		// The left component is taken only when it is the tabbed pane; otherwise tabbedPane keeps
		// whatever an earlier editor stored.
		rtc = emf.hSplitPane.getLeftComponent();
		if (rtc instanceof SingleRowTabbedPane) {
			tabbedPane = (SingleRowTabbedPane) rtc;
		}
	}

    /**
     * Sets grid position, span, weights and internal padding on a shared constraints object;
     * anchor, fill and insets are left to the caller, so their earlier values carry over.
     */
    private void makeConst(GridBagConstraints con, int x, int y, int w, int h,
            double wX, double wY, int iPadX, int iPadY) {
        con.gridx = x;
        con.gridy = y;
        con.gridwidth = w;
        con.gridheight = h;
        con.weightx = wX;
        con.weighty = wY;
        con.ipadx = iPadX;
        con.ipady = iPadY;
    }
    
	/**
	 * Lays out check boxes in column 0, literal fields in column 1 and Set buttons in column 3,
	 * with the sample ID field and template string spanning columns 1 to 3. Rows are 0 sample ID,
	 * 4 separator, 5 headers, 6 to 10 one per token (PLC, production line, object, function, item)
	 * and 11 template string.
	 */
	private void initForm() {
		plcCB = new JCheckBox("PLC");
		plcCB.setSelected(true);
		// PLC is always part of the template, so its box stays checked and cannot be changed.
		plcCB.setEnabled(false);
		plcCB.setOpaque(false);
		prodLineCB = new JCheckBox("Production Line");
		prodLineCB.addActionListener(this);
		prodLineCB.setOpaque(false);
		objCB = new JCheckBox("Object");
		objCB.addActionListener(this);
		objCB.setOpaque(false);
		functionCB = new JCheckBox("Function");
		functionCB.addActionListener(this);
		functionCB.setOpaque(false);
		itemCB = new JCheckBox("LiveData Item");
		itemCB.addActionListener(this);
		itemCB.setOpaque(false);

		afterPLCTf = new JTextField();
		afterProdLineTf = new JTextField();
		afterObjTf = new JTextField();
		afterFunctionTf = new JTextField();
		afterItemTf = new JTextField();

		iAfterPLCBt = new JButton("Set");
        iAfterPLCBt.setToolTipText("Set Literal String After PLC");
		iAfterProdLineBt = new JButton("Set");
        iAfterProdLineBt.setToolTipText("Set Literal String After Production Line");
		iAfterObjBt = new JButton("Set");
        iAfterObjBt.setToolTipText("Set Literal String After Object");
		iAfterFunctionBt = new JButton("Set");
        iAfterFunctionBt.setToolTipText("Set Literal String After Function");
		iAfterItemBt = new JButton("Set");
        iAfterItemBt.setToolTipText("Set Literal String After Item");

		iAfterPLCBt.addActionListener(this);
		iAfterProdLineBt.addActionListener(this);
		iAfterObjBt.addActionListener(this);
		iAfterFunctionBt.addActionListener(this);
		iAfterItemBt.addActionListener(this);

		// Only the PLC and item literals can be set at first, matching the tokens included at
		// start; the other three Set buttons follow their check boxes in actionPerformed and
		// setTokensForNewObject.
		iAfterProdLineBt.setEnabled(false);
		iAfterObjBt.setEnabled(false);
		iAfterFunctionBt.setEnabled(false);

		templateTf = new JTextField("<PLC>.<ITEM>");
		// Display only; its text is changed by update_templateTf and setObject.
		templateTf.setEditable(false);
		sampleItemIDTf = new JTextField();
		sampleItemIDTf.setEditable(false);
		JLabel sampleItemIDLb = new JLabel("Sample Live Data Item ID:");
		JLabel tokensLb = new JLabel("TEMPLATE TOKENS");
		JLabel afterLb = new JLabel("LITERAL STRING AFTER");
		JLabel templateLb = new JLabel("Template String:");

		// getInsets is overridden to give the separator a fixed vertical margin of ten pixels
		// above and below.
		JPanel sep = new JPanel() {
			public Insets getInsets() {
				return new Insets(10, 0, 10, 0);
			}
		};
		sep.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		sep.setMaximumSize(new Dimension(1024, 2));
		sep.setMinimumSize(new Dimension(0, 2));
		sep.setPreferredSize(new Dimension(0, 2));

		JPanel tokenPanel = new JPanel() {
			public Insets getInsets() {
				return new Insets(25, 10, 0, 10);
			}
		};
		GridBagLayout gbl = new GridBagLayout();
        // One constraints object is reused for every component, so each fill and insets change
        // below lasts until it is set again; reordering these blocks changes the layout.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 0, 5);
		tokenPanel.setLayout(gbl);

		double iWeight = .01;
		double cbWeight = .20;
		double afterWeight = .70;
		double btWeight = .20;

		gbc.fill = GridBagConstraints.NONE;
		makeConst(gbc, 0, 0, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(sampleItemIDLb, gbc);
		tokenPanel.add(sampleItemIDLb);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		makeConst(gbc, 1, 0, 3, 1, cbWeight, 1.0, 0, 0);
		gbl.setConstraints(sampleItemIDTf, gbc);
		tokenPanel.add(sampleItemIDTf);

		gbc.insets = new Insets(5, 0, 5, 5);
		makeConst(gbc, 0, 4, 4, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(sep, gbc);
		tokenPanel.add(sep);

		gbc.insets = new Insets(5, 0, 0, 5);

		gbc.fill = GridBagConstraints.NONE;
		makeConst(gbc, 0, 5, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(tokensLb, gbc);
		tokenPanel.add(tokensLb);

		makeConst(gbc, 0, 6, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(plcCB, gbc);
		tokenPanel.add(plcCB);

		makeConst(gbc, 0, 7, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(prodLineCB, gbc);
		tokenPanel.add(prodLineCB);

		makeConst(gbc, 0, 8, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(objCB, gbc);
		tokenPanel.add(objCB);

		makeConst(gbc, 0, 9, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(functionCB, gbc);
		tokenPanel.add(functionCB);

		makeConst(gbc, 0, 10, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(itemCB, gbc);
		tokenPanel.add(itemCB);

		makeConst(gbc, 0, 11, 1, 1, iWeight, 1.0, 0, 0);
		gbl.setConstraints(templateLb, gbc);
		tokenPanel.add(templateLb);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		makeConst(gbc, 1, 5, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterLb, gbc);
		tokenPanel.add(afterLb);


		makeConst(gbc, 1, 6, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterPLCTf, gbc);
		tokenPanel.add(afterPLCTf);


		makeConst(gbc, 1, 7, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterProdLineTf, gbc);
		tokenPanel.add(afterProdLineTf);


		makeConst(gbc, 1, 8, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterObjTf, gbc);
		tokenPanel.add(afterObjTf);

		makeConst(gbc, 1, 9, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterFunctionTf, gbc);
		tokenPanel.add(afterFunctionTf);

		makeConst(gbc, 1, 10, 1, 1, afterWeight, 1.0, 0, 0);
		gbl.setConstraints(afterItemTf, gbc);
		tokenPanel.add(afterItemTf);

		
		makeConst(gbc, 1, 11, 3, 1, cbWeight, 1.0, 0, 0);
		gbl.setConstraints(templateTf, gbc);
		tokenPanel.add(templateTf);


		// Buttons keep their preferred size instead of stretching across their cell.
		gbc.fill = GridBagConstraints.NONE;

		makeConst(gbc, 3, 6, 1, 1, btWeight, 1.0, 0, 0);
		gbl.setConstraints(iAfterPLCBt, gbc);
		tokenPanel.add(iAfterPLCBt);

		makeConst(gbc, 3, 7, 1, 1, btWeight, 1.0, 0, 0);
		gbl.setConstraints(iAfterProdLineBt, gbc);
		tokenPanel.add(iAfterProdLineBt);

		makeConst(gbc, 3, 8, 1, 1, btWeight, 1.0, 0, 0);
		gbl.setConstraints(iAfterObjBt, gbc);
		tokenPanel.add(iAfterObjBt);

		makeConst(gbc, 3, 9, 1, 1, btWeight, 1.0, 0, 0);
		gbl.setConstraints(iAfterFunctionBt, gbc);
		tokenPanel.add(iAfterFunctionBt);

		makeConst(gbc, 3, 10, 1, 1, btWeight, 1.0, 0, 0);
		gbl.setConstraints(iAfterItemBt, gbc);
		tokenPanel.add(iAfterItemBt);

		JPanel jpt = new JPanel(new BorderLayout()) {
			public Insets getInsets() {
				return new Insets(0, 0, 0, 0);
			}
		};
		jpt.add(tokenPanel, BorderLayout.CENTER);
        add(jpt, BorderLayout.NORTH);

	}

  // IEditEvent Methods ...
	  private void invoke(EditEvent e) {
	    // getListeners returns listeners in registration order, so walking backwards notifies the
	    // most recently added listener first.
	    Object[] l = m_listeners.getListeners(IEditEventListener.class);
	    for (int i = l.length - 1;  i >= 0;  i--) {
	      ((IEditEventListener)l[i]).onEditEvent(e);
	    }
	  }
	  /**
	   * Unregisters from the shared browser before firing event type 16 with the current template,
	   * so selection events stop reaching this editor.
	   */
	  private void doClose() {
			ldBrowser.removeItemJListSelectionListener((javax.swing.event.ListSelectionListener) this);
	    invoke(new EditEvent(getObject(), 16));
	  }
	  public Object getObject() {
	    return ldTemplate;
	  }
	  /**
	   * Detaches from the old template, loads the new one's definition into the token slots and
	   * widgets, then attaches to it. The instanceof tests are false for null, so a null object
	   * only detaches. The stored definition is shown as is in templateTf rather than rebuilt from
	   * the parsed parts.
	   */
	  public void setObject(Object o) {
	    if (ldTemplate instanceof LDTemplate) {
	      ldTemplate.removeClientObjectListener(this);
	      ldTemplate.removeKeyedStatusListener(this);
	    }
	    ldTemplate = (LDTemplate) o;
	    if (ldTemplate != null) {
	    	String definition = ldTemplate.getDefinition();
	    	setTokensForNewObject(definition);
	    	templateTf.setText(definition);
	    }
	    if (ldTemplate instanceof LDTemplate) {
	      ldTemplate.addKeyedStatusListener(this);
	      ldTemplate.addClientObjectListener(this);
	    }
	  }
	  /**
	   * Any change to the template reloads it through setObject, which removes the listeners
	   * before adding them back around the reload.
	   */
	  public void dispatch(ClientObjectEvent evt) {  // ClientObjectListener
	    setObject(getObject());
	  }
	  public void objectSaved(KeyedStatusEvent kse) {  // KeyedStatusListener
	    setObject(getObject());
	  }

	  public void objectRefreshed(KeyedStatusEvent kse) {  // KeyedStatusListener
	    setObject(getObject());
	  }

	  /**
	   * doClose runs first, while getObject still returns the deleted template, so the close event
	   * carries it.
	   */
	  public void objectDeleted(KeyedStatusEvent kse) {  // KeyedStatusListener
	    doClose();
	    setObject(null);
	  }
	  public void addEventListener(IEditEventListener listener) {
	    m_listeners.add(IEditEventListener.class, listener);
	  }
	  public void removeEventListener(IEditEventListener listener) {
			// Removing an edit listener also takes this editor off the shared browser.
			ldBrowser.removeItemJListSelectionListener((javax.swing.event.ListSelectionListener) this);
	    m_listeners.remove(IEditEventListener.class, listener);
	  }



	  /**
	   * Check boxes include or drop a token and toggle the matching literal field and Set button.
	   * Dropping a token also clears its literal slot, though the field keeps its text. Set
	   * buttons copy the field text into the literal slot. Every branch rebuilds the template
	   * through update_templateTf.
	   */
	  public void actionPerformed(java.awt.event.ActionEvent e) {
	    Object o = e.getSource();
	    if (o.equals(prodLineCB)) {
	    	afterProdLineTf.setEditable(prodLineCB.isSelected());
	    	iAfterProdLineBt.setEnabled(prodLineCB.isSelected());
	    	if (prodLineCB.isSelected()) {
		    	templateParts[PRODUCTION_LINE_POS] = "<PRODUCTION_LINE>";
	    	} else {
	    		templateParts[PRODUCTION_LINE_POS] = "";
	    		templateParts[AFTER_PROD_LINE_POS] = "";
	    	}
	    	update_templateTf();
	    } else if (o.equals(objCB)) {
	    	iAfterObjBt.setEnabled(objCB.isSelected());
	    	afterObjTf.setEditable(objCB.isSelected());
	    	if (objCB.isSelected()) {
		    	templateParts[OBJECT_POS] = "<OBJECT>";
	    	} else {
		    	templateParts[OBJECT_POS] = "";
		    	templateParts[AFTER_OBJECT_POS] = "";
	    	}
	    	update_templateTf();
	    } else if (o.equals(functionCB)) {
	    	iAfterFunctionBt.setEnabled(functionCB.isSelected());
	    	afterFunctionTf.setEditable(functionCB.isSelected());
	    	if (functionCB.isSelected()) {
		    	templateParts[FUNCTION_POS] = "<FUNCTION>";
	    	} else {
	    		templateParts[FUNCTION_POS] = "";
	    		templateParts[AFTER_FUNCTION_POS] = "";
	    	}
	    	update_templateTf();
	    } else if (o.equals(itemCB)) {
	    	iAfterItemBt.setEnabled(itemCB.isSelected());
	    	afterItemTf.setEditable(itemCB.isSelected());
	    	if (itemCB.isSelected()) {
		    	templateParts[ITEM_NAME_POS] = "<ITEM>";
	    	} else {
		    	templateParts[ITEM_NAME_POS] = "";
		    	templateParts[AFTER_ITEM_POS] = "";
	    	}
	    	update_templateTf();
	    } else if (o.equals(iAfterPLCBt)) {
	    	String txt = afterPLCTf.getText();
	    	// A null text is turned into "" so the concatenation in update_templateTf cannot
	    	// insert the word null.
	    	if (txt == null) {
	    		txt = "";
	    	}
	    	templateParts[AFTER_PLC_POS] = txt;
	    	update_templateTf();
	    } else if (o.equals(iAfterProdLineBt)) {
	    	String txt = afterProdLineTf.getText();
	    	if (txt == null) {
	    		txt = "";
	    	}
	    	templateParts[AFTER_PROD_LINE_POS] = txt;
	    	update_templateTf();
	    } else if (o.equals(iAfterObjBt)) {
	    	String txt = afterObjTf.getText();
	    	if (txt == null) {
	    		txt = "";
	    	}
	    	templateParts[AFTER_OBJECT_POS] = txt;
	    	update_templateTf();
	    } else if (o.equals(iAfterFunctionBt)) {
	    	String txt = afterFunctionTf.getText();
	    	if (txt == null) {
	    		txt = "";
	    	}
	    	templateParts[AFTER_FUNCTION_POS] = txt;
	    	update_templateTf();
	    } else if (o.equals(iAfterItemBt)) {
	    	String txt = afterItemTf.getText();
	    	if (txt == null) {
	    		txt = "";
	    	}
	    	templateParts[AFTER_ITEM_POS] = txt;
	    	update_templateTf();
	    }
	  }

	  /**
	   * Joins the slots in index order: PLC and its literal always, each middle token with its
	   * literal only when the token slot is non-blank, then the item slot and its literal
	   * unconditionally (both are "" once the item box is cleared). With object and item included
	   * and literals "." after PLC and "_" after object, the result is "<PLC>.<OBJECT>_<ITEM>".
	   * The result is shown and written to the template; an exception from setDefinition is
	   * printed and the shown text stays.
	   */
	  private void update_templateTf() {
	  	String value = templateParts[PLC_POS] + templateParts[AFTER_PLC_POS];
	  	if ((templateParts[PRODUCTION_LINE_POS] != null)
	  			&& (templateParts[PRODUCTION_LINE_POS].trim().length() > 0)) {
		  	value += templateParts[PRODUCTION_LINE_POS] + templateParts[AFTER_PROD_LINE_POS];
	  	}
	  	if ((templateParts[OBJECT_POS] != null)
	  			&& (templateParts[OBJECT_POS].trim().length() > 0)) {
	  		value += templateParts[OBJECT_POS] + templateParts[AFTER_OBJECT_POS];
	  	}
	  	if ((templateParts[FUNCTION_POS] != null)
	  			&& (templateParts[FUNCTION_POS].trim().length() > 0)) {
	  		value += templateParts[FUNCTION_POS] + templateParts[AFTER_FUNCTION_POS];
	  	}
		value += templateParts[ITEM_NAME_POS] + templateParts[AFTER_ITEM_POS];
		templateTf.setText(value);
	    try {
			ldTemplate.setDefinition(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }

	/**
	 * Splits a definition into the ten slots. Defaults match a new editor, so <PLC> and <ITEM> are
	 * present even if the definition lacks them, while middle tokens appear only when found. Each
	 * piece gets its "<" back after trimming, and the text after its first ">" becomes that
	 * token's literal. For "<PLC>.<OBJECT>_<ITEM>" the pieces become "<", "<PLC>.", "<OBJECT>_"
	 * and "<ITEM>", giving literals "." after PLC, "_" after object and "" after item.
	 */
	public static String[] parseTemplate(String templateDef) {
		String[] parts = new String[PART_COUNT];
		parts[PLC_POS] = "<PLC>";
		parts[AFTER_PLC_POS] = "";

		parts[PRODUCTION_LINE_POS] = "";
		parts[AFTER_PROD_LINE_POS] = "";

		parts[OBJECT_POS] = "";
		parts[AFTER_OBJECT_POS] = "";

		parts[FUNCTION_POS] = "";
		parts[AFTER_FUNCTION_POS] = "";

		parts[ITEM_NAME_POS] = "<ITEM>";
		parts[AFTER_ITEM_POS] = "";
		// Splitting on "<" means a literal cannot hold that character, and trimming drops a
		// literal's trailing whitespace; a definition starting with "<" yields an empty first
		// piece that becomes "<" and matches no token.
		String[] pieces = templateDef.split("<");
		for (int i = 0; i < pieces.length; i++) {
			String piece = ("<" + pieces[i].trim());
			if (piece.length() > 0) {
				if (piece.startsWith("<PLC>")) {
					parts[AFTER_PLC_POS] = piece.substring(piece.indexOf(">")
							+ 1);
				} else if (piece.startsWith("<PRODUCTION_LINE>")) {
					parts[PRODUCTION_LINE_POS] = "<PRODUCTION_LINE>";
					parts[AFTER_PROD_LINE_POS] = piece.substring(piece
							.indexOf(">") + 1);
				} else if (piece.startsWith("<OBJECT>")) {
					parts[OBJECT_POS] = "<OBJECT>";
					parts[AFTER_OBJECT_POS] = piece.substring(piece.indexOf(">")
							+ 1);
				} else if (piece.startsWith("<FUNCTION>")) {
					parts[FUNCTION_POS] = "<FUNCTION>";
					parts[AFTER_FUNCTION_POS] = piece.substring(piece.indexOf(">")
							+ 1);
				} else if (piece.startsWith("<ITEM>")) {
					parts[ITEM_NAME_POS] = "<ITEM>";
					parts[AFTER_ITEM_POS] = piece.substring(piece.indexOf(">")
							+ 1);
				}

			}
		}
		return parts;
	}

	/**
	 * Copies parsed parts into the editor state and syncs each check box, its Set button and its
	 * literal field. The PLC token slot is not copied, since it is always "<PLC>".
	 */
	private void setTokensForNewObject(String templateDef) {
		String[] parts = parseTemplate(templateDef);
		templateParts[AFTER_PLC_POS] = parts[AFTER_PLC_POS];
		templateParts[PRODUCTION_LINE_POS] = parts[PRODUCTION_LINE_POS];
		templateParts[AFTER_PROD_LINE_POS] = parts[AFTER_PROD_LINE_POS];


		templateParts[OBJECT_POS] = parts[OBJECT_POS];
		templateParts[AFTER_OBJECT_POS] = parts[AFTER_OBJECT_POS];

		templateParts[FUNCTION_POS] = parts[FUNCTION_POS];
		templateParts[AFTER_FUNCTION_POS] = parts[AFTER_FUNCTION_POS];

		templateParts[ITEM_NAME_POS] = parts[ITEM_NAME_POS];
		templateParts[AFTER_ITEM_POS] = parts[AFTER_ITEM_POS];

		// Disable/Enable check boxes and corresponding TextField and Button.
		boolean selected = parts[PRODUCTION_LINE_POS].length() > 0;
		prodLineCB.setSelected(selected);
		iAfterProdLineBt.setEnabled(selected);
		afterProdLineTf.setEditable(selected);

		selected = parts[OBJECT_POS].length() > 0;
		objCB.setSelected(selected);
		iAfterObjBt.setEnabled(selected);
		afterObjTf.setEditable(selected);

		selected = parts[FUNCTION_POS].length() > 0;
		functionCB.setSelected(selected);
		iAfterFunctionBt.setEnabled(selected);
		afterFunctionTf.setEditable(selected);

		// parseTemplate always fills the item slot, so loading always checks the item box and
		// enables its field and button.
		selected = parts[ITEM_NAME_POS].length() > 0;
		itemCB.setSelected(selected);
		afterItemTf.setEditable(selected);
		iAfterItemBt.setEnabled(selected);

		// Fields are refilled after the slots so they show the loaded literals, with "" for tokens
		// the definition does not contain.
		afterPLCTf.setText(templateParts[AFTER_PLC_POS]);
		afterProdLineTf.setText(templateParts[AFTER_PROD_LINE_POS]);
		afterObjTf.setText(templateParts[AFTER_OBJECT_POS]);
		afterFunctionTf.setText(templateParts[AFTER_FUNCTION_POS]);
		afterItemTf.setText(templateParts[AFTER_ITEM_POS]);
	}

	/**
	 * Fills the sample item ID from a browser selection, but only when this editor is the selected
	 * tab, since the browser is shared and every editor receives the same selection events. Events
	 * from other lists and cleared selections (index -1) are ignored.
	 */
	@Override
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		Object s = e.getSource();
		if (s instanceof LDBrowserView.LiveDataJList) {
			JList jl = (JList)s;
			int index = jl.getSelectedIndex();
			if (index >= 0) {
				ListModel m = jl.getModel();
				LDBrowserView.LiveDataItemObject value = (LDBrowserView.LiveDataItemObject)m.getElementAt(index);
				// tabbedPane stays null if no constructor found a SingleRowTabbedPane, and then
				// the sample field is never filled.
				if (tabbedPane != null) {
					Component ed = tabbedPane.getSelectedComponent();
					if (ed.equals(LDTemplateEditor.this)) {
						sampleItemIDTf.setText(value.getFullName());
					}
				}
			}
		}
	}
  }
