package com.allevia.compatibility.ui.grid;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.IBoundObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CControl;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.talvaria.datadictionary.UdaPropertyDescriptor;
import com.talvaria.smartedit.SmartEdit;
import com.talvaria.validation.Validation;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.ConvertUtils;

public class Row implements PropertyChangeListener, KeyedStatusListener {
	private int height = -1;
	private Vector cells = new Vector();
	private DsGrid parent = null;
	private Object rowObject=null;
	private boolean inUpdate=false;
	private boolean isSelected=false;
	private Validation validation;
	private HashMap<Cell, Color> origBackColorCache = new HashMap<Cell, Color>();


	public Row(DsGrid parent) {
		this.parent = parent;
	}

	protected void clearCells(){
		int currentSize = cells.size();
		cells.removeAllElements();
		// clearCells keeps the vector's length while dropping every Cell, so column indexes stay
		// valid and getNewCell rebuilds each slot on demand.
		cells.setSize(currentSize);
	}
	public void propertyChange(PropertyChangeEvent evt) {
		// Do not refresh the rowObject if we are updating the grid
		if (inUpdate == false) {
			refresh();
		}
	}

	public void objectSaved(KeyedStatusEvent object){

	}
	
	public void objectRefreshed(KeyedStatusEvent object){
		// Do not refresh the rowObject if we are updating the grid
		if (inUpdate == false) {
			refresh();
		}
	}

	public void objectDeleted(KeyedStatusEvent object){

	}

	/**
	 * getHeight
	 *
	 * @return int
	 */
	public int getHeight() {
		// A height of -1 means the row uses the grid's default row height.
		return (height != -1) ? height : parent.getRowHeight();
	}

	/**
	 * getRowObject
	 *
	 * @return Object
	 */
	public Object getRowObject() {
		return rowObject;
	}

	/**
	 * getCell
	 *
	 * @param columnNum int
	 * @return Cell
	 */
	public Cell getCell(int columnNum) {
		Cell cell = null;
		synchronized (cells) {
			if (columnNum >= 0 && columnNum < cells.size()) {
				cell = (Cell) cells.elementAt(columnNum);
			}
		}
		return cell;
	}

	/**
	 * getNewCell
	 *
	 * @param columnNum int
	 * @return Cell
	 */
	public Cell getNewCell(int columnNum) {
		Column column = null;
		Cell cell = null;
		synchronized (cells) {
			// Out-of-range columns skip the lookup, but setElementAt below then throws for them,
			// so callers must keep columnNum below the total column count.
			if (columnNum >= 0 && columnNum < cells.size()) {
				cell = (Cell) cells.elementAt(columnNum);
			}
			if (cell == null) {
				column = parent.getColumn(columnNum);
				cell = new Cell(column);
				cells.setElementAt(cell, columnNum);
			}
		}
		return cell;
	}

	/**
	 * setCell
	 *
	 * @param cell Cell
	 * @param columnNum int
	 */
	public void setCell(Cell cell, int columnNum) {
		// Indexes outside the current column count are silently ignored.
		if (columnNum >= 0 && columnNum < cells.size()) {
			synchronized (cells) {
				cells.setElementAt(cell, columnNum);
			}
		}
	}

	/**
	 * setHeight
	 *
	 * @param height int
	 */
	public void setHeight(int height) {
		if (this.height != height) {
			this.height = height;
		}
	}

	/**
	 * setRowObject
	 *
	 * @param rowObject Object
	 */
	public synchronized void setRowObject(Object rowObject) {
		// Initialize the row.
		String classType  =  parent.getBoundClassType();
		// An empty bound class type accepts any object as-is, with no listeners attached and no
		// cell update; a non-empty type ignores objects of any other class.
		if (classType.equals(""))
			this.rowObject = rowObject;
		else {
			if (rowObject == null) {
				if (this.rowObject instanceof IBoundObject) {
					((Keyed) this.rowObject).removePropertyChangeListener(this);
					((Keyed)this.rowObject).removeKeyedStatusListener(this);
				}
				this.rowObject = rowObject;
			}
			else if (classType.equals(rowObject.getClass().getName())) {
				// Remove the previous listener.
				if (this.rowObject instanceof Keyed) {
					((Keyed) this.rowObject).removePropertyChangeListener(this);
					((Keyed)this.rowObject).removeKeyedStatusListener(this);					
				}

				// Add the listener.
				this.rowObject = rowObject;
				// The row listens to its bound object so property changes and refreshes repaint
				// the cells; the previous object's listeners are removed first so an old object
				// cannot drive this row.
				if (this.rowObject instanceof Keyed) {
					((Keyed) this.rowObject).addPropertyChangeListener(this);
					((Keyed) this.rowObject).addKeyedStatusListener(this);
				}
				// Validation is built per bound object, and the cached original colors are
				// restored before the new object is validated so feedback from the previous object
				// does not carry over.
				if(parent.isUseDataDictionary()){
					validation = new Validation(this.rowObject,getServer(),parent.getExtendedBeanInfo(),parent.getMandatoryErrorLevel());
					resetCache();
				}
				updateCellData();
			}
		}
	}

