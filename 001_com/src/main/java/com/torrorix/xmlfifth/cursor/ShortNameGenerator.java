package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.NameConflictException;
import com.torrorix.xmlfifth.model.NameUniquifier;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This visitor shortens the names of tables and columns so that they do not
 * exceed the length allowed by the database. Names that are too long or
 * already in use are truncated and numbered to keep them unique.
 */
public class ShortNameGenerator implements NodeVisitor {
	
	private Connection connection;
	private Set reservedNames;
	private int maxColumnLength;
	private int maxTableLength;
	private String prefix;
	private Component listener;
	

    private static final int SUFFIX_DIGITS = 3;
	
	/**
	 * Create a unique name that is truncated to a given length and ends with
	 * a given suffix. If the truncated name is already taken, a three digit
	 * number higher than any found in the names to avoid is inserted before
	 * the suffix.
	 * 
	 * @param name
	 *            Desired name.
	 * @param maxLength
	 *            Maximum length of the name, including the prefix. The name
	 *            will be truncated to this length if necessary.
	 * @param prefix
	 *            Prefix whose length is reserved within the maximum length.
	 * @param suffix
	 *            Suffix that the name ends with. It is kept when the rest of
	 *            the name is truncated.
	 * @param preservationNames
	 *            Existing names to avoid when generating the name. The
	 *            truncated name is compared with them case-independently.
	 * @return The generated name.
	 */
	protected static String generateUniqueName(String name, int maxLength, String prefix, String suffix, Set preservationNames) {
		int maxLen = maxLength - prefix.length() - suffix.length();
		
		if (suffix.length() > 0) {
			name = name.substring(0, name.length() - suffix.length());
		}

		if (maxLen > name.length() || maxLen <= 0) maxLen = name.length();
		
		String newName = name.substring(0, maxLen) + suffix;
		String prefixName = name.substring(0, maxLen > SUFFIX_DIGITS ? maxLen - SUFFIX_DIGITS : 1);
		int maxNumber = 0;
		
		boolean specialKnown = false;
		for (Iterator x = preservationNames.iterator(); x.hasNext();) {
			String spillName = (String)x.next();
		
			if (spillName.equalsIgnoreCase(newName)) {
				specialKnown = true;
				break;
			}
		}
		
		if (specialKnown) {		
			for (Iterator x = preservationNames.iterator(); x.hasNext();) {
				String spillName = (String)x.next();
				
				if (spillName.startsWith(prefixName)) {
					int nameLen = spillName.length();
					
					if (nameLen >= prefixName.length() + SUFFIX_DIGITS) {
						int x1 = prefixName.length();
						
						try {
							int x2 = Integer.parseInt(spillName.substring(x1, prefixName.length() + SUFFIX_DIGITS));
							if (x2 >= maxNumber) {
								maxNumber = x2;
							}
						}
						catch (NumberFormatException err) {
							// no number after the truncated name; skip it
						}
					}
				}
			}
			
			newName = prefixName + BooleanParser.padNumber(maxNumber + 1, SUFFIX_DIGITS) + suffix;
		}
		
		return newName;
	}	
	
	
	/**
	 * Get the maximum length for column names.
	 * @return Maximum column length
	 */
	protected int getMaxColumnLength() {
		return maxColumnLength;
	}
	
	
	/**
	 * Get the maximum length for table names.
	 * @return Maximum table name length.
	 */
	protected int getMaxTableLength() {
		return maxTableLength;
	}
	
	
	private String getPrefix() {
		return prefix;
	}
	
	
	/**
	 * Get the name endings that are kept when names are shortened.
	 * @return Set of name endings.
	 */
	protected Set getReservedNames() {
		return reservedNames;
	}
	
	
	/**
	 * Get the active database connection.
	 * @return Database connection.
	 */
	protected Connection getConnection() {
		return connection;
	}


    protected Component getListener()
    {
        return listener;
    }

