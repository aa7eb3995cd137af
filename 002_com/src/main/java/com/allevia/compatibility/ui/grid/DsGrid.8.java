package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.editor.EnumPropertyEditor;
import com.talvaria.converter.converters.MeasuredValueConverter;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.talvaria.smartedit.SmartEdit;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.apache.commons.beanutils.ConvertUtils;

public class DsGrid extends CControl  {
	//***************************************************************************
	// Private member variables
	//***************************************************************************

	private String m_boundClassType = "";
	private boolean m_useDataDictionary = false;
	private boolean m_showReadOnly = false;
	private boolean m_editingSupport = false;

	private Color m_cellBackColorWarning = Color.yellow;
	private Color m_cellBackColorError = Color.red;

	private int m_mandatoryErrorLevel = 1;

	private int m_MinColumnWidth = 5;

  //***************************************************************************
  // Constants
  //***************************************************************************

	private static final String[] EXTRA_PROPERTIES = { "UDA", "UDT",
			"ContactAddress", "TypedValue", "Value" };


  private JPanel m_this = new JGrid();

  // Main container
  private JPanel m_panelMain = new JPanel();

  // The grid panel - all the grid data is drawn here
  private JPanel m_panelGrid = new GridPanel();
  // This is a panel to contain the grid header for columns, if appropriate
  private JPanel m_panelHeader = new HeaderPanel();
  // This is a container to hold the header panel and the grid panel
  private JPanel m_panelHeaderGrid = new HeaderGridPanel();

