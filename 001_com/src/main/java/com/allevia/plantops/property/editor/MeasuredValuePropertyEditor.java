/*
 * Edits a MeasuredValue as text in a field, with an ellipsis button that opens DlgMeasuredValue.
 * The text is parsed and formatted with testLocale, the locale last applied by setLocale.
 * setLocale rewrites non-empty text into the new locale before switching to it. Listeners from the
 * host go on the text field, and the one focus listener and one document listener kept in
 * fListener and dl are detached around programmatic changes so those changes are not reported as
 * user activity. Key handlers on both components move focus on the right arrow key and re-attach
 * fListener on Enter, Tab, Up and Down.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.RoundBorder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class MeasuredValuePropertyEditor extends EditorSupport implements ActionListener
{
		private SmartTextField  tfMeasuredValue;
		private JButton         button;
		/**
		 * Locale the current text is written in. setLocale parses with it before replacing it, and
		 * getValue, setValue and isValueValid all use it. It is transient, so it is not
		 * serialized.
		 */
		private transient Locale         testLocale = Locale.getDefault();
		/**
		 * Holds the last listener passed to addFocusListener, which the key handlers detach and
		 * re-attach. AWT ignores a null listener in add and remove, so before one is set the
		 * handlers leave focus listeners unchanged.
		 */
		private FocusListener fListener;
		/**
		 * Holds the last listener passed to addDocumentListener; setValue detaches it while it
		 * writes text.
		 */
		private DocumentListener dl = null;


		public MeasuredValuePropertyEditor()
		{
				tfMeasuredValue = new SmartTextField();
				button = new JButton(UIConstants.ellipsisButtonText);
				button.setMargin(EditorSupport.BUTTON_MARGIN);

				button.addActionListener(this);

				panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(tfMeasuredValue, BorderLayout.CENTER);
				panel.add(button, BorderLayout.EAST);

				// Right arrow moves focus between the text field and the button without
				// notifying the focus listener; it is re-attached on navigation keys.
				tfMeasuredValue.addKeyListener(new KeyAdapter()
				{
						public void keyPressed(KeyEvent event)
						{
								if(event.getKeyCode() == KeyEvent.VK_RIGHT)
								{
										tfMeasuredValue.removeFocusListener(fListener);
										// invokeLater lets the current key event finish
										// dispatching before focus moves to the button.
										SwingUtilities.invokeLater(new Runnable(){
														public void run()
														{
																button.requestFocusInWindow();
														}
												});
								}
								if(event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB 
													|| event.getKeyCode() == KeyEvent.VK_UP|| event.getKeyCode() == KeyEvent.VK_DOWN)
								{
									SwingUtilities.invokeLater(new Runnable(){
														 public void run()
														 {
													     // Removing before adding keeps a single
													     // registration, because AWT notifies a listener
													     // added twice once for each registration.
													     tfMeasuredValue.removeFocusListener(fListener);
													     tfMeasuredValue.addFocusListener(fListener);
														   button.removeFocusListener(fListener);
														   button.addFocusListener(fListener);   
														 }
												});
								}
						}
				});

				button.addKeyListener( new KeyAdapter()
				{
						public void keyPressed(KeyEvent event)
						{
								if(event.getKeyCode() == KeyEvent.VK_RIGHT)
								{
										button.removeFocusListener(fListener);
										SwingUtilities.invokeLater(new Runnable(){
														public void run()
														{
																tfMeasuredValue.requestFocusInWindow();
                                // The button's listener is restored only after focus has gone to
                                // the text field, so only that focus loss goes unreported.
                                button.addFocusListener(fListener);
														}
												});
								}
								if(event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB 
													|| event.getKeyCode() == KeyEvent.VK_UP|| event.getKeyCode() == KeyEvent.VK_DOWN)
								{
									SwingUtilities.invokeLater(new Runnable(){
														 public void run()
														 {
													     button.removeFocusListener(fListener);
													     button.addFocusListener(fListener);
														   tfMeasuredValue.removeFocusListener(fListener);
														   tfMeasuredValue.addFocusListener(fListener);   
														 }
												});
								}
						}
				});
		}

		public void setFont(Font font)
		{
				tfMeasuredValue.setFont(font);
				button.setFont(font);
				panel.setFont(font);
		}


		public void setLocale(Locale locale)
		{
				tfMeasuredValue.setLocale(locale);

				String mvText = tfMeasuredValue.getText();

				// With no text there is nothing to convert, so only the locale is recorded;
				// super.setLocale is not called on this path.
				if(mvText == null || mvText.equals(""))
				{
						testLocale = locale;
				}
				else
				{
						try
						{
								String space = "";

								String unit = null;
								String value = null;

								// get unit and value
								int idx = mvText.indexOf(' ');
								// Text is split at its first space, so "12.5 kg" gives value
								// "12.5" and unit "kg". A space at index 0, or no space at all,
								// leaves the whole text as the value.
								if(idx > 0)
								{
										unit = mvText.substring(idx, mvText.length()).trim();
										// A trailing space with nothing after it gives an empty
										// unit, which is treated as no unit.
										if(unit.length() <= 0)
												unit = null;

										value = mvText.substring(0, idx).trim();
								}
								else
								{
										value = mvText;
								}

								// detect number scale
								DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance(testLocale);
								format.setGroupingUsed(true);
								// Scale is taken from the text as typed because parsing drops
								// trailing zeros: "12.50" parses to 12.5.
								int scale = MeasuredValueUtility.determineScale(format, value);

								// convert to local format with current scale
								value = format.parse(value).toString();
								// BigDecimal.toString always uses '.', so 12.5 at scale 2 gives
								// "12.50" and a Long 5 gives "5.00". setScale throws
								// ArithmeticException if digits would be lost, and that lands in
								// the catch below.
								value = new BigDecimal(value).setScale(scale).toString();

								//replace decimal point with locale specific symbol
								char pointDefault, pointLocale;
								pointDefault = ((DecimalFormat)NumberFormat.getNumberInstance(Locale.ENGLISH)).getDecimalFormatSymbols().getDecimalSeparator();
								pointLocale = ((DecimalFormat)NumberFormat.getNumberInstance(locale)).getDecimalFormatSymbols().getDecimalSeparator();
								// Swaps the English '.' for the new locale's separator, so "12.50"
								// becomes "12,50" for a comma locale. BigDecimal output has no
								// grouping separators to clash with it.
								value = value.replace(pointDefault, pointLocale);

								//store DocumentListeners
								AbstractDocument doc = (AbstractDocument)tfMeasuredValue.getDocument();
								// Document listeners are detached so the rewrite is not reported
								// as a user edit. They are re-added even if the rewrite throws.
								DocumentListener[] docListeners = doc.getDocumentListeners();

								//remove DocumentListeners
								for(int i = 0; i < docListeners.length; i++)
								{
										doc.removeDocumentListener(docListeners[i]);
								}

								try
								{
										// update text
										if(unit != null)
										{
												// Text is parsed in the new locale and rewritten
												// through MeasuredValue.toString; the unit is passed
												// separately only when one was found.
												tfMeasuredValue.setText(new MeasuredValueFormat(locale, getServer()).parse(value, unit).toString());
										}
										else
										{
												tfMeasuredValue.setText(new MeasuredValueFormat(locale, getServer()).parse(value).toString());
										}
								}
								finally
								{
										//add DocumentListeners
										for(int i = 0; i < docListeners.length; i++)
										{
												doc.addDocumentListener(docListeners[i]);
										}
								}

								// testLocale changes only after a successful rewrite. On an
								// exception it keeps the old locale, while the text field has
								// already been given the new one.
								testLocale = locale;
						}
						catch(Exception ex)
						{
								EventLog.dispatchException(ex, this, "setLocale(" + locale.toString() + ")");
						}

						// Reached even when the conversion failed and was logged.
						super.setLocale(locale);
				}
		}


		public void actionPerformed(ActionEvent event)
		{
				MeasuredValue result = null;

				if(event.getSource() instanceof JButton)
				{
						// The dialog starts from the value parsed from the current text, which is
						// null for blank text.
						DlgMeasuredValue dlg = new DlgMeasuredValue(panel, (MeasuredValue)this.getValue(), this.getServer());
						if(dlg.showDialog())
						{
								try
								{
										result = dlg.getResult();

										// setValue runs only when the dialog result differs, so an
										// unchanged value neither rewrites the text nor reaches
										// EditorSupport.
										if(!MeasuredValueUtility.isEquals((MeasuredValue)getValue(), result))
												this.setValue(result);
								}
								catch(Exception ex)
								{
										EventLog.dispatchException(ex, this, "actionPerformed()");
								}
						}

						// Disposed whether the dialog was accepted or cancelled.
						dlg.dispose();
				}
		}


		public void setValue(Object value)
		{
				if(value instanceof MeasuredValue)
				{
					// dl is detached while the formatted text is written, so the rewrite is not
					// delivered to it as an edit.
					tfMeasuredValue.getDocument().removeDocumentListener(dl);
					tfMeasuredValue.setText(((MeasuredValue)value).toString(testLocale));
					tfMeasuredValue.getDocument().addDocumentListener(dl);
				}
				else
				{
						// Any value that is not a MeasuredValue, null included, clears the field;
						// the value is still passed to super.
						tfMeasuredValue.setText(null);
				}
				super.setValue(value);
		}

		/**
		 * @return  MeasuredValue
		 */
		public Object getValue()
		{
				// Blank or whitespace-only text means no value, so null is returned without
				// parsing.
				if((tfMeasuredValue.getText() == null) || (tfMeasuredValue.getText().trim().length() == 0))
						return null;
				else
				{
						String valueString;

						valueString = tfMeasuredValue.getText();
						try
						{
								MeasuredValue mv = new MeasuredValueFormat(testLocale, getServer()).parse(tfMeasuredValue.getText());
								return mv;
						}
						catch(Exception ex)
						{
								// Text that cannot be parsed is cleared and the failure logged,
								// then the value last stored in EditorSupport is returned instead.
								try            
								{
									tfMeasuredValue.setText("");
								}
								catch(IllegalStateException ise)
								{
									Thread.currentThread().interrupt();
									tfMeasuredValue.setText("");	
								}
								EventLog.dispatchException(ex, this, "getValue(" + valueString + ")");
						}
				}

				return super.getValue();
		}

		public void addMouseListener(MouseListener listener)
		{
				tfMeasuredValue.addMouseListener(listener);
		}

		public void addKeyListener(KeyListener listener)
		{
				tfMeasuredValue.addKeyListener(listener);
		}

		public void addFocusListener(FocusListener listener)
		{
				// Only the most recent listener is kept in fListener, and it goes on the text
				// field only. The button receives it once Enter, Tab, Up or Down has been pressed
				// in either component.
				fListener = listener;
				tfMeasuredValue.addFocusListener(listener);
		}

		public void addDocumentListener(DocumentListener listener)
		{
				tfMeasuredValue.getDocument().addDocumentListener(listener);
				dl = listener;
		}


 		/**
		 * Sets style of this component's border
		 *
		 * @param style        border style: 0 none, 1 single, 2 fixed 3D, 3 raised 3D, 4 round
		 */
		public void setBorderStyle(int style)
		{
				for (int i = 0; i < panel.getComponentCount(); ++i)
				{
					// tfMeasuredValue is the only JTextField child of panel, so the cast to
					// SmartTextField holds.
					if (panel.getComponent(i) instanceof JTextField)
					{
						SmartTextField txt = (SmartTextField)panel.getComponent(i);

						switch (style)
						{
							case 0:
								txt.setBorder(UIConstants.noneBorder);
								break;
							case 1:
								txt.setBorder(UIConstants.singleBorder);
								break;
							case 2:
								txt.setBorder(UIConstants.fixed3dBorder);
								break;
							case 3:
								txt.setBorder(UIConstants.raised3dBorder);
								break;
							case 4:
								txt.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
								break;
							// Other values leave the border as it was, but they are still passed
							// on and stored in borderStyle.
							default:
								break;
						}
						txt.setBorderStyle(style);
					}
				}
				borderStyle = style;
		}



		public void setOpaque(boolean b)
		{
				super.setOpaque(b);
				// The field is null only when this is called before the constructor has created
				// the text field.
				if ( tfMeasuredValue != null )
						tfMeasuredValue.setOpaque(b);
		}
		
		/**
		 * verifies the measured value is a valid measured value
		 */
		public boolean isValueValid()
		{
			// Unlike getValue, blank text counts as invalid here, and a failed parse neither
			// clears the text nor logs.
			if((tfMeasuredValue.getText() == null) || (tfMeasuredValue.getText().trim().length() == 0))
						return false;
			else
			{
				try
				{
						// This check parses with testLocale, like getValue.
						MeasuredValue mv = new MeasuredValueFormat(testLocale, getServer()).parse(tfMeasuredValue.getText());
						return true;
				}
				catch(Exception ex)
				{
						return false;
				}
			}
		}
		
		/**
		 * set next Focusable component
		 */
		public void setNextFocusableComponent()
		{
				tfMeasuredValue.setNextFocusableComponent(button);
		}
		
		/**
		 * returns last Focus component
		 */
		public JComponent getLastFocusComponent()
		{
			// The button follows the text field in focus order, so it is the editor's last
			// focusable part.
			return button;
		}
		
		/**
		 * Selects text in this editor. 
		 **/
		public void selectAll()
		{
			tfMeasuredValue.selectAll();
		}
}