	public static void main(String[] arg) {
		List sampleNames = new Vector();
		sampleNames.add("");
		sampleNames.add(decodeString(""));
		sampleNames.add(decodeString(""));
		sampleNames.add(decodeString(""));
		sampleNames.add(decodeString(""));
		sampleNames.add(decodeString(""));
		sampleNames.add("");
		sampleNames.add(decodeString(""));
		sampleNames.add(decodeString(""));
		
		Set prohibitedNames = new HashSet();
		String prefix = decodeString("");
		String suffix = "";
		
		for (Iterator x = sampleNames.iterator(); x.hasNext();) {
			String name = (String)x.next();
			String tempName = "";
			if (name.endsWith(suffix)) tempName = suffix;
			prohibitedNames.add(ShortNameGenerator.generateUniqueName(name, 7, prefix, tempName, prohibitedNames));
		}
		
		for (Iterator itr = prohibitedNames.iterator(); itr.hasNext();) {
			System.out.println(prefix + (String)itr.next());
		}
		
		System.exit(0);
	}


	private void setMaxColumnLength(int maxColumnLength) {
		this.maxColumnLength = maxColumnLength;
	}


	private void setMaxTableLength(int maxTableLength) {
		this.maxTableLength = maxTableLength;
	}


	private void setPrefix(String prefix) {
		this.prefix = prefix;
	}


	private void setReservedNames(Set reservedColumnNames) {
		this.reservedNames = reservedColumnNames;
	}


