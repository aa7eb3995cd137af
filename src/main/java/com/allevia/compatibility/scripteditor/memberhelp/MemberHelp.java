/*
 * Provides a code-completion popup for a script editor. Pressing '.', the second ':' of "::", or
 * Ctrl+Space starts a short timer. When it fires, the text before the caret is scanned backwards
 * and resolved to a Java class by reflection, and that class's public members are listed in a
 * MemberHelpPopup next to the caret. Resolution runs from backword, backphrase and backtype
 * through getType and getFieldType, and getMembers builds the sorted member table. While the popup
 * is shown, a ScriptInputHandler takes over the pane's key and mouse events to filter, preview and
 * insert members, with most insertions queued through ScriptUpdater on the event thread. The
 * fields popup, popupStartTimer, isStatic and the cached functions table are state shared by these
 * paths, and closePopup and closeAndCleanup undo the listener registrations.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.scripteditor.ScriptEditorPane;
import com.allevia.core.utility.Utility;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;

/**
 * Registered as a key listener on the editor's current text pane; only keyPressed acts, deciding
 * whether to schedule the popup.
 */
public class MemberHelp implements KeyListener
{
	/**
	 * Class whose members are offered when no receiver type resolves and function usage is
	 * allowed; getType also uses it to resolve a bare call such as foo() that has no receiver.
	 */
	private Class functionsClass = Functions.class;
	/**
	 * Member table of functionsClass built with non-static members on first use, then reused by
	 * openPopup and getMethodHelpInfo instead of reflecting again.
	 */
	private ArrayList functions = null;
	
	/**
	 * Shared icons, loaded once as resources relative to the MemberHelpPopup class.
	 */
	public static final ImageIcon fieldIcon = new ImageIcon(MemberHelpPopup.class.getResource("images/field.gif"));
	public static final ImageIcon methodIcon = new ImageIcon(MemberHelpPopup.class.getResource("images/method.gif"));
	/**
	 * Set when openPopup creates a popup and cleared by closePopup; openPopup, PopupOpener and the
	 * input handler test it to avoid opening twice or acting on a closed popup.
	 */
	private MemberHelpPopup popup = null;
	
	private String selectedMember = null;
	
	/**
	 * Pending delayed open: non-null from the first trigger key until PopupOpener fires or a
	 * non-trigger key cancels it.
	 */
	private Timer popupStartTimer;
	
	private boolean wasTypeArray;
	
	/**
	 * Set by getType when a "::" segment resolves to a class and cleared at the start of every
	 * backtype call, so it describes only the latest resolution; openPopup and getMethodHelpInfo
	 * read it right after backtype(true) to choose static members.
	 */
	private boolean isStatic = false;
	
	
	/**
	 * Key and mouse listener attached to the text pane only while a popup is open; closePopup
	 * detaches it.
	 */
	private ScriptInputHandler popupInputHandler;
	
	/**
	 * Editor whose current text pane is read and edited; closeAndCleanup sets it to null, after
	 * which any method here that reaches the pane would fail.
	 */
	private ScriptEditor scriptEditor;
	
	
	// Options
	private static int xOffset = 10;
	/**
	 * Pixel offsets from the caret rectangle: the popup normally starts yOffsetLower below the
	 * caret's top, and when moved above the caret it is lifted by its height plus yOffsetLower and
	 * yOffsetUpper.
	 */
	private static int yOffsetLower = 18;
	private static int yOffsetUpper = 10;
	
	private static boolean autofitPopup = true;
	private static boolean showMethodParameters = true;
	private static boolean qualifyParameters = false;
	private static boolean showReturnValue = true;
	private static boolean enumeratePopup = false;
	/**
	 * Delay in milliseconds between a trigger key and the popup opening; setPopupDelay rejects
	 * values below 50.
	 */
	protected static int popupDelay = 100;
	private static boolean popupEnabled = true;
	/**
	 * Font set on the popup and used to measure the indentation that is subtracted from the
	 * popup's x position.
	 */
	protected static Font popupFont =
			new Font("Courier New", Font.PLAIN, 11);

