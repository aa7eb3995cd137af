/*
 * Shows a set of locales as a tree in a modal dialog, either for picking one locale or for adding
 * and removing locales through a caller-supplied ILocaleController. Construction hands the locale
 * vector to LocaleSupport, copies LocaleSupport.localeAry back into langCountryLocales, and builds
 * a root node with one child per locale. The mode then decides which buttons are laid out. The
 * public constructors expand every row and preselect the matching locale, which runs valueChanged
 * just as a user click would. valueChanged records lastSelectedPath after each change, and the add
 * and remove handlers use it to reselect the affected node after they edit the tree model; callers
 * read the outcome through showDialog's boolean, getResult and isNoneChoosen.
 */
package com.allevia.plantops.controls;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own tree, so the selection drives the button states in edit mode and the root
 * guard in the selection modes.
 */
public class DlgLocale extends JBaseDialog implements TreeSelectionListener
{	
	
	/**
	 * Mode values are compared with == against the mode field: 0 shows OK and Cancel, 1 shows Add
	 * and Remove, and 2 also shows a Clear Locale button in the selection layout.
	 */
	public static short SELECT_MODE = 0;
	public static short EDIT_MODE = 1;
    public static short SELECT_MODE_WITH_NONE = 2;
 
 	/**
 	 * Opens in SELECT_MODE with no controller. A parent that is not itself a Frame is replaced by
 	 * its nearest Frame ancestor for the base dialog.
 	 */
 	public DlgLocale(Component parentWindow, Locale selected, Vector locales)
	{
        this((Frame) (parentWindow instanceof Frame ? parentWindow : SwingUtilities.getAncestorOfClass(Frame.class, parentWindow)),
            true, locales, DlgLocale.SELECT_MODE, null);
        setLocationRelativeTo(parentWindow);
        
        if (selected != null)
        {
            // getRowCount is read again on each pass, so rows revealed by expanding an earlier row
            // are also expanded and every nested locale becomes reachable by row index.
            for (int i=0; i<tree.getRowCount(); i++)
            {
                tree.expandRow(i);
            }
            

            // Linear search for the first row whose user object equals the wanted locale;
            // Locale.equals compares language, country and variant, so en_US does not match
            // en_US_X. Selecting the path fires valueChanged, which stores it as lastSelectedPath.
            for (int i=0; i<tree.getRowCount(); i++)
            {
                TreePath path = tree.getPathForRow(i);
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)path.getLastPathComponent();
                Object userObject = treeNode.getUserObject();
                    
                if (selected.equals(userObject))
                {
                    tree.setSelectionPath(path);
                    break;
                }
            }
        }
    }

    /**
     * Same expansion and preselection as the select-only constructor, but with a chosen mode and
     * controller. EDIT_MODE needs a non-null controller, since selecting a country node and the
     * add and remove actions all call it.
     */
    public DlgLocale(Component parentWindow, Locale selected, Vector locales, short mode, ILocaleController controller)
    {
        this((Frame) (parentWindow instanceof Frame ? parentWindow : SwingUtilities.getAncestorOfClass(Frame.class, parentWindow)),
            true, locales, mode, controller);
        setLocationRelativeTo(parentWindow);
        
        if (selected != null)
        {
            for (int i=0; i<tree.getRowCount(); i++)
            {
                tree.expandRow(i);
            }
            
            for (int i=0; i<tree.getRowCount(); i++)
            {
                TreePath path = tree.getPathForRow(i);
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)path.getLastPathComponent();
                Object userObject = treeNode.getUserObject();
                    
                if (selected.equals(userObject))
                {
                    tree.setSelectionPath(path);
                    break;
                }
            }
        }
    }

    // Framework interface -------------------------------------------------------------------------------

    public interface ILocaleController
    {
        /**
         * Persists a locale built in the country or variant dialogs; returning false leaves the
         * tree unchanged.
         */
        boolean saveLocale(Locale createdLocale);
        /**
         * Persists a language-and-country locale added under the root.
         */
        boolean saveLocaleLanguageCountry(Locale createdLocale);
        /**
         * Supplies the variant names offered in the variant dialog; an empty array keeps Add
         * disabled on country nodes.
         */
        String[] getVariants();
        /**
         * Called with the three parts of the selected locale; only a true result removes the node
         * from the tree.
         */
        boolean deleteLocale(String language, String country, String variant);
    }; 

    /**
     * Order matters here: the mode and controller are stored and langCountryLocales is filled
     * before initForm, because the tree builders read all three.
     */
    private DlgLocale(Frame parentWindow, boolean modalBox, Vector validLocales,
        short mode, ILocaleController editController)
    {
        super(parentWindow, modalBox);

        this.mode = mode;
        localeController = editController;
        initLangCountyLocales(validLocales);
        initForm();
        // The Clear Locale button exists in every mode but is shown only in SELECT_MODE_WITH_NONE;
        // in edit mode it is never added to a panel.
        if( mode == DlgLocale.SELECT_MODE_WITH_NONE )
        	btnNone.setVisible(true);
        else
        	btnNone.setVisible(false);
        // Hands the OK/Cancel pair and the Add/Remove pair to UIUtilities as two separate groups.
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{ btnOK, btnCancel});
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{ btnAddLocale, btnRemoveLocale});
    }
    
    /**
     * The tree is built from LocaleSupport.localeAry as it stands after setLocales, not directly
     * from the passed vector. The array is copied element by element into a Vector and converted
     * to a Locale[] through Utility.toArray.
     */
    private void initLangCountyLocales(Vector localeVector)
    {
        LocaleSupport.setLocales(localeVector);
        Vector localeList = new Vector();

        for (int i=0; i<LocaleSupport.localeAry.length;i++)
        {
            localeList.add(LocaleSupport.localeAry[i]);
        }

        langCountryLocales = (Locale[])Utility.toArray(Locale.class, localeList);
    }

    /**
     * Reads the live tree selection, so call it after showDialog returns. The root carries the
     * string title, not a Locale, so selecting it yields null, the same as having no selection.
     */
    public Locale getResult()
    {
        TreeNodeAdapter node = (TreeNodeAdapter)tree.getLastSelectedPathComponent();
        if ((node == null) || !(node.getUserObject() instanceof Locale))
        {
            return null;
        }

        return (Locale)node.getUserObject();
    }

    /**
     * Returns rc, which only close sets: true from OK or Clear Locale, false from Cancel or
     * closeDialog. With a modal dialog, show returns only once the dialog is hidden.
     */
    public boolean showDialog()
    {
        this.show();
        return rc;
    }

    /**
     * Keeps the title field in step with the window title. initForm reapplies the field, so the
     * default title is Locale.
     */
    public void setTitle(String Title){ this.title = Title; super.setTitle(Title); };

    /**
     * Stores the outcome before hiding, so showDialog reads the right value once show returns.
     */
    private void close(boolean rc)
    {
        this.rc = rc;

        DlgLocale_windowClosing();
    }

    /**
     * Only hides the window. The frame close box goes through here and leaves rc unchanged, which
     * is false unless an earlier close set it.
     */
    private void DlgLocale_windowClosing()
    {
        this.setVisible(false);
    }

    /**
     * These equal DefaultMutableTreeNode.getLevel values: the root is 0, each locale from
     * construction is a child at 1, and a variant added under a country node sits at 2.
     */
    private static short EDIT_LEVEL_ROOT = 0; // Root of tree
    private static short EDIT_LEVEL_COUNTRY = 1; // Level with countries
    private static short EDIT_LEVEL_VARIANT = 2; // Level with variants

    boolean rc=false;
    String title="Locale";

    JTree tree = new JTree();

    JButton btnNone = new JButton();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    private short mode=SELECT_MODE;

    private ILocaleController localeController;

    /**
     * Set only by the Clear Locale button, which also closes with rc true, so callers need to
     * check this flag before trusting getResult.
     */
    private boolean noneChoosen = false;
    public boolean isNoneChoosen() {
		return noneChoosen;
	}

	public void setNoneChoosen(boolean noneChoosen) {
		this.noneChoosen = noneChoosen;
	}

	JButton btnAddLocale = new JButton();
    JButton btnRemoveLocale = new JButton();

    JPanel panel = new JPanel();

    /**
     * Locales the tree was built from. addNodeToModel inserts new locales into the tree model
     * only.
     */
    Locale[] langCountryLocales;

    /**
     * Path of the most recent selection, written at the end of valueChanged. removeLocale and
     * addNodeToModel derive the next selection from it, so it must match the selected node when
     * they run.
     */
    TreePath lastSelectedPath = null;

    // Help functions
    private void initFormAddTree()
    {
        // Called after the mode-specific builder has put its button row in SOUTH, so the scrolling
        // tree fills the rest of the panel.
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        panel.setBorder(UIConstants.mobileBorder);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel,BorderLayout.CENTER );

    }

    /**
     * The mode picks the tree setup and buttons. Everything else, including the window listener
     * that hides the dialog on close, is shared by both modes.
     */
    private void initForm()
    {
        panel.setLayout(new BorderLayout(0, 11));

        if (mode == EDIT_MODE)
        {
            initTreeInEditMode(panel);
        }
        else
        {
            initTreeInViewMode(panel);
        }

        initFormAddTree();

        setTitle(title);
        setVisible(false);
        setSize(318, 515);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                DlgLocale_windowClosing();
            }
        });
    } // initForm()

    /**
     * Selection layout: the root title is hidden and root handles are shown, so the locales appear
     * as top-level entries. OK is the default button, so Enter confirms the current choice.
     */
    private void initTreeInViewMode(JPanel panel)
    {
        tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    close(true);
                }
            }
        );

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    close(false);
                }
            }
        );
        
        btnNone.setText("Clear Locale");
        btnNone.setMnemonic('l');
        btnNone.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                	// Sets the flag first, then closes with rc true, so showDialog reports success
                	// and the caller can see that no locale was meant.
                	noneChoosen = true;
                    close( true);
                }
            }
        );


        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));

        btnPanel.add(btnOK);
        btnPanel.add(btnNone);
        btnPanel.add(btnCancel);
        panel.add(btnPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * The edit layout shows the root so it can be selected as the target for new
     * language-and-country locales. No OK or Cancel button is added, so the dialog ends through
     * the window or closeDialog.
     */
    private void initTreeInEditMode(JPanel panel)
    {

        tree.setModel(new DefaultTreeModel(new TreeNodeAdapter("Locales", langCountryLocales)));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.setRootVisible(true);
        tree.setShowsRootHandles(false);

        btnAddLocale.setText(UIConstants.addButtonText);
        btnAddLocale.addActionListener(
            new ActionListener()
            {  public void actionPerformed(ActionEvent evt){ addLocale(); } }
        );

        btnRemoveLocale.setText(UIConstants.removeButtonText);
        btnRemoveLocale.addActionListener(
            new ActionListener()
            { public void actionPerformed(ActionEvent evt){ removeLocale(); } }
        );

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        btnPanel.add(btnAddLocale);
        btnPanel.add(btnRemoveLocale);
        panel.add(btnPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnAddLocale);

    }


    /**
     * When an object implementing interface <code>TreeSelectionListener</code>
     * is added to a <code>JTree</code> via its
     * <code>addTreeSelectionListener</code> method, the
     * <code>valueChanged</code> method is invoked
     * when the set of selected cells changes
     * by notice from <code>JTree</code>. Note that <code>valueChanged</code>
     * can be invoked with no selection, if previously there
     * was a selection.
     *
     * @param e the event that characterizes the change.
     * @see EventObject#getSource
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // Reads the tree rather than the event, so the reselection done below is handled the same
        // way as a click.
        TreeNodeAdapter node = (TreeNodeAdapter)tree.getLastSelectedPathComponent();

        // A cleared selection returns early, leaving lastSelectedPath and the button states as
        // they were.
        if (node == null)
        {
            return;
        }

        int level = node.getLevel();

        if ((mode == SELECT_MODE) || (mode == SELECT_MODE_WITH_NONE))
        {
            // Handle Selection mode
            if (level == EDIT_LEVEL_ROOT)
            {
                // Selecting the root in a selection mode is undone by restoring the previous path.
                // That nested change reenters this method with the restored node before the outer
                // call records the path.
                tree.setSelectionPath(lastSelectedPath);
            }
        }
        else if (mode == EDIT_MODE)
        {
            // Handle Edit Mode....
            if (level == EDIT_LEVEL_VARIANT)
            {
                // variants Cannot be edited, only created or deleted
                btnAddLocale.setEnabled(false);
                // Variant nodes can be removed but get no children, so Add is off.
                btnRemoveLocale.setEnabled(true);
            }
            else if (level == EDIT_LEVEL_ROOT)
            {
                // At the root only adding a language-and-country locale applies, and the root
                // itself cannot be removed.
                btnAddLocale.setEnabled(true);
                btnRemoveLocale.setEnabled(false);
            }
            else if (level == EDIT_LEVEL_COUNTRY)
            {
                Locale locale = (Locale)node.getUserObject();
                // The controller is asked on every country selection, and Add is enabled in both
                // branches below only when it returns at least one variant. Removal is allowed
                // only for a locale that LocaleSupport does not treat as system defined and that
                // has no variant children yet.
                String[] autoGenLocaleVariants = localeController.getVariants();

                    // Country locales is locales that are not system defined Locales
                if (!LocaleSupport.isSystemDefinedLocale(locale) && node.isLeaf())
                {
                    if (autoGenLocaleVariants.length == 0)
                    {
                        // No variants defined...
                        btnAddLocale.setEnabled(false);
                    }
                    else
                    {
                        btnAddLocale.setEnabled(true);
                    }
                    btnRemoveLocale.setEnabled(true);
                }
                else
                {
                    // System defined locales or locales with variants cannot be removed
                    // Set correct buttons accessible
                    if (autoGenLocaleVariants.length == 0)
                    {
                        // No variants defined...
                        btnAddLocale.setEnabled(false);
                    }
                    else
                    {
                        btnAddLocale.setEnabled(true);
                    }
                    // System locales and country nodes that already hold variants stay protected
                    // from removal.
                    btnRemoveLocale.setEnabled(false);
                }
            }
        }
        // Recorded in every mode, including after the root guard above.
        lastSelectedPath = tree.getSelectionPath();
    }

    /**
     * The root is never removed. The controller decides first; only when deleteLocale returns true
     * is the node detached, the model told that the parent's structure changed, and the parent
     * path selected, which reruns valueChanged for the parent.
     */
    private void removeLocale()
    {
        TreeNodeAdapter node = (TreeNodeAdapter)tree.getLastSelectedPathComponent();
        if (node == null)
        {
            return;
        }

        Locale selectedLocale = null;
        if( !node.isRoot()  )
        {
            selectedLocale = (Locale) (node.getUserObject());
            String lang     = selectedLocale.getLanguage();
            String country  = selectedLocale.getCountry();
            String variant  = selectedLocale.getVariant();
            if( localeController.deleteLocale( lang, country, variant) )
            {
                lastSelectedPath = lastSelectedPath.getParentPath();
                TreeNodeAdapter parentNode = (TreeNodeAdapter)node.getParent();
                parentNode.remove( node);
                ((DefaultTreeModel)tree.getModel()).nodeStructureChanged( parentNode);
                tree.setSelectionPath( lastSelectedPath);
            }
        }
    }

    /**
     * Adds beneath the selected node. The root opens the language-and-country dialog, a node with
     * an empty country opens the country dialog for its language, and a node with a country but no
     * variant opens the variant dialog; any other node, or a cancelled or unsaved dialog, leaves
     * newLocale null and the tree untouched.
     */
    private void addLocale()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        if (node == null)
        {
            return;
        }

        Locale newLocale = null;
        if (node.isRoot())
        {
            newLocale = addNewLocaleWithLanguageCountry();
        }
        else
        {
            Locale selectedLocale = (Locale)node.getUserObject();
            String lang = selectedLocale.getLanguage();
            String country = selectedLocale.getCountry();
            String variant = selectedLocale.getVariant();
            // For example, a locale made from language fr alone has an empty country and takes
            // this branch.
            if( ((lang == null) && lang.length() != 2) || ((country != null) && country.length() == 0) ) // a locale with  Language
            {
                // Added locale must have language and country defined
                // Open dialog for entering Language code and Country code
                newLocale = addLocaleWithCountryForLanguage( lang);
            }
            else if( ((country != null) || (country.length() == 2)) && ((variant == null) || (variant.length() == 0)) )
            {
                // Added locale must be a variation of this locale, new variant must be chosen
                // Open dialog for entering variant
                newLocale = addLocaleVariant( lang, country);
            }
        }
        if( newLocale != null ) // one is created so add to Tree
        {
            // Builds a copy of langCountryLocales one slot longer, with the new locale in the last
            // slot.
            int length = langCountryLocales.length + 1;
            Locale[] sortedLocales = new Locale[length];
            
            for( int i=0; i<langCountryLocales.length; i++ )
            {
                sortedLocales[i]=langCountryLocales[i];
            }
            sortedLocales[langCountryLocales.length] = newLocale;
            // The new node goes under the node that was selected, so a locale added at the root
            // becomes a level-1 entry and a variant becomes a child of its country locale.
            addNodeToModel( node, newLocale);
        }
    }

    /**
     * Finds the insertion index by walking the children and stopping at the first one whose
     * Locale.toString sorts after the new locale. With children de_DE and en_US, en_GB passes
     * de_DE and then compares below en_US, giving index 1. Every child is expected to hold a
     * Locale.
     */
    private void addNodeToModel( DefaultMutableTreeNode node, Locale locale)
    {
        Enumeration nodeEnum = node.children();
        int index=0;

        String localeString = locale.toString();
        while( nodeEnum.hasMoreElements() )
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodeEnum.nextElement();
            String childString = ((Locale)child.getUserObject()).toString();
            if (localeString.compareTo(childString) < 0)
            {
                break;
            }
            index++;
        }
        TreeNodeAdapter newNode = new TreeNodeAdapter( locale);
        node.insert( newNode, index);
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged( node);
        // lastSelectedPath is the path of node here, because node came from the current selection.
        // Extending it by the new child selects the new entry.
        lastSelectedPath = lastSelectedPath.pathByAddingChild(newNode);
        tree.setSelectionPath( lastSelectedPath);
    }

    /**
     * Offers every key of LocaleUtils.countryMap, sorted, and builds the locale from the given
     * language and the chosen entry through the LocaleUtils lookups. It returns the locale only
     * when saveLocale returns true, and null otherwise.
     */
    private Locale addLocaleWithCountryForLanguage( String lang)
    {
        Object[] countries = LocaleUtils.countryMap.keySet().toArray();
        Arrays.sort(countries);

        JComboBox comboCountry = new JComboBox(countries);

        Object[] message =
        {
            "Country: ", comboCountry
        };

        int styleFlag = JOptionPane.PLAIN_MESSAGE;
        int rc = JOptionPane.showOptionDialog(this, message,
            "Create New Locale For Country With Language '"+lang+"'", JOptionPane.OK_CANCEL_OPTION, styleFlag,
            null, null, null);

        if( rc == JOptionPane.OK_OPTION )
        {

            Locale locale = new Locale(LocaleUtils.lookupLocaleLanguageCode(lang),
                LocaleUtils.lookupLocaleCountryCode((String)comboCountry.getSelectedItem()));

            if (localeController.saveLocale(locale))
            {
                return locale;
            }

        }

        return null;
    }

    /**
     * Arrays.sort reorders the array returned by getVariants in place before it fills the combo.
     * The chosen variant is used as is, with the selected node's language and country.
     */
    private Locale addLocaleVariant( String lang, String country)
    {
        String[] autoGenLocaleVariants = localeController.getVariants();

        Arrays.sort(autoGenLocaleVariants);

        JComboBox comboVariant = new JComboBox(autoGenLocaleVariants);

        JPanel variantPanel = new JPanel();
        variantPanel.setLayout(new BorderLayout(6, 0));
        variantPanel.add(comboVariant, BorderLayout.WEST);

        Object[] message =
        {
            "Variants: ", comboVariant, variantPanel
        };

        int styleFlag = JOptionPane.PLAIN_MESSAGE;
        int rc = JOptionPane.showOptionDialog(this, message, "Create New Variant for Selected Locale",
            JOptionPane.OK_CANCEL_OPTION, styleFlag, null, null, null);

        if( rc == JOptionPane.OK_OPTION )
        {
            Locale locale = new Locale( lang, country, (String)comboVariant.getSelectedItem());
            if (localeController.saveLocale(locale))
            {
                return locale;
            }
        }
        return null;
    }

    /**
     * Language and country are chosen from the sorted keys of LocaleUtils.languageMap and
     * countryMap and mapped to codes by the lookups. Unlike the other dialogs, this one saves
     * through saveLocaleLanguageCountry.
     */
    private Locale addNewLocaleWithLanguageCountry()
    {
        Object[] countries = LocaleUtils.countryMap.keySet().toArray();
        Object[] languages = LocaleUtils.languageMap.keySet().toArray();

        Arrays.sort(countries);
        Arrays.sort(languages);

        JComboBox comboCountry = new JComboBox(countries);
        JComboBox comboLang    = new JComboBox(languages);

        JButton btnCreate = new JButton("...");
        btnCreate.setMargin(new Insets(0,10,0,10));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout(6, 0));
        buttonPanel.add(btnCreate, BorderLayout.EAST);

        Object[] message =
        {
            "Language: ", comboLang, "Country: ", comboCountry
        };

        int styleFlag = JOptionPane.PLAIN_MESSAGE;
        int rc = JOptionPane.showOptionDialog(this, message, "Create New Locale For Language and Country",
            JOptionPane.OK_CANCEL_OPTION, styleFlag, null, null, null);

        if (rc == JOptionPane.OK_OPTION)
        {
            Locale locale = new Locale(LocaleUtils.lookupLocaleLanguageCode(
                (String)comboLang.getSelectedItem()), LocaleUtils.lookupLocaleCountryCode((String)comboCountry.getSelectedItem()));
            if (localeController.saveLocaleLanguageCountry(locale))
            {
                return locale;
            }
        }
        return null;
    }

    /**
     * Single dialog with language, country and variant combos. The locale is built from the three
     * and saved through saveLocale, and the method returns null on cancel or a false result.
     */
    private Locale addNewLocale()
    {
        // Opens a dialog for choosing language, country and variant
        //  Return selection that was made
        String[] autoGenLocaleVariants = localeController.getVariants();

        Object[] countries = LocaleUtils.countryMap.keySet().toArray();
        Object[] languages = LocaleUtils.languageMap.keySet().toArray();

        Arrays.sort(countries);
        Arrays.sort(languages);
        Arrays.sort(autoGenLocaleVariants);

        JComboBox comboCountry = new JComboBox(countries);
        JComboBox comboLang    = new JComboBox(languages);
        JComboBox comboVariant = new JComboBox(autoGenLocaleVariants);

        JButton btnCreate = new JButton("...");
        btnCreate.setMargin(new Insets(0,10,0,10));

        JPanel variantPanel = new JPanel();
        variantPanel.setLayout(new BorderLayout(6, 0));
        variantPanel.add(comboVariant, BorderLayout.CENTER);
        variantPanel.add(btnCreate, BorderLayout.EAST);


        Object[] message =
        {
            "Language: ", comboLang, "Country: ", comboCountry, "Variant: ", variantPanel
        };

        int styleFlag = JOptionPane.PLAIN_MESSAGE;
        int rc = JOptionPane.showOptionDialog(this, message, "Create New Locale",
            JOptionPane.OK_CANCEL_OPTION, styleFlag, null, null, null);

        if (rc == JOptionPane.OK_OPTION)
        {
            Locale locale = new Locale(LocaleUtils.lookupLocaleLanguageCode(
                (String)comboLang.getSelectedItem()), LocaleUtils.lookupLocaleCountryCode((String)comboCountry.getSelectedItem()),
                (String)comboVariant.getSelectedItem());
            if (localeController.saveLocale(locale))
            {
                return locale;
            }
        }

        return null;
    }

    /**
     * Tree node whose text comes from LocaleSupport for Locale user objects; the array
     * constructors build a parent with one child per locale.
     */
    class TreeNodeAdapter extends javax.swing.tree.DefaultMutableTreeNode
    {
        /**
         * Pre-sizes the protected children vector, appends one node per locale, then orders the
         * children through Utility.sort. An empty array yields a node with no children.
         */
        TreeNodeAdapter(String title, Locale[] tab)
        {
            super(title);

            int countryCount = tab.length;
            children = new Vector(countryCount);

            // Add countries as children
            for (int i=0; i<countryCount; i++)
            {
                add(new TreeNodeAdapter(tab[i]));
            }

            Utility.sort(children);
        }

        TreeNodeAdapter(Locale[] tab)
        {
            this("",tab);
        }

        TreeNodeAdapter(Object userObject)
        {
            super(userObject);
        }

        private void init()
        {
        }

        /**
         * Runs the init hook when no child vector exists, then delegates; for a leaf the inherited
         * count is 0.
         */
        public int getChildCount()
        {
            if (children == null)
            {
                init();
            }

            return super.getChildCount();
        }

        public TreeNode getChildAt(int i)
        {
            if (children == null)
            {
                init();
            }

            return super.getChildAt(i);
        }

        /**
         * JTree's default rendering uses this text. User objects that are not Locales, such as the
         * root title, fall back to their own toString.
         */
        public String toString()
        {
            Object userObject = getUserObject();

            if (userObject instanceof Locale)
            {
                return LocaleSupport.toString((Locale)userObject);
            }

            return userObject.toString();
        }

    }

	/**
	 * Closing through the base dialog's hook counts as Cancel, so showDialog returns false.
	 */
	@Override
	protected void closeDialog()
	{
		close(false);
	}

}