	private void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	
	private void setListener(Component listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Create an instance of the ShortNameGenerator using the given database
	 * connection and a set of name endings to keep.
	 * 
	 * @param cn
	 *            The database connection
	 * @param reservedNames
	 *            Set of name endings. A long name that ends with one of them
	 *            is truncated before that ending, and the ending is kept.
	 * @param prefix
	 *            Prefix whose length is reserved in shortened names.
	 * @param tableExtension
	 *            Additional space to reserve in table names
	 * @param columnExtension
	 *            Additional space to reserve in column names
	 * @param listener
	 *            Receives a message for every renamed table or column.
	 * @throws SQLException
	 *             An exception occurred while retrieving a database property.
	 */
	public ShortNameGenerator(Connection cn, Set reservedNames, String prefix, int tableExtension, int columnExtension, Component listener) throws SQLException {
		setConnection(cn);
		setReservedNames(reservedNames);
		setMaxColumnLength(cn.getMetaData().getMaxColumnNameLength() - columnExtension);
		setMaxTableLength(cn.getMetaData().getMaxTableNameLength() - tableExtension);
		setPrefix(BooleanParser.nullToEmpty(prefix));
		setListener(listener);
	}


	protected void shortenAttributeName(ComponentTree table, Cell column, Set reservedNames) throws InvalidNodeException {
		if (column.getName().length() > getMaxColumnLength() && getMaxColumnLength() > 0) {
			String oldName = column.getName();
			String excludedName = "";
			Set reservedNameSet = getReservedNames();
			for (Iterator x = reservedNameSet.iterator(); x.hasNext();) {
				String reserved = (String)x.next();
				if (oldName.endsWith(reserved)) {
					excludedName = reserved;
					break;
				}
            }
			
			String columnName = generateUniqueName(oldName, getMaxColumnLength(), getPrefix(), excludedName, reservedNames);
			table.renamePage(oldName, columnName);
			getListener().handle(new IntAttribute(new StringBuffer(decodeString("")).append(oldName).append(decodeString("")).append(column.getName()).toString(), 16));
		}
	}


    /**
     * Shorten the name of a column if necessary.
     * @param column Column to shorten.
     * @param preservationNames Names that the new name must not clash with
     */
	
	protected void shortenColumnName(Container column, Set preservationNames) {
		if ((column.getName().length() + getPrefix().length() > getMaxTableLength() && getMaxTableLength() > 0) || preservationNames.contains(column.getName())) {
			String oldName = column.getName();
			String closingName = "";
			
			for (Iterator x = getReservedNames().iterator(); x.hasNext();) {
				String reserved = (String)x.next();
				if (oldName.endsWith(reserved)) {
					closingName = reserved;
					break;
				}
			}
			
			String generatedName = generateUniqueName(oldName, getMaxTableLength(), getPrefix(), closingName, preservationNames);
			column.setName(generatedName);
			getListener().handle(new IntAttribute(new StringBuffer(decodeString("")).append(oldName).append(decodeString("")).append(column.getName()).toString(), 16));
        }
    }

	
	/**
	 * Shorten the column names of a table if necessary.
	 * @param table Table to shorten.
	 * @param names Names already in use; every processed name is added to it
	 */
	protected void shortenColumnNames(ComponentTree table, Set names) {
		for (Iterator itr = table.getItems().iterator(); itr.hasNext();) {
			Container column = (Container)itr.next();
			shortenColumnName(column, names);
			names.add(column.getName());
		}
	}


	/**
	 * Process an entire namespace so that all child containers and columns are
	 * shortened.
	 * @see com.torrorix.xmlfifth.model.NodeVisitor#visit(com.torrorix.xmlfifth.model.Platform)
	 */
	public void visit(Platform schema) throws InvalidNodeException {
		getListener().handle(new IntAttribute(decodeString(""), 1));
		
		Set tableNames = new HashSet();
		Collection c = new Vector();
		c.addAll(schema.getElements());
		
		for (Iterator x = c.iterator(); x.hasNext();) {
			shortenTableName(schema, (ComponentTree)x.next(), tableNames);
		}
		
		for (Iterator x = schema.getElements().iterator(); x.hasNext();) {
			shortenColumnNames((ComponentTree)x.next(), tableNames);
		}
	}
	
	
	protected void shortenTableName(Platform schema, ComponentTree table, Set tableNames) throws InvalidNodeException {
		if ((table.getName().length() + getPrefix().length() > getMaxTableLength() && getMaxTableLength() > 0) || tableNames.contains(table.getName())) {
			String oldName = table.getName();
			String newName = generateUniqueName(table.getName(), getMaxTableLength(), getPrefix(), "", tableNames);
			String modifiedName = new NameUniquifier().makeUnique(schema, newName);
			
			if (!modifiedName.equals(oldName)) {
				try {
					schema.renameElement(oldName, modifiedName);
				}
				catch (NameConflictException err) {
					throw new RuntimeException(new StringBuffer(decodeString("")).append(oldName).append(decodeString("")).toString());
				}
				catch (LookupException lookExcept) {
					throw new RuntimeException(new StringBuffer(decodeString("")).append(oldName).append(decodeString("")).toString());
				}
			}
			
			getListener().handle(new IntAttribute(new StringBuffer(decodeString("")).append(oldName).append(decodeString("")).append(table.getName()).toString(), 16));
		}
		
		for (Iterator x = table.getPageNames().iterator(); x.hasNext();) {
			String pageName = (String)x.next();
			Cell column = table.getPage(pageName);
			shortenAttributeName(table, column, table.getPageNames());
			if (!pageName.equals(column.getName())) {
				table.renamePage(pageName, column.getName());
			}
		}
	}
	
	
	private static String decodeString(String source) {
	    char[] result = source.toCharArray();
	    
	    for (int i = 0, len = result.length; i < len; ++i) {
	        int ch = result[i];
	        
	        switch (i%5) {
	            case 0:
	                ch ^= 'c'; break;
	            case 1:
	                ch ^= '9'; break;
	            case 2:
	                ch ^= 26; break;
	            case 3:
	                ch ^= 'm'; break;
	            default:
	                ch ^= 'a'; break;
	        }
	        
	        result[i] = (char)ch;
	    }
	    
		return new String(result);
	}
}
