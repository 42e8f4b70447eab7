package com.torrorix.xmlfifth.naming;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Name mapper that does general conversion to make ldap names valid table names
 * for the target jdbc db.
 *
 */
public class JdbcNameMapper implements NameMapper {
	
	/**
	 * True if table names should keep their case instead of being transformed
	 * to upper or lower case according to the capabilities of the targetted database
	 */
	private boolean preserveCase;
	
	/**
	 * True if the target database stores table names in upper case.
	 * If preserveCase is set to true, this field is not used.
	 */
	private boolean storesUpperCase;
	
	/**
	 * When false, convert keeps characters as given and only changes case and escapes reserved
	 * words.
	 */
	private boolean replaceInvalidChars;
	
	private String legalChars;
	
	/**
	 * Names that cannot be used
	 */
	private Set reservedWords;
	
	/**
	 * Creates an instance of the naming for a particular database
	 * @param preserveCase true if the table names should not be changed to upper or
	 * lowercase
	 * @param connection the connection to the target database
	 * @param bundle the name of the resource bundle whose keys are reserved names
	 */
	public JdbcNameMapper(boolean preserveCase, Connection connection, String bundle)
	{
		this(preserveCase, connection, bundle, true);
	}
	
	public JdbcNameMapper(boolean preserveCase, Connection connection, String bundle, boolean replaceInvalidChars)
	{
		this.preserveCase = preserveCase;	
		this.replaceInvalidChars = replaceInvalidChars;
		
		// Reserved words are filled before any conversion. With a null connection only the bundle
		// keys are added.
		loadReservedWords(connection, bundle);
		
		try 
		{
			this.storesUpperCase = connection == null || connection.getMetaData().storesUpperCaseIdentifiers();
		}
		catch(SQLException se)
		{
			//unknown - default to upper case
			this.storesUpperCase = true;
		} 
		
		legalChars = "";
		// Legal characters are ASCII letters and digits, plus whatever the driver reports as extra
		// name characters.
		for (char c = 'a'; c <= 'z'; ++c) legalChars += c;
		for (char c = 'A'; c <= 'Z'; ++c) legalChars += c;
		for (char c = '0'; c <= '9'; ++c) legalChars += c;
		
		try
		{
			if(connection != null)
				legalChars += connection.getMetaData().getExtraNameCharacters();
		}
		catch(SQLException se)
		{
				//unknown - default to a-z A-Z 0-9
		}
		
		
	}
	
	private static Set parseNameList(String list)
	{
			Set set = new HashSet();
			StringTokenizer st = new StringTokenizer(list, ",", false);
			while (st.hasMoreTokens())
			{
				// Tokens are trimmed and lowercased to match the lowercased lookup in convert.
				// Example: 'ABS, CEILING' gives abs and ceiling.
				set.add(st.nextToken().trim().toLowerCase());
			}
			return set;
	}

	private Set loadReservedWords(Connection connection, String bundle) 
	{
		if(reservedWords == null) // load only once
		{
			reservedWords = new HashSet();

			//add the keys of the bundle
			String[] names = loadBundleKeys(bundle);

			for(int i = 0; i < names.length; i++)
			{
				reservedWords.add(names[i].toLowerCase());
			}

			if(connection != null)
			{
				try
				{
					//add name of the db types for the current connection
					DatabaseMetaData metaData = connection.getMetaData();
					// Each metadata list is comma-separated. A failure at any step keeps the words
					// gathered so far.
					reservedWords.addAll(parseNameList(metaData.getNumericFunctions()));
					reservedWords.addAll(parseNameList(metaData.getStringFunctions()));
					reservedWords.addAll(parseNameList(metaData.getSystemFunctions()));
					reservedWords.addAll(parseNameList(metaData.getTimeDateFunctions()));
					reservedWords.addAll(parseNameList(metaData.getSQLKeywords()));

					ResultSet types = metaData.getTypeInfo();

					try
					{
						// Type names are reserved too, lowercased.
						while(types.next()) {reservedWords.add(types.getString("TYPE_NAME").toLowerCase());}
					}
					finally 
					{
						types.close();
					}
				}
				catch(SQLException se){/*That's Ok. method is optional. */}
			}
		}

		return reservedWords;
	}

	
	public String getRawName(String mappedName) {
		
		// Raw names are converted the same way as mapped ones; the mapping is not reversed.
		return convert(mappedName);
	}
	
	public String getMappedName(String rawName) {
		
		return convert(rawName);
			
	}
	
	private String convert(String original)
	{
		
		String converted = original;
		
		if(replaceInvalidChars)
		{
			StringBuffer out = null;
			char c = 0;

			for(int i=0; i < converted.length(); ++i)
			{
				c = converted.charAt(i);
				// An illegal character becomes '_', or 'x' at position 0. Example: '2-a b' gives
				// '2_a_b' and '-ab' gives 'xab'.
				if (legalChars.indexOf(c) == -1) // replace illegal characters 
				{
					// The buffer starts only at the first illegal character, so names without one
					// stay the same string.
					if (out == null)
						out = new StringBuffer(converted.substring(0, i));
					out.append(i == 0 ? 'x' : '_');
				}
				else if(out != null)
					out.append(c);
			}
				
			if(out != null)
			{	
				converted = out.toString();
			}
		}
		
		// upper or lower case
		if(!preserveCase)
		{
			converted = storesUpperCase ? converted.toUpperCase() : converted.toLowerCase();
		}

		// The reserved check ignores case and runs after case conversion. Example: 'select'
		// becomes 'SELECT_' when the database stores upper case.
		if(reservedWords.contains(converted.toLowerCase()))
		{
			converted += "_"; // escape names with reserved db names
		}
		
		return converted;
	}
	
	/**
	 * Returns the keys of the given resource bundle.
	 */
	private static String[] loadBundleKeys(String bundleName) {
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		
		Enumeration e = bundle.getKeys();
		
		List list = new Vector();
		
		while(e.hasMoreElements())
		{
			list.add(e.nextElement());
		}
		
		String[] tables = new String[list.size()];
		for(int i = 0; i < list.size(); i++)
		{
			tables[i] = (String)list.get(i);
		}
		
		return tables;
	}
}
