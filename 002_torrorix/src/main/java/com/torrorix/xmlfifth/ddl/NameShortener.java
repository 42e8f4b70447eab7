/*
 * Model validator that shortens table, column and key names to the length limits reported by the
 * connection's metadata, minus caller-given overheads. validate first renames each table and its
 * columns. Then it renames the constraint keys of every table, adding each final key name to a
 * shared set that later keys are checked against. The static shortenName truncates a name and, if
 * the result is already in use, builds a name with a three-digit counter. A limit of zero or less
 * turns off length-based renaming, but a key or table name already in the set is still renamed.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.TableRenamer;
import com.torrorix.xmlfifth.model.UnknownTableException;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class is a model validator that ensures that the table names, column names and key names
 * are within the allowed range of the database SGBD.
 * Whenever it finds a table, column or key name that does not match the SGBD size limit it will make it
 * match the size limit by truncating it and make sure that the resulting name is not already in use.
 *
 */
public class NameShortener implements ModelValidator {
    
    /**
     * Column limit is the metadata maximum minus the column overhead; zero or less disables column
     * shortening.
     */
    private int maxColumnLength;
    /**
     * Limit used for both table names and key names, derived the same way from the table name
     * maximum.
     */
    private int maxTableLength;
    /**
     * Candidate endings: a column or key name that ends with one of these keeps that ending when
     * shortened.
     */
    private Set reservedNames;
    private Connection connection;
    /**
     * Only the length of this text is kept free within each limit; shortenName never appends it.
     */
    private String suffix;
    private Component progressMonitor;
    /**
     * Width of the counter placed in numbered names.
     */
    private static final int SUFFIX_DIGITS = 3;
    
    /**
     * Initializes the validator with the given limites
     */
    public NameShortener (Connection connection, Set reservedNames, String suffix, int tableNameOverhead, int columnNameOverhead, Component progressMonitor) throws SQLException {
        setConnection (connection);
        setReservedNames (reservedNames);
        // JDBC reports 0 when the limit is unknown, so e.g. 0 - 2 = -2 and the length checks below
        // never fire.
        setMaxColumnLength (connection.getMetaData ().getMaxColumnNameLength () - columnNameOverhead);
        setMaxTableLength (connection.getMetaData ().getMaxTableNameLength () - tableNameOverhead);
        setSuffix (BooleanParser.normalize (suffix));
        setProgressMonitor (progressMonitor);
    }
    
    /**
     * Shortens a given name 
     * If the shortened name is already used, a numbered name is built instead
     * @param name the name to shorten
     * @param maxLength the maximum length of the result
     * @param baseSuffix text whose length is kept free within the maximum length
     * @param uniquingSuffix an ending of the name that is kept after shortening
     * @param reservedNames the set of names already in use
     * @return the shortened name
     */
    protected static String shortenName (String name, int maxLength, String baseSuffix, String uniquingSuffix, Set reservedNames) {
        String suffix = baseSuffix;
        int charsLeft = maxLength - suffix.length () - uniquingSuffix.length();
        String shortString = "";
        String suffixPattern = "";
        int maxSuffix = 0;
        
        // The uniquing suffix is cut off here and added again after truncation so it survives;
        // this assumes the name ends with it.
        if (uniquingSuffix.length () > 0)
            name = name.substring (0, name.length () - uniquingSuffix.length ());

        // A name that already fits, or a limit leaving no room, is kept whole, so only a clash can
        // change it below.
        if ((charsLeft >= name.length ()) || (charsLeft <= 0)) {
            charsLeft = name.length ();
        }
        
        shortString = name.substring (0, charsLeft);
        
        shortString += uniquingSuffix;
        
        // Stem for numbered names: the kept part minus three characters for the counter, or just
        // its first character when three or fewer remain; e.g. TITIT with 4 characters left is
        // kept as TITI, with stem T.
        suffixPattern = name.substring (0, charsLeft > SUFFIX_DIGITS ? charsLeft - SUFFIX_DIGITS : 1);
            
        boolean nameExists = false;            
        // The clash check ignores case, while the search for numbered names below compares
        // case-sensitively.
        for (Iterator i = reservedNames.iterator (); (i.hasNext ()) && (!nameExists) ; ) {
            String reservedName = (String) i.next ();
            if (reservedName.equalsIgnoreCase (shortString))
                nameExists = true;
        }
        
        if (!nameExists)
            return shortString;
        
        // Find the maximum index of a suffix
        for (Iterator i = reservedNames.iterator (); i.hasNext (); ) {
            String reservedName = (String) i.next ();
            // Only reserved names that start with the stem and have three more characters count,
            // and those three characters must parse as an integer.
            if ((reservedName.startsWith (suffixPattern)) && (reservedName.length () >= suffixPattern.length () + SUFFIX_DIGITS)) {
                try {
                    int suffixNumber = Integer.parseInt (reservedName.substring (suffixPattern.length (), suffixPattern.length () + SUFFIX_DIGITS));
                    if (suffixNumber >= maxSuffix)
                        maxSuffix = suffixNumber; 
                } catch (NumberFormatException error) {
                    // Not a numbered name
                }    
            }
        }
        // The counter is one more than the highest found, so with T004 reserved and stem T it
        // becomes 5; with no numbered names it starts at 1.
        return suffixPattern + BooleanParser.padNumber (maxSuffix + 1, SUFFIX_DIGITS) + uniquingSuffix;        
    }
    
