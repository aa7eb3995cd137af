package com.talvaria.operationalreporting;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Maps numeric type codes to Java class names for report fields, and parses stored strings into
 * values of those types. Both methods read codes 1-6, 9 and 11 the same way.
 */
class JasperDataTypeMapper {
	
	private static final String STRING_CLASS = "java.lang.String";
	
	private static final String BOOLEAN_CLASS = "java.lang.Boolean";
	
	private static final String INTEGER_CLASS = "java.lang.Integer";
	
	private static final String LONG_CLASS = "java.lang.Long";
	
	private static final String DATE_CLASS = "java.util.Date"; 
	 
	private static final String FLOAT_CLASS = "java.lang.Float";
	
	private static final String DECIMAL_CLASS = "java.math.BigDecimal";
	
	private static final String OBJECT_CLASS = "java.lang.Object";
	
	private static final String SHORT_CLASS = "java.lang.Short";
	
	private static final String DOUBLE_CLASS = "java.lang.Double";
	
	private static final String TIME_CLASS = "java.sql.Time";
	
	private static final String TIMESTAMP_CLASS = "java.sql.Timestamp";
	
	private static final String INPUTSTREAM_CLASS = "java.io.InputStream";
	
	private static final String PC_OBJECT_PACKAGE = "com.allevia.compatibility.client.";		
		
	/**
	 * This method is used to convert from plantconnect data type codes (16 bit code)
	 * to data type codes understandable by jasper report designer.
	 */
	public static String convertToJavaClassString(short tinyPCDataType, short typeId, ServerImpl server) {
		// Every code either sets a class name or throws, so the initial value is never returned.
		String jasperDataType = "";		
		
		switch (tinyPCDataType) {
		
		case 1: // integer
			jasperDataType = INTEGER_CLASS;
			break;

		case IDataTypes.TYPE_LONG: // long
			jasperDataType = LONG_CLASS;
			break;

		case 9: // boolean
			jasperDataType = BOOLEAN_CLASS;
			break;

		case 11: // object
			jasperDataType = OBJECT_CLASS;
			break;
			
		case 4: // string
			jasperDataType = STRING_CLASS;
			break;
		
		case IDataTypes.TYPE_DECIMAL: // decimal
			jasperDataType = DECIMAL_CLASS;
			break;

		case IDataTypes.TYPE_FLOAT: // float
			jasperDataType = FLOAT_CLASS;
			break;

		case IDataTypes.TYPE_DATETIME: // timestamp
			// TYPE_DATETIME maps to java.util.Date rather than the Time or Timestamp names. This matches
			// the Date that convertStringToObject builds for the same code.
			jasperDataType = DATE_CLASS;
			break;
									
		case IDataTypes.TYPE_OBJECT: // definition object, mapped to a client class
			String className = null;
			
			// typeId is only read for TYPE_OBJECT. Non-positive IDs are rejected with message 8110
			// before any lookup.
			if (typeId <= 0) {
				String[] substitutions = new String[1];
				substitutions[0] = Integer.toString(typeId);
				throw new IllegalArgumentException(I18NUtility.getErrMsg(server, "8110", substitutions));			
			}
			
			// These four IDs get fixed class names and bypass the generic lookup.
			if (typeId == 14){
				className = "DsImage";
			}
			else if (typeId == 6) {
				className = "ChecklistDefinition";
			}
			else if (typeId == 20) {
				className = "DsMessages";
			}
			else if (typeId == 109){
				className = "ProcessBillOfMaterials";
			}
			else
			{
				className = DataTypeMapper.getClassNameByType(typeId);
				
				// An empty name from the lookup means the ID is unknown, so it gets the same 8110
				// error.
				if (className.equals("")) {
					String[] substitutions = new String[1];
					substitutions[0] = Integer.toString(typeId);
					throw new IllegalArgumentException(I18NUtility.getErrMsg(server, "8110", substitutions));			
				}
			}
			
			// For example, typeId 14 gives "com.allevia.compatibility.client.DsImage".
			jasperDataType = PC_OBJECT_PACKAGE + className;							
			break;
		
		default:
			String typeString = Integer.toString(tinyPCDataType);
			String[] substitutions = new String[1];
			substitutions[0] = typeString;
			throw new IllegalArgumentException(I18NUtility.getErrMsg(server, "8111", substitutions));
		}	
										
		return jasperDataType;
	}
	
	/**
	 * This method is used to convert a string to an object based on its type code
	 */
	public static Object convertStringToObject(String dataString, short typeCode, ServerImpl server) {
		Object newObj = null;
		Object finalObj = null;
		String tmpString = dataString;
		
		// A null string returns null for every code, including codes that would otherwise throw in
		// default.
		if ( null == tmpString )
			return finalObj;		
		
		switch (typeCode) {
						
		case 1: // integer
			try {
				// Unparseable text becomes zero of the target type, so callers cannot tell a
				// stored "0" from bad input.
				newObj = new Integer(tmpString);
			} catch (NumberFormatException nfe) {
				newObj = new Integer(0);
			}
			break;
			
		case IDataTypes.TYPE_LONG: // long
			try {
				newObj = new Long(tmpString);
			} catch (NumberFormatException nfe) {
				newObj = new Long(0);
			}
			break;
			
		case 9: // boolean
			// Only the exact lowercase "true" gives true; "TRUE" or " true" give false.
			newObj = new Boolean((tmpString.equals("true")));
			break;
			
		case 11: // object
			newObj = tmpString; //Do nothing
			break;
			
		case 4: // string
			newObj = tmpString; //Do nothing
			break;
		
		case IDataTypes.TYPE_DECIMAL: // decimal
			try {
				newObj = new java.math.BigDecimal(tmpString);
			} catch (NumberFormatException nfe) {
				newObj = new java.math.BigDecimal(0);
			}
			break;
			
		case IDataTypes.TYPE_FLOAT: // float
			try {
				newObj = new Float(tmpString);
			} catch (NumberFormatException nfe) {
				newObj = new Float(0);
			}
			break;
			
		case IDataTypes.TYPE_DATETIME: // timestamp, tries progressively shorter formats, falls back to now
			SimpleDateFormat sdf = null;
			try {
				// A value with minutes but no seconds fails this pattern and is taken by the next
				// one. Text that matches none of the patterns yields the current time, never null.
				sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
				newObj = sdf.parse(tmpString);
			} catch (Exception nfe) {
				try{
					sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
					newObj = sdf.parse(tmpString);
				}
				catch (Exception ne) {
					try{
						sdf = new SimpleDateFormat("dd.MM.yyyy HH");
						newObj = sdf.parse(tmpString);
					}
					catch (Exception ex) {
						try {
							sdf = new SimpleDateFormat("dd.MM.yyyy");
							newObj = sdf.parse(tmpString);
						}
						catch (Exception e) {
							newObj = new Date();
						}
					}
				}
			} 
			break;
			
		// Code 8 is not handled here, so definition-object codes that convertToJavaClassString
		// accepts throw 8111 in this method.
		default:
			String typeString = Integer.toString(typeCode);
			String[] substitutions = new String[1];
			substitutions[0] = typeString;
			throw new IllegalArgumentException(I18NUtility.getErrMsg(server, "8111", substitutions));
		}
		
		finalObj = newObj;
		return finalObj;
	}
}
