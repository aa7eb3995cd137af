package com.allevia.compatibility.scripteditor.memberhelp;

import com.allevia.compatibility.scripteditor.ScriptEditor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Class MemberHelpPopup This class contains the visual impl of the popup that will show the helper list of
 * classes.
 */
@SuppressWarnings("serial")
public class MemberHelpPopup extends JWindow {

	protected static Color background = new Color(255, 255, 224);
	protected static Color backgroundSel = new Color(204, 204, 255);
	protected static Color foreground = Color.black;
	protected static Color foregroundSel = Color.black;
	protected static int userWidth = 300;
	protected static int userHeight = 200;
	protected static int maxWidth = 500;

	private DefaultListModel memberModel;
	private JList memberList;
	private JScrollPane memberScroller;
	
	private static final String[] columnNames = {""};
	

	private Object[][] altArray = null;
	private static boolean firstInstance = true;
	private static MemberHelpPopup currentPopup = null;
	private static boolean enumerate = false;
	private static JEditorPane currentTextArea;

	/**
	 * Constructor from a frame.  In this constructor, we create the visual components that contain the list
	 * of classes.
	 *
	 * @param frame java.awt.Frame to connect to
	 */
	public MemberHelpPopup(Frame frame, final ScriptEditor scriptEditor) {
		super(frame);
		
		// Any focus change anywhere in the application that lands inside this window sends focus
		// back to the editor's text pane, so typing never leaves the editor while the popup is up.
		// Each instance adds its own listener, and it is never removed.
		Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				if (event instanceof FocusEvent) {
					if (MemberHelpPopup.this != null) {
						if (MemberHelpPopup.this.getFocusOwner() != null) {
							try {
								scriptEditor.requestFocus();
								scriptEditor.getCurrentTextPane().requestFocus();
						} catch (Exception e) {
						}
						}
					}
				}
			}
		}, AWTEvent.FOCUS_EVENT_MASK);

		memberModel = new DefaultListModel();
		// Neither the list nor its scroller can take focus, so clicks and scrolling inside the
		// popup leave keyboard focus in the editor.
		memberList = new JList(memberModel) {
			public boolean isFocusable() {
				return false;
			}
		};
		memberList.setCellRenderer(new MemberRenderer());
		memberList.setRequestFocusEnabled(false);

		memberList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		memberScroller = new JScrollPane(memberList) {
			public boolean isFocusable() {
				return false;
			}
		};
		memberScroller.getHorizontalScrollBar().setRequestFocusEnabled(false);
		memberScroller.getVerticalScrollBar().setRequestFocusEnabled(false);
		memberScroller.getViewport().setRequestFocusEnabled(false);
		memberScroller.setRequestFocusEnabled(false);
		memberScroller.getViewport().setBackground(Color.white);
		memberScroller.setBorder(new EtchedBorder());
		memberScroller.setPreferredSize(new Dimension(userWidth, userHeight));
		memberScroller.setMaximumSize(new Dimension(userWidth, userHeight));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", memberScroller);

		((JComponent) getContentPane()).setRequestFocusEnabled(false);

		// The Control key listener is global and acts on whichever popup was shown last, so only
		// the first instance in the JVM registers it; later instances would only add duplicates.
		if (firstInstance) {
			Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
				public void eventDispatched(AWTEvent event) {
					if (event instanceof KeyEvent) {
						KeyEvent keyEvent = (KeyEvent) event;
						if (event.getID() == KeyEvent.KEY_PRESSED) {
							// Pressing Control swaps in the alternate member list once; clearing
							// altArray afterwards makes a second press do nothing until setArray
							// is called again.
							if (keyEvent.getKeyCode() == KeyEvent.VK_CONTROL) {
								if (currentPopup != null && currentPopup.altArray != null) {
									currentPopup.memberModel.clear();
									for (int i = 0; i < currentPopup.altArray.length; i++) {
										currentPopup.memberModel.addElement(currentPopup.altArray[i][0]);
									}
									currentPopup.memberList.revalidate();
									currentPopup.memberList.repaint();
									currentPopup.altArray = null;
								}
							}
						}
					}
				}
			}, AWTEvent.KEY_EVENT_MASK);
			firstInstance = false;
		}
	}

	/**
	 * Constructor from a dialog. This accepts a dialog rather than a frame.
	 *
	 * @param dialog Dialog to contain the popup
	 */
	public MemberHelpPopup(Dialog dialog, final ScriptEditor scriptEditor) {
		super(dialog);
		
		// Same focus redirect as the Frame constructor; both constructors must be kept in step.
		Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				if (event instanceof FocusEvent) {
					if (MemberHelpPopup.this != null) {
						if (MemberHelpPopup.this.getFocusOwner() != null) {
							try {
								scriptEditor.requestFocus();
								scriptEditor.getCurrentTextPane().requestFocus();
						} catch (Exception e) {
						}
						}
					}
				}
			}
		}, AWTEvent.FOCUS_EVENT_MASK);

		memberModel = new DefaultListModel();
		memberList = new JList(memberModel) {
			public boolean isFocusable() {
				return false;
			}
		};
		memberList.setCellRenderer(new MemberRenderer());
		memberList.setRequestFocusEnabled(false);

		memberList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		memberScroller = new JScrollPane(memberList) {
			public boolean isFocusable() {
				return false;
			}
		};
		memberScroller.getHorizontalScrollBar().setRequestFocusEnabled(false);
		memberScroller.getVerticalScrollBar().setRequestFocusEnabled(false);
		memberScroller.getViewport().setRequestFocusEnabled(false);
		memberScroller.setRequestFocusEnabled(false);
		memberScroller.getViewport().setBackground(Color.white);
		memberScroller.setBorder(new EtchedBorder());
		memberScroller.setPreferredSize(new Dimension(userWidth, userHeight));
		memberScroller.setMaximumSize(new Dimension(userWidth, userHeight));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", memberScroller);

		((JComponent) getContentPane()).setRequestFocusEnabled(false);

		// Shares the static firstInstance flag with the Frame constructor, so the key listener is
		// registered once no matter which constructor runs first.
		if (firstInstance) {
			Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
				public void eventDispatched(AWTEvent event) {
					if (event instanceof KeyEvent) {
						KeyEvent keyEvent = (KeyEvent) event;
						if (event.getID() == KeyEvent.KEY_PRESSED) {
							if (keyEvent.getKeyCode() == KeyEvent.VK_CONTROL) {
								if (currentPopup != null && currentPopup.altArray != null) {
									currentPopup.memberModel.clear();
									for (int i = 0; i < currentPopup.altArray.length; i++) {
										currentPopup.memberModel.addElement(currentPopup.altArray[i][0]);
									}
									currentPopup.memberList.revalidate();
									currentPopup.memberList.repaint();
									currentPopup.altArray = null;
								}
							}
						}
					}
				}
			}, AWTEvent.KEY_EVENT_MASK);
			firstInstance = false;
		}
	}

	/**
	 * Sets the font of the popup to the one passed in.
	 *
	 * @param f Font to set the popup to.
	 */
	public void setFont(Font f) {
		super.setFont(f);
		// The superclass constructor can call setFont before memberList has been assigned, so it
		// may still be null here.
		if (memberList != null) {
			memberList.setFont(f);
		}

	}

	/**
	 * Sets the array of members for the popup.
	 *
	 * @param dArray Object [][] containing the list of members
	 * @param altrnlArray Object [][] containing the alternate list of members
	 */
	public void setArray(Object[][] dArray, Object[][] altrnlArray) {
		// The alternate array must be assigned after setArray(dArray), because that call resets
		// altArray to null.
		setArray(dArray);
		altArray = altrnlArray;
	}

	/**
	 *  Constructs the component presented in the popup 
	 *  
	 * @param dArray Object [][] containing the list of members
	 */
	public void setArray(Object[][] dArray) {
		memberModel.clear();

		Font f = memberList.getFont();
		FontMetrics fm = memberList.getFontMetrics(f);
		int maxStringWidth = 0;
		// Only column 0 of each row is used. The width is measured with the unselected form of the
		// label, which leaves out the return type.
		for (int i = 0; i < dArray.length; i++) {
			maxStringWidth = Math.max(maxStringWidth, fm.stringWidth(getDisplayString(dArray[i][0], i, false)));
			memberModel.addElement(dArray[i][0]);

		}
		Rectangle r = this.getBounds();
		r.width = maxStringWidth;
		this.setBounds(r);
		memberList.revalidate();
		memberList.repaint();
		// A single-argument call drops any alternate list left over from an earlier call.
		altArray = null;
	}

	/**
	 * Sets visibility of the popup.
	 *
	 * @param b boolean visible or not
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Allows access to the list in the popup.
	 *
	 * @return JList
	 */
	public JList getList() {
		return memberList;
	}

	/**
	 * Displays the popup at coordinates parameterized passed-in, relative to the
	 * current JEditorPane.
	 *
	 * @param ta EditorPane containing the text
	 * @param x int pixel x-coord
	 * @param y int pixel y-coord
	 * @param ad boolean shift the popup down by the height it lost when shrunk
	 */
	public void show(final JEditorPane ta, int x, int y, boolean ad) {
		currentTextArea = ta;
		Point p = new Point(x, y);
		p.translate(ta.getLocationOnScreen().x, ta.getLocationOnScreen().y);

		int maxLen = 0;
		Font f = memberList.getFont();
		FontMetrics fm = memberList.getFontMetrics(f);
		for (int i = 0; i < memberModel.getSize(); i++) {
			// The width is measured with the selected form, which can add " - returnType", so the
			// widest selected row still fits.
			maxLen = Math.max(maxLen, fm.stringWidth(getDisplayString(memberModel.elementAt(i), i, true)));
		}
		maxLen += 20;
		int userH = userHeight;
		// With 12 rows or fewer the window shrinks to fit them: row count times the height of row
		// 0, plus 6 for the border. For example, 5 rows of 16 px give 86. getCellBounds(0, 0)
		// returns null on an empty model, so the model must not be empty here.
		if (memberModel.getSize() <= 12) {
			int cellHeight = memberList.getCellBounds(0, 0).height;
			userH = (memberModel.getSize() * cellHeight) + 6;
		} else if ((memberModel.getSize() * 12) > userHeight) {
			maxLen += 24;
		}
		// When the popup is anchored to open upward ("ad"), it is moved down by the height it lost
		// so that its bottom edge stays in place. For example, 200 - 86 moves it down 114 px.
		if (ad && (userH != userHeight)) {
			p.y += (userHeight - userH) + 0;
		}
		p.x -= 12;
		maxLen = maxLen > maxWidth?maxWidth:maxLen;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int xPoint = p.x;
		// If the popup would run past the right edge of the screen, it is shifted left, clamped at
		// 0, and narrowed to the screen width as a last resort.
		if ((xPoint + maxLen) > screenSize.width) {
			xPoint = screenSize.width - maxLen;
			xPoint = xPoint < 0?0:xPoint; 
			if ((xPoint + maxLen) > screenSize.width) {
				maxLen = screenSize.width;
			}
		}
		this.setBounds(xPoint, p.y, maxLen, userH);
		this.setVisible(true);
		// The text area gets focus back after the window has been shown, because setVisible can
		// take focus while it runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				currentTextArea.requestFocus();
			}
		});
		// The global Control-key listener acts on the popup recorded here.
		currentPopup = this;
	}

	/**
	 * Returns the dimensions of the popup.
	 *
	 * @return Dimension
	 */
	public Dimension getDefinedSize() {
		return memberScroller.getPreferredSize();
	}

	/**
	 * Returns the number of items in the member list.
	 *
	 * @return int
	 */
	public int getVisibleItemCount() {
		return memberList.getModel().getSize();
	}

	/**
	 * Returns the length of the lead required for the popup.
	 *
	 * @return int
	 */
	public int getLeadCount() {
		if (enumerate) {
			int itemCount = getVisibleItemCount();
			// The lead is the width in characters of the "N. " prefix that getDisplayString adds:
			// "9. " is 3, "99. " is 4, and anything longer counts as 5.
			return (itemCount < 10?3:(itemCount < 100?4:5));
		}
		return 0;
	}

	/**
	 * Sets the enumerated flag for the popup.
	 *
	 * @param b boolean yes, enumerated
	 */
	public void setEnumerated(boolean b) {
		enumerate = b;
	}

	/**
	 * Returns the enumerated state of the popup.
	 *
	 * @return boolean enumerated state
	 */
	public boolean getEnumerated() {
		return enumerate;
	}

	/**
	 * Returns whether or not thing are focusable.
	 *
	 * @return boolean false
	 */
	public boolean isFocusable() {
		return false;
	}

	/**
	 * Returns the item selected in the popup list.
	 *
	 * @return Object
	 */
	public Object getSelectedItem() {
		return memberList.getSelectedValue();
	}

	/**
	 * Selects the first member in the list that matches a search or the default, first member in the list.
	 *
	 * @param v String
	 * @return Object selection
	 */
	public Object selectFirstItemLike(String v) {
		memberList.clearSelection();
		return selectNextItemLike(v);
	}

	/**
	 * Selects the next Item in the list that matches the search.
	 *
	 * @param v
	 * @return Object
	 */
	public Object selectNextItemLike(String v) {
		return selectNextItemLike(v, null);
	}

	/**
	 * Selects the next Item in the list that matches the search.
	 *
	 * @param v
	 * @return Object
	 */
	public Object selectNextItemLike(String v, String prevMatch) {
		// Matching is a case-insensitive prefix match on the display name. For String entries that
		// name is the text after the first ':'; for String[] entries it is element 1.
		v = v.toLowerCase();
		String prev = prevMatch;
		if (prevMatch != null) {
			prev = prevMatch.toLowerCase();
		}
		int initialMatch = -1;
		// This first pass finds initialMatch, but nothing after the loop reads it.
		for (int i = 0; (initialMatch < 0 && i < getVisibleItemCount()); i++) {
			Object d = memberList.getModel().getElementAt(i);
			String dispStr = "";
			if (d instanceof Member) {
				dispStr = ((Member) d).getName();
			} 
			else if (d instanceof String) {
				dispStr = (String) d;
				if (dispStr.indexOf(':') > -1) {
					dispStr = dispStr.substring(dispStr.indexOf(':') + 1);
				}
			} else if (d instanceof String[]) {
				dispStr = ((String[]) d)[1];
			} else {
				dispStr = d.toString();
			}
			if (dispStr.toLowerCase().startsWith(v) && initialMatch < 0) {
				initialMatch = i;
			}
		}
		boolean wasMin = false;
		// The search starts at the current selection and wraps to index 0 once. wasMin stops the
		// loop after the pass that begins at 0.
		int cr = Math.max(0, memberList.getSelectedIndex());
		while (!wasMin) {
			if (cr == 0) {
				wasMin = true;
			}
			for (int i = cr; i < getVisibleItemCount(); i++) {
				Object d = memberList.getModel().getElementAt(i);
				String dispStr = "";
				if (d instanceof Member) {
					dispStr = ((Member) d).getName();
				} else if (d instanceof String) {
					dispStr = (String) d;
					if (dispStr.indexOf(':') > -1) {
						dispStr = dispStr.substring(dispStr.indexOf(':') + 1);
					}
				} else if (d instanceof String[]) {
					dispStr = ((String[]) d)[1];
				} else {
					dispStr = d.toString();
				}
				dispStr = dispStr.toLowerCase();
				if (dispStr.startsWith(v)) {
					// The currently selected row is skipped only when its name equals prevMatch.
					// This lets repeated calls step through rows sharing the same prefix instead
					// of staying on one.
					if ((i != memberList.getSelectedIndex()) || !dispStr.equals(prev)) {
						memberList.setSelectedIndex(i);
						updateScroller(i);
						return memberList.getModel().getElementAt(i);
					}
				}
			}
			cr = 0;
		}
		// no match: switch to the alternate array and search again
		if (altArray != null) {
			try {
				int currentLead = getLeadCount();
				//copy altArray to members:
				memberModel.clear();
				for (int i = 0; i < altArray.length; i++) {
					memberModel.addElement(altArray[i][0]);
				}
				setSize(new Dimension(userWidth, userHeight));
				((JComponent) getContentPane()).setSize(new Dimension(userWidth, userHeight));
				((JComponent) getContentPane()).revalidate();
				memberList.setSize(new Dimension(userWidth, userHeight));
				memberScroller.setSize(new Dimension(userWidth, userHeight));
				memberList.revalidate();
				memberList.repaint();
				int newLead = getLeadCount();
				int leadDiff = newLead - currentLead;
				altArray = null;
				return selectNextItemLike(v, prev);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		memberList.clearSelection();
		return null;
	}

	/**
	 * Scrolls so row i sits at the top of the viewport, using the full viewport height as the
	 * target, unless that row is already at the top.
	 */
	private void updateScroller(int i) {
		Rectangle r = memberList.getCellBounds(i, i);
		r.height = memberScroller.getViewport().getSize().height;
		int rt = memberScroller.getViewport().getViewPosition().y;
		if (r.y == rt) {
			return;
		}
		memberList.scrollRectToVisible(r);
	}

	/**
	 * Selects the next item in the list from whatever is currently selected,
	 * cycling to the beginning of the list after it reaches the end.
	 *
	 * @return Object
	 */
	public Object selectNextItem() {
		if (getVisibleItemCount() < 1) {
			return null;
		}
		// With no selection, getSelectedIndex is -1, so the next item is row 0.
		int i = memberList.getSelectedIndex() + 1;
		if (i >= getVisibleItemCount()) {
			i = 0;
		}
		memberList.setSelectedIndex(i);
		Rectangle bounds = memberList.getCellBounds(i, i);
		memberList.scrollRectToVisible(bounds);
		return memberList.getModel().getElementAt(i);
	}

	/**
	 * Selects the previous item in the list from whatever is currently selected,
	 * cycling to the end of the list if it reaches the beginning.
	 *
	 * @return Object
	 */
	public Object selectPreviousItem() {
		if (getVisibleItemCount() < 1) {
			return null;
		}
		// With no selection, this wraps to the last row.
		int i = memberList.getSelectedIndex() - 1;
		if (i < 0) {
			i = getVisibleItemCount() - 1;
		}

		memberList.setSelectedIndex(i);
		memberList.scrollRectToVisible(memberList.getCellBounds(i, i));
		return memberList.getModel().getElementAt(i);
	}

	/**
	 * Selects the 'i'th object in the Popup's list.
	 *
	 * @param i
	 * @return Object
	 */
	public Object selectItem(int i) {
		// -1 means clear the selection and scroll back to the top; any other out-of-range index is
		// ignored.
		if (i == -1) {
			memberList.clearSelection();
			updateScroller(0);
		} else if (i < 0 || i >= getVisibleItemCount()) {
			return null;
		} else {
			memberList.setSelectedIndex(i);
			updateScroller(i);
			return memberList.getModel().getElementAt(i);
		}
		return null;
	}

	/**
	 * Builds the same text that MemberRenderer draws, so the popup width matches what is painted.
	 * The two must be kept in step; unlike the renderer, this method always shows the return type
	 * fully qualified and only when isSelected is true.
	 */
	private String getDisplayString(Object d, int i, boolean isSelected) {
		String dispStr = "";
		if (d instanceof Member) {
			dispStr = ((Member) d).getName();
		}
		if (d instanceof Method) {
			Method method = (Method) d;
			if (MemberHelp.getShowMethodParameters()) {
				Class[] params = method.getParameterTypes();
				String str = "";
				dispStr += "(";
				for (int j = 0; j < params.length; j++) {
					if (j > 0) {
						dispStr += ",";
					}
					Class param = params[j];
					String name = "";
					if (param.isArray()) {
						name = param.getComponentType().getName() + "[]";
					} else {
						name = param.getName();
					}
					if (!MemberHelp.getQualifyParameters()) {
						name = name.substring(name.lastIndexOf('.') + 1);
					}
					dispStr += name;
				}
				dispStr += ")";
			} else  {
				dispStr += "()";
			}
			if (MemberHelp.getShowReturnValue() && isSelected) {
				Class d0 = method.getReturnType();
				String name = "";
				if (d0.isArray()) {
					name = d0.getComponentType().getName() + "[]";
				} else {
					name = d0.getName();
				}
				dispStr += " - " + name;
			}
		}
		if (d instanceof String[]) {
			String[] a = (String[]) d;
			dispStr = a[1];
			// String[] entries with more than 4 elements are treated as methods. Element 2 holds
			// the parameter text, and an exception, for example from a null element, leaves the
			// name unchanged.
			if (a.length > 4) {
				try {
					if (MemberHelp.getShowMethodParameters()) {
						dispStr += a[2];
					} else {
						dispStr += "()";
					}
				} catch (Exception exc) {
					;
				}
			}
		}
		// strip everything up to the first ':'
		if (dispStr.indexOf(':') > -1) {
			dispStr = dispStr.substring(dispStr.indexOf(':') + 1);
		}
		if (enumerate) {
			int maxPrec = memberList.getModel().getSize();
			String pad = "";
			if (maxPrec > 99) {
				// Right-aligns the numbers by index. For example, with 150 rows, index 4 becomes "
				// 5. ", index 49 becomes " 50. " and index 149 becomes "150. ".
				pad = (i < 9?"  ":(i < 99?" ":""));
			} else if (maxPrec > 9) {
				pad = (i < 9?" ":"");
			}
			dispStr = pad + (i + 1) + ". " + dispStr;
		}
		
		return dispStr;
	}

	/**
	 * Class MemberRenderer This class implements a render for the popup list that exposes
	 * modifiers through the text color.
	 */
	private class MemberRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			// The text colour encodes the modifiers: static adds blue, private adds red, protected
			// adds green, and plain public or package members are black. memberDescriptor is set
			// here but never read.
			String memberDescriptor = "field";
			ImageIcon icon = MemberHelp.fieldIcon;
			int r = 0, g = 0, b = 0;
			String dispStr = value.toString();
			if (value instanceof Member) {
				dispStr = ((Member) value).getName();
				int mod = ((Member) value).getModifiers();
				if ((mod & Modifier.STATIC) == Modifier.STATIC) {
					b = 255;
				}
				if ((mod & Modifier.PRIVATE) == Modifier.PRIVATE) {
					r = 255;
				}
				if ((mod & Modifier.PROTECTED) == Modifier.PROTECTED) {
					g = 255;
				}
			}
			if (value instanceof Method) {
				memberDescriptor = "method";
				icon = MemberHelp.methodIcon;
				Method method = (Method) value;
				if (MemberHelp.getShowMethodParameters()) {
					Class[] params = method.getParameterTypes();
					String str = "";
					dispStr += "(";
					for (int j = 0; j < params.length; j++) {
						if (j > 0) {
							dispStr += ",";
						}
						Class param = params[j];
						String name = "";
						if (param.isArray()) {
							name = param.getComponentType().getName() + "[]";
						} else {
							name = param.getName();
						}
						if (!MemberHelp.getQualifyParameters()) {
							name = name.substring(name.lastIndexOf('.') + 1);
						}
						dispStr += name;
					}
					dispStr += ")";
				} else  {
					dispStr += "()";
				}
				if (MemberHelp.getShowReturnValue()) {
					Class d = method.getReturnType();
					String name = "";
					if (d.isArray()) {
						name = d.getComponentType().getName() + "[]";
					} else {
						name = d.getName();
					}
					if (!MemberHelp.getQualifyParameters()) {
						name = name.substring(name.lastIndexOf('.') + 1);
					}
					dispStr += " - " + name;
				}
			}
			if (value instanceof String[]) {
				String[] a = (String[]) value;
				dispStr = a[1];
				if (a.length > 4) {
					try {
						if (MemberHelp.getShowMethodParameters()) {
							dispStr += a[2];
						} else {
							dispStr += "()";
						}
						memberDescriptor = "method";
						icon = MemberHelp.methodIcon;
					} catch (Exception exc) {
						;
					}
				}
			}
			// strip everything up to the first ':'
			if (dispStr.indexOf(':') > -1) {
				dispStr = dispStr.substring(dispStr.indexOf(':') + 1);
			}
			if (enumerate) {
				int maxPrec = list.getModel().getSize();
				String pad = "";
				if (maxPrec > 99) {
					pad = (index < 9?"  ":(index < 99?" ":""));
				} else if (maxPrec > 9) {
					pad = (index < 9?" ":"");
				}
				dispStr = pad + (index + 1) + ". " + dispStr;
			}
			
			// The superclass receives the built string rather than the value, so it draws the
			// formatted text. The selection highlight comes from the list's selected index, not
			// from isSelected.
			JLabel c = (JLabel) super.getListCellRendererComponent(list, dispStr, index, isSelected, cellHasFocus);
			boolean selected = list.getSelectedIndex() == index;
			c.setHorizontalTextPosition(SwingConstants.TRAILING);
			c.setIcon(icon);
			setBackground(selected?MemberHelpPopup.backgroundSel : MemberHelpPopup.background);
			setForeground(selected?MemberHelpPopup.foregroundSel : MemberHelpPopup.foreground);
			
			// The colour encoding the modifiers replaces the foreground that was just set from the
			// selection state.
			c.setForeground(new Color(r, g, b));
			c.setBackground(selected?MemberHelpPopup.backgroundSel : MemberHelpPopup.background);
			return c;
		}


	}
}