    protected int getMaxColumnLength () {
        return this.maxColumnLength;
    }
    
    protected int getMaxTableLength () {
        return this.maxTableLength;
    }
    
    private String getSuffix () {
        return this.suffix;
    }
    
    protected Set getReservedNames () {
        return this.reservedNames;
    }
    
    protected Connection getConnection () {
        return this.connection;
    }
    
    protected Component getProgressMonitor () {
        return this.progressMonitor;
    }
    
    /**
     * Demonstration run: shortens sample names to 7 characters with suffix AB, keeping a trailing
     * I, and adds each result to the set so repeated names get numbered names; then prints each
     * result prefixed with AB, in hash-set order.
     */
    public static void main(String[] args) {
        List names = new Vector ();
        
        names.add ("T");
        names.add ("TITITI");
        names.add ("TITITI");
        names.add ("TATATA");
        names.add ("TITITI");
        names.add ("TII");
        names.add ("T");
        names.add ("TI");
        names.add ("TUTUTU");
        Set nameStringSet = new HashSet ();
        String suffix = "AB";
        String uniqueSuffix = "I";
        
        for (Iterator i = names.iterator (); i.hasNext (); ) {
            String name = (String) i.next ();
            String actualUniqueSuffix = "";
            if (name.endsWith (uniqueSuffix))
                actualUniqueSuffix = uniqueSuffix;
            String newName = NameShortener.shortenName (name, 7, suffix, actualUniqueSuffix, nameStringSet);
            nameStringSet.add (newName);
        }
        
        for (Iterator i = nameStringSet.iterator (); i.hasNext (); )
            System.out.println (suffix + (String) i.next ());
        System.exit (0);
    }
    
    private void setMaxColumnLength (int maxColumnLength) {
        this.maxColumnLength = maxColumnLength;
    }
    
    private void setMaxTableLength (int maxTableLength) {
        this.maxTableLength = maxTableLength;
    }
    
    private void setSuffix (String suffix) {
        this.suffix = suffix;
    }
    
    private void setReservedNames (Set reservedNames) {
        this.reservedNames = reservedNames;
    }

    private void setConnection (Connection connection) {
        this.connection = connection;
    }
    
    private void setProgressMonitor (Component progressMonitor) {
        this.progressMonitor = progressMonitor;
    }

    /**
     * Shortens a column only when its name exceeds a positive column limit; the clash check runs
     * against the table's current column names passed in by renameTable.
     */
    protected void renameColumn (Table table, Column column, Set names) throws NonAcceptedModelException {
        if ((column.getName ().length () > getMaxColumnLength ()) && (getMaxColumnLength () > 0)) {
            String oldName = column.getName ();
            String uniquingSuffix = "";
            for (Iterator i = getReservedNames ().iterator (); i.hasNext (); ) {
                String reservedName = (String) i.next ();
                if (oldName.endsWith (reservedName)) {
                    uniquingSuffix = reservedName;
                    break;
                }    
            }
            String newName = NameShortener.shortenName (oldName, getMaxColumnLength (), getSuffix (), uniquingSuffix, names);
            table.renameColumn (oldName, newName);
            // The message reads the column's name after the table has renamed it; the monitor is
            // used without a null check, so it must be non-null.
            getProgressMonitor ().handle (new LevelMessageEvent ("Renamed column " +  oldName + " to " + column.getName (), DebugFlags.MODEL_VALIDATION));            
        }
    }
    
