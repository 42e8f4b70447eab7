package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A data container that correlates values with the column name.
 * Each of the values may be of a different type.
 */
public class RowValues {
	
	private ComponentTree table;
	private Map values = new HashMap();


	/**
	 * Constructs an empty row for the given table.
	 * @param table Schema of table.
	 */
	public RowValues(ComponentTree table) {
		setTable(table);
	}
	
	
	/**
	 * Get a column value as a double.
	 * @param columnName Name of column
	 * @return Value of the column
	 * @throws NumberFormatException If value is a non-numerical string
	 */
	public double getDouble(String columnName) throws NumberFormatException {
		double returnValue = 0.0;
		Object value = getValues().get(columnName);
		
		if (value != null) {
			if (value instanceof Number) {
				returnValue = ((Number)value).doubleValue();
				return returnValue;
			}
			
			if (value instanceof String) {
				returnValue = Double.parseDouble((String)value);
				return returnValue;
			}
			
			throw new ClassCastException(new StringBuffer(decodeString("")).append(value.getClass().getName()).append(decodeString("")).toString());
		}
		
		return returnValue;
	}

	
	/**
	 * Get a column value as an int.
	 * @param columnName Name of column
	 * @return Value of the column
	 * @throws NumberFormatException If value is a non-numerical string
	 */
	public int getInt(String columnName) throws NumberFormatException {
		int returnValue = 0;
		Object value = getValues().get(columnName);
		
		if (value != null) {
			if (value instanceof Number) {
				returnValue = ((Number)value).intValue();
				return returnValue;
            }
			
			if (value instanceof String) {
				returnValue = Integer.parseInt((String)value);
				return returnValue;
			}
			
			throw new ClassCastException(new StringBuffer(decodeString("")).append(value.getClass().getName()).append(decodeString("")).toString());
        }
		
		return returnValue;
	}
	
	
	/**
	 * Get a column value as a long.
	 * @param columnName Name of column
	 * @return Value of the column
	 * @throws NumberFormatException If value is a non-numerical string
	 */
	public long getLong(String columnName) throws NumberFormatException {
		long returnValue = 0L;
		Object value = getValues().get(columnName);
		
		if (value != null) {
			if (value instanceof Number) {
				returnValue = ((Number)value).longValue();
				return returnValue;
			}
			
			if (value instanceof String) {
				returnValue = Long.parseLong((String)value);
				return returnValue;
			}
			
			throw new ClassCastException(new StringBuffer(decodeString("")).append(value.getClass().getName()).append(decodeString("")).toString());			
		}
		
		return returnValue;
	}
	
	
	/**
	 * Determine if the given column is missing a value.
	 * @param columnName Name of column
	 * @return True if the value is missing, false if it is present.
	 */
	public boolean isMissing(String columnName) {
		return !getValues().containsKey(columnName);
	}
	
	
	/**
	 * Get the value for a column as a string.
	 * Values of character columns have their quotation marks escaped.
	 * @param columnName Name of column
	 * @return String containing value
	 */
	public String getString(String columnName) {
		Object vlu = getValues().get(columnName);
		int databaseType = getTable().getPage(columnName).getLevel();
		
		if (databaseType == 12) {
			return new StringBuffer("").append(escapeQuotes(vlu.toString())).append("").toString();
		}
		else {
			return vlu.toString();
		}
	}
	
	
	/**
	 * Escape the quotation marks in a string for use in database operations.
	 * A string without a quotation mark is returned unchanged.
	 * @param s String to process.
	 * @return Processed string.
	 */
	public static String escapeQuotes(String s) {
		if (s.indexOf('\'') == -1) return s;
		
		StringBuffer vB = new StringBuffer();
		StringTokenizer tokenized = new StringTokenizer(s, "", true);
		
		while (tokenized.hasMoreTokens()) {
			String nextToken = tokenized.nextToken();
			if (nextToken.equals("")) {
				vB.append('\'');
			}
			
			vB.append(nextToken);
		}
		
	    return vB.toString();
	}
	
	
	/**
	 * Get the value for a column as a string.
	 * @param columnName Name of column
	 * @return String containing value or null if the value is missing.
	 */
	public String getStringOrNull(String columnName) {
		return getValues().containsKey(columnName) ? getValues().get(columnName).toString() : null;
	}
	
	
	/**
	 * Get the value for a column as the proper column type.
	 * This method will convert a value to the proper column as specified in the
	 * column's table definition.
	 * @param col Column being accessed.
	 * @return Object representing the table column
	 * @throws NumberFormatException If value is a non-numerical string
	 */
	public Object getTypedValue(Cell col) throws NumberFormatException {
		Object vlu = getValues().get(col.getName());

		switch (col.getLevel()) {
			case 12:	return vlu.toString();
			case 2:	
				if (vlu instanceof Number) {
					return vlu;
				}
				else if (vlu instanceof String) {
					return new Double((String)vlu);
				}
				else if (vlu instanceof Boolean) {
					if (((Boolean)vlu).booleanValue()) {
						return "";
					}
					else {
						return "";
					}
				}
				else {
					return vlu;
				}
				
			default: return vlu;
		}
	}
	
	
	/**
	 * Replace the values of the row. Null values are left out.
	 * @param columnNames Names of the columns
	 * @param values Values of the columns, in the same order as the names
	 */
	public void setValues(String[] columnNames, Object[] values) {
		getValues().clear();
		
		for (int c = 0; c < columnNames.length; c++) {
			if (values[c] != null) {
				getValues().put(columnNames[c], values[c]);
			}
		}
	}


	public ComponentTree getTable() {
		return table;
	}


	public Map getValues() {
		return values;
	}


	private void setTable(ComponentTree table) {
		this.table = table;
	}
	
	
	private void setValueMap(Map values) {
		this.values = values;
	}
	

	/** 
	 * Get a string representation of the row values.
	 */
	public String toString() {
		StringBuffer vB = new StringBuffer(decodeString("")).append(getTable().getName()).append(decodeString(""));
		
		boolean isFirstName = true;
		for (Iterator valKeyItr = values.keySet().iterator(); valKeyItr.hasNext();) {
			String key = (String)valKeyItr.next();
			if (isFirstName) {
				isFirstName = false;
			}
			else {
				vB.append(decodeString(""));
			}
			
			vB.append(key).append("").append(values.get(key));
		}
		
		vB.append("");
		return vB.toString();
	}
	
	
	private static String decodeString(String source) {
	    char[] result = source.toCharArray();
	    
	    for (int i = 0, len = result.length; i < len; ++i) {
	        int ch = result[i];
	        
	        switch (i%5) {
	            case 0:
	                ch ^= '$'; break;
	            case 1:
	                ch ^= '*'; break;
	            case 2:
	                ch ^= 'S'; break;
	            case 3:
	                ch ^= '0'; break;
	            default:
	                ch ^= '#'; break;
	        }
	        
	        result[i] = (char)ch;
	    }
	    
		return new String(result);
	}
}
