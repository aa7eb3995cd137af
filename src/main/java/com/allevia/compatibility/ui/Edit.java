/*
 * Wraps a Swing text component in a non-focusable panel and turns its key, mouse, focus and
 * document activity into named script events passed to fireEvaluateScript. The inner component is
 * swapped between a text field, password field, text area and text pane as the multiline,
 * alignment and password settings change. Every property is cached in a field so that
 * changeComponent can re-apply it through the setters after a swap. Each installed document
 * carries a character limit and gets a fresh UndoManager bound to Ctrl+Z and Ctrl+Y. External
 * EventHandlers share one lazily created delegate, which is moved along with the document on each
 * swap.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class Edit extends TextBase implements KeyListener, MouseListener, 
		DocumentListener, FocusListener {

    /**
     * Event names, used both as script keys for retrieve and put and as the names passed to
     * fireEvaluateScript.
     */
    public static final String DOUBLE_CLICK  = "doubleClick";
    public static final String ENTER         = "enter";
    public static final String LEAVE         = "leave";
    public static final String RETURN_PRESSED = "returnPressed";
    public static final String TEXT_CHANGED   = "textChanged";
    
	/**
	 * jpanel is the stable outer component returned by getNativeComponent, while jtext is replaced
	 * on each swap; scrollPane is assigned only when a text area or text pane is installed.
	 */
	private JPanel				jpanel;
	private JTextComponent		jtext;
	private JScrollPane			scrollPane;
	
	// Property values
    private boolean				acceptsReturn;
    private boolean				acceptsTab;
    private Color				backColor;
    private Color				borderColor = Color.black;
    private int					borderStyle;
    private int					characterCasing;
    private boolean				enabled;
    private Font				font;
    private Color				foreColor;
    private boolean				hideSelection = true;
    private boolean				multiline;
    private String				name;
    private String				passwordChar;
    private boolean				readOnly;
    private int					scrollBars;
    private String				text;
    private int 				textAlign;
    private String				tooltipText;
    private boolean				visible;
    private boolean				wordWrap;

    /**
     * Created by the first addEventListener and cleared once the last handler is removed; while
     * non-null it listens on the current document and, for text fields, on Enter actions.
     */
    private EventDelegate eventDelegate;
    /**
     * Zero means no limit in the MaxLimit documents.
     */
    private int maxLength;

    /**
     * While true, the document listener methods do not fire TEXT_CHANGED; setText_ raises it
     * around its own replace, and keyTyped raises it when typing over a selection.
     */
    private boolean             valueIsAdjusting = false;
    /**
     * Marks a type-over of a selection; removeUpdate clears it together with valueIsAdjusting, so
     * that only the insert that follows fires TEXT_CHANGED.
     */
    private boolean             keyIsTyping = false;
    /**
     * Stops a second ENTER from being queued while an earlier one is still pending on the event
     * queue.
     */
    private boolean             processingFocusGained = false;    
    /**
     * Set by setMultiline; isNeedResize reads it to skip resizing while the text is empty.
     */
    private boolean             isMultilineChange = false;    
	
    /**
     * Replaced by registerUndoListener each time a document is installed, so it only tracks edits
     * to the current document.
     */
    protected UndoManager undoManager; 

    /**
     * Creates a new Edit object.
     *
     */
    public Edit() {
		// The panel is not focusable, so focus and keys go to jtext.
		jpanel = new JPanel(new BorderLayout());
		jpanel.setFocusable(false);
		// The initial component is the inner EditTextField; later swaps install plain Swing
		// components.
		jtext = new EditTextField();	
        maxLength = 0;
        // maxLength is 0 here, so the first document accepts any length.
        jtext.setDocument(new MaxLimitPlainDocument(maxLength));
		
        // The border is set before the default values below are read back, because getBorderStyle
        // inspects jtext's border.
        jtext.setBorder(UIConstants.singleBorder);
		jpanel.add(jtext, BorderLayout.CENTER);
		
		// Set size parameters
		Dimension size = new Dimension(75,25);
		// Default size is 75 by 25; initializeSize may adjust it before it becomes the preferred
		// size.
		initializeSize(size);		
		jtext.setPreferredSize(size);
		jpanel.setBackground(jtext.getBackground());
		jpanel.setForeground(jtext.getForeground());
		// Set default property values
		acceptsReturn = false;
		acceptsTab = false;
		// Defaults are read back from the getters so the cached fields match the freshly built
		// component.
		backColor = getBackColor();
		borderColor = getBorderColor();
		borderStyle = getBorderStyle();
		characterCasing = 0;
		enabled = true;
		font = getFont();
		foreColor = getForeColor();
		multiline = false;
		name = getName();
		passwordChar = "";
		readOnly = false;
		scrollBars = 0;
		text = getText();
		textAlign = getTextAlign();
		tooltipText = getToolTipText();
		visible = true;
		wordWrap = true;
        
		// The same listeners are attached again to each new component and document in
		// changeComponent.
		jtext.addKeyListener(this);
		jtext.addFocusListener(this);
		jtext.addMouseListener(this);
		jtext.getDocument().addDocumentListener(this);
        
		registerUndoListener(jtext);
	}
    
	public void mouseClicked(MouseEvent e) {
		// Double-clicks are reported only outside web mode.
		if (e.getClickCount() == 2 && isWeb() == false) {
			fireEvaluateScript(DOUBLE_CLICK, null);
		}			
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/**
	 * All three document callbacks share the valueIsAdjusting guard, so programmatic changes
	 * through setText_ report just once.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (valueIsAdjusting == false) {
	        fireEvaluateScript(TEXT_CHANGED, null);			
		}
	}
	
	public void insertUpdate(DocumentEvent e) {
		if (valueIsAdjusting == false) {
	        fireEvaluateScript(TEXT_CHANGED, null);
		}
	}
	
	public void removeUpdate(DocumentEvent e) {
		if (valueIsAdjusting == false) {
	        fireEvaluateScript(TEXT_CHANGED, null);
		}
        // Ends a type-over started in keyTyped. The removal of the selected text stays silent, and
        // the insert of the typed character then reports TEXT_CHANGED normally.
        if (keyIsTyping) {
            keyIsTyping = false;
            valueIsAdjusting = false;
        }
	}	
	
	public void focusGained(FocusEvent e) {
        // ENTER is fired later on the event queue. The flag drops repeated focus gains until that
        // run resets it.
        if (isWeb() == false && processingFocusGained == false) {
            processingFocusGained = true;
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    fireEvaluateScript(ENTER, null);
                    processingFocusGained = false;
                }
            });
        }		
    }
    
    public void focusLost(FocusEvent e) {
        if (isWeb() == false) {
            // LEAVE is deferred on the event queue as well, so it is queued after any ENTER
            // already pending.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    fireEvaluateScript(LEAVE, null);
                }
            });
        }
    }
    
    protected boolean getEnabled_() {
        return enabled;
    }    

	/**
	 * Only records web mode. isWeb then decides whether focus, mouse and Enter events fire
	 * scripts.
	 */
	protected void start_(boolean web) {
        setWeb(web);
    }
    
	protected void stop_() {
        
    }
    
	// Also registers the listener on the text component.
	public void addKeyListener(KeyListener listener) {
		// Outside listeners must go on jtext too, since the panel itself never gets key events.
		super.addKeyListener(listener);
		jtext.addKeyListener(listener);
	}
	
	// Also unregisters the listener from the text component.
	public void removeKeyListener(KeyListener listener) {
		super.removeKeyListener(listener);
		jtext.removeKeyListener(listener);
	}
	
    // Replaces the text component, keeping its place in the focus order and the current property values.
	private void changeComponent(JTextComponent jtext) {

        // The old component's neighbours in the focus order are captured before it is detached, so
        // the replacement can be put back in the same place.
        Component nextView = null;
        Component prevView = null;
        if(this.jtext.getFocusCycleRootAncestor() != null) {
            nextView = this.jtext.getFocusCycleRootAncestor().getFocusTraversalPolicy().
                                                            getComponentAfter(this.jtext.getFocusCycleRootAncestor(), this.jtext);
            prevView = this.jtext.getFocusCycleRootAncestor().getFocusTraversalPolicy().
                                                            getComponentBefore(this.jtext.getFocusCycleRootAncestor(), this.jtext);
            this.jtext.removeNotify();
        }
		// Listeners are detached from the old component and document so the discarded component no
		// longer fires events for this Edit.
		this.jtext.removeKeyListener(this);
		this.jtext.removeFocusListener(this);
		this.jtext.removeMouseListener(this);
		this.jtext.getDocument().removeDocumentListener(this);	
		if (eventDelegate != null) {
			this.jtext.getDocument().removeDocumentListener(eventDelegate);
			if (this.jtext instanceof JTextField)
				((JTextField)this.jtext).removeActionListener(eventDelegate);
		}
		jpanel.removeAll();
		this.jtext = jtext;
		// Text panes and text areas sit inside a scroll pane, whose border is empty so the border
		// style can be applied to the scroll pane instead. Each branch installs a new limit
		// document built from the current maxLength.
		if (this.jtext instanceof JTextPane) {
			scrollPane = new JScrollPane(this.jtext);
			scrollPane.setBackground(this.jtext.getBackground());
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			this.jtext.setBorder(BorderFactory.createEmptyBorder());
            this.jtext.setDocument(new MaxLimitDefaultStyledDocument(maxLength));
			jpanel.add(scrollPane, BorderLayout.CENTER);
		} else if (this.jtext instanceof JTextArea) {
			scrollPane = new JScrollPane(this.jtext);
			scrollPane.setBackground(this.jtext.getBackground());
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			this.jtext.setBorder(BorderFactory.createEmptyBorder());
			jpanel.add(scrollPane, BorderLayout.CENTER);
			((JTextArea)this.jtext).setWrapStyleWord(true);
            this.jtext.setDocument(new MaxLimitPlainDocument(maxLength));
		} else {
            this.jtext.setDocument(new MaxLimitPlainDocument(maxLength));
			jpanel.add(this.jtext, BorderLayout.CENTER);
        }
        // The links are restored only if both neighbours were found; the new component is kept out
        // of being its own focus cycle root so that traversal continues to nextView.
        if(prevView != null && nextView != null) {
            if(prevView instanceof JComponent) {
                ((JComponent)prevView).setNextFocusableComponent(this.jtext);
            }
            if(this.jtext.isFocusCycleRoot()) {
                this.jtext.setFocusCycleRoot(false);
            }
            this.jtext.setNextFocusableComponent(nextView);
        }
		// Every cached property is pushed onto the new component. multiline and passwordChar are
		// not re-applied, since they chose the component type.
		setAcceptsReturn(acceptsReturn);
		setAcceptsTab(acceptsTab);
		setBackColor(backColor);
		setBorderColor(borderColor);
		setBorderStyle(borderStyle);
		setCharacterCasing(characterCasing);
		setEnabled(enabled);
		setFont(font);
		setForeColor(foreColor);
		setHideSelection(hideSelection);
		setName(name);
		setReadOnly(readOnly);
		setScrollBars(scrollBars);
		setText(text);
		setTextAlign(textAlign);
		setToolTipText(tooltipText);
		setVisible(visible);
		setWordWrap(wordWrap);
		
		// The echo character can only be set after the password field is installed, and only the
		// first character of passwordChar is used.
		if (this.jtext instanceof JPasswordField && passwordChar.length() > 0) {
			((JPasswordField)this.jtext).setEchoChar(passwordChar.charAt(0));
		}
        
		this.jtext.addKeyListener(this);
		this.jtext.addFocusListener(this);
		this.jtext.addMouseListener(this);
		// setTextAlign above may have attached it already to a new styled document.
		this.jtext.getDocument().removeDocumentListener(this);
		this.jtext.getDocument().addDocumentListener(this);
		if (eventDelegate != null) {
			this.jtext.getDocument().removeDocumentListener(eventDelegate);
			this.jtext.getDocument().addDocumentListener(eventDelegate);
			if (this.jtext instanceof JTextField)
				((JTextField)this.jtext).addActionListener(eventDelegate);
		}

		// A new document needs a new UndoManager, because the old one only holds edits made to the
		// discarded document.
		registerUndoListener(this.jtext);
	}	
	
	public void keyPressed(KeyEvent e) {
		// RETURN_PRESSED is only for single-line components; text areas and text panes keep Enter
		// as a newline.
		if (e.getKeyCode() == KeyEvent.VK_ENTER &&
				(jtext instanceof JTextPane) == false &&
				(jtext instanceof JTextArea) == false &&
                isWeb() == false) {
            fireEvaluateScript(RETURN_PRESSED, null);
		}
		
	}
	
	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {
		// characterCasing 1 forces upper case and 2 forces lower case, by rewriting the key
		// character before the component inserts it; for example, with casing 1 a typed 'a' is
		// inserted as 'A'. Characters that are not letters pass unchanged.
		if (characterCasing != 0) {
			char keyChar = e.getKeyChar();
			if (Character.isLetter(keyChar)) {
				if (characterCasing == 1) {
					if (Character.isLowerCase(keyChar)) {
						e.setKeyChar(Character.toUpperCase(keyChar));
					}
				} else if (characterCasing == 2) {
					if (Character.isUpperCase(keyChar)) {
						e.setKeyChar(Character.toLowerCase(keyChar));
					}	
				}
			}
		}
        // Typing over a selection makes the document remove the selection and then insert the new
        // character. Setting both flags silences the removal, so only one TEXT_CHANGED results.
        // Backspace is excluded because it produces only the removal.
        if (getSelectedText() != null && 
            getSelectedText() != ""  &&
            e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
            keyIsTyping = true;
            valueIsAdjusting = true;
        }
	}
    
    private void registerUndoListener(JTextComponent jtext) {
        // The manager listens on the document currently installed, so this must run again whenever
        // the document or component changes.
        undoManager = new UndoManager();                
        jtext.getDocument().addUndoableEditListener(undoManager); 

        UndoAction	undoAction = new UndoAction(undoManager);
        RedoAction	redoAction = new RedoAction(undoManager);
        // Registering the same keystroke again replaces the earlier binding, so after a swap
        // Ctrl+Z and Ctrl+Y drive the new manager.
        jtext.registerKeyboardAction(undoAction, 
                KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
                JComponent.WHEN_FOCUSED);                
        jtext.registerKeyboardAction(redoAction, 
                KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
                JComponent.WHEN_FOCUSED);   
        
    } 
    
    public String getBaseName() {
        return "edit";
    }
    
    /**
     * Published event names; the two property-changed names are not fired anywhere in this class.
     */
    private static final String[] events = { DOUBLE_CLICK, ENTER, "formPropertyChanged",
        "globalPropertyChanged", LEAVE, RETURN_PRESSED, TEXT_CHANGED};
    
    public String[] getEvents() {
        return events;
    }
    
    /**
     * The script accessors store and look up scripts keyed by the event-name constants.
     */
    public String getDoubleClickScript() {
        return retrieve(DOUBLE_CLICK);
    }
    
    public void setDoubleClickScript(String script) {
        put(DOUBLE_CLICK, script);
    }
    
    public String getEnterScript() {
        return retrieve(ENTER);
    }
    
    public void setEnterScript(String script) {
        put(ENTER, script);
    }
    
    public String getLeaveScript() {
        return retrieve(LEAVE);
    }
    
    public void setLeaveScript(String script) {
        put(LEAVE, script);
    }
    
    public String getReturnPressedScript() {
        return retrieve(RETURN_PRESSED);
    }
    
    public void setReturnPressedScript(String script) {
        put(RETURN_PRESSED, script);
    }
    
    public String getTextChangedScript() {
        return retrieve(TEXT_CHANGED);
    }
    
    public void setTextChangedScript(String script) {
        put(TEXT_CHANGED, script);
    }
    
    /**
     * Reads the live component rather than the cached backColor field.
     */
    protected Color getBackColor_() {
        return jtext.getBackground();
    }
    
    protected boolean getFocused_() {
        return jtext.hasFocus();
    }
    
    protected String getText_() {
        return jtext.getText();	
    }
    
    /**
     * The focus request runs later on the event queue, so the value returned reflects focus from
     * before the request.
     */
    protected boolean focus_() {
        SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    jtext.requestFocus();
                }
            });
        
        return jtext.hasFocus();
    }
    
    protected void repaint_() {
        // Invalidating and laying out the panel first lets a changed size show before jtext
        // repaints.
        jpanel.invalidate();
        jpanel.doLayout();
        jtext.repaint();
        
    }
    
    protected void select_() {
        jtext.requestFocus();
    }
    
    protected void setBackColor_(Color backColor) {
        jpanel.setBackground(backColor);
        jtext.setBackground(backColor);
        this.backColor = backColor; 
    }
    
    /**
     * The requested value is cached, but the component is enabled only while the parent is too;
     * otherwise it stays disabled until called again.
     */
    protected void setEnabled_(boolean enabled) {
        this.enabled = enabled;
        if (isParentEnabled()) {
            jpanel.setEnabled(enabled);
            jtext.setEnabled(enabled);
        } else {
            jpanel.setEnabled(false);
            jtext.setEnabled(false);
        }
    }
    
    /**
     * enable and disable change only the components and leave the cached enabled value alone, so
     * setEnabled_ can restore the requested state later.
     */
    protected void enable() {
        jpanel.setEnabled(true);
        jtext.setEnabled(true);
    }
    
    protected void disable() {
        jpanel.setEnabled(false);
        jtext.setEnabled(false);
    }
    
    protected void setFont_(Font font) {
        jpanel.setFont(font);
        jtext.setFont(font);
        this.font = font;
        // resize is called with the current text after a font change, since the font affects the
        // needed size.
        if (isNeedResize()) {
            resize((JComponent)getNativeComponent(), jtext.getText());
        }
    }
    
    protected void setForeColor_(Color foreColor) {
        jpanel.setForeground(foreColor);
        jtext.setForeground(foreColor);
        this.foreColor = foreColor;	
    } 
	    
    protected void setText_(String text) {
        // Casing applies only to what is shown; this.text keeps the caller's original string, so
        // changing the casing later derives the display from it again. For example, "Abc" with
        // casing 1 shows "ABC", and switching to 0 shows "Abc" again.
        String tempText = text;
        if (characterCasing == 1)       // switch to upper case
            tempText = text.toUpperCase();
        else if (characterCasing == 2)  // switch to lower case
            tempText = text.toLowerCase();
        boolean doFireEvent = true;
        // Replacing the text is a remove plus an insert in the document. With valueIsAdjusting
        // set, neither is reported, and one TEXT_CHANGED is fired here instead, unless the shown
        // text was already equal. The finally block resets the flag even if setText throws.
        try {
            valueIsAdjusting = true;
            if (jtext.getText().equals(tempText)) {
                doFireEvent = false;
            }
            jtext.setText(tempText);
        } finally {
            valueIsAdjusting = false;
            if (doFireEvent) {
                fireEvaluateScript(TEXT_CHANGED, null);
            }
        }

        this.text = text;
        if (isNeedResize()) {
            // Multiline content is measured line by line, and single-line content by the cased
            // text.
            if (getMultiline()) {
                resize(getTextComponent(), getLines());
            } else {
                resize(getTextComponent(), tempText);
            }
        }
    }
    
    protected void setToolTipText_(String tooltipText) {
        jpanel.setToolTipText(tooltipText);
        jtext.setToolTipText(tooltipText);
        this.tooltipText = tooltipText;
    }	    
    
    protected void setVisible_(boolean visible) {
        jpanel.setVisible(visible);
        jtext.setVisible(visible);
        this.visible = visible;
    }
    
    /**
     * Callers get the panel, which stays the same object across component swaps.
     */
    public Object getNativeComponent() {
        return jpanel;
    }
    
    protected JTextComponent getTextComponent() {
        return jtext;
    }

    public final boolean canUndo() {
        return undoManager.canUndo();
    }
    
    public final void clear() {
        // Goes through the component directly, so the document listener reports TEXT_CHANGED, and
        // the cached text field is not changed.
        jtext.setText("");
    }
    
    public final void clearUndo() {
        undoManager.discardAllEdits();
    }
    
    public final void copy() {   
        jtext.copy();
    }
    
    public final void cut() {    
        jtext.cut();
    }
    	    
    public final boolean getAutoSize() {
        return false;
    }
    
    public final Color getBorderColor() {
        return borderColor;
    }
    
	public final int getBorderStyle() {
		// The border code is read from the live border: the scroll pane's border when multiline,
		// otherwise jtext's. For compound borders the outer border decides. Empty gives 0, line
		// gives 1, lowered bevel 2 and raised bevel 3; any other border gives 0. For example,
		// style 1 single-line is a compound of a line border and padding, which maps back to 1.
		Border border = jtext.getBorder();
		if (getMultiline() ) {
			border = scrollPane.getBorder();
		}
		if (border instanceof CompoundBorder) {
			border = ((CompoundBorder)border).getOutsideBorder();
		}

        int borderStyleFeedback = 0;
        if (border instanceof EmptyBorder) {
             borderStyleFeedback = 0; 
        } else if (border instanceof LineBorder) {
             borderStyleFeedback = 1;
        } else if (border instanceof BevelBorder)  {
             BevelBorder beveledBorder = (BevelBorder)border;
             if (beveledBorder.getBevelType() == BevelBorder.LOWERED) {
                 borderStyleFeedback = 2;
             } else if (beveledBorder.getBevelType() == BevelBorder.RAISED) {
                 borderStyleFeedback = 3;
             }
        }
		return borderStyleFeedback;
    }
    	    
    public final int getCharacterCasing() {
        return characterCasing;
    }
    
    public final boolean getHideSelection() {
        return hideSelection;
    }
    
    public final String[] getLines() {
    	String lineSegments[] = null;
    	
    	// Text areas and text panes are split on newlines through CommonUI; a single-line field
    	// gives a one-element array, and any other component type gives null.
    	if (jtext instanceof JTextPane || jtext instanceof JTextArea) {
    		lineSegments = CommonUI.stringArrayFromString(jtext.getText(),"\n");
    	} else if (jtext instanceof JTextField || jtext instanceof JPasswordField) {
    		lineSegments = new String[1];
    		lineSegments[0] = jtext.getText();
    	}
    	
    	return lineSegments;
    }
    
    public final int getMaxLength() {
        return maxLength;
    }
    
    public final boolean getMultiline() {
        return multiline;
    }
    
    public final String getPasswordChar() {
        return passwordChar;
    }
    
    public final int getPreferredHeight() {
        // Only a plain single-line field reports its preferred height; multiline and password
        // modes report 0.
        if (multiline == false && passwordChar.equals("")) {
    	    return (int)(jtext.getPreferredSize().getHeight());
        }
        return 0;
    }
    
    public final boolean getReadOnly() {
        // Read from the component's editable flag rather than the cached readOnly field.
        return (jtext.isEditable() == false);
    }
    
    public final boolean getAcceptsReturn() {
        return acceptsReturn;
    }
    
    public final boolean getAcceptsTab() {
        // Derived from multiline; the cached acceptsTab field is not consulted.
        if (multiline) {
       		return true;
        }
        return false;
    }
    
    public final int getScrollBars() {
        return scrollBars;
    }
    
    public final String getSelectedText() {
        return jtext.getSelectedText();
    }
        
    public final int getSelectionEnd() {
        return jtext.getSelectionEnd();
    }
    
    public final int getSelectionStart() {
        return jtext.getSelectionStart();
    }
    
    public final int getTextAlign() {
        return textAlign;
    }
    
    public final boolean getWordWrap() {
        // A text area reports its live line-wrap setting and copies it back into the cache. A text
        // pane always wraps, so it reports true. Single-line components report the cached value.
        boolean wordWrapFeedback = wordWrap;
        if (multiline) {
            if (jtext instanceof JTextArea) {
                wordWrap = ((JTextArea)jtext).getLineWrap();
                wordWrapFeedback = wordWrap;
            } else {
                wordWrapFeedback = true;
            }
        }
        return wordWrapFeedback;
    }
    
    public final void paste() {  
        jtext.paste();
    }
    
    public final void select(int nStart, int nEnd) {
    	jtext.select(nStart,nEnd);
    }
    
    public final void selectAll() {            
        jtext.selectAll();
    }
    
    /**
     * acceptsReturn and acceptsTab are only cached and announced; nothing here changes key
     * handling based on them.
     */
    public final void setAcceptsReturn(boolean acceptsReturn) {
        boolean oldValue = this.acceptsReturn;
        this.acceptsReturn = acceptsReturn;
        firePropertyChange("acceptsReturn", oldValue, acceptsReturn);
    }
    
    public final void setAcceptsTab(boolean acceptsTab) {
        boolean oldValue = this.acceptsTab;
        this.acceptsTab = acceptsTab;
        firePropertyChange("acceptsTab", oldValue, acceptsTab);
    }
    
    public final void setAutoSize(boolean autoSize) {}
    
    public final void setBorderColor(Color color) {
        Color oldValue = this.borderColor;
        JComponent currentComponent = jtext;
        
        // The colour is applied only while the style is 1 (line). Otherwise it is just cached, and
        // setBorderStyle(1) uses it later. Single-line fields get inner padding of 2, 3, 2, 2
        // pixels (top, left, bottom, right) inside the line.
        if (getBorderStyle() == 1) {
        	if (getMultiline()) {
        		scrollPane.setBorder(BorderFactory.createLineBorder(color));
        		
        	} else {
        		jtext.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(color), 
    					BorderFactory.createEmptyBorder(2,3,2,2)));
        	}
        }
    	this.borderColor = color;
        firePropertyChange("borderColor", oldValue, color);
    }
    
    public boolean canSetBorderColor() {
        // A border colour only has a visible effect on the line style.
        if (getBorderStyle() == 1) {
            return true;
        }
        return false;
    } 
    
    public final void setBorderStyle(int borderStyle) {
    	// The multiline host is the scroll pane, since the text area or pane inside it has an
    	// empty border. Single-line styles 0, 2 and 3 use shared borders from UIConstants.
    	BorderStyle.checkValid(borderStyle);
        int oldValue = this.borderStyle;
        JComponent currentComponent = jtext;
        
        if (getMultiline()) {
        	currentComponent = scrollPane;
            switch (borderStyle) {
            	case 0:
            		currentComponent.setBorder(BorderFactory.createEmptyBorder());		
					break; 
            	case 1:
					currentComponent.setBorder(BorderFactory.createLineBorder(borderColor));
					break;
            	case 2:
            		currentComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    break;
            	case 3:
            		currentComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
   					break;
            }
        } else {
        	switch (borderStyle) {
        		case 0:
        			currentComponent.setBorder(UIConstants.noneBorder);		
        			break; 
        		case 1:
        			currentComponent.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createLineBorder(borderColor), 
        						BorderFactory.createEmptyBorder(2,3,2,2)));
        			break;
        		case 2:
        			currentComponent.setBorder(UIConstants.fixed3dBorder);
        			break;
        		case 3:
        			currentComponent.setBorder(UIConstants.raised3dBorder);
        			break;
        	}		
        }
        this.borderStyle = borderStyle;
        firePropertyChange("borderStyle", oldValue, borderStyle);
    }
    
    public final void setCharacterCasing(int characterCasing) {
    	// The cached original text is shown again through setText_ so the new casing applies to
    	// what is already shown, not just to new typing.
    	CharacterCasing.checkValid(characterCasing);
        int oldValue = this.characterCasing;
        
        this.characterCasing = characterCasing;
        
        setText_(text);
        
        firePropertyChange("characterCasing", oldValue, characterCasing);
         
    }
    
    public final void setHideSelection(boolean hideSelection) {
        boolean oldValue = this.hideSelection;
        this.hideSelection = hideSelection;
        // The standard caret hides the selection when focus leaves; ShowSelectionCaret keeps it
        // highlighted. Each call creates a caret that matches the component currently installed.
        if (this.hideSelection) {
            jtext.setCaret(new EditCaret());
        } else {
            jtext.setCaret(new ShowSelectionCaret());
        }  
        firePropertyChange("hideSelection", oldValue, hideSelection);
    }
    
    public final void setLines(String[] value) {
        // Ignored for single-line components and for null. Lines are joined with '\n' and no
        // trailing newline, so {"a","b"} becomes "a\nb".
        if (multiline && value != null) {
        	StringBuffer sb = new StringBuffer();
        	for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(value[i]);
            }
        	setText_(sb.toString());
        }	
    }
        
    public final void setMaxLength(int maxLength) {
        int oldValue = this.maxLength;
        // The comparison uses the raw argument, before clamping. A negative value is stored as 0,
        // which means no limit, while the property event carries the argument as passed. The new
        // limit only affects later inserts and does not cut existing text.
        if (oldValue == maxLength) {
            return;
        }
        this.maxLength = maxLength;
        if (maxLength < 0) {
            this.maxLength = 0;
        }
        // The cast holds because each document this class installs implements
        // CharacterLimitDocument.
        CharacterLimitDocument characterLimitDocument = (CharacterLimitDocument)jtext.getDocument();
        characterLimitDocument.setCharacterLimit(this.maxLength);
        firePropertyChange("maxLength", oldValue, maxLength);   
    }
    
    public final void setMultiline(boolean multiline) {
        boolean oldValue = this.multiline;
        if (oldValue == multiline) {
            return;
        }
        // Multiline mode clears any password character. Left alignment uses a text area; right or
        // centre needs a text pane so the alignment can be set as a paragraph style.
        isMultilineChange = true;
        this.multiline = multiline;
        if (multiline) {
            passwordChar = "";
            if (textAlign == 0) {
                changeComponent(new JTextArea());
            } else {
                changeComponent(new JTextPane());
            }
        } else {
            changeComponent(new JTextField());
        }
        // Re-applies the cached colour to the new host, which for multiline is the scroll pane.
        setBorderColor(borderColor);
        firePropertyChange("multiline", oldValue, multiline);      
    }

	public void setName(String name) {
		// Cached so that changeComponent can restore the name on the replacement component.
		this.name = name;
		super.setName(name);
	}

	public final void setPasswordChar(String value) {
		String oldValue = this.passwordChar;
		// The input is trimmed and only its first character is kept; for example, " *x" becomes
		// "*". Clearing an already empty value returns at once.
		String newValue = value.trim();
		if (oldValue.equals("") && newValue.equals("")) {
			return;
		}
		// Only the first character is used as the echo character
		if(newValue.length() == 0) {
            passwordChar = newValue;
		} else {
            passwordChar = newValue.substring(0,1);            
        }
		// Going from empty to non-empty installs a password field, turning multiline off and
		// carrying over the current preferred size. Going back to empty installs a plain text
		// field. A change from one non-empty character to another does not swap components.
		if (oldValue.equals("")) {
			multiline = false;
			JTextComponent currentComponent = new JPasswordField();
			currentComponent.setPreferredSize(getPreferredSize());
			changeComponent(currentComponent);			
		} else if (newValue.equals("")) {
			changeComponent(new JTextField());
		}
		firePropertyChange("passwordChar", oldValue, newValue);
	}
    
    public final void setReadOnly(boolean readOnly) {
        boolean oldValue = this.readOnly;
        jtext.setEditable(!readOnly);
        this.readOnly = readOnly;
        firePropertyChange("readOnly", oldValue, readOnly);
    }
    
    public final void setScrollBars(int scrollBars) {
    	ScrollBars.checkValid(scrollBars);
       	// enable scrollbars
    	if (multiline) {
    		enableScrollbars(scrollBars);
    	}
    	
        if (this.scrollBars == scrollBars) {
            return;
        }
        int oldValue = this.scrollBars;
        this.scrollBars = scrollBars;
        firePropertyChange("scrollBars", oldValue, scrollBars);
              
    }
    
    private void enableScrollbars(int scrollBars) {
        if (multiline) {
            // Codes: 0 no bars, 1 horizontal, 2 vertical, 3 both, 4 each as needed.
            switch (scrollBars) {
                case 0:
                    scrollPane.setHorizontalScrollBarPolicy(
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                    scrollPane.setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                    break;
                case 1:
                    scrollPane.setHorizontalScrollBarPolicy(
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                    scrollPane.setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                    break;
                case 2:
                    scrollPane.setHorizontalScrollBarPolicy(
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                    scrollPane.setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                    break;
                case 3:
                    scrollPane.setHorizontalScrollBarPolicy(
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                    scrollPane.setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                    break;
                case 4:
                    scrollPane.setHorizontalScrollBarPolicy(
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    scrollPane.setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                    break;
            }
        }
        // Re-sets the cached text, which also runs resize again under the new scroll-bar policy.
        setText_(text);
    }
    
    public final void setSelectedText(String selectedText) {
        // With no selection, replaceSelection inserts at the caret.
        jtext.replaceSelection(selectedText);
    }
    
    public final void setSelectionEnd(int selectionEnd) {
        jtext.setSelectionEnd(selectionEnd);
    }
    
    public final void setSelectionStart(int selectionStart) {
        jtext.setSelectionStart(selectionStart);
    }
    
    public void setTextAlign(int textAlign) {
            int oldValue = this.textAlign;
            this.textAlign = textAlign;
            // Codes: 0 left, 1 right, 2 centre. Single-line components use horizontal alignment
            // directly; a text area is swapped for a text pane when the alignment is not left, and
            // a text pane is swapped back for a left alignment.
            if ((jtext instanceof JTextField) || (jtext instanceof JPasswordField)) {
                int alignment = SwingConstants.LEFT;
                if (this.textAlign == 1) {
                    alignment = SwingConstants.RIGHT;
                } else if (this.textAlign == 2) {
                    alignment = SwingConstants.CENTER;
                }
                ((JTextField)jtext).setHorizontalAlignment(alignment);
            } else if (jtext instanceof JTextArea) {
                if (this.textAlign != 0) {
                    changeComponent(new JTextPane());
                }
            } else if (jtext instanceof JTextPane) {
                if (this.textAlign == 0) {
                    changeComponent(new JTextArea());
                } else {
                    // A text pane gets a new styled document whose default style carries the
                    // alignment, built with the current maxLength.
                    StyledDocument doc = new MaxLimitDefaultStyledDocument(maxLength);
                    Style defaultStyle = doc.getStyle(StyleContext.DEFAULT_STYLE);
                    String currentText = jtext.getText();
                    switch(this.textAlign) {
                        case 1:
                            StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_RIGHT);   
                            break;
                        case 2:
                            StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);   
                            break;  
                    }
                    
                    // Listeners are moved by hand from the old document to the new one. The text
                    // is copied in before they are re-added, so the copy fires no TEXT_CHANGED. A
                    // new undo manager follows, since the old one holds edits made to the
                    // discarded document.
                    jtext.getDocument().removeDocumentListener(this);
                    if (eventDelegate != null) {
                        jtext.getDocument().removeDocumentListener(eventDelegate);
                    }
                    jtext.setDocument(doc);          
                    jtext.setText(currentText);
                    doc.addDocumentListener(this);
                    if (eventDelegate != null) {
                        doc.addDocumentListener(eventDelegate);
                    }
                    registerUndoListener(jtext);
                }
            }
            firePropertyChange("textAlign", oldValue, textAlign);    
    }
    
    
    public final void setWordWrap(boolean wordWrap) {
        // The old value is read through getWordWrap so that it reflects the live line-wrap state
        // of a text area.
        boolean oldValue = getWordWrap();
        this.wordWrap = wordWrap;
        if (jtext instanceof JTextArea) {
            ((JTextArea)jtext).setLineWrap(wordWrap);
        }
        firePropertyChange("wordWrap", oldValue, wordWrap);
    }
    
    /**
     * Undoes the last edit, beeping if there is nothing to undo.
     */  
    public final void undo() {
        // Uses the same manager as the Ctrl+Z binding, so both undo the same history.
        try {
            undoManager.undo(); 
        } catch (CannotUndoException exception) { 
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    /**
     * The delegate is attached to the document and the action source only once, when the first
     * handler arrives; a component swap moves it to the new component.
     */
    public void addEventListener(EventHandler eventHandler) {
        
        if(eventDelegate == null) {
            // register with delegate
            eventDelegate = new EventDelegate();
            jtext.getDocument().addDocumentListener(eventDelegate);
            if(jtext instanceof JTextField) {
                ((JTextField)jtext).addActionListener(eventDelegate);
            }
        }
        
        // add listener-handler to listener list
        eventDelegate.add(EventHandler.class, eventHandler);
        
    }
    
    /**
     * Once the last handler is gone, the delegate is detached and dropped; the next
     * addEventListener builds and attaches a new one.
     */
    public void removeEventListener(EventHandler eventHandler) {
        
        // remove listener-handler from listener list 
        eventDelegate.remove(EventHandler.class, eventHandler); 
        
        if(eventDelegate.getListenerCount(EventHandler.class) == 0) {
            // deregister with delegate
            jtext.getDocument().removeDocumentListener(eventDelegate);   
            if(jtext instanceof JTextField) {
                ((JTextField)jtext).removeActionListener(eventDelegate);
            }
            eventDelegate = null;
        }
        
    }
    
    /**
     * Returns false only after setMultiline has changed the mode and the text is null or empty;
     * every other case resizes.
     */
    protected boolean isNeedResize() {
        boolean result = true;
        String s = getText();
        if (isMultilineChange && (s == null || s.equals(""))) {
            result = false;
        }
        return result;
    }

    /**
     * redefine paintComponent for set graphics
     */
    class EditTextField extends JTextField {

        /**
         * Creates a new EditTextField object.
         */
        public EditTextField() {
            super();
        }
        
        /**
         * paintComponent
         * @param g The Graphics information.
         */
        protected void paintComponent(Graphics g) {
            // After normal painting, the Graphics is passed to setGraphics.
            super.paintComponent(g);
            setGraphics(g);
        }
    }
    
    class EditCaret extends DefaultCaret {
        
        /**
         * The blink rate is looked up for the component installed at creation, for example
         * "TextArea.caretBlinkRate", and applied only if the look and feel gives an Integer.
         */
        EditCaret() {
            super();
			String lookAndFeel = null;
            if (jtext instanceof JTextPane) {
                lookAndFeel = "TextPane";
            } else if (jtext instanceof JTextArea) {
                lookAndFeel = "TextArea";
            } else {
                lookAndFeel = "TextField";
            }
            Object blinkRate = UIManager.get(lookAndFeel + ".caretBlinkRate");
           	if (blinkRate instanceof Integer) {
           	    setBlinkRate(((Integer)blinkRate).intValue());
           	}
        }
    }  
    
    class ShowSelectionCaret extends EditCaret {
        
        ShowSelectionCaret() {
            super();
        }
        
        /**
         * Only hides the caret and skips DefaultCaret's own focus-lost handling, so the selection
         * highlight stays visible while unfocused.
         */
        public void focusLost(FocusEvent e) {
            setVisible(false);
        }
    }
    
    /**
     * Each action is bound to the manager current at registration; registerUndoListener creates
     * new actions along with each new manager.
     */
    public class UndoAction extends AbstractAction {
        private UndoManager	manager;
        
        public UndoAction(UndoManager manager) {
            this.manager = manager;
        }
        
        public void actionPerformed(ActionEvent event) {     
            try {
                manager.undo(); 
            } catch (CannotUndoException exception) { 
                Toolkit.getDefaultToolkit().beep();
            }
            
        }
    }
    
    public class RedoAction extends AbstractAction {
        private UndoManager	manager;
     
        public RedoAction(UndoManager manager) {
            this.manager = manager;
        }
        
        public void actionPerformed(ActionEvent event) {     
            try {
                manager.redo();  
            } catch (CannotRedoException exception) {
                Toolkit.getDefaultToolkit().beep();
            }
            
        }
    }
    
	class MaxLimitDefaultStyledDocument extends DefaultStyledDocument
		implements CharacterLimitDocument {
		private int	nLimit;       
     
		MaxLimitDefaultStyledDocument(int nLimit) {
			super();
			this.nLimit = nLimit;
		}
		
		public void setCharacterLimit(int limit) {
			nLimit = limit;   
		}
		
		public int getCharacterLimit() {
			return nLimit;
		}
		
		/**
		 * A null insert is ignored. An insert that would pass the limit is rejected whole, not cut
		 * to fit. With a limit of 5 and 3 characters present, "ab" is accepted (5) and "abc" is
		 * dropped (6). A limit of 0 accepts anything. Only inserts are checked.
		 */
		public void insertString(int offset, String string, AttributeSet style) throws BadLocationException {
			if (string == null) 
				return;
			else if ((nLimit == 0) || ((getLength() + string.length()) <= nLimit)) 
				super.insertString(offset, string, style);
			
		}
	}    
    
	class MaxLimitPlainDocument extends PlainDocument implements CharacterLimitDocument {
		private int	nLimit;       
     
		MaxLimitPlainDocument(int nLimit) {
			super();
			this.nLimit = nLimit;
		}
		
		public void setCharacterLimit(int limit) {
			nLimit = limit;   
		}
		
		public int getCharacterLimit() {
			return nLimit;
		}
		
		public void insertString(int offset, String string, AttributeSet style) throws BadLocationException {
			if (string == null) 
				return;
			else if ((nLimit == 0) || ((getLength() + string.length()) <= nLimit)) 
				super.insertString(offset, string, style);        

        }
    }
    
    /**
     * Lets setMaxLength update the limit without knowing whether a plain or styled document is
     * installed.
     */
    interface CharacterLimitDocument {
        
        public void setCharacterLimit(int limit);
        
        public int getCharacterLimit();
    }
    
    /**
     * Action events are passed on unchanged. Document events are wrapped in an EventObject whose
     * source is the event's toString text. Handlers receive this Edit as the sender.
     */
    class EventDelegate extends EventListenerList implements ActionListener, DocumentListener {
        
        // ActionListener
        public void actionPerformed(ActionEvent e) {
            dispatch(e);
        }
        
        // DocumentListener
        public void changedUpdate(DocumentEvent e) {
            dispatch(new EventObject(e.toString()));
        }
        
        public void insertUpdate(DocumentEvent e) {
            dispatch(new EventObject(e.toString()));
        }
        
        public void removeUpdate(DocumentEvent e) {
            dispatch(new EventObject(e.toString()));
        }
        
        private void dispatch(EventObject e) {
            Object[] lns = getListenerList();
            // The listener list holds pairs of class and listener, so the loop steps by two from
            // the end; handlers added later are called first.
            for (int i = lns.length - 2; i >= 0; i -=2) {
                if (lns[i] == EventHandler.class) {
                    EventHandler eventHandler  = (EventHandler)lns[i + 1]; 
                    eventHandler.dispatch(Edit.this, e);
                }
            }
        }
    }   
}
