/*
 * Applies stylesheet properties to Allevia UI controls and Swing widgets, and tells the style
 * engine how to walk a form's component tree. The engine names each object, decides whether it is
 * a container or a styled component, and lists a container's children, unwrapping embedded forms
 * and adding Swing children of activity controls that have no control of their own.
 * onPropertyChanged takes one property change at a time, picks a setter by exact property name and
 * by the source's runtime type, turns the value's keyword into the integer or object the control
 * expects, and then refreshes the Swing UI. specifyCustomProperties registers the colour names and
 * the value patterns for the properties listed there.
 */
package com.talvaria.stylesheet.productioncentresupport;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.ComboBoxStyle;
import com.allevia.compatibility.ui.Cursor;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.FlatBase;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.LayoutStyle;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced;
import com.talvaria.compatibility.ui.propertypane.PropertyPaneControl;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.compatibility.ui.taskpane.TaskPaneControl;
import com.talvaria.smartedit.SmartEdit;
import com.talvaria.stylesheet.elements.ColorValue;
import com.talvaria.stylesheet.elements.StyleValue;
import com.talvaria.stylesheet.elements.StyleValueList;
import com.talvaria.stylesheet.elements.Value;
import com.talvaria.stylesheet.event.PropertyEvent;
import com.talvaria.stylesheet.manager.AbstractEngine;
import com.talvaria.stylesheet.manager.GStyleConstants;
import com.talvaria.stylesheet.manager.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ProductionCentreUIStyleEngine extends AbstractEngine {

	/**
	 * Returns the component's name, or an empty string when the name is null, for CComponent and
	 * JComponent objects; any other object gives null, so an unnamed widget and an object of an
	 * unknown type can be told apart. CComponent is tested first, so an object of both types takes
	 * its CComponent name.
	 */
	@Override
	public String getComponentID(Object cachedObject) {

		// if component implements CComponent
		if (cachedObject instanceof CComponent) {
			CComponent ds = (CComponent) cachedObject;
			String name;
			if (null != ds.getName()) {
				name = ds.getName();
			} else {
				name = "";
			}
			return name;
		}
		// common JDK widgets
		if (cachedObject instanceof JComponent) {
			JComponent ds = (JComponent) cachedObject;
			String name = "";
			if (null != ds.getName()) {
				name = ds.getName();
			}
			return name;
		}
		return null;
	}

	@Override
	public boolean isContainer(Object obj) {
		// Both plain containers and embedded forms count as containers, so the engine can descend
		// into either through listComponentsOfContainer.
		if (obj instanceof CContainer || obj instanceof EmbeddedForm) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean isComponent(Object obj) {
		// An EmbeddedForm is excluded before the CControl test, so it is only ever walked as a
		// container here and never reported as a component, even though onPropertyChanged treats
		// it as a CControl.
		if (obj instanceof EmbeddedForm) {
			return false;
		}
		return (obj instanceof CControl);
	}

	/**
	 * Precondition: the argument must be an EmbeddedForm or a CContainer, or the cast below throws
	 * ClassCastException. An embedded form is replaced by the form it hosts. A null form or a null
	 * control array yields an empty array rather than null, so callers can iterate without a
	 * check.
	 */
	@Override
	public Object[] listComponentsOfContainer(Object container) {
		Object[] retObj = null;
		CContainer form;

		if (container instanceof EmbeddedForm) {
			EmbeddedForm ef = (EmbeddedForm) container;
			form = ef.getDsForm();

		} else {
			form = (CContainer) container;
		}

		if (form != null && form.getControls() != null) {
			// Activity controls take a separate path so that Swing children with no backing
			// control are listed as well.
			if (form instanceof ActivityControl) {
				retObj = this.getControlsOfActivityControl((ActivityControl) form);
			} else {
				retObj = form.getControls();
			}
		} else {
			return new Object[] {};
		}

		return retObj;
	}

	/**
	 * Collects the controls of an ActivityControl together with any child
	 * components that are not backed by one of those controls.
	 * 
	 * @param activityControl
	 *            The Activity Control component where controls will be searched
	 *            and added.
	 * @return Array of CComponent objects and the remaining JComponent children.
	 * 
	 */
	private Object[] getControlsOfActivityControl(ActivityControl activityControl) {

		Object[] retObj = null;
		ArrayList<Object> list = new ArrayList<Object>();

		// The controls come from the Allevia side and the components from the Swing children of
		// the same control's native component; the two are matched by reference below.
		CComponent[] controls = activityControl.getControls();
		Component[] components = activityControl.getJComponent().getComponents();

		for (int i = 0; i < controls.length; i++) {
			list.add(controls[i]);
		}

		// Equal counts are taken to mean every child is backed by a control, so the children are
		// not compared and the controls array itself is returned, leaving the list built above
		// unused. Example: 3 controls and 5 children, 3 of which belong to those controls, give
		// the 3 controls followed by the 2 other children.
		if (controls.length == components.length) {
			retObj = controls;
		} else {
			/*
			 * Add the child components that have no matching control.
			 */
			for (int i = 0; i < components.length; i++) {
				boolean found = false;
				// The cast assumes every child of the native component is a JComponent; any other
				// AWT child would throw ClassCastException.
				JComponent comp = (JComponent) components[i];
				for (int j = 0; j < controls.length; j++) {
					// Identity comparison: a control backs a child only if its getJComponent
					// returns that very object. The scan is linear, so the whole loop makes
					// controls times children comparisons.
					if (controls[j].getJComponent() == comp) {
						found = true;
						break;
					}
				}
				if (!found) {
					list.add(comp);
				}
			}
			retObj = list.toArray();
		}

		return retObj;

	}

	/**
	 * Handles one property change. An ObjectBinderEnhanced source accepts only the two error and
	 * warning colours and returns at once; any other source that is not a CControl is ignored. For
	 * a CControl, one branch of the long chain below runs, chosen by name, then grid and scales
	 * properties get a second dispatch, and finally the native component is refreshed. Every early
	 * return in the chain skips both the second dispatch and that refresh.
	 */
	@Override
	public void onPropertyChanged(PropertyEvent p) {

		Value value = p.getProperty().getValue();
		String propertyName = p.getProperty().getName();
		Object source = p.getSource();
		if(source instanceof ObjectBinderEnhanced){
			ObjectBinderEnhanced obj = (ObjectBinderEnhanced) source;
			// matches takes a regular expression, but these names hold only letters and hyphens,
			// which match literally, so each test amounts to case-sensitive whole-string equality
			// with the name.
			if (propertyName.matches("back-color-error")) {
				obj.setBackColorError(((ColorValue) value).getColor());
			} else if (propertyName.matches("back-color-warning")) {
				obj.setBackColorWarning(((ColorValue) value).getColor());
			}
			// A binder never reaches the CControl branches or the final updateUI.
			return;
		}else if(!(source instanceof CControl)){
			return;
		}
		CControl target = (CControl)p.getSource(); 
		
		EventLog.Write("apply style for processelement______________________________: " + target.getClass());
			

			// Each branch casts the value to the kind it expects (ColorValue, StyleValue or
			// StyleValueList); a value of another kind throws ClassCastException.
			if (propertyName.matches("background-color")) {

				// A disabled control keeps its colour here because disabled-color supplies it.
				// Check boxes and radio buttons are the exception: they take background-color
				// whether enabled or not, and disabled-color below skips them. The return also
				// skips the final refresh.
				if (!target.getJComponent().isEnabled() && !(target instanceof FlatCheckBox) && !(target instanceof FlatRadioButton))
					return;

				ColorValue cVal = (ColorValue) value;
				target.setBackColor(cVal.getColor());
				// Scales controls also store the colour as their default background.
				if (target instanceof ScalesControl) {
					((ScalesControl) target).setDefaultBgColor(cVal.getColor());
				}
				// target is reassigned to the hosted form, which also gets the colour; from here
				// on every type check in this method, including the refresh test at the end, looks
				// at that form rather than at the EmbeddedForm.
				if (target instanceof EmbeddedForm && ((EmbeddedForm) target).getDsForm() != null) {
					target = ((EmbeddedForm) target).getDsForm();
					target.setBackColor(cVal.getColor());
				}

				if (target instanceof TabControl) {
					TabControl tabControl = (TabControl) target;

					// The tab strip gets a darker shade of the chosen colour, while the selected
					// tab gets the colour itself through the look-and-feel default set below.
					tabControl.setBackColor(cVal.getColor().darker());

					Color selectedColor = cVal.getColor();
					Object oldColor = UIManager.get("TabbedPane.selected");

					// The global TabbedPane.selected default holds the new colour only during
					// updateComponentTreeUI, which calls updateUI across the whole form so that
					// delegates installed during that call can read it.
					UIManager.put("TabbedPane.selected", selectedColor);
			
					SwingUtilities.updateComponentTreeUI(tabControl.getForm()
							.getJComponent());
					// Restoring the old default straight away keeps tabbed panes styled later from
					// inheriting this colour; a null old value makes UIDefaults remove the key
					// again.
					UIManager.put("TabbedPane.selected", (Color) oldColor);
				}
				

			} else if (propertyName.matches("foreground-color")) {
				
				target.setForeColor(((ColorValue) value).getColor());
				// Scales controls also keep the colour as their default foreground.
				if (target instanceof ScalesControl) {
					((ScalesControl) target).setDefaultFgColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("disabled-color")) {

				// Applies only while the native component is disabled, so an enabled control
				// ignores this property; while the control stays disabled, background-color
				// returns early and cannot overwrite this colour.
				if (!((JComponent) target.getNativeComponent()).isEnabled()) {
					// note: doesnt seem to work propertly with radio and
					// checkboxes
					if (target instanceof FlatRadioButton || target instanceof FlatCheckBox)
						return;

					target.setBackColor(((ColorValue) value).getColor());

				}

			} else if (propertyName.matches("border-color")) {
				ColorValue cVal = (ColorValue) value;
				// The result depends on the current border. A compound border whose outer part is
				// a LineBorder is replaced by a single line border, dropping its inner part. A
				// compound border with any other outer part, and any border type other than
				// LineBorder, EmptyBorder or none, is left as it is.
				Border b = ((JComponent) target.getNativeComponent()).getBorder();
				if (b instanceof CompoundBorder) {

					Border outer = ((CompoundBorder) b).getOutsideBorder();

					if (outer instanceof LineBorder) {
						target.getJComponent().setBorder(BorderFactory.createLineBorder(cVal.getColor()));
					}

				} else if (b instanceof LineBorder || b instanceof EmptyBorder || b == null) {
					// Edit controls receive the colour through their own setter instead of a new
					// Swing line border.
					if (target instanceof Edit) {
						Edit edit = (Edit) target;
						edit.setBorderColor(cVal.getColor());
					} else {
						target.getJComponent().setBorder(BorderFactory.createLineBorder(cVal.getColor()));
					}
				}

			} else if (propertyName.matches("group-bgcolor")) {

				// Task-pane colours apply only to TaskPaneControl; on any other control the name
				// matches a branch but nothing changes.
				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupBackColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("group-title-bgcolor")) {

				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupTitleBackColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("group-title-fgcolor")) {

				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupTitleForeColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("group-item-fgcolor")) {

				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupItemForeColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("group-title-rollover-color")) {

				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupTitleRolloverColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("group-border-color")) {

				if (target instanceof TaskPaneControl) {
					((TaskPaneControl) target).setTaskPaneGroupBorderColor(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("back-color-error")) {

				// Only CControl sources reach this point; binder sources with the same property
				// name were handled at the top.
				if (target instanceof PropertyPaneControl) {
					((PropertyPaneControl)target).setBackColorError(((ColorValue) value).getColor());
				}

			} else if (propertyName.matches("back-color-warning")) {

				if (target instanceof PropertyPaneControl) {
					((PropertyPaneControl)target).setBackColorWarning(((ColorValue) value).getColor());				
				}

			} else if (propertyName.matches("rollover-color")) {
				
				// Other control types ignore rollover-color.
				if(target instanceof FlatButton){
					((FlatButton) target).setRolloverColor(((ColorValue) value).getColor());
				}
			} else if (propertyName.matches("label-back-color")) {
				// Label properties apply only to SmartEdit controls; other targets ignore them.
				if (target instanceof SmartEdit) {

					Color c = ((ColorValue) value).getColor();
					((SmartEdit) target).setLabelBackColor(c);
				}
			} else if (propertyName.matches("label-font-family")) {
				if (target instanceof SmartEdit) {

					SmartEdit smartEdit = (SmartEdit) target;
					// The family is derived from the control's main font, while label size and
					// style below start from the current label font, so the two rules begin from
					// different base fonts.
					smartEdit.setLabelFont(this.deriveFontFromFontFamily(smartEdit.getFont(), value));
				}
			} else if (propertyName.matches("label-font-size") || propertyName.matches("label-font-style")) {
				if (target instanceof SmartEdit) {

					SmartEdit smartEdit = (SmartEdit) target;
					smartEdit.setLabelFont(this.deriveFontFromValue(smartEdit.getLabelFont(), value));
				}
			} else if (propertyName.matches("label-fore-color")) {
				if (target instanceof SmartEdit) {

					Color c = ((ColorValue) value).getColor();
					((SmartEdit) target).setLabelForeColor(c);
				}
			} 
			else if (propertyName.matches("label-fore-color")) {
				if (target instanceof SmartEdit) {
	
					Color c = ((ColorValue) value).getColor();
					((SmartEdit) target).setLabelForeColor(c);
				}
			} else if (propertyName.matches("editor-border-style")) {
				if (target instanceof SmartEdit) {

					// Keyword to code: none 0, fixed-single 1, fixed-3d 2, raised-3d 3; any other
					// word, including etched, which the registered pattern admits, leaves 0.
					int cBorder = 0;
					String bColor = ((StyleValue) value).getStringValue();
					if (bColor.equalsIgnoreCase("fixed-single"))
						cBorder = 1;
					if (bColor.equalsIgnoreCase("fixed-3d"))
						cBorder = 2;
					if (bColor.equalsIgnoreCase("raised-3d"))
						cBorder = 3;
					if (bColor.equalsIgnoreCase("none"))
						cBorder = 0;

					((SmartEdit) target).setEditorBorderStyle(cBorder);
				}
			} else if (propertyName.matches("editor-text-align")) {
				if (target instanceof SmartEdit) {

					String val = ((StyleValue) value).getStringValue();
					SmartEdit control = (SmartEdit) target;
					
					// Starts at 2, so any keyword other than left or right yields the same code as
					// center.
					int bitMapTextStyle = 2;
					if (val.equalsIgnoreCase("left"))
						bitMapTextStyle = 0;
					else if (val.equalsIgnoreCase("right"))
						bitMapTextStyle = 1;
					else if (val.equalsIgnoreCase("center"))
						bitMapTextStyle = 2;
					
					control.setEditorTextAlign(bitMapTextStyle);
				}

			} else if (propertyName.matches("label-style")) {
				if (target instanceof SmartEdit) {

					String val = ((StyleValue) value).getStringValue();
					// standard gives 1 and superflat 2; flat and any unknown keyword give 0.
					int style = 0;
					SmartEdit control = (SmartEdit) target;
					if (val.equalsIgnoreCase("standard"))
						style = 1;
					else if (val.equalsIgnoreCase("superflat"))
						style = 2;
					else if (val.equalsIgnoreCase("flat"))
						style = 0;
					control.setLabelStyle(style);
				}

			} else if (propertyName.matches("label-text-align")) {
				if (target instanceof SmartEdit) {

					String val = ((StyleValue) value).getStringValue();
					SmartEdit control = (SmartEdit) target;
					
					// The codes follow one pattern: top, middle and bottom add 32, 16 and 64, and
					// left, center and right add 1, 2 and 4, so topcenter is 32 + 2 = 34 and
					// bottomright 64 + 4 = 68. An unknown keyword leaves 0, and the setter is
					// still called with it.
					int bitMapTextStyle = 0;
					if (val.equalsIgnoreCase("topcenter"))
						bitMapTextStyle = 34;
					if (val.equalsIgnoreCase("topleft"))
						bitMapTextStyle = 33;
					if (val.equalsIgnoreCase("topright"))
						bitMapTextStyle = 36;
					if (val.equalsIgnoreCase("middlecenter"))
						bitMapTextStyle = 18;
					if (val.equalsIgnoreCase("middleleft"))
						bitMapTextStyle = 17;
					if (val.equalsIgnoreCase("middleright"))
						bitMapTextStyle = 20;
					if (val.equalsIgnoreCase("bottomcenter"))
						bitMapTextStyle = 66;
					if (val.equalsIgnoreCase("bottomleft"))
						bitMapTextStyle = 65;
					if (val.equalsIgnoreCase("bottomright"))
						bitMapTextStyle = 68;
					
					control.setLabelTextAlign(bitMapTextStyle);
				}

			} else if (propertyName.matches("height")) {
				// The preferred size keeps the current width and takes the new height, and
				// setHeight changes the actual size too, so layouts driven by either see the new
				// value. Example: a control 120 wide given height 30 gets a preferred size of 120
				// x 30.
				target.setPreferredSize(new Dimension(target.getWidth(), ((StyleValue) value).getIntegerValue()));
				target.setHeight(((StyleValue) value).getIntegerValue());

			} else if (propertyName.matches("width")) {

				// Mirror of height: the current height is kept and the new width goes to both the
				// preferred and the actual size.
				target.setPreferredSize(new Dimension(((StyleValue) value).getIntegerValue(), target.getHeight()));
				target.setWidth(((StyleValue) value).getIntegerValue());

			} else if (propertyName.matches("font-size")) {

				// font-size and font-style both go through deriveFontFromValue with the current
				// font as the base, so each change builds on whatever the previous rule left.
				target.setFont(this.deriveFontFromValue(target.getFont(), value));

			} else if (propertyName.matches("font-style")) {

				target.setFont(this.deriveFontFromValue(target.getFont(), value));

			} else if (propertyName.matches("size")) {
				
				// value is a StyleValueList (width, height)
				StyleValueList listValues = (StyleValueList) value;
				
				// Successive getNext calls return the entries in order, so the first is the width
				// and the second the height. Only the preferred size changes here, unlike height
				// and width, which also set the actual size.
				StyleValue width = (StyleValue) listValues.getNext();
				StyleValue height = (StyleValue) listValues.getNext();
				
				target.setPreferredSize(new Dimension(width.getIntegerValue(), height.getIntegerValue()));


			} else if (propertyName.matches("font-family")) {

				target.setFont(this.deriveFontFromFontFamily(target.getFont(), value));
				
			} else if (propertyName.matches("bgimage")) {
				
				EventLog.Write("BGIMAGE_PROPERTY");
				EventLog.Write("IMAGE VALUE TO STRING: "+value.toString());
				EventLog.Write("IMAGE TO BE SET: "+((StyleValue) value).getStringValue());
				
				// Background images apply only to FlatBase controls and DsGrid; other targets
				// ignore the value.
				if (target instanceof FlatBase || target instanceof DsGrid) {
					
					String image = ((StyleValue) value).getStringValue();
					// The prefix runs up to and including the first colon; without a colon indexOf
					// gives -1, so the prefix is the empty string. Examples: db:Logo gives the
					// prefix db: and the name Logo, while logo.png gives an empty prefix and is
					// treated as a file.
					EventLog.Write(image.substring(0, (image.indexOf(':') + 1)));
					Form form = target.getForm();
					ImageIcon bg_image = null;
					
					// A "db:" prefix means the rest of the string is an image name looked up on
					// the form's server. A AlleviaException leaves bg_image null, so the image
					// is cleared as if "none" had been given.
					if (image.substring(0, (image.indexOf(':') + 1)).matches("db:")) {
						try {
							// The name passed to the image manager is everything after the first
							// colon.
							DsImage retrievedImage = (DsImage) form.getServer().getImageManager().getObject(image.substring((image.indexOf(':') + 1), image.length()));
													bg_image = retrievedImage.getImage();
						} catch (AlleviaException e) {
						}						
					} else if( image.matches("none")) {
						
						bg_image=null;
						
					} else {

						// Any other string is handed to ImageIcon as a file name; a file that
						// cannot be loaded still yields a non-null icon, so this path never takes
						// the clearing branch below.
						bg_image = new ImageIcon(image);						
					}
					// Grids take the icon through setBackgroundImage and other FlatBase controls
					// through setImage; the else branch passes null to the same setters.
					if (bg_image != null) {
						if (target instanceof DsGrid) {
							((DsGrid) target).setBackgroundImage(bg_image);

						} else {
							((FlatBase) target).setImage(bg_image);
						}
					} else {
						if (target instanceof DsGrid) {
						
							((DsGrid) target).setBackgroundImage(null);
						} else {
							((FlatBase) target).setImage(null);
						}						
					}
				}
			} 
			else if (propertyName.matches("focused")) {
				// Only true acts: false neither calls focus nor moves focus away.
				if (((StyleValue) value).getBooleanValue()) {
					target.focus();
				}

			} else if (propertyName.matches("visible")) {

				target.setVisible(((StyleValue) value).getBooleanValue());

			} else if (propertyName.matches("enabled")) {
				target.setEnabled(((StyleValue) value).getBooleanValue());

			} else if (propertyName.matches("border-style")) {

				// BorderStyle value...
				// 0: none (default)
				// 1: fixed-single
				// 2: fixed-3d
				// 3: raised-3d

				int bColor = 0;
				Method borderMethod = null;

				// Keywords map as listed above; any keyword not listed, including etched, leaves
				// 0.
				String bColorValue = ((StyleValue) value).getStringValue();
				if (bColorValue.equalsIgnoreCase("fixed-single"))
					bColor = 1;
				if (bColorValue.equalsIgnoreCase("fixed-3d"))
					bColor = 2;
				if (bColorValue.equalsIgnoreCase("raised-3d"))
					bColor = 3;
				if (bColorValue.equalsIgnoreCase("none"))
					bColor = 0;

				try {
					Class[] args = { int.class };
					// getMethod finds a public setBorderStyle(int) on the runtime class or a
					// superclass. A control without one throws NoSuchMethodException, which is
					// swallowed, so the property has no effect on it. Because the etched border is
					// set after the reflective call in the same try, etched works only on controls
					// that have that method, and they first receive style 0.
					borderMethod = target.getClass().getMethod("setBorderStyle", args);
					borderMethod.invoke(target, new Integer(bColor));

					if (bColorValue.equalsIgnoreCase("etched")) {
						target.getJComponent().setBorder(BorderFactory.createEtchedBorder());
					}
				} catch (NoSuchMethodException nsme) {

				} catch (IllegalAccessException iae) {

				} catch (InvocationTargetException ite) {

				}

			} else if (propertyName.matches("dock")) {

				// DockStyle value...
				// 0: no docking (default)
				// 1: dock top
				// 2: dock bottom
				// 3: dock left
				// 4: dock right
				// 5: dock all (fill)

				StyleValue bColor = (StyleValue) value;
				// Unlike most mappings here, an unknown keyword makes no call, so the dock stays
				// as it was.
				if (bColor.getStringValue().equalsIgnoreCase("top"))
					target.setDock(1);
				if (bColor.getStringValue().equalsIgnoreCase("bottom"))
					target.setDock(2);
				if (bColor.getStringValue().equalsIgnoreCase("fill"))
					target.setDock(5);
				if (bColor.getStringValue().equalsIgnoreCase("left"))
					target.setDock(3);
				if (bColor.getStringValue().equalsIgnoreCase("right"))
					target.setDock(4);
				if (bColor.getStringValue().equalsIgnoreCase("none"))
					target.setDock(0);

			} else if (propertyName.matches("flow-alignment")) {
				// Other targets return here, skipping the grid, scales and refresh steps.
				if (!(target instanceof Panel || target instanceof Form))
					return;

				// Alignment value...
				// 0: left-justify (default)
				// 1: center
				// 2: right-justify
				// 32: top-justify
				// 8: bottom-justify
				// 16: center vertical

				int bAlignment = 0;

				// left and any unknown keyword give 0.
				String alignmentValue = ((StyleValue) value).getStringValue();
				if (alignmentValue.equalsIgnoreCase("center"))
					bAlignment = 1;
				if (alignmentValue.equalsIgnoreCase("right"))
					bAlignment = 2;
				if (alignmentValue.equalsIgnoreCase("top"))
					bAlignment = 32;
				if (alignmentValue.equalsIgnoreCase("bottom"))
					bAlignment = 8;
				if (alignmentValue.equalsIgnoreCase("center-vertical"))
					bAlignment = 16;

				if (target instanceof Panel) {
					((Panel) target).setFlowAlignment(bAlignment);
				} else if (target instanceof Form) {
					((Form) target).setFlowAlignment(bAlignment);
				}

			} else if (propertyName.matches("layout-style")) {
				if (!(target instanceof Panel || target instanceof Form))
					return;

				// "dock-and-anchor" passes validation but has no case here, so it maps to DOCK_AND_ANCHOR, as do
				// all other unrecognised names.
				int bStyle = LayoutStyle.DOCK_AND_ANCHOR;
				String styleValue = ((StyleValue) value).getStringValue();
				if (styleValue.equalsIgnoreCase("flow"))
					bStyle = LayoutStyle.FLOW;
				if (styleValue.equalsIgnoreCase("grid"))
					bStyle = LayoutStyle.GRID;
				if (styleValue.equalsIgnoreCase("grid2"))
					bStyle = LayoutStyle.GRID2;

				// The guard above ensures target is a Panel or a Form, so the cast in the else
				// branch cannot fail.
				if (target instanceof Panel) {
					((Panel) target).setLayoutStyle(bStyle);
				} else {

					((Form) target).setLayoutStyle(bStyle);
				}

			} else if (propertyName.matches("text-align")) {
				// Same nine codes as label-text-align, but here an unknown keyword makes no call,
				// so the control keeps its current alignment.
				if (target instanceof FlatBase) {

					String styleValue = ((StyleValue) value).getStringValue();
					
					FlatBase control = (FlatBase) target;
					if (styleValue.equalsIgnoreCase("topcenter"))
						control.setTextAlign(34);
					if (styleValue.equalsIgnoreCase("topleft"))
						control.setTextAlign(33);
					if (styleValue.equalsIgnoreCase("topright"))
						control.setTextAlign(36);
					if (styleValue.equalsIgnoreCase("middlecenter"))
						control.setTextAlign(18);
					if (styleValue.equalsIgnoreCase("middleleft"))
						control.setTextAlign(17);
					if (styleValue.equalsIgnoreCase("middleright"))
						control.setTextAlign(20);
					if (styleValue.equalsIgnoreCase("bottomcenter"))
						control.setTextAlign(66);
					if (styleValue.equalsIgnoreCase("bottomleft"))
						control.setTextAlign(65);
					if (styleValue.equalsIgnoreCase("bottomright"))
						control.setTextAlign(68);
				}

			} else if (propertyName.matches("bgimage-align")) {
				// Image alignment uses the same nine codes through setImageAlign; unknown keywords
				// make no call.
				if (target instanceof FlatBase) {

					String styleValue = ((StyleValue) value).getStringValue();
					
					FlatBase control = (FlatBase) target;
					
					if (styleValue.equalsIgnoreCase("topcenter"))
						control.setImageAlign(34);
					if (styleValue.equalsIgnoreCase("topleft"))
						control.setImageAlign(33);
					if (styleValue.equalsIgnoreCase("topright"))
						control.setImageAlign(36);
					if (styleValue.equalsIgnoreCase("middlecenter"))
						control.setImageAlign(18);
					if (styleValue.equalsIgnoreCase("middleleft"))
						control.setImageAlign(17);
					if (styleValue.equalsIgnoreCase("middleright"))
						control.setImageAlign(20);
					if (styleValue.equalsIgnoreCase("bottomcenter"))
						control.setImageAlign(66);
					if (styleValue.equalsIgnoreCase("bottomleft"))
						control.setImageAlign(65);
					if (styleValue.equalsIgnoreCase("bottomright"))
						control.setImageAlign(68);
			}

			} else if (propertyName.matches("style")) {

				String styleValue = ((StyleValue) value).getStringValue();

				// ComboBox is tested before FlatBase, so a combo box never takes the flat-control
				// mapping; controls of neither type ignore style.
				if (target instanceof ComboBox) {

					ComboBox comboBox = (ComboBox) target;

					// Unknown keywords make no call for combo boxes.
					if (styleValue.equalsIgnoreCase("simple"))
						comboBox.setStyle(0);
					if (styleValue.equalsIgnoreCase("dropdown"))
						comboBox.setStyle(ComboBoxStyle.DROPDOWN);
					if (styleValue.equalsIgnoreCase("dropdownlist"))
						comboBox.setStyle(ComboBoxStyle.DROPDOWNLIST);
				} else if (target instanceof FlatBase) {

					FlatBase control = (FlatBase) target;

					// standard gives 1 and superflat 2; flat and any other keyword give 0.
					int newStyle = 0; //default
					EventLog.Write("current style is: "+control.getStyle());
					if (styleValue.equalsIgnoreCase("standard"))
						newStyle = 1;
					if (styleValue.equalsIgnoreCase("superflat"))
						newStyle = 2;				

					// setStyle is called only when the code actually changes.
					if (newStyle != control.getStyle()) {
						control.setStyle(newStyle);
					}
					// Buttons are refreshed here because the final refresh step skips FlatButton;
					// this runs even when the style did not change.
					if (control instanceof FlatButton) {
						((FlatButton) control).updateUI();
					}
					EventLog.Write("after set, style is: "+control.getStyle());
				}
			} else if (propertyName.matches("bounds")) {
				// set bounds from serialized string
				
				StyleValueList boundsStringValues = (StyleValueList) value;
				EventLog.Write("YEAH - I SHOULD SET THE BOUNDS PROPERTY INDEED.............");
				EventLog.Write("bounds X: "+target.getBounds().getX());
				EventLog.Write("bounds y: "+target.getBounds().getY());
				EventLog.Write("bounds W: "+target.getBounds().getWidth());
				EventLog.Write("bounds H: "+target.getBounds().getHeight());
										
				// Java evaluates arguments left to right, so the four getNext calls read x, y,
				// width and height in list order. Example: 10,20,200,30 places the control at (10,
				// 20) with size 200 x 30.
				target.setBounds(((StyleValue) boundsStringValues.getNext()).getIntegerValue(),
						((StyleValue) boundsStringValues.getNext()).getIntegerValue(),
						((StyleValue) boundsStringValues.getNext()).getIntegerValue(),
						((StyleValue) boundsStringValues.getNext()).getIntegerValue());
				
				EventLog.Write("YEAH - DONE SETTING THE BOUNDS, NEW BOUNDS ARE: ");
				EventLog.Write("bounds X: "+target.getBounds().getX());
				EventLog.Write("bounds y: "+target.getBounds().getY());
				EventLog.Write("bounds W: "+target.getBounds().getWidth());
				EventLog.Write("bounds H: "+target.getBounds().getHeight());
			} else if (propertyName.matches("z-order")) {

				StyleValue bColor = (StyleValue) value;
				// front and back are the only keywords acted on; any other value does nothing.
				if (bColor.getStringValue().equalsIgnoreCase("front"))
					target.bringToFront();
				if (bColor.getStringValue().equalsIgnoreCase("back"))
					target.sendToBack();

			} else if (propertyName.matches("location")) {

				StyleValueList listValues = (StyleValueList) value;
				// The first list entry is x and the second y.
				int x = ((StyleValue) listValues.getNext()).getIntegerValue();
				int y = ((StyleValue) listValues.getNext()).getIntegerValue();
				
				target.setLocation(x,y);
				EventLog.Write("location has been set______________________________________");

			} else if (propertyName.matches("cursor")) {

				String cursorValue = ((StyleValue) value).getStringValue();

				// wait, default, hsplit and vsplit use the Allevia Cursor constants, while hand
				// uses the AWT predefined hand cursor; unknown keywords leave the cursor
				// unchanged.
				if (cursorValue.equalsIgnoreCase("wait"))
					target.getJComponent().setCursor(Cursor.WAIT);
				if (cursorValue.equalsIgnoreCase("default"))
					target.getJComponent().setCursor(Cursor.DEFAULT);
				if (cursorValue.equalsIgnoreCase("hsplit"))
					target.getJComponent().setCursor(Cursor.HSPLIT);
				if (cursorValue.equalsIgnoreCase("vsplit"))
					target.getJComponent().setCursor(Cursor.VSPLIT);
				if (cursorValue.equalsIgnoreCase("hand"))
					target.getJComponent().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
			}

		// This second dispatch runs for every property that got past the chain above. Grid and
		// scales names do not appear in that chain, so they pass through it untouched and are
		// handled here, while a name handled there, such as background-color, finds no match here.
		// After the EmbeddedForm case, target may be the hosted form.
		if (target instanceof DsGrid) {
			DsGrid grid = (DsGrid) target;
			if (propertyName.matches("alt-rowcolor")) {

				grid.setAlternateColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("alternate-rowcolors")) {

				grid.setAlternateRowColors(((StyleValue) value)
						.getBooleanValue());

			} else if (propertyName.matches("cell-selection")) {

				grid.setAllowCellSelection(((StyleValue) value)
						.getBooleanValue());

			} else if (propertyName.matches("row-selection")) {

				grid.setAllowRowSelection(((StyleValue) value).getBooleanValue());
				
			} else if (propertyName.matches("column-resizing")) {

				grid.setAllowColumnSizing(((StyleValue) value)
						.getBooleanValue());

			} else if (propertyName.matches("cell-backcolor-error")) {

				grid.setCellBackColorError(((ColorValue) value).getColor());

			} else if (propertyName.matches("cell-backcolor-warning")) {

				grid.setCellBackColorWarning(((ColorValue) value).getColor());

			} else if (propertyName.matches("cell-selection-background")) {

				grid.setCellSelectionBackground(((ColorValue) value).getColor());

			} else if (propertyName.matches("cell-selection-foreground")) {

				grid.setCellSelectionForeground(((ColorValue) value).getColor());

			} else if (propertyName.matches("cell-selection-bordercolor")) {

				grid.setCellSelectionBorder(((ColorValue) value).getColor());

			} else if (propertyName.matches("row-selection-background")) {

				grid.setRowSelectBackgroundColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("row-selection-foreground")) {

				grid.setRowSelectColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("row-selection-bordercolor")) {

				grid.setRowSelectBorderColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("row-selection-border")) {

				grid.setRowSelectBorder(((StyleValue) value).getBooleanValue());

			} else if (propertyName.matches("gridline-color")) {

				grid.setLineColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("show-hlines")) {

				grid.setShowHorizontalLines(((StyleValue) value).getBooleanValue());

			} else if (propertyName.matches("show-vlines")) {

				grid.setVerticalLines(((StyleValue) value).getBooleanValue());

			} else if (propertyName.matches("header-backgroundcolor")) {

				grid.setColumnHeaderBackground(((ColorValue) value).getColor());

			} else if (propertyName.matches("grid-textcolor")) {

				grid.setGridTextColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("row-select-color")) {

				// row-selection-foreground and row-select-color both call setRowSelectColor, so
				// whichever arrives later wins.
				grid.setRowSelectColor(((ColorValue) value).getColor());

			} else if (propertyName.matches("header-borderstyle")) {

				String styleValue = ((StyleValue) value).getStringValue();

				// none gives -1, raised 0, normal 1 and inset 2; unknown keywords make no call.
				if (styleValue.equalsIgnoreCase("none"))
					grid.setColumnHeaderBorderEffect(-1);
				if (styleValue.equalsIgnoreCase("inset"))
					grid.setColumnHeaderBorderEffect(2);
				if (styleValue.equalsIgnoreCase("normal"))
					grid.setColumnHeaderBorderEffect(1);
				if (styleValue.equalsIgnoreCase("raised"))
					grid.setColumnHeaderBorderEffect(0);

			} else if (propertyName.matches("header-fontfamily")) {

				// Each grid font is derived from its own current font, so header, cell text and
				// selected-row fonts change independently.
				grid.setHeaderFont(this.deriveFontFromFontFamily(grid.getHeaderFont(), value));

			} else if (propertyName.matches("header-fontsize")
					|| propertyName.matches("header-fontstyle")) {

				grid.setHeaderFont(this.deriveFontFromValue(grid.getHeaderFont(), value));

			} else if (propertyName.matches("header-vertical-alignment")) {

				String alignValue = ((StyleValue) value).getStringValue();
				// top gives 0, center 1 and bottom 2; unknown keywords make no call.
				if (alignValue.equalsIgnoreCase("top"))
					grid.setHeaderVerticalAlignment(0);
				if (alignValue.equalsIgnoreCase("center"))
					grid.setHeaderVerticalAlignment(1);
				if (alignValue.equalsIgnoreCase("bottom"))
					grid.setHeaderVerticalAlignment(2);

			} else if (propertyName.matches("grid-fontfamily")) {

				grid.setGridTextFont(this.deriveFontFromFontFamily(grid.getGridTextFont(), value));

			} else if (propertyName.matches("grid-fontsize")
					|| propertyName.matches("grid-fontstyle")) {

				grid.setGridTextFont(this.deriveFontFromValue(grid.getGridTextFont(), value));

			} else if (propertyName.matches("row-select-fontfamily")) {

				grid.setRowSelectFont(this.deriveFontFromFontFamily(grid.getRowSelectFont(), value));

			} else if (propertyName.matches("row-select-fontsize")
					|| propertyName.matches("row-select-fontstyle")) {

				grid.setRowSelectFont(this.deriveFontFromValue(grid.getRowSelectFont(), value));

			} else if (propertyName.matches("row-height")) {

				grid.setRowHeight(((StyleValue) value).getIntegerValue());
			} else if (propertyName.matches("column-witdh")) {
				grid.setColumnWidth(((StyleValue) value).getIntegerValue());

			} else if (propertyName.matches("min-column-width")) {

				grid.setMinColumnWidth(((StyleValue) value).getIntegerValue());

			}
		} // end if target instanceof DsGrid

		else if (target instanceof ScalesControl) {

			// Reached only when target is not a DsGrid, since the grid test comes first; unknown
			// names do nothing here.
			ScalesControl scales = (ScalesControl) target;

			if (propertyName.matches("above-tolerance-color")) {
				scales.setAboveToleranceColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("below-tolerance-color")) {
				scales.setBelowToleranceColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("in-tolerance-color")) {
				scales.setInToleranceColor(((ColorValue) value).getColor());
			} else if (propertyName.matches("nominal-marker-color")) {
				scales.setNominalMarkerColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("dosagebar-bgcolor")) {
				scales.setDosageBarBgColor(((ColorValue) value).getColor());
			} else if (propertyName.matches("dosagebar-fgcolor")) {
				scales.setDosageBarFgColor(((ColorValue) value).getColor());
			} else if (propertyName.matches("tare-In-tolerance-bgcolor")) {
				scales.setTareInToleranceBgColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("tare-not-in-tolerance-bgcolor")) {
				scales.setTareNotInToleranceBgColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("weigh-error-fgcolor")) {
				scales.setWeighErrorFgColor(((ColorValue) value).getColor());
			} else if (propertyName.matches("weigh-from-zero-fgcolor")) {
				scales.setWeighFromZeroFgColor(((ColorValue) value)
						.getColor());
			} else if (propertyName.matches("weight-to-zero-fgcolor")) {
				scales.setWeighToZeroFgColor(((ColorValue) value).getColor());
			}

		}

		// Repaint current component

		if (!(target instanceof CContainer || target instanceof ComboBox || target instanceof FlatButton)) {

			// updateUI reinstalls the look-and-feel delegate so new colours and borders show.
			// Containers, combo boxes and flat buttons are left out; flat buttons get updateUI
			// only in the style branch.
			target.getJComponent().updateUI();
		}

		
	}

	/**
	 * Registers the colour names and, for each property listed, the pattern its value must match;
	 * the names used here must equal the names the handler compares, letter for letter and case
	 * included.
	 */
	@Override
	public void specifyCustomProperties() {
		EventLog.Write("SPECIFY CUSTOM PROPERTIES CALLED !!!!!");
		
		Validator.setColorNames(ProductionCentreConstants.COLOR_NAMES);
		
		Validator.addPropertyValuePair("background-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("border-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("group-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("group-title-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("group-title-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("group-title-rollover-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("group-border-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);

		Validator.addPropertyValuePair("rollover-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
	
		Validator.addPropertyValuePair("border-style", "(none|fixed-single|fixed-3d|raised-3d|etched)");
		Validator.addPropertyValuePair("disabled-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		// Expects four comma-separated numbers, which the handler reads as x, y, width and height.
		Validator.addPropertyValuePair("bounds", "[0-9]+$*,$*[0-9]+,$*[0-9]+,$*[0-9]+");
		Validator.addPropertyValuePair("dock", "(bottom|fill|left|none|right|top)");
		Validator.addPropertyValuePair("enabled", "(true|false)");
		Validator.addPropertyValuePair("flow-alignment", "(left|center|right|top|bottom|center-vertical)");
		Validator.addPropertyValuePair("focused", "(true|false)");
		Validator.addPropertyValuePair("layout-style", "(flow|grid|grid2|dock-and-anchor)");
		Validator.addPropertyValuePair("text-align","(topleft|topcenter|topright|middleleft|middlecenter|middleright|bottomleft|bottomcenter|bottomright)");
		Validator.addPropertyValuePair("bgimage-align","(topleft|topcenter|topright|middleleft|middlecenter|middleright|bottomleft|bottomcenter|bottomright)");
		Validator.addPropertyValuePair("z-order", "(front|back)");
		// Three forms pass: url(db:name), where the name has letters, digits, spaces, underscores
		// or hyphens; none; and url(...) naming a gif, jpg, png, jpeg or bmp file, optionally
		// after a drive letter and backslash-separated folders of 1 to 31 letters, digits,
		// underscores or hyphens, \x5c being a backslash. Example: url(C:\images\logo.png).
		Validator.addPropertyValuePair("bgimage","((url\\(db:[a-zA-Z\\d\\s_-]+\\))|(none)|(url\\(([a-zA-Z]:\\x5c([a-zA-Z\\d_-]{1,31}(\\x5c))*)*([a-zA-Z\\d\\s_-]+)\\.(gif|jpg|png|jpeg|bmp)\\)))");
		Validator.addPropertyValuePair("location", "$*[0-9]+$*,$*[0-9]+$*");
		Validator.addPropertyValuePair("cursor", "(default|wait|vsplit|hsplit|hand)");
		
		Validator.addPropertyValuePair("alt-rowcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("cell-selection-background", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("cell-selection-foreground", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("cell-selection-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("alternate-rowcolors", "(true|false)");
		Validator.addPropertyValuePair("column-resizing", "(true|false)");
		
		Validator.addPropertyValuePair("row-selection", "(true|false)");
		Validator.addPropertyValuePair("cell-selection", "(true|false)");
		Validator.addPropertyValuePair("row-selection-background", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("row-selection-foreground", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("row-selection-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("row-selection-border", "(true|false)");
		Validator.addPropertyValuePair("header-backgroundcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("gridline-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("header-borderstyle", "(none|raised|normal|inset)");
		// Accepts one or more comma-separated family names, each a bare word of letters and
		// hyphens or a double-quoted name that may also hold spaces.
		Validator.addPropertyValuePair("header-fontfamily", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)");
		// Sizes are given in points, such as 12pt or 10.5pt, or as a percentage, such as 120%.
		Validator.addPropertyValuePair("header-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))");
		
		
		// plain, italic, bold or bold-italic; the trailing empty alternative lets an empty value
		// through too.
		Validator.addPropertyValuePair("header-fontstyle", "(plain|italic|bold|bold-italic|)");
		Validator.addPropertyValuePair("header-vertical-alignment", "(top|center|bottom)");
		
		Validator.addPropertyValuePair("row-select-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("row-select-fontfamily", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)");
		Validator.addPropertyValuePair("row-select-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))");
		Validator.addPropertyValuePair("row-select-fontstyle", "(plain|italic|bold|bold-italic|)");
		
		Validator.addPropertyValuePair("grid-textcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("grid-fontfamily", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)");
		Validator.addPropertyValuePair("grid-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))");
		
		
		Validator.addPropertyValuePair("grid-fontstyle", "(plain|italic|bold|bold-italic|)");
		
		// The validator expects a single number here, matching the integer value the handler reads.
		Validator.addPropertyValuePair("row-height", "[0-9]+");
		
		// Registered with the same spelling the grid branch tests, so the two must change
		// together.
		Validator.addPropertyValuePair("column-witdh", "[0-9]+");
		
		Validator.addPropertyValuePair("show-hlines", "(true|false)");
		
		Validator.addPropertyValuePair("show-vlines", "(true|false)");
		
		Validator.addPropertyValuePair("above-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("below-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("in-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("nominal-marker-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("dosagebar-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("dosagebar-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("tare-In-tolerance-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("tare-not-in-tolerance-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		Validator.addPropertyValuePair("weigh-error-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("weigh-from-zero-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("weight-to-zero-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		
		// The label colours use the general pattern from GStyleConstants, not the
		// ProductionCentreConstants pattern used by the other colour properties.
		Validator.addPropertyValuePair("label-back-color", GStyleConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("label-font-family", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)");
		Validator.addPropertyValuePair("label-font-size", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))");
		Validator.addPropertyValuePair("label-font-style", "(plain|italic|bold|bold-italic|)");
		Validator.addPropertyValuePair("label-fore-color", GStyleConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("editor-border-style", "(none|fixed-single|fixed-3d|raised-3d|etched)");
		Validator.addPropertyValuePair("label-text-align", "(topleft|topcenter|topright|middleleft|middlecenter|middleright|bottomleft|bottomcenter|bottomright)");
		// Only left, center and right pass, the three keywords the editor-text-align branch
		// distinguishes.
		Validator.addPropertyValuePair("editor-text-align", "(left|center|right)");
		
		
	}
}