	/**
	 * Kept so closeAndCleanup can remove the same listener from the global focus manager.
	 */
	private PropertyChangeListener propertyChangeListener = null;
	
	
	/**
	 * Construction attaches this object to the pane that is current at that moment and to the
	 * global KeyboardFocusManager; both stay registered until closeAndCleanup is called.
	 */
	public MemberHelp(
			ScriptEditor scriptEditor
	)
	{
		super();
		
		this.scriptEditor = scriptEditor;
		
		this.scriptEditor.getCurrentTextPane().addKeyListener(this);
		
		propertyChangeListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				// Focus events are ignored while no popup is shown.
				if (popup == null) return;
				String propertyName = e.getPropertyName();
				Object oldValue = e.getOldValue();
				Object newValue = e.getNewValue();
				
				if ("focusOwner".equals(propertyName))
				{
					if (newValue != null)
					{
						// Focus staying on the editor, a ScriptEditorPane, or a component whose
						// string form contains JScrollPane keeps the popup; focus moving anywhere
						// else closes it without reclaiming focus.
						if (
								newValue.toString().indexOf("JScrollPane") == -1
										&&
										!(newValue instanceof ScriptEditorPane)
										&&
										!newValue.equals(MemberHelp.this.scriptEditor)
						)
						{
							closePopup(false);
						}
					}
				}
				else if ("activeWindow".equals(propertyName))
				{
					// Any change of the active window closes the popup.
					closePopup(false);
				}
			}
		};
		KeyboardFocusManager
				.getCurrentKeyboardFocusManager()
				.addPropertyChangeListener(propertyChangeListener);
	}
	
	
	public static boolean getShowMethodParameters()
	{
		return MemberHelp.showMethodParameters;
	}
	
	public static boolean getQualifyParameters()
	{
		return MemberHelp.qualifyParameters;
	}
	
	public static boolean getShowReturnValue()
	{
		return MemberHelp.showReturnValue;
	}
	
	public static boolean getEnumeratePopup()
	{
		return enumeratePopup;
	}
	
	public static int getPopupDelay()
	{
		return popupDelay;
	}
	
	public static void setPopupDelay(int popupDelay)
	{
		// Values below 50 are silently ignored, so setPopupDelay(30) keeps the previous delay.
		if (popupDelay >= 50) MemberHelp.popupDelay = popupDelay;
	}
	
	public static boolean getPopupEnabled()
	{ return popupEnabled; }
	
	public static void setPopupEnabled(boolean popupEnabled)
	{ MemberHelp.popupEnabled = popupEnabled; }
	
	
	/**
	 * Turns CR-LF pairs into single LF characters so that string indexes match the caret offsets
	 * used throughout this class, which count a line break as one character.
	 */
	protected String getTextAreaText(JEditorPane textArea)
	{
		String rv = textArea.getText();
		
		// replace cr-lf with lf
		if (rv != null) rv = rv.replaceAll("\r\n", "\n");
		
		return rv;
	}
	
	
	/**
	 * Resolves the type before the caret and opens the popup for it. afterEntry is true for
	 * Ctrl+Space, allowFunctionsUsage lets functionsClass stand in when nothing resolves, and
	 * allowStaticMembers selects static members after "::".
	 */
	private void openPopup(boolean afterEntry, boolean allowFunctionsUsage, boolean allowStaticMembers)
	{
		JEditorPane pane = scriptEditor.getCurrentTextPane();
		
		// Only one popup at a time; a trigger while one is open does nothing.
		if (popup != null) return;
		
		
		int caretPosition = pane.getCaretPosition();
		
		String txt = getTextAreaText(pane);
		
		char activeChar;
		
		// Reads the character just after the caret, assuming a blank near the end of the text.
		if ((caretPosition < (txt.length() - 1)))
			activeChar = txt.charAt(caretPosition);
		else
			activeChar = ' ';
		
		// inside a word the popup only opens when explicitly requested
		if
		(
				(
						activeChar == '_'
								||
								activeChar >= 'A' && activeChar <= 'Z'
								||
								activeChar >= 'a' && activeChar <= 'z'
								||
								activeChar >= '0' && activeChar <= '9'
				)
						&&
						afterEntry == false
		) return;
		
		
		// word is the identifier right before the caret (null right after '.' or ':') and phrase
		// is the whole expression ending at the caret; the two are equal when there is no
		// receiver, as with "pri" alone.
		String word = backword();
		String phrase = backphrase();
		
		if (word != null) word = word.trim();
		if (phrase != null) phrase = phrase.trim();
		
		// No partial word means the caret follows a separator, so the whole chain before it is the
		// receiver; backtype(false) keeps every segment, e.g. "a.b." resolves a, then field b of
		// a's type.
		if (word == null)
		{
			Class backtypes = backtype(false);
			
			// Only Ctrl+Alt+Space permits this fallback; '.' and "::" triggers never do.
			if (backtypes == null && allowFunctionsUsage)
				backtypes = functionsClass;
			
			if (backtypes != null)
			{
				// Primitive types have no members, so no popup opens.
				if (backtypes.isPrimitive())
				{ }
				else
				{
					// Arrays get no popup; "length" is inserted at the caret on the event thread
					// instead.
					if (backtypes.isArray() || wasTypeArray)
						SwingUtilities.invokeLater(new ScriptUpdater("length"));
					else
					{
						if (backtypes.equals(functionsClass) == false)
						{
							ArrayList members = getMembers(
									backtypes, null, allowStaticMembers
							);
							openPopup(members, null);
						}
						else
						{
							if (functions == null)
								functions = getMembers(
										backtypes, null, false
								);
							
							openPopup(functions, null);
						}
					}
				}
			}
		}
		else
		{
			// With a partial word, backtype(true) drops the segment nearest the caret (the word
			// being typed) and resolves the receiver before it; the popup then preselects the
			// first entry matching the word.
			Class backtypes = backtype(true);
			
			if (backtypes == null)
			{
				// A lone word with no receiver falls back to functionsClass only when allowed,
				// e.g. Ctrl+Alt+Space after "pri".
				if (word.equals(phrase) && allowFunctionsUsage)
					backtypes = functionsClass;
			}
			
			if (backtypes != null)
			{
				if (backtypes.isPrimitive())
				{ }
				else
				{
					if (backtypes.isArray() || wasTypeArray)
						SwingUtilities.invokeLater(new ScriptUpdater("length"));
					else
					{
						// isStatic was left by the backtype call above, so a receiver written with
						// "::" lists static members.
						ArrayList members = getMembers(
								backtypes,
								null,
								isStatic
						);
						
						openPopup(members, word);
					}
				}
			}
		}
		
		return;
	}
	
	
	/**
	 * Runs the same resolution as openPopup without showing anything. It skips the inside-word
	 * check, falls back to functionsClass without needing permission, and returns a MethodHelpInfo
	 * with all four values null when the type is unresolved, primitive or an array.
	 */
	public MethodHelpInfo getMethodHelpInfo()
	{
		JEditorPane pane = scriptEditor.getCurrentTextPane();
		
		MethodHelpInfo rv = new MethodHelpInfo(null, null, null, null);
		
		int caretPosition = pane.getCaretPosition();
		
		String txt = getTextAreaText(pane);
		
		char activeChar;
		if ((caretPosition < (txt.length() - 1)))
			activeChar = txt.charAt(caretPosition);
		else
			activeChar = ' ';
		
		String word = backword();
		String phrase = backphrase();
		
		if (word != null) word = word.trim();
		if (phrase != null) phrase = phrase.trim();
		
		if (word == null)
		{
			Class backtypes = backtype(false);
			
			if (backtypes == null)
				backtypes = functionsClass;
			
			if (backtypes != null)
			{
				if (backtypes.isPrimitive())
				{ }
				else
				{
					if (backtypes.isArray() || wasTypeArray)
					{ }
					else
					{
						if (backtypes.equals(functionsClass) == false)
						{
							// Unlike openPopup, the no-word case lists instance members only,
							// whatever separator precedes the caret.
							ArrayList members = getMembers(
									backtypes, null, false
							);
							rv = new MethodHelpInfo(backtypes, members, word, phrase);
							
						}
						else
						{
							if (functions == null)
								functions = getMembers(
										backtypes, null, false
								);
							
							rv = new MethodHelpInfo(backtypes, functions, word, phrase);
						}
					}
				}
			}
		}
		else
		{
			Class backtypes = backtype(true);
			
			if (backtypes == null)
			{
				if (word.equals(phrase))
					backtypes = functionsClass;
			}
			
			if (backtypes != null)
			{
				if (backtypes.isPrimitive())
				{ }
				else
				{
					if (backtypes.isArray() || wasTypeArray)
					{ }
					else
					{
						ArrayList members = getMembers(
								backtypes, null, isStatic
						);
						
						rv = new MethodHelpInfo(backtypes, members, word, phrase);
					}
				}
			}
		}
		
		return rv;
	}
	
	
	/**
	 * Collects the public members of c and its superclasses that are static exactly when
	 * staticOnly is set, keyed by display name in a TreeMap; a non-null prefix keeps only names
	 * starting with it, ignoring case. Returns a list holding one Object[][] table whose rows each
	 * carry one Member in column 0, the shape openPopup and MemberHelpPopup.setArray take.
	 */
	private ArrayList getMembers(
			Class c, String prefix, boolean staticOnly
	)
	{
		String lprefix = null;
		if (prefix != null) lprefix = prefix.toLowerCase();
		
		
		TreeMap map = new TreeMap();
		
		while (c != null)
		{
			// getMethods already includes inherited public methods, so superclass passes put the
			// same keys again and the later put wins, keeping the entry from the highest class
			// that still exposes that key.
			Method[] methods = c.getMethods();
			
			
			for (int i = 0; i < methods.length; i++)
			{
				if (
						hasAllowedModifiers(
								methods[i].getModifiers(), staticOnly
						)
				)
				{
					String name = methods[i].getName();
					
					// Method keys carry a parameter list so overloads stay separate, e.g.
					// indexOf(String,int); with qualifyParameters off, java.lang.String is cut
					// after its last dot to String.
					if (showMethodParameters)
					{
						name += "(";
						
						Class[] parameterTypes = methods[i].getParameterTypes();
						
						for (int j = 0; j < parameterTypes.length; j++)
						{
							if (j > 0)
								name += ",";
							
							String stringName = parameterTypes[j].getName();
							
							if (qualifyParameters == false)
								stringName = stringName.substring(stringName.lastIndexOf('.') + 1);
							
							name += stringName;
						}
						
						name += ")";
					}
					
					// Matching is on the display key, so prefix "get" matches both getName() and
					// getClass().
					if (prefix == null || new String(name).toLowerCase().startsWith(lprefix))
						map.put(name, methods[i]);
				}
			}
			
			Field[] fields = c.getFields();
			
			for (int i = 0; i < fields.length; i++)
			{
				if (
						hasAllowedModifiers(
								fields[i].getModifiers(), staticOnly
						)
				)
				{
					// Fields are keyed by bare name; with showMethodParameters off, a method and a
					// field of the same name share one key and the field, put later, replaces the
					// method.
					String name = fields[i].getName();
					
					if (prefix == null || new String(name).toLowerCase().startsWith(lprefix))
						map.put(name, fields[i]);
				}
			}
			
			// Interfaces have no superclass chain to walk, so the loop ends after them.
			if (c.isInterface())
				c = null;
			else
			{
				c = c.getSuperclass();
			}
		}
		
		List list = Utility.sort(Utility.toVector(map.keySet()));
		
		// One column per row: each row holds the Member stored under the matching sorted key.
		Object[][] members = new Object[list.size()][1];
		
		for (int i = 0; i < list.size(); i++)
			members[i][0] = map.get(list.get(i));
		
		ArrayList rv = new ArrayList();
		rv.add(members);
		return rv;
	}
	
	
	/**
	 * Public members only: static ones when staticOnly is true and non-static ones otherwise, so
	 * the two kinds never appear in the same list.
	 */
	private boolean hasAllowedModifiers(int modifiers, boolean staticOnly)
	{
		if (staticOnly) return Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers);
		return Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) == false;
	}
	
	
	/**
	 * The popup is closed while scriptEditor is still set, because closePopup reaches the pane
	 * through it; the constructor's registrations are then undone and the editor reference
	 * dropped.
	 */
	public void closeAndCleanup()
	{
		this.close();
		
		this.scriptEditor.getCurrentTextPane().removeKeyListener(this);
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(propertyChangeListener);
		
		this.scriptEditor = null;
	}
	
	
	public void close()
	{
		closePopup(false);
	}
	
	
	/**
	 * Hides, detaches and disposes the popup if one is present, and detaches the input handler
	 * even when no popup exists.
	 */
	private void closePopup(boolean requestFocus)
	{
		if (popup != null)
		{
			popup.setVisible(false);
			if (popup.getParent() != null)
			{
				popup.getParent().remove(popup);
			}
			popup.dispose();
			popup = null;
		}
		
		
		this.scriptEditor.getCurrentTextPane().removeKeyListener(popupInputHandler);
		this.scriptEditor.getCurrentTextPane().removeMouseListener(popupInputHandler);
		
		// The next openPopup creates a fresh handler, which records the line the popup opens on.
		popupInputHandler = null;
		
		// Focus is requested later on the event queue, so it happens after the current event, such
		// as the Escape press, has finished.
		if (requestFocus)
			SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							MemberHelp.this.scriptEditor.getCurrentTextPane().requestFocus();
						}
					}
			);
		
	}
	
	
	private void openPopup(ArrayList arrays, String firstSearchText)
	{
		openPopup(arrays, firstSearchText, scriptEditor.getCurrentTextPane().getCaretPosition());
	}
	
	
	/**
	 * arrays holds one or two member tables. An empty first table is dropped so the second takes
	 * its place, and an empty second table is dropped, so nothing is shown only when both are
	 * empty.
	 */
	private void openPopup(ArrayList arrays, String firstSearchText, int position)
	{
		if (arrays.size() < 1)
		{
			return;
		}
		else
		{
			Object[][] array = ((Object[][]) arrays.get(0));
			
			if (array.length < 1)
			{
				arrays.remove(array);
				
				if (arrays.size() <= 0)
					return;
				
				array = ((Object[][]) arrays.get(0));
				
				if (array.length < 1)
					return;
			}
		}
		
		if (arrays.size() > 1)
		{
			Object[][] array = (Object[][]) arrays.get(1);
			if (array.length < 1)
				arrays.remove(array);
		}
		
		
		JEditorPane pane = scriptEditor.getCurrentTextPane();
		
		
		// The popup needs a Frame or Dialog owner; a pane in any other kind of window, or in none,
		// gets no popup.
		Window window = SwingUtilities.windowForComponent(pane);
		
		Frame frame = null;
		Dialog dialog = null;
		
		if (window instanceof Frame)
			frame = (Frame) window;
		else if (window instanceof Dialog)
			dialog = (Dialog) window;
		
		
		// Pixel position of the given model offset inside the pane; if the offset is rejected, the
		// pane's own location is used instead.
		Point point = pane.getLocation();
		try
		{
			Rectangle rectangle = pane.modelToView(position);
			point = new Point(rectangle.x, rectangle.y);
		} catch (BadLocationException badLocationException)
		{
		}
		
		
		if (frame != null)
			popup = new MemberHelpPopup(frame, this.scriptEditor);
		else
		{
			if (dialog == null)
				return;
			
			popup = new MemberHelpPopup(dialog, this.scriptEditor);
		}
		
		
		// Escape is bound on the popup list for the whole focused window and closes the popup,
		// returning focus to the editor.
		popup.getList().registerKeyboardAction(
				new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						closePopup(true);
					}
	
				},
				KeyStroke.getKeyStroke(
						KeyEvent.VK_ESCAPE,
						0
				),
				JComponent.WHEN_IN_FOCUSED_WINDOW
		);
		
		
		popupInputHandler = new ScriptInputHandler(this.scriptEditor);
		
		popup.getList().addMouseListener(
				new MouseAdapter()
				{
					// A single click previews the item into the text through itemSelected; a
					// double click inserts it through doinsert, with the full parameter signature
					// when Alt is held.
					public void mouseReleased(MouseEvent e)
					{
						if (e.getClickCount() < 2)
							itemSelected();
						else doinsert(e.isAltDown());
					}
				}
		);
		

		popup.setEnumerated(enumeratePopup);

		// Stays null if setting the font fails; the indentation step below then throws and is
		// skipped.
		FontMetrics fontMetrics = null;
	
		try
        {
			popup.setFont(popupFont);
			fontMetrics = popup.getFontMetrics(popupFont);
		} catch (Exception exceptinon)
		{
			exceptinon.printStackTrace();
		}
	
		
		// Example: a caret at x=120, y=400 gives startX 127 and startY 418.
		int startX = (int) point.getX() + xOffset - 3;
		int startY = (int) point.getY() + yOffsetLower;
		
		boolean above = false;
		// wenn die Liste nicht reinpasst, oberhalb anzeigen.
		if (autofitPopup)
		{
			try
			{
	    		int startYOK = startY;
		    	Point startYPoint = SwingUtilities.convertPoint(
		    			pane, new Point(0, startY), pane.getParent()
		    	);
		    	Rectangle rect = pane.getParent().getBounds();
		    	// When the popup's bottom would pass the parent's height it moves above the caret:
		    	// with startY 418 and a defined height of 200, startY becomes 418 - 218 - 10 =
		    	// 190. A negative result restores the position below.
		    	if (startYPoint.y + popup.getDefinedSize().height > rect.height)
		    	{
		    		startY -= popup.getDefinedSize().height + yOffsetLower;
		    		startY -= yOffsetUpper;
		    		
		    		above = true;
		    	}
		    	if (startY < 0) startY = startYOK;
			}
			catch (Exception e)
			{
		    	// ignore
			}
		}
		
		int leading = 5;
		
		
		if (arrays.size() == 1)
			popup.setArray((Object[][]) arrays.get(0));
		else if (arrays.size() > 1)
			popup.setArray((Object[][]) arrays.get(0), (Object[][]) arrays.get(1));
		else return;
		
		
		// Einrückung abziehen
		try
		{
			// Moves the popup left by the width of getLeadCount spaces so item text lines up with
			// the caret column, e.g. two spaces at 7 pixels each shift it 14 pixels.
			int leaderCount = popup.getLeadCount();
			String leading0 = "";
			for (int i = 0; i < leaderCount; i++) leading0 += " ";
			startX -= fontMetrics.stringWidth(leading0);			
		}
		catch (Exception exceptiono)
		{
			// ignore
		}
		
		popup.show(pane, startX, startY, above);
		
		// After Ctrl+Space inside a word, the popup jumps to the first item like the word already
		// typed.
		if (firstSearchText != null)
			popup.selectNextItemLike(firstSearchText);
		
		
		// The handler is attached only now, after the popup exists, so key presses from here on
		// filter the list instead of reaching the text directly.
		scriptEditor.getCurrentTextPane().addKeyListener(popupInputHandler);
		scriptEditor.getCurrentTextPane().addMouseListener(popupInputHandler);
		
		int pos = scriptEditor.getCurrentTextPane().getCaretPosition();
		
		// Collapses any selection to the caret so the first insertion does not overwrite selected
		// text.
		scriptEditor.getCurrentTextPane().select(pos, pos);
    }
	
	
	/**
	 * Previews the selected member in the text: the identifier before the caret, or an empty range
	 * after a separator, is selected and later replaced by the member's name, and then focus
	 * returns to the pane.
	 */
	private void itemSelected()
	{
		int caretPosition = scriptEditor.getCurrentTextPane().getCaretPosition();
		
		char activeChar = ' ';
		
		try
		{
			String txt = getTextAreaText(scriptEditor.getCurrentTextPane());
			activeChar = txt.charAt(
					scriptEditor.getCurrentTextPane().getCaretPosition() - 1
			);
		} catch (Exception exception)
		{
		}
		
		String word = backword();
		
		if (word != null)
		{
			scriptEditor.getCurrentTextPane().select(
					caretPosition - word.length(),
					caretPosition
			);
		}
		else if (activeChar == '.')
		{
			word = "";
			scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
		}
		else
		{
			word = "";
			scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
		}
		
		
		scriptEditor.getCurrentTextPane().select(
				caretPosition - word.length(),
				caretPosition
		);
		
		Object selected = popup.getSelectedItem();
		
		if (selected instanceof Member)
		{
			String name = ((Member) selected).getName();
			SwingUtilities.invokeLater(new ScriptUpdater(name));
		}
		else if (selected instanceof String[])
		{
			// Rows given as String[] carry their name at index 1.
			String name = ((String[]) selected)[1];
			SwingUtilities.invokeLater(new ScriptUpdater(name));
		}
		else
			scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
		
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						MemberHelp.this.scriptEditor.getCurrentTextPane().requestFocus();	
					}
				}
		);
	}
	


	
	
	/**
	 * Scans backwards over identifiers, blanks, dots and bracket pairs, stopping at an unmatched
	 * '(' or at a non-blank that has a blank after it outside brackets. Example: "x = a.b(c d).e"
	 * gives " a.b(c d).e" and "return foo" gives " foo"; callers trim the result. Returns an empty
	 * string at caret 0.
	 */
	private String backphrase()
	{
		JEditorPane pane = scriptEditor.getCurrentTextPane();
		
		String txt = getTextAreaText(pane);
		
		int caretPos = pane.getCaretPosition() - 1;
		if (caretPos < 0)
			return "";
		
		char activeChar = txt.charAt(caretPos);
		
		// Counts ')' seen without their '('; while it is positive every character is taken, so
		// blanks inside argument lists do not end the scan.
		int brackets = 0;
		
		String waitingStr = "";
		
		boolean wasBlank = false;
		
		String backphrase = "";
		
		while
		(
				(
						activeChar == ' '
								||
								activeChar == '\t'
								||
								activeChar == '_'
								||
								activeChar >= 'A' && activeChar <= 'Z'
								||
								activeChar >= 'a' && activeChar <= 'z'
								||
								activeChar >= '0' && activeChar <= '9'
								||
								brackets > 0
								||
								activeChar == '.'
								||
								activeChar == '('
								||
								activeChar == ')'
								||
								activeChar == '['
								||
								activeChar == ']'
				)
				
		)
		{
			
			if (activeChar == '.' && brackets < 1)
			{
				wasBlank = false;
				backphrase = activeChar + backphrase;
			}
			else if (activeChar == ')')
			{
				brackets++;
				backphrase = activeChar + backphrase;
			}
			else if (activeChar == '(')
			{
				brackets--;
				
				if (brackets < 0) return backphrase;
				
				backphrase = activeChar + backphrase;
			}
			else if (activeChar != ' ' && activeChar != '\t')
			{
				if (wasBlank) return backphrase;
				backphrase = activeChar + backphrase;
			}
			else
			{
				if (brackets < 1) wasBlank = true;
				backphrase = activeChar + backphrase;
			}
			
			if (caretPos > 0)
				caretPos--;
			else
				break;
			
			activeChar = txt.charAt(caretPos);
		}
		
		return backphrase;
	}
	
	
	/**
	 * Returns the identifier ending just before the caret, or null at caret 0 or when none is
	 * there. Example: "a.bc" with the caret at the end gives "bc", while right after the dot the
	 * substring is empty and null is returned.
	 */
	private String backword()
	{
		JEditorPane pane = scriptEditor.getCurrentTextPane();
		
		String txt = getTextAreaText(pane);
		
		int startPos = pane.getCaretPosition();
		int beginIndex = startPos - 1;
		
		if (beginIndex < 0) return null;
		
		char activeChar = txt.charAt(beginIndex);
		
		// The loop stops at index 0 without testing that character, so at the text start the first
		// character is included as it is.
		while
		(
				beginIndex > 0 &&
						(
								activeChar == '_'
										||
										activeChar >= 'A' && activeChar <= 'Z'
										||
										activeChar >= 'a' && activeChar <= 'z'
										||
										activeChar >= '0' && activeChar <= '9'
						)
		)
		{
			beginIndex--;
			activeChar = txt.charAt(beginIndex);
		}
		
		
		if (beginIndex < startPos)
		{
			String word;
			
			if (beginIndex == 0)
				word = txt.substring(0, startPos).trim();
			else
				word = txt.substring(beginIndex + 1, startPos).trim();
			
			if (word.length() > 0) return word;
		}
		
		return null;
	}
	
	
	/**
	 * Splits the expression before the caret into segments at '.' and "::" outside brackets,
	 * collected nearest-caret first, then resolves them left to right through getType, each call
	 * receiving the type found so far. exceptSelf drops the nearest segment, the word being typed.
	 * Any exception, e.g. exceptSelf with no segment collected, is printed and yields null.
	 */
	private Class backtype(boolean exceptSelf)
	{
		// Both flags are reset on each call so they describe only this resolution.
		wasTypeArray = false;
		isStatic = false;
		
		try
		{
			JEditorPane pane = scriptEditor.getCurrentTextPane();
			
			String txt = getTextAreaText(pane);
			
			int pos = pane.getCaretPosition() - 1;
			
			// Fewer than two characters before the caret never resolve.
			if (pos < 1) return null;


			char activeChar = txt.charAt(pos);
			
			String word = "";
			
			int brackets = 0;
			
			boolean wasBlank = false;
			Vector words = new Vector();
			// Parallel to words and true for a segment written directly before "::". Example:
			// "Foo::bar" yields words [bar, Foo] with flags [false, true].
			Vector areColons = new Vector();
			
			boolean lastStringWasColon = false;
			
			boolean wasColon = false;
			
			while
			(
					(
							activeChar == ' '
									||
									activeChar == '\t'
									||
									activeChar == '_'
									||
									activeChar >= 'A' && activeChar <= 'Z'
									||
									activeChar >= 'a' && activeChar <= 'z'
									||
									activeChar >= '0' && activeChar <= '9'
									||
									brackets > 0
									||
									activeChar == '.'
									||
									activeChar == ':'
									||
									activeChar == '('
									||
									activeChar == ')'
									||
									activeChar == '['
									||
									activeChar == ']'
					)
					
			)
			{
				if (activeChar == '.' && brackets < 1)
				{
					wasBlank = false;
					
					// A '.' with no word pending, as when the caret sits right after a dot, adds
					// no segment.
					if (word.length() > 0)
					{
						words.addElement(word);
						areColons.addElement(new Boolean(lastStringWasColon));
						lastStringWasColon = false;
						word = "";
					}
				}
				else if (activeChar == ':' && brackets < 1)
				{
					// "::" marks a static access
					if (wasColon)
					{
						// The first ':' only sets wasColon; the second ends the current segment
						// and marks the next one collected, the name to its left, as the static
						// class.
						wasColon = false;
						lastStringWasColon = true;
						
						if (word.length() > 0)
						{
							words.addElement(word);
							areColons.addElement(new Boolean(false));
							word = "";
						}
					}
					else
						wasColon = true;
				}
				else if (activeChar == ')')
				{
					brackets++;
					word = activeChar + word;
				}
				else if (activeChar == '(')
				{
					brackets--;
					
					if (brackets < 0) break;
					
					word = activeChar + word;
				}
				else if (activeChar != ' ' && activeChar != '\t')
				{
					// A non-blank that has a blank after it outside brackets ends the expression,
					// as in backphrase.
					if (wasBlank) break;
					word = activeChar + word;
				}
				else
				{
					if (brackets < 1) wasBlank = true;
					word = activeChar + word;
				}
				
				
				if (pos > 0)
					pos--;
				else
					break;
				
				activeChar = txt.charAt(pos);
			}
			
			// add the last collected word
			if (word.length() > 0)
			{
				words.addElement(word);
				areColons.addElement(new Boolean(lastStringWasColon));
				lastStringWasColon = false;
			}
			
			
			String str = "";
			
			
			for (int i = words.size() - 1; i >= 0; i--)
			{
				str += words.elementAt(i) + " - ";
			}
			
			String fullWord = "";
			
			
			Class c = null;
			
			if (exceptSelf)
			{
				words.removeElementAt(0);
				areColons.removeElementAt(0);
			}
			
			// Resolution runs from the leftmost segment; fullWord accumulates the segments seen so
			// far and is what a "::" lookup hands to KnownClassHelper.
			for (int i = words.size() - 1; i >= 0; i--)
			{
				fullWord += (fullWord.length() > 1 ? "." : "") + ((String) words.elementAt(i)).trim();
				c = getType((String) words.elementAt(i), c, fullWord, ((Boolean) areColons.elementAt(i)).booleanValue());
			}
			
			return c;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return null;
		}
	}
	
	
	/**
	 * With no type yet, the first segment is resolved by KnownClassHelper.getKnownType; otherwise
	 * only a public field of currentType with exactly this name counts, and anything else gives
	 * null.
	 */
	private Class getFieldType(String s, Class currentType)
	{
		if (currentType == null)
		{
			return KnownClassHelper.getKnownType(s);
		}
		else
		{
			Field[] fields = currentType.getFields();
			
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i].getName().equals(s))
					return fields[i].getType();
			}
		}
		
		return null;
	}

	
	/**
	 * A String[] item with exactly four entries is a field; any other length counts as a method,
	 * and null is not a field.
	 */
	private static boolean isField(String[] fieldOrMethod)
	{
		if (fieldOrMethod == null) return false;
		if (fieldOrMethod.length == 4) return true;
		return false;
	}
	
	
	/**
	 * Resolves one segment against currentType. Index suffixes and enclosing parentheses are
	 * removed first: "arr[i][j]" becomes "arr" and "((x))" becomes "x", while "()" keeps
	 * currentType.
	 */
	private Class getType(String s, Class currentType, String fullWord, boolean isColon)
	{
		s = s.trim();
		
		while (s.endsWith("]") && s.indexOf('[') > -1)
			s = s.substring(0, s.lastIndexOf('['));
		
		
		while (s.length() >= 2 && s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')')
		{
			if (s.length() == 2) return currentType;
			
			s = s.substring(1, s.length() - 1).trim();
			
			if (s.length() < 1) return currentType;
		}
		
		
		while (s.endsWith("]") && s.indexOf('[') > -1)
			s = s.substring(0, s.lastIndexOf('['));
		
		
		// Nullwert ist so nicht erlaubt.
		
		if (s.trim().length() < 1) return null;
		
		
		Class c = null;
		
		
		// A segment without '(' is a name: "this" keeps the current type, a segment marked by "::"
		// is looked up as a class, and anything else as a field.
		if (s.indexOf('(') < 0)
		{
			if (s.equals("this")) return currentType;
			
			// isStatic is a field shared with openPopup. It stays true after a successful "::"
			// lookup until backtype clears it on its next call, and is restored when the class
			// lookup fails.
			boolean prestatic = isStatic;
			
			if (isColon)
			{
				isStatic = true;
				
				String absoluteType = KnownClassHelper.getAbsoluteType(fullWord);
				
				try
				{
					// A failed class lookup restores the previous isStatic and returns null,
					// because c is still unset.
					c = KnownClassHelper.findClass(absoluteType);
					return c;
				}
				catch (Exception e)
				{
					isStatic = prestatic;
					return c;
				}
			}
			else
				c = getFieldType(s, currentType);
			
			if (s.trim().endsWith("]"))
				wasTypeArray = false;
		}
		else if (s.startsWith("(") == false)
		{
			// A call: the name before '(' is looked up among the public methods of currentType, or
			// of functionsClass when there is none, and the first method with that name gives the
			// type. Arguments are ignored, so with overloads the first match in getMethods order
			// is used; "substring(1, 2)" looks up substring.
			String methodName = s.substring(0, s.indexOf('('));
			
			Class localType = currentType;
			
			
			if (localType == null)
				localType = functionsClass;
			
			Method[] methods = null;
			
			Object ambiguousObj = null;
			
			if (localType != null)
				methods = localType.getMethods();
			
			while (ambiguousObj == null && localType != null)
			{
				for (int i = 0; i < methods.length; i++)
				{
					if (methods[i].getName().equals(methodName))
					{
						return methods[i].getReturnType();
					}
				}
				
				localType = localType.getSuperclass();
				
				if (localType != null)
					methods = localType.getMethods();
			}
		}
		
		return c;
	}

	
	/**
	 * Inserts the selected member in place of the identifier before the caret, or at the caret
	 * right after '.' or ':'; signature adds the full parameter list. The finally block always
	 * queues the insertion and closes the popup, so even the early return inserts an empty string
	 * and closes it.
	 */
	private void doinsert(boolean signature)
	{
		String ending = "";
		
		Object selected = null;
		
		try
		{
			int end = scriptEditor.getCurrentTextPane().getCaretPosition();
			String selectedWord = backword();

			char activeChar = ' ';
			String txt = getTextAreaText(scriptEditor.getCurrentTextPane());
			activeChar = txt.charAt(
					scriptEditor.getCurrentTextPane().getCaretPosition() - 1
			);
			
			if (selectedWord != null)
			{
				scriptEditor.getCurrentTextPane().select(
						end - selectedWord.length(),
						end
				);
			}
			else if (activeChar == '.' || activeChar == ':')
			{
				scriptEditor.getCurrentTextPane().select(end, end);
			}
			else
				return;
			
			
			selected = popup.getSelectedItem();
			
			if (selected instanceof Member)
			{
				ending = ((Member) selected).getName();

				if (selected instanceof Method)
				{
					Method method = (Method) selected;
					
					if (signature)
					{
						// Counts the characters from just after '(' to the end, used to move the
						// caret back there. Example: indexOf(String,int) gives 1 + 6 + 1 + 3 = 11,
						// so after insertion the caret lands right after '('.
						int replaceLength = 1;
						
						ending += "(";
						
						Class[] parameterTypes = method.getParameterTypes();
						
						for (int i = 0; i < parameterTypes.length; i++)
						{
							if (i > 0)
							{
								ending += ",";
								replaceLength++;
							}
							
							String stringName = parameterTypes[i].getName();
							
							if (qualifyParameters == false)
								stringName = stringName.substring(stringName.lastIndexOf('.') + 1);
							
							ending += stringName;
							replaceLength += stringName.length();
						}
						
						ending += ")";
						
						// each trailing \b moves the caret one position back
						for (int i = 0; i < replaceLength; i++)
							ending += "\b";
					}
					else
					{
						// Without the signature, a method that takes parameters gets one \b so the
						// caret ends between the parentheses.
						ending += "()";
						
						if (method.getParameterTypes().length > 0)
							ending += "\b";
					}
				}
			}
			else if (selected instanceof String[])
			{
				ending = ((String[]) selected)[1];

				// String[] items that are not fields are methods and get empty parentheses.
				if (isField((String[]) selected) == false)
					ending += "()";
			}
			else
				scriptEditor.getCurrentTextPane().select(end, end);
		}
		finally
		{
			SwingUtilities.invokeLater(new ScriptUpdater(ending));
			closePopup(true);
		}
		
		
	}
	
	
	public void keyReleased(KeyEvent event)
	{
	}
	
	
	public void keyTyped(KeyEvent event)
	{
	}
	
	
	/**
	 * Schedules the popup on '.', on the second ':' of "::", or on Ctrl+Space, unless the caret is
	 * inside a comment; any other key cancels a pending schedule.
	 */
	public void keyPressed(KeyEvent event)
	{
		char keyChar = ' ';
		
		try
		{
			keyChar = event.getKeyChar();
			
			if (
					popupEnabled
							&&
							(
									keyChar == '.'
											||
											keyChar == ':'
											||
											event.getKeyCode() == KeyEvent.VK_SPACE && event.isControlDown()
							)
			)
			{
				JEditorPane pane = scriptEditor.getCurrentTextPane();
				
				String txt = getTextAreaText(pane);
				
				// no popup inside a line comment
				int currentLineNo = scriptEditor.getCurrentLineNo();
				// The offset returned for the current line starts the substring, and any "//"
				// between it and the caret suppresses the popup.
				int caret0 = scriptEditor.getPositionInLine(currentLineNo);
				
				String line = txt.substring(caret0, pane.getCaretPosition());
				
				if (line.indexOf("//") > -1) return;
				

				// no popup inside a block comment
				
				int lastPosition = pane.getCaretPosition();
				
				int caretPosition = txt.lastIndexOf("/*", lastPosition - 1);
				
				while (caretPosition > 0 && txt.charAt(caretPosition - 1) == '/')
					caretPosition = txt.lastIndexOf("/*", caretPosition - 1);
				
				int caretPosition2 = txt.lastIndexOf("*/", lastPosition - 1);
				
				if (caretPosition > -1 && caretPosition2 < caretPosition) return;
				
				
				boolean staticMember = false;
				
				if (keyChar == ':')
				{
					// keyPressed arrives before the character is inserted, so the character
					// already before the caret must be the first ':'; a single ':' does nothing.
					line = txt.substring(pane.getCaretPosition() - 1, pane.getCaretPosition());
					
					if (":".equals(line) == false) return;
					
					staticMember = true;
				}
				
				// A repeated trigger only restarts the existing timer, whose PopupOpener keeps the
				// flags of the first trigger.
				if (popupStartTimer == null)
				{
					boolean afterEntry = event.getKeyCode() == KeyEvent.VK_SPACE && event.isControlDown();
					boolean allowFunctionUsage = false;
					
					// Ctrl+Alt+Space additionally allows functionsClass as the fallback type.
					if (afterEntry && event.isAltDown())
						allowFunctionUsage = true;
					
					popupStartTimer = new Timer(
							popupDelay,
							new PopupOpener(afterEntry, allowFunctionUsage, staticMember)
					);
					popupStartTimer.start();
				}
				else
				{
					popupStartTimer.restart();
				}
			}
			
			else
			{
				// Any other key cancels a pending open, so typing on quickly after a '.' shows
				// nothing.
				if (popupStartTimer != null)
				{
					if (popupStartTimer.isRunning())
						popupStartTimer.stop();
					
					popupStartTimer = null;
				}
			}
			
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	


	/**
	 * Timer callback that carries the trigger's flags to openPopup.
	 */
	private class PopupOpener implements Runnable, ActionListener
	{
		private boolean afterEntry = false;
		private boolean allowFunctionUsage = false;
		private boolean staticMembers = false;
		
		
		public PopupOpener(boolean afterEntry, boolean allowFunctionUsage, boolean staticMembers)
		{ this.afterEntry = afterEntry; this.allowFunctionUsage = allowFunctionUsage; this.staticMembers = staticMembers; }
		
		
		public void actionPerformed(ActionEvent actionEvent)
		{
			run();
		}
		
		
		/**
		 * A Swing Timer repeats by default, so it is stopped and cleared on its first firing; the
		 * popup opens only if none is already shown.
		 */
		public void run()
		{
			if
					(
					MemberHelp.this.popupStartTimer != null
							&&
							MemberHelp.this.popupStartTimer.isRunning()
			)
			{
				MemberHelp.this.popupStartTimer.stop();
			}
			
			MemberHelp.this.popupStartTimer = null;
			
			
			if
					(
					MemberHelp.this.popup == null
			)
				MemberHelp.this.openPopup(
						afterEntry, allowFunctionUsage, staticMembers
				);
		}


	}// private class PopupOpener

	/**
	 * Attached to the pane while a popup is open. It consumes key events so typed characters reach
	 * the text through ScriptUpdater instead, and it closes the popup when a click puts the caret
	 * on a different line from the one recorded at creation.
	 */
	private class ScriptInputHandler implements KeyListener, MouseListener
	{
		ScriptEditor scriptEditor;
		String popupPrefix;
		Vector keyStack = new Vector();
		int popupLineNumber = -1;
		
		
		public ScriptInputHandler(ScriptEditor scriptEditor)
		{
			super();
			
			popupPrefix = "";
			this.scriptEditor = scriptEditor;
			this.popupLineNumber = this.scriptEditor.getCurrentLineNo();
		}
		
		
		public void keyReleased(KeyEvent keyEvent)
		{
			keyEvent.consume();
		}
		
		
		public void keyTyped(KeyEvent keyEvent)
		{
			keyEvent.consume();
		}
		
		
		public void keyPressed(KeyEvent event)
		{
			try
			{
				// A handler left attached after its popup closed removes itself and lets the key
				// through.
				if (MemberHelp.this.popup == null)
				{
					scriptEditor.getCurrentTextPane().removeKeyListener(this);
					scriptEditor.getCurrentTextPane().removeMouseListener(this);
					
					return;
				}
				
				event.consume();
				char keyChar = event.getKeyChar();
				
				if (
						keyChar == '_'
						||
						(
								(keyChar >= 'A' && keyChar <= 'Z')
										||
										(keyChar >= 'a' && keyChar <= 'z')
										||
										(keyChar >= '0' && keyChar <= '9')
						)
				)
				{
					// An identifier key makes the prefix the word already before the caret plus
					// the new character, e.g. "ge" then 't' gives "get". With no match the popup
					// closes; otherwise the character is inserted later, because its typed event
					// is consumed.
					this.popupPrefix = backword();
					
					if (this.popupPrefix == null) this.popupPrefix = "";
					
					this.popupPrefix += event.getKeyChar();
					
					Object selected;

					selected = popup.selectFirstItemLike(this.popupPrefix);
					
					if (selected == null)
					{
						MemberHelp.this.closePopup(true);
					}
					else
					{
						SwingUtilities.invokeLater(new ScriptUpdater("" + keyChar));
					}
				}
				else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					event.consume();
					MemberHelp.this.closePopup(true);
				}
				// verhindere Cursormove Up + Down
				else if (
						event.getKeyCode() == KeyEvent.VK_UP
								||
								event.getKeyCode() == KeyEvent.VK_DOWN
				)
				{
					// Up and Down select the word before the caret and then replace it with the
					// newly selected item's name, so the text previews the current choice.
					int caretPosition = scriptEditor.getCurrentTextPane().getCaretPosition();
					
					String txt = getTextAreaText(scriptEditor.getCurrentTextPane());
					char activeChar = txt.charAt(
							scriptEditor.getCurrentTextPane().getCaretPosition() - 1
					);
					String word = backword();
					
					if (word != null)
					{
						scriptEditor.getCurrentTextPane().select(
								caretPosition - word.length(),
								caretPosition
						);
					}
					else if (activeChar == '.')
					{
						word = "";
						scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
					}
					else
					{
						word = "";
						scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
					}
					
					
					scriptEditor.getCurrentTextPane().select(
							caretPosition - word.length(),
							caretPosition
					);
					
					
					Object selected;
					
					if (event.getKeyCode() == KeyEvent.VK_UP)
						selected = popup.selectPreviousItem();
					else if (event.getKeyCode() == KeyEvent.VK_DOWN)
						selected = popup.selectNextItem();
					else
						selected = popup.selectNextItemLike(this.popupPrefix, word);
					
					
					if (selected instanceof Member)
					{
						String selectedMember = ((Member) selected).getName();
						SwingUtilities.invokeLater(new ScriptUpdater(selectedMember));
					}
					else if (selected instanceof String[])
					{
						String selectedMember = ((String[]) selected)[1];
						SwingUtilities.invokeLater(new ScriptUpdater(selectedMember));
					}
					else
						scriptEditor.getCurrentTextPane().select(caretPosition, caretPosition);
				}
				
				else if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE)
				{
					JEditorPane pane = scriptEditor.getCurrentTextPane();
					
					int caretPosition = pane.getCaretPosition();
					// Backspace deletes one character and refilters; with no word left, the list
					// selection is cleared with index -1. Deleting the '.' or ':' before the caret
					// closes the popup instead.
					pane.select(caretPosition - 1, caretPosition);
					char activeChar = pane.getSelectedText().charAt(0);
					if (activeChar != '.' && activeChar != ':')
					{
						pane.replaceSelection("");
						
						this.popupPrefix = backword();
						
						if (this.popupPrefix == null)
							popup.selectItem(-1);
						else
							popup.selectFirstItemLike(this.popupPrefix);
					}
					else
					{
						MemberHelp.this.closePopup(true);
					}
				}
				
				else if (keyChar == '\n')
				{
					// Enter inserts the item, with the full signature when Alt is held.
					doinsert(event.isAltDown());
				}
				else if (
						event.getKeyCode() == KeyEvent.VK_SHIFT
								||
								event.getKeyCode() == KeyEvent.VK_ALT
				)
				{
					// Shift or Alt pressed alone keeps the popup open, so Alt can be held for
					// Enter or a click.
					event.consume();
				}
				else
				{
					// Every other key closes the popup and returns focus to the pane.
					MemberHelp.this.closePopup(true);
				}
			}
			catch (Exception exception)
			{
				// Any failure, e.g. Backspace at the very start of the text, closes the popup.
				MemberHelp.this.closePopup(true);
			}
		}
		

		public void mouseClicked(MouseEvent event)
		{
			checkExit();
		}
		
		
		public void mouseEntered(MouseEvent event)
		{
		}
		
		
		public void mouseExited(MouseEvent event)
		{
		}
		
		
		public void mousePressed(MouseEvent event)
		{
		}
		
		
		public void mouseReleased(MouseEvent event)
		{
			checkExit();
		}
		

		/**
		 * Detaches a handler whose popup is gone, or closes the popup when a click has moved the
		 * caret off the original line.
		 */
		private void checkExit()
		{
			if (MemberHelp.this.popup == null)
			{
				scriptEditor.getCurrentTextPane().removeKeyListener(this);
				scriptEditor.getCurrentTextPane().removeMouseListener(this);

				return;
			}
	
			int lineNumber = this.scriptEditor.getCurrentLineNo();
			
			if (lineNumber != this.popupLineNumber)
			{
				MemberHelp.this.closePopup(true);
			}
		}


	}// private class ScriptInputHandler


	/**
	 * Applies one text edit to the current pane's selection, queued on the event thread. A
	 * trailing '.' is dropped, leading \b make the selection start one character earlier, trailing
	 * \b move the caret back after insertion, and each "##" is removed together with the character
	 * after it.
	 */
	private class ScriptUpdater implements Runnable
	{
		private String sequence;
		
		private ScriptUpdater(String sequence)
		{
			this.sequence = sequence;
		}
		
		public void run()
		{
			int caretPosition;
			
			JEditorPane pane = MemberHelp.this.scriptEditor.getCurrentTextPane();
			
			try
			{
				if (this.sequence.endsWith("."))
					this.sequence = this.sequence.substring(0, this.sequence.length() - 1);
				
				
				int startPos = pane.getSelectionStart();
				int endPos = pane.getSelectionEnd();
				
				// leading \b extend the selection backwards
				while (this.sequence.startsWith("\b"))
				{
					pane.select(startPos - 1, endPos);
					
					this.sequence =
							this.sequence.length() > 1 ? this.sequence.substring(1) : "";
				}
				
				// trailing \b move the caret back after inserting
				int moveCaretBackwardCount = 0;
				
				// Example: "foo()\b" inserts "foo()" and leaves the caret between the parentheses.
				while (this.sequence.endsWith("\b"))
				{
					moveCaretBackwardCount++;
					this.sequence =
							this.sequence.length() > 1 ? this.sequence.substring(
									0, this.sequence.length() - 1) : "";
				}
				
				int pos;
				
				// Example: "ab##xcd" inserts "ab", then drops "##x" and inserts "cd", giving
				// "abcd".
				while ((pos = this.sequence.indexOf("##")) > -1)
				{
					if (pos > 0)
					{
						pane.replaceSelection(this.sequence.substring(0, pos));
						
						this.sequence = this.sequence.substring(pos);
					}

					char char4Caret = this.sequence.charAt(2);
					
					this.sequence = this.sequence.length() > 3 ? this.sequence.substring(3) : "";
				}
				
				pane.replaceSelection(this.sequence);
				
				caretPosition = pane.getCaretPosition();
				// Moves the caret back by the number of trailing \b marks counted above.
				pane.setCaretPosition(caretPosition - moveCaretBackwardCount);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}// ScriptUpdater
}
