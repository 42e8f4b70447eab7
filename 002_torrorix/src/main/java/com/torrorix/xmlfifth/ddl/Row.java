/*
 * Holds one row of a table as a map from column name to value, with conversions used when writing
 * it. The numeric getters accept a Number or a numeric String and return 0 for a missing or null
 * value. getValue adapts a value to its column's SQL type, and formatValue renders it as an SQL
 * literal, doubling single quotes for VARCHAR. fill replaces all values and skips nulls, so a null
 * column reads as missing.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A simple dto for a row
 *
 */
public class Row {
    
    private Table table;
    /**
     * Keys are column names; the map is returned by getValues and callers change it directly.
     */
    private Map values;

    public Row (Table table) {
        setValues (new HashMap ());
        setTable (table);
    }
    
    public double getDouble (String columnName) throws NumberFormatException {
        double value = 0;
        Object object = getValues ().get (columnName);
        // Only a non-null entry is converted; e.g. "2.5" gives 2.5, while a Boolean throws
        // ClassCastException.
        if (object != null)
            if (object instanceof Number)
                value = ((Number) object).doubleValue ();
            else if (object instanceof String)
                    value = Double.parseDouble ((String) object); 
            else
                throw new ClassCastException ("Could not convert object " + object.getClass ().getName () + " to a double");
        return value;
    }

    public int getInt (String columnName) throws NumberFormatException {
        int value = 0;
        Object object = getValues ().get (columnName);
        if (object != null)
            if (object instanceof Number)
                value = ((Number) object).intValue ();
            else if (object instanceof String)
                    value = Integer.parseInt ((String) object);
                else
                    throw new ClassCastException ("Could not convert object " + object.getClass ().getName () + " to an int");
        return value;
    }
    
    public long getLong (String columnName) throws NumberFormatException {
        long value = 0;
        Object object = getValues ().get (columnName);
        if (object != null)
            if (object instanceof Number)
                value = ((Number) object).longValue ();
            else if (object instanceof String)
                    value = Long.parseLong ((String) object);
                else
                    throw new ClassCastException ("Could not convert object " + object.getClass ().getName () + " to a long");
        return value;
    }
    
    public boolean isMissing (String columnName) {
        // Checks for the key, not the value, so a key stored with null counts as present; fill
        // never stores nulls.
        return !getValues ().containsKey (columnName);
    }
    
    public String formatValue (String columnName) {
        String value = null;
        Object object = getValues ().get (columnName);
        // The column must exist and have a non-null value; VARCHAR values are quoted and escaped,
        // e.g. it's becomes 'it''s', while other types use toString without quotes.
        if (getTable ().getColumn (columnName).getType () == Types.VARCHAR) {
            value = "'" + escapeQuotes (object.toString ()) + "'";            
        } else {
            value = object.toString ();
        }
        return value;
    }
    
    public static String escapeQuotes (String value) {
        if (value.indexOf ('\'') != -1) {
            StringBuffer newValue = new StringBuffer ();
            // Quotes are returned as tokens, so each quote is appended twice; e.g. a'b splits into
            // a, ', b and becomes a''b.
            StringTokenizer tokenizer = new StringTokenizer (value, "'", true);
            while (tokenizer.hasMoreTokens ()) {
                String piece = tokenizer.nextToken ();
                if (piece.equals ("'"))
                    newValue.append ('\'');
                newValue.append (piece);
            }
            value = newValue.toString ();
        }
        return value;
    }
    
    public String getString (String columnName) {
        String value = null;
        Object object = getValues ().get (columnName);
        // Returns null only when the key is missing.
        if (getValues ().containsKey (columnName))
            value = object.toString ();
        return value;
    }
    
    public Object getValue (Column column) throws NumberFormatException {
        Object object = getValues ().get (column.getName ());
        // VARCHAR values become strings; for NUMERIC, strings are parsed as Double and Booleans
        // become "1" or "0", so "42" becomes 42.0.
        switch (column.getType ()) {
            case Types.VARCHAR:
                return object.toString ();
            case Types.NUMERIC:
                if (object instanceof Number)
                    return object;
                else if (object instanceof String)
                    return new Double ((String) object);
                else if (object instanceof Boolean)
                    return ((Boolean) object).booleanValue () ? "1" : "0";
                else
                    return object;
            default:
                return object;
        }
    }
    
    public void fill (String[] columnNames, Object[] columnValues) {        
        // Clears first, so values for names not in columnNames are dropped; columnValues must be
        // at least as long as columnNames.
        getValues ().clear ();
        for (int i = 0; i < columnNames.length; i++)
            if (columnValues [i] != null)
                getValues ().put (columnNames [i], columnValues [i]);
    }
    
    public Table getTable () {
        return this.table;
    }
    
    public Map getValues () {
        return this.values;
    }
    
    private void setTable (Table table) {
        this.table = table;
    }
    
    private void setValues (Map values) {
        this.values = values;
    }
    
    public String toString () {
        StringBuffer rowString = new StringBuffer ();
        rowString.append ("Row of table ").append (getTable ().getName ()).append (" containing [");
        boolean firstColumn = true;
        for (Iterator columnIt = values.keySet ().iterator (); columnIt.hasNext (); ) {
            String columnName = (String) columnIt.next ();
            if (firstColumn) firstColumn = false;
            else rowString.append (", ");
            rowString.append (columnName).append ("=").append (values.get (columnName));
        }
        rowString.append ("]");
        return rowString.toString ();
    }
 }