  // The vertical scroll bar
  private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);

  // This panel contains the horizontal scroll bar, plus a spacer panel
  private JPanel m_hScrollBarPanel = new JPanel();
  // The spacer
  private JPanel m_spacerPanel = new JPanel();
  // The horizontal scroll bar
  private JScrollBar m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

	protected void vMouseWheelScroll(int nWheelRotation, int nScrollType,
			int nScrollAmount) {
		int scroll = 0;
		int scrollInc = 0;
		// Current scroll bar position
		int nCurrentPos = m_vScrollBar.getValue();
		// By default stay at the current position, which means no scroll at
		// all
		scroll = nCurrentPos;
		if (nScrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			// Unit increment in the direction of the wheel rotation
			int magnitude = m_vScrollBar.getUnitIncrement(nWheelRotation);
			// Negative scrolls up, positive scrolls down
			magnitude *= (nWheelRotation > 0) ? 1 : -1;
			// Each wheel notch moves nScrollAmount unit increments, e.g. 3 notches of unit
			// increment 16 move the bar by 48 in the wheel's direction.
			scrollInc = nScrollAmount * magnitude;
			// The sum can wrap past the int range; a result on the wrong side of nCurrentPos shows
			// that it did and is clamped below.
			scroll = nCurrentPos + scrollInc;
			// On overflow while scrolling down, go to the maximum
			if (scrollInc > 0 && scroll < nCurrentPos)
				scroll = m_vScrollBar.getMaximum();
			// On overflow while scrolling up, go to the minimum
			else if (scrollInc < 0 && scroll > nCurrentPos)
				scroll = m_vScrollBar.getMinimum();
		} else if (nScrollType == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
			// Block increment in the direction of the wheel rotation
			int nBlockIncrement = m_vScrollBar
					.getBlockIncrement(nWheelRotation);
			// Block scrolling always moves exactly one block per call and is not multiplied by the
			// scroll amount, so no wrap check is made here.
			nBlockIncrement *= (nWheelRotation > 0) ? 1 : -1;
			scroll = nCurrentPos + nBlockIncrement;
		}

		// Only actually do scroll if it is different from current position
		if (scroll != nCurrentPos)
			m_vScrollBar.setValue(scroll);
	}

	private void initForm() {
		m_panelGrid
				.setBackground(com.allevia.compatibility.ui.Color.WHITE);
		m_panelGrid.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (m_this.isEnabled()) {
					if (e.getClickCount() > 1)
						gridMouseDoubleClicked(e);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDown(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseUp(e);
				}
			}

		});

		m_panelGrid.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDragged(e);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseMoved(e);
				}
			}
		});

		m_panelHeader.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDown(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseUp(e);
				}
			}

		});

		m_panelHeader.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDragged(e);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseMoved(e);
				}
			}
		});
		// Make sure the header is on top of the grid
		m_panelHeaderGrid.setLayout(null);
		m_panelHeaderGrid.add(m_panelHeader);
		m_panelHeaderGrid.add(m_panelGrid);

		// Scroll bars
		m_vScrollBar.setVisible(false);
		m_vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});

		m_hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});
		m_spacerPanel.setVisible(false);
		m_hScrollBarPanel.setLayout(new BorderLayout());
		m_hScrollBarPanel.add(m_hScrollBar, BorderLayout.CENTER);
		m_hScrollBarPanel.add(m_spacerPanel, BorderLayout.EAST);
		m_hScrollBarPanel.setVisible(false);

		// Main panel
		m_panelMain.setLayout(new BorderLayout());
		m_panelMain.add(m_panelHeaderGrid, BorderLayout.CENTER);
		m_panelMain.add(m_vScrollBar, BorderLayout.EAST);
		m_panelMain.add(m_hScrollBarPanel, BorderLayout.SOUTH);

		// Add mouse wheel listener to it
		m_panelMain.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(final MouseWheelEvent e) {
				// If scroll bar is not visible there is nothing doing
				if (!m_vScrollBar.isVisible())
					return;
				// Nothing to scroll
				if (e.getScrollAmount() == 0)
					return;

				// Only the sign of the rotation is passed on; the number of notches reaches
				// vMouseWheelScroll through the scroll amount instead.
				int direction = e.getWheelRotation() < 0 ? -1 : 1;

				vMouseWheelScroll(direction, e.getScrollType(),
						e.getScrollAmount());
			}
		});

		// Top level form, add the main panel to it
		m_this.setBackground(com.allevia.compatibility.ui.Color.WINDOW);
		m_this.setSize(300, 200);
		m_this.setLayout(new BorderLayout());
		m_this.add(m_panelMain, BorderLayout.CENTER);
	}
	
  /**
   * This property sets whether the grid should use the DataDictionary.
   *
   * @property
   */
  public void setUseDataDictionary(boolean useDataDictionary) {
  	// The flag can only change while a bound class type is set; with none bound, the call does
  	// nothing and fires no event.
  	if (canUseDataDictionary()) {
  		boolean old = isUseDataDictionary();
  	  m_useDataDictionary = useDataDictionary;
  	  // Read-only display depends on the DataDictionary, so turning the dictionary off also clears
  	  // showReadOnly, without firing a showReadOnly change.
  	  if (!useDataDictionary) {
  	  	m_showReadOnly = false;
  	  }
  	  firePropertyChange("useDataDictionary", old, useDataDictionary); //$NON-NLS-1$
  	}
  }
  
  public boolean isUseDataDictionary () {
  	return m_useDataDictionary;
  }
  
  public boolean canUseDataDictionary() {
  	return m_boundClassType != null && !m_boundClassType.equals("");
  }
  
  /**
   * This property sets whether the grid should support editing in the DataDictionnary.
   *
   * @property
   */
  public void setEditingSupport(boolean isEditingSupport) {
  	if (canUseDataDictionary()) {
  		boolean old = isEditingSupport();
  		m_editingSupport = isEditingSupport;
  		firePropertyChange("editingSupport", old, m_editingSupport); //$NON-NLS-1$
  	}
  }
  
  public boolean isEditingSupport () {
  	return m_editingSupport;
  }
  
  /**
   * This property sets whether the grid should display its cells as read only.
   * 
   * @property
   */
  public boolean isShowReadOnly() {
    return m_showReadOnly;
  }

  public void setShowReadOnly(boolean showReadOnly) {
  	// showReadOnly can only change while the DataDictionary is in use; otherwise the call is
  	// ignored.
  	if (canSetShowReadOnly()) {
  		boolean old = this.m_showReadOnly;
  		m_showReadOnly = showReadOnly;
  		firePropertyChange("showReadOnly", old, showReadOnly); //$NON-NLS-1$
  	}
  }
  
  /**
   * @return boolean
   */
  public boolean canSetShowReadOnly() {
  	return m_useDataDictionary;
  }
  
  public void setCellBackColorWarning(Color c) {
  	Color old = getCellBackColorWarning();
  	m_cellBackColorWarning = c;
  	firePropertyChange("cellBackColorWarning", old, c);
  }
  
  public Color getCellBackColorWarning() {
  	return m_cellBackColorWarning;
  }

  public void setCellBackColorError(Color c) {
  	Color old = getCellBackColorError();
  	m_cellBackColorError = c;
  	firePropertyChange("cellBackColorError", old, c);
  }
  
  public Color getCellBackColorError() {
  	return m_cellBackColorError;
  }
  
  public void setMandatoryErrorLevel(int l) {
  	// Only the levels 2, -1 and 1 are accepted; other values are ignored
  	if (l == 2 || l == -1 || l == 1) {
    	int old = getMandatoryErrorLevel();
    	m_mandatoryErrorLevel = l;
    	firePropertyChange ("mandatoryErrorLevel", old, l);
  	}
  }
  
  public int getMandatoryErrorLevel() {
  	return m_mandatoryErrorLevel;
  }
   
    
  protected Class getBoundClass() {
		Class clazz = null;
		String cls = getBoundClassType();
		if (!"".equals(cls)) { //$NON-NLS-1$
			try {
				clazz = Class.forName(cls);
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "getBoundClass()"); //$NON-NLS-1$
			}
		}
		return clazz;
	}

	protected ExtendedBeanInfo getExtendedBeanInfo() {
		ExtendedBeanInfo beanInfo = null;
		ServerImpl server = getServerImpl();
		if (server != null) {
			// The bean info comes from the server-specific factory; UDA accessors are rebuilt for
			// the bound class on every call before the info is returned.
			beanInfo = (ExtendedBeanInfo)ExtendedBeanInfoFactory.getInstance(server).getBeanInfo(getBoundClass());
			if (beanInfo != null) {
				beanInfo.buildUdaAccessors(getBoundClass());
			}
		}
		return beanInfo;
	}

	protected String getPropertyDisplayName(String property, String arg) {
		String displayName = null;
		PropertyDescriptor propertyDescriptor = getExtendedPropertyDescriptor(
				property, arg);
		if (propertyDescriptor != null) {
			displayName = propertyDescriptor.getDisplayName();
		}
		return displayName;
	}

	protected ExtendedPropertyDescriptor getExtendedPropertyDescriptor(
			String property, String arg) {
		ExtendedPropertyDescriptor propertyDescriptor = null;
		ExtendedBeanInfo beanInfo = getExtendedBeanInfo();
		if (beanInfo != null) {
			// UDA and UDT are not real property names; they are mapped with the argument to a
			// "uda_" key before the descriptor lookup.
			if (property != null && (property.equals("UDA") || property.equals("UDT"))) //$NON-NLS-1$ //$NON-NLS-2$
				property = parseUDAProperty(property, arg);
			propertyDescriptor = beanInfo.getExtendedPropertyDescriptor(property);
		}
		return propertyDescriptor;
	}
		
	
	protected ServerImpl getServerImpl() {
		ServerImpl server = null;
		// Use the top parent's server if there is one
		if (getTopParent() != null)
			server = getTopParent().getServer();
		if (server == null) { // Fall back to the default server
			server = ServerImpl.getDefaultServer();
		}
		return server;
	}
	
  
  /*
   * Keeps the type information given by the data dictionary.
   */
  private Class getCellObjectClass(String str, String arg) {
  	Class clazz = null;
  	
  	try {
			// With the DataDictionary, the type comes from the extended descriptor; without it,
			// plain bean introspection is used and the extra property names are tried through
			// their getter.
			if (isUseDataDictionary()) {	
				ExtendedPropertyDescriptor pd = getExtendedPropertyDescriptor(str, arg);
				if (pd != null) {
					clazz = pd.getPropertyType();
				}
			}
  		else  {
				BeanInfo info = Introspector.getBeanInfo(getBoundClass());
				PropertyDescriptor[] pd = info.getPropertyDescriptors();
				for (int i = 0; i < pd.length; i++) {
					// No break here, so if several descriptors have the same name, the last one
					// wins.
					if (pd[i].getName().equals(str))
						clazz = pd[i].getPropertyType();
				}
				if (clazz == null) {
					for (int i = 0; i < EXTRA_PROPERTIES.length; i++) {
						if (str.equals(EXTRA_PROPERTIES[i])) {
							Method mtd = getMethod(getBoundClass(), str, arg);
							if (mtd != null)
								clazz = mtd.getReturnType();
							break;
						}
					}
				}
			}
		} catch (IntrospectionException e) {
			EventLog.logException(e, this, "getCellObjectClass()"); //$NON-NLS-1$
		}
  		
  	return clazz;
  }

  /**
   * Only public getters named "get" plus the property name with exactly one parameter qualify, and
   * only when the argument converts to that parameter's type; a null arg never matches.
   */
  private Method getMethod(Class clazz, String param, String arg) {
		Method mtd = null;
		// The method name is based on the property name as is
		String name = "get" + param;  //$NON-NLS-1$
		try {
			Method[] mtds = clazz.getMethods();
			int i = 0;
			while (i < mtds.length) {
				if (mtds[i].getName().equals(name)) {
					if (mtds[i].getParameterTypes().length == 1) {
						Class[] params = mtds[i].getParameterTypes();
						if (arg != null && params.length == 1) {
							try {
								// Conversion is only a probe here: a NumberFormatException skips
								// this overload and tries the next, and the converted value is
								// discarded.
								convertParameterType(params[0], arg);
								mtd = mtds[i];
								break;
							} catch (NumberFormatException nfe) {
								// continue anyways
							}
						}
					}
				}
				i++;
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getMethod(" //$NON-NLS-1$
					+ clazz.getName() + ", " + param + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return mtd;
	}

	/**
	 * Types other than String, the number wrappers and boolean give null without an error, so
	 * getMethod still accepts such overloads.
	 */
	private Object convertParameterType(Class clazz, String param) {
		Object obj = null;
		if (clazz == String.class)
			obj = param;
		else if (clazz == Integer.class || clazz == int.class)
			obj = new Integer(param);
		else if (clazz == Long.class || clazz == long.class)
			obj = new Long(param);
		else if (clazz == Float.class || clazz == float.class)
			obj = new Float(param);
		else if (clazz == Double.class || clazz == double.class)
			obj = new Double(param);
		else if (clazz == Boolean.class || clazz == boolean.class)
			obj = new Boolean(param);
		return obj;
	}

	/**
	 * Writes an edited cell back to the bound row object; it does nothing unless editing support
	 * is on and the row, its object and the cell all exist.
	 */
	protected void assignValueOnCellChanged(int rowIndex, int columnIndex,
			Object value) {
		if (!isEditingSupport())
			return;

		Row row = getRow(rowIndex);
		
		if (row == null)
			return;
		
		if (row.getRowObject() == null)
			return;

		Cell cell = getNewCell(rowIndex, columnIndex);
		if (cell == null)
			return;

		Column column = getColumn(columnIndex);
		String boundObjectPropName = column.getBoundObjectPropName();
		String boundObjectArg = column.getBoundObjectArg();
		Object currObjectValue = row.readFromObject(getExtendedPropertyDescriptor(
				boundObjectPropName, boundObjectArg));
		
		/*
		 * The cell value may come in as a String; convert it back to the type
		 * of the current object value.
		 */
		int type = 0;
		
		// The current value may be null
		if (currObjectValue instanceof MeasuredValue && value instanceof String) {
			MeasuredValueConverter mvc = new MeasuredValueConverter(getServerImpl());
			value = mvc.toObject((String)value);
		} else if (currObjectValue != null &&
				!currObjectValue.getClass().equals(String.class) &&
				value instanceof String) {
			value = ConvertUtils.convert((String)value, currObjectValue.getClass());
			setCellText(rowIndex, columnIndex, value);
		}

		// An unchanged value neither validates nor writes, which avoids redundant writes to the
		// row object.
		if (currObjectValue != null && value != null && 
				currObjectValue.equals(value)) {
			return;
		}

		if (isUseDataDictionary()) {
			// Validation only runs with the DataDictionary; its result level drives the cell's
			// visual feedback, while the value is written either way.
			type = row.getValidation().validate(boundObjectPropName, value);
			row.setVisualFeedBack(cell, type);			
		}
		
		row.writeToObject(getExtendedPropertyDescriptor(boundObjectPropName,
				boundObjectArg), value);
	}
	
	public void setMinColumnWidth(int count) {
		// Widths below 5 are rejected outright, so the later clamp never applies and the stored
		// width is always at least 5.
		if (count < 5)
			return;
		int old = getMinColumnWidth();
		m_MinColumnWidth = count < 5 ? 5 : count;
		firePropertyChange("minColumnWidth", old, count);
	}
	
	public int getMinColumnWidth() {
		return m_MinColumnWidth;
	}


	/**
	 * Sets the cell, creating it if needed; a SmartEdit cell control is cloned from the column
	 * control's editor class on first use.
	 */
	public void setCellValue(int rowIndex, int columnIndex, Object value) {
		Cell cell = getCell(rowIndex, columnIndex);
		if (cell == null) {
			// Create a new one.
			cell = getNewCell(rowIndex, columnIndex);
		}
		if (cell != null) {
			CControl cellControl = cell.getCellControl();
			Column column = getColumn(columnIndex);
			
			if (cellControl == null) {
				CControl clCtrl = getColumnControl(columnIndex);
				if (clCtrl instanceof SmartEdit) {
					SmartEdit ctrl = new SmartEdit();
					ctrl.setEditorSupportClass(((SmartEdit) clCtrl).getEditorSupportClass());
					setSmartEditValue(column, ctrl, value);
					setCellControl (rowIndex, columnIndex, ctrl);
				}
			} else {
				if (cellControl instanceof SmartEdit)
					setSmartEditValue(column, (SmartEdit)cellControl, value);
			}
			
			String str1 = null;
			String str2 = null;
			Object objValue = cell.getValue ();
			if (objValue != null) 
				str1 = objValue.toString();
			// The old text is taken before the value changes so cellChanged receives both old and
			// new strings; either may be null.
			cell.setValue(value);
			if (value != null)
				str2 = value.toString();
			// The value is written back to the bound object before listeners are notified and the
			// grid repaints.
			assignValueOnCellChanged(rowIndex, columnIndex, value);
			cellChanged(rowIndex, columnIndex, str1, str2);
			refresh();
		}
	}

	public Object getCellValue(int rowIndex, int columnIndex) {
		Object value = null;
		Cell cell = getCell(rowIndex, columnIndex);
		if (cell == null) {
			value = null;
		} else
			value = cell.getValue();
		return value;
	}

	/**
	 * Builds the descriptor key for a UDA or UDT: "uda_" plus the guid when the getter returns
	 * Object, otherwise "uda_#" plus the lower-case name and guid; null if no getter matches.
	 */
	protected String parseUDAProperty(String name, String guid) {
		String value = null;
		if (name.equals("UDA") || name.equals("UDT")) {
			Method mdtd = getMethod(getBoundClass(), name, guid);
			if (mdtd != null) {
				if (mdtd.getReturnType().equals(Object.class)) {
					value = "uda_" + guid;
				} else {
					value = "uda_#" + name.toLowerCase() + guid;
				}
			}
		}
		return value;
	}

	private Class getCustomEditorClass(PropertyDescriptor pd) {
		// Properties with enumerationValues always use the enum editor, ahead of any editor set on
		// the descriptor.
		if (pd.getValue("enumerationValues") != null) {
			return EnumPropertyEditor.class;
		}
		Class cls = pd.getPropertyEditorClass();
		if (cls == null) {
			PropertyEditor pe = PropertyEditorManager.findEditor(pd
					.getPropertyType());
			// A registered editor is only used if it is an EditorSupport; other editors leave the
			// result null.
			if (pe != null && pe instanceof EditorSupport) {
				cls = pe.getClass();
			}
		}
		return cls;
	}
	
	/**
	 * Sets the value of a SmartEdit. When the column is bound to a property, the editor
	 * is set up from the DataDictionary if it is used and only the value is set;
	 * otherwise setValue is used.
	 * @param column
	 * @param sec  SmartEdit Ctrl
	 * @param value
	 */
	private void setSmartEditValue(Column column, SmartEdit sec, Object value) {
		String boundObjectPropName = column.getBoundObjectPropName();
		String boundObjectArg = column.getBoundObjectArg();
		// Bound columns only set the value so the editor configured from the descriptor is kept;
		// unbound columns use setValue.
		if (getBoundClass() != null && 
				boundObjectPropName != null && 
				boundObjectPropName.trim().length()>0) {
			if (isUseDataDictionary()) {
				Class editorLookupclazz = null;
				ExtendedPropertyDescriptor extPropDesc = getExtendedPropertyDescriptor(boundObjectPropName, boundObjectArg);
				if (extPropDesc!=null)
					editorLookupclazz = getCustomEditorClass(extPropDesc);
				if (isUseDataDictionary() && editorLookupclazz != null)
					sec.setEditorSupportClass(editorLookupclazz.getName());
				if (extPropDesc!=null)
					sec.getEditorSupportControl().getEditorSupport().init(extPropDesc);
			}
			sec.setValueOnly(value);			
		}
		else {
			sec.setValue(value);
		}
	}
	
	public void propagateLocale(Locale locale) {
		if (locale != null) {
			int rowCount = getNumberOfRows();
			int columnCount = getNumberOfColumns();
			int j;
			// j is declared outside and reset by the inner loop on each row; every cell control
			// gets the new locale.
			for (int i = 0; i < rowCount; i++)
				for (j = 0; j < columnCount; j++) {
					CControl ctrl = getCellControl(i, j);
					if (ctrl instanceof SmartEdit)
						((SmartEdit)ctrl).propagateLocale(locale);
					if (ctrl instanceof DateTimePicker)
						((DateTimePicker)ctrl).propagateLocale(locale);
				}
		}
	}

  public class ImageTransferable implements Transferable {
  	Image image;
 
  	ImageTransferable(ImageIcon imageIcon) {
  		try {
  			// If reading the icon fails, the error is logged and image stays null, which
  			// getTransferData then returns.
  			image = imageIcon.getImage();
  		}
  		catch (Exception e) {
  			EventLog.logException(e, this, "ImageTransferable()"); //$NON-NLS-1$
  		}
  	}
 
  	public boolean isDataFlavorSupported(DataFlavor flavor) {
  		// Only the shared imageFlavor instance matches, by identity rather than equals.
  		return DataFlavor.imageFlavor == flavor;
  	}
 
  	public DataFlavor[] getTransferDataFlavors() {
  		return new DataFlavor[] { DataFlavor.imageFlavor };
  	}
 
  	public Object getTransferData(DataFlavor flavor)
	  throws UnsupportedFlavorException, IOException {
  		if (!isDataFlavorSupported(flavor)) {
  			throw new UnsupportedFlavorException(flavor);
  		}
  		return image;
  	}
  }
	
	
  }