	/**
	 * setTotalColumns
	 *
	 * @param columns int
	 */
	public void setTotalColumns(int columns) {
		// Adjust the vectors to contain the total columns.
		synchronized (cells) {
			cells.setSize(columns);
		}
	}

	/**
	 * Refresh the current row. This will update the cells with the values
	 * from the rowObject.
	 */
	public void refresh() {
		// Web grids update on the calling thread; Swing grids must touch cells on the event
		// dispatch thread, so other threads queue the update.
		if(parent!=null && parent.isWeb()){
			updateCellData();
		}
		else{
			if (SwingUtilities.isEventDispatchThread())
				updateCellData();
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateCellData();
					}
				});
			}
		}
	}

	/**
	 * updateCellData
	 */
	private void updateCellData() {

		if (rowObject==null)
			return;

		// inUpdate stops propertyChange and objectRefreshed from starting a nested refresh while
		// cells are being written; repaint stays off until every column is filled.
		inUpdate=true;
		parent.setRepaint(false);
		Column column = null;
		int totalColumns = parent.getNumberOfColumns();
		Cell cell = null;
		for (int i = 0; rowObject != null && i < totalColumns; i++) {
			column = parent.getColumn(i);
			String propertyName = column.getBoundObjectPropName();
			String arguments = column.getBoundObjectArg();

			// Verify there is a property name for the passed column.
			if (propertyName != null && propertyName.trim().length() > 0) {
				cell = getNewCell(i);
				Object value = null;
				if(!parent.isUseDataDictionary()){ //set value without ExtendedPropertyDescriptor
					if (rowObject == null) {
						break;
					}
					value = getPropertyValue(propertyName, arguments);
				}
				else{//set value with ExtendedPropertyDescriptor
					ExtendedPropertyDescriptor epd = parent.getExtendedPropertyDescriptor(propertyName,arguments);
					if(epd!=null){
						value = readFromObject(epd);  //set value with DataDictionary
						if(!epd.isEditable() || epd.getWriteMethod() == null){  //uneditable or no Set method
							cell.setAllowEdit(false);
						}
						if (rowObject == null) {
							break;
						}
						
						//fetch the default value if newly created
						if(rowObject instanceof AbstractClient && ( (AbstractClient) rowObject ).isNew()){
							Object defaultValue = getDefaultValue(epd,value);
							if (defaultValue != null) {
								value = defaultValue;
							}
						}						
					}
					else{
						value = getPropertyValue(propertyName, arguments);
					}
					// validation is set only in setRowObject when the data dictionary is in use,
					// so this path depends on that call having run for the current object.
					int level = validation.validate(propertyName,value);
					setVisualFeedBack(cell,level);
				}
				
				CControl cc = cell.getCellControl();
				if (cc instanceof SmartEdit) {
					SmartEdit smartEdit = (SmartEdit) cc;
					smartEdit.setValueOnly(value);
				}
				cell.setValue(value);
			}
		}
		parent.setRepaint(true);
		inUpdate=false;
	}

	/**
	 * getPropertyValue
	 *
	 * @param propertyName String
	 * @param parms String
	 * @return Object
	 */
	protected Object getPropertyValue(String propertyName, String parms) {
		try {
			// If the row object is null the get property will return null.
			if (rowObject == null) {
				return null;
			}

			// A non-null argument string, even an empty one, looks for one-parameter getters; null
			// looks for no-argument getters.
			Method[] methods = methodExists(rowObject.getClass(), propertyName,
										   parms == null ? 0 : 1);

			// If the parameter is empty and no getter with one parameter was found,
			// fall back to the getter without parameters.
			if ( (methods == null || methods.length == 0) &&
				(parms != null && parms.length() == 0)) {
				if (rowObject == null) {
					return null;
				}
				// An empty argument string falls back to the no-argument getter; parms becomes
				// null so getValue builds an empty argument array.
				Method[] parmsMethods = methodExists(rowObject.getClass(),
											   propertyName, 0);
				if (parmsMethods != null && parmsMethods.length > 0) {
					parms = null;
					methods = parmsMethods;
				}
			}
			return getValue(methods, parms);
		}
		catch (Exception e) {
			EventLog.logException(e, this,"getPropertyValue(" + propertyName + ")");
		}
		return null;
	}

	/**
	 * getValue
	 *
	 * @param methods Method[]
	 * @param parms String
	 * @return Object
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private Object getValue(Method[] methods, String parms) throws
		IllegalAccessException, InvocationTargetException {
		Object returnValue = null;
		if (rowObject == null || methods == null) {
			return null;
		}

		// The argument array is shared across candidate methods; a one-parameter overload whose
		// type cannot parse the string is skipped and the next overload is tried.
		Object[] args = new Object[parms == null ? 0 : 1];
		for (int i = 0; i < methods.length; i++) {
			Class[] classes = methods[i].getParameterTypes();
			if (parms != null && classes.length == 1) {
				try {
					args[0] = convertParameterType(classes[0], parms);
				}
				catch (NumberFormatException nfe) {
					continue;
				}
			}
			returnValue = methods[i].invoke(rowObject, args);
			// The first overload returning non-null wins; if all return null the result is null.
			if (returnValue != null) {
				return returnValue;
			}
		}
		return returnValue;
	}

	/**
	 * methodExists
	 *
	 * @param originClass Class
	 * @param propertyName String
	 * @param argumentsCount int
	 * @return Method[]
	 */
	private Method[] methodExists(Class originClass, String propertyName,
								  int argumentsCount) {
		// Builds the bean accessor suffix, e.g. "partNumber" becomes "PartNumber", giving
		// "getPartNumber" and then "isPartNumber".
		String property = propertyName.substring(0, 1).toUpperCase() +
			propertyName.substring(1);
		Vector methodsFound = new Vector();
		try {

			String getMethod = "get" + property;
			Method[] methods = originClass.getMethods();
			int totalMethods = methods.length;

			for (int i = 0; i < totalMethods; i++) {
				if (methods[i].getParameterTypes().length == argumentsCount) {
					if (methods[i].getName().equals(getMethod)) {
						methodsFound.addElement(methods[i]);
					}
				}
			}
			// "is" getters are searched only when no "get" getter with the same argument count
			// exists.
			if (methodsFound.isEmpty()) {
				getMethod = "is" + property;
				for (int i = 0; i < totalMethods; i++) {
					if (methods[i].getParameterTypes().length == argumentsCount) {
						if (methods[i].getName().equals(getMethod)) {
							methodsFound.addElement(methods[i]);
						}
					}
				}
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this,"methodExists(" + originClass.getName() + ", " + property + ", " + argumentsCount + ")");
			methodsFound.removeAllElements();
		}
		Method[] returnMethods = null;
		if (methodsFound.size() > 0) {
			returnMethods = new Method[methodsFound.size()];
			methodsFound.copyInto(returnMethods);
		}
		// Returns null rather than an empty array when nothing matches.
		return returnMethods;
	}

	/**
	 * convertParameterType
	 *
	 * @param classObj Class
	 * @param value String
	 * @return Object
	 */
	private Object convertParameterType(Class classObj, String value) {
		// Unlisted parameter types yield null; a numeric parse failure throws
		// NumberFormatException, which getValue catches to skip that overload.
		Object objectValue = null;
		if (classObj == String.class) {
			objectValue = value;
		}
		else if (classObj == Integer.class || classObj == int.class) {
			objectValue = new Integer(value);
		}
		else if (classObj == Long.class || classObj == long.class) {
			objectValue = new Long(value);
		}
		else if (classObj == Float.class || classObj == float.class) {
			objectValue = new Float(value);
		}
		else if (classObj == Double.class || classObj == double.class) {
			objectValue = new Double(value);
		}
		else if (classObj == Boolean.class || classObj == boolean.class) {
			objectValue = new Boolean(value);
		}
		return objectValue;
	}

	/**
	 *
	 * @param _isSelected boolean
	 */
	protected void setSelected(boolean _isSelected){
		isSelected=_isSelected;
	}

	/**
	 * @return boolean
	 */
	protected boolean isSelected(){
		return isSelected;
	}

	/**
     * @return Returns the validation.
     */
    protected Validation getValidation() {
        return validation;
    }

	private ServerImpl getServer() {
		ServerImpl server;	
		
		//get server from row Object
		if(rowObject!=null && rowObject instanceof Keyed){
			server = ((Keyed) (rowObject)).getServerImpl();
		}
		//get server from grid
		else{
			server = parent.getServerImpl();
		}		
		return server;
	}
	
	/** check if this property is default-less
	 *  get property's default value if it has one
	 * */
	private Object getDefaultValue(ExtendedPropertyDescriptor epd,Object value) {
		Object resultObj = null;
		boolean isDefaultvalue = false;
		//a null or zero value counts as not yet set
		isDefaultvalue = (value==null)
		|| (value instanceof Integer   &&   Integer.valueOf   (value.toString()).intValue()==0)
		|| (value instanceof Long      &&   Long.valueOf      (value.toString()).longValue()==0)
		|| (value instanceof Float     &&   Float.valueOf     (value.toString()).floatValue()==0)
		|| (value instanceof Double    &&   Double.valueOf    (value.toString()).doubleValue()==0);
		
		if(isDefaultvalue && epd!=null){
			String defaultStr = epd.getDefaultValue();
			// MeasuredValue defaults are parsed with the server's format; other types go through
			// ConvertUtils into the value's own class. A null value leaves the result null, since
			// its class is unknown.
			if(value!=null &&  value.getClass().equals(MeasuredValue.class) && defaultStr !=null){				
				try {
					resultObj = new MeasuredValueFormat(getServer()).parse(defaultStr);
				} catch (Exception e) {
					EventLog.logException(e,this,"MeasuredValue format is incorrect");
				}
			}else if(value!=null){
				resultObj = ConvertUtils.convert(defaultStr,value.getClass());
			}
		}
		// Returns null when the value is already set; the caller then keeps that value.
		return resultObj;
	}

    /**
     * Reset Cells within this row's grid to their respective out-of-the-box colors
     */
    private void resetCache() {
        //Loop through cells and reset their colors
        for(Cell cell: origBackColorCache.keySet()){
        	// Restores each cached cell to its color from before any validation feedback, then
        	// forgets the cells so a new object starts a fresh cache.
        	cell.setBackColor(origBackColorCache.get(cell));
        }
        //Clear all references of cells in previous Hashmap
        origBackColorCache.clear();
    }

	/** set cell's visual feedback according to its validation result
	 * */
	protected void setVisualFeedBack(Cell cell, int level) {
        
		// If the cell is not yet in the map and references a valid cell,
        // cache its original color so it can be reset
		if(!origBackColorCache.containsKey(cell) && cell != null)   
			origBackColorCache.put(cell,cell.getBackColor());
		
		// Level 2 means error and level 1 means warning; level 0 restores the cached original
		// color, and other levels leave the color unchanged.
		switch(level){
			case 2: 
				cell.setBackColor(parent.getCellBackColorError());
				break;
			case 1:
				cell.setBackColor(parent.getCellBackColorWarning());
				break;
            case 0:
            	cell.setBackColor(origBackColorCache.get(cell));
				break;
			default:
				break;				
		};	
	}

	/** invoke the read method of the object to get property value
	 * */
	protected Object readFromObject(ExtendedPropertyDescriptor epd){
		Object value = null;

		try {
			if   (epd!=null && rowObject!=null){
				Object connectObj = rowObject;
				// UDA properties are read from a bean built around the row object, not from the
				// row object itself.
				if ( epd instanceof UdaPropertyDescriptor )
					connectObj = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
				Method read = epd.getReadMethod();
				if (read!=null)
					value = read.invoke(connectObj,null);
			}
		}
		catch ( Exception e ){
			// epd is known to be non-null here only if the failure came after the null check; any
			// exception is logged and the value stays null.
			EventLog.logException(e,this,"readFromObject(): ERROR read "+epd.getName()+" property from "+rowObject);
		}
		return value;	
	}
	
	/** invoke the write method of the object to set property value
	 * */
	protected void writeToObject(ExtendedPropertyDescriptor epd, Object value){
		try {
			if   (epd!=null &&rowObject!=null){
				Object connectObj = rowObject;
				if ( epd instanceof UdaPropertyDescriptor )
					connectObj = parent.getExtendedBeanInfo().buildUdaBean(rowObject);
				Method write = epd.getWriteMethod();
				if (write!=null)
					write.invoke(connectObj,new Object[] {value});
			}
		}
		catch ( Exception e ){
			EventLog.logException(e,this,"writeToObject(): ERROR write "+value+" to "+rowObject+"'s "+epd.getName()+" property.");
		}
	}
}