    protected void renameKey (Key key, Set names) {
        // By operator precedence this reads (too long and limit positive) or duplicate, so a key
        // whose name is already in the set is renamed even when no limit applies.
        if (((key.getKeyName ().length () + getSuffix ().length ()) > getMaxTableLength ()) && (getMaxTableLength () > 0) || names.contains (key.getKeyName ())) {
            String oldName = key.getKeyName ();
            String uniquingSuffix = "";
            for (Iterator i = getReservedNames ().iterator (); i.hasNext (); ) {
                String reservedName = (String) i.next ();
                if (oldName.endsWith (reservedName)) {
                    uniquingSuffix = reservedName;
                    break;
                }    
            }
            // A reserved name the key ends with is kept as its ending, as for columns.
            key.setKeyName (NameShortener.shortenName (key.getKeyName (), getMaxTableLength (), getSuffix (), uniquingSuffix, names));
            getProgressMonitor ().handle (new LevelMessageEvent ("Renamed key " +  oldName + " to " + key.getKeyName (), DebugFlags.MODEL_VALIDATION));
        }
    }
    
    protected void renameKeys (Table table, Set names) {
        for (Iterator i = table.getConstraints ().iterator (); i.hasNext (); ) {
            Key key = (Key) i.next ();
            renameKey (key, names);
            // Every key name, renamed or not, is recorded, so keys in later tables are checked
            // against it.
            names.add (key.getKeyName ());
        }
    }
    
    public void validate (Model model) throws NonAcceptedModelException {
        getProgressMonitor ().handle (new LevelMessageEvent ("Validating names of the objects of the model to make sure they are valid for the SGBD", DebugFlags.IMPORTANT));
        Set modelTableAndFKNames = new HashSet ();
        // Tables are iterated from a copy because renameTable can rename tables in the model.
        Collection tables = new Vector ();
        tables.addAll (model.getTables ());
        for (Iterator tableIterator = tables.iterator (); tableIterator.hasNext (); ) {
            Table table = (Table) tableIterator.next ();
            renameTable (model, table, modelTableAndFKNames);
        }
        // Key renaming starts only after all tables have been renamed, and walks the model's
        // current table collection.
        for (Iterator tableIterator = model.getTables ().iterator (); tableIterator.hasNext (); ) {
            Table table = (Table) tableIterator.next ();
            renameKeys (table, modelTableAndFKNames);
        }
    }

    protected void renameTable (Model model, Table table, Set modelTableAndFKNames) throws NonAcceptedModelException {
        // Renaming is triggered by length (name plus suffix over a positive limit) or by the name
        // already being in the set.
        if (((table.getName ().length () + getSuffix ().length ()> getMaxTableLength ()) && (getMaxTableLength () > 0)) || modelTableAndFKNames.contains (table.getName ())) {
            String oldName = table.getName ();
            String newName = NameShortener.shortenName (table.getName (), getMaxTableLength (), getSuffix (), "", modelTableAndFKNames);
            newName = new TableRenamer ().generateUniqueName (model, newName);
            // The model is only renamed when the name really changed; its duplicate and
            // unknown-table failures become unchecked exceptions that stop validation.
            if (!newName.equals (oldName))
                try {
                    model.renameTable (oldName, newName);
                } catch (DuplicateTableException error) {                
                    throw new RuntimeException ("*** FATAL *** Table " + oldName + " could not be validated");
                } catch (UnknownTableException error) {                
                    throw new RuntimeException ("*** FATAL *** Table " + oldName + " could not be found");
                }
            getProgressMonitor ().handle (new LevelMessageEvent ("Renamed table " + oldName + " to " + table.getName (), DebugFlags.MODEL_VALIDATION));
        }
        // Columns are checked for every table, whether or not the table itself was renamed.
        for (Iterator columnIt = table.getColumnNames ().iterator (); columnIt.hasNext (); ) {
            String columnName = (String) columnIt.next ();
            Column column = table.getColumn (columnName);
            renameColumn (table, column, table.getColumnNames ());            
            if (!columnName.equals (column.getName ()))
                table.renameColumn (columnName, column.getName ());
        }
    }

    
 }
