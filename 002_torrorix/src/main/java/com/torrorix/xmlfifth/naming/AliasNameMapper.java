package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.util.StreamUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Name mapper implementation that converts ldap names to valid relational names using a
 * set of aliases that can be specified in a property file following the following syntax:
 * <p>
 * rawName=newName
 * <p>
 * For instance: inetOrgPerson=tables.users
 *
 */
public class AliasNameMapper implements NameMapper {
	
	private boolean caseSensitive;
	
	private Properties aliases;
	
	private boolean modified = false;

	/**
	 * When case-insensitive, keys are copied lowercased into a new Properties. Keys differing only
	 * in case collapse to one. The caller's object is kept only when case-sensitive.
	 */
	public AliasNameMapper(Properties aliases, boolean isCaseSenitive)
	{
		setCaseSensitive(isCaseSenitive);
		if(!isCaseSenitive)
		{
			Properties lowerCase = new Properties();
			for(Iterator i = aliases.keySet().iterator(); i.hasNext();)
			{
				String key = (String)i.next();
				lowerCase.put(key.toLowerCase(), aliases.get(key));
			}
			setAliases(lowerCase);
		}
		else
		{
			setAliases(aliases);
		}
	}
	
	public AliasNameMapper(String fileName, boolean isCaseSensitive) throws IOException, AliasException
	{
		this(loadAliases(fileName), isCaseSensitive);
	}
		
	/**
	 * Looks for file fileName and reads the aliases specified in the file.
	 * If the file cannot be opened the aliases are empty.
	 * @param fileName the name of the file containing the aliases.
	 * @return the aliases specified in the file or an empty map if the file cannot be opened
	 * @throws AliasException thrown when a line has no '=' sign or an alias is used twice
	 */
	private static Properties loadAliases(String fileName) throws IOException, AliasException
	{
		Properties properties = new Properties();
	
		InputStream inputStream = null;
		try {
			
			// Any failure to open gives an empty map, not an error; only malformed content raises
			// AliasException.
			inputStream = StreamUtils.openStream(fileName);	
				
		}
		catch(IOException e)
		{
			// we assume that the fileName is a valid fileName but the file
			// cannot be opened. 
			return properties;
		} 
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream)); 
		
		try
		{
		String line = null;
		
		int lineNumber = 0;
		
		Set reverse = new HashSet();
		
		while((line = reader.readLine()) != null)
		{
			lineNumber++;
			
			// Only lines starting exactly with '#' are skipped. An empty line has no '=' and
			// throws.
			if(!line.startsWith("#")) //make sure we do not parse comments
			{
				int index = line.indexOf('=');
				
				if(index == -1)
				{
					throw new AliasException("No '=' sign found on line " + lineNumber + " of bundle " + fileName);
				}
				
				// Split at the first '=', so the right side may contain '='. Example: 'a=b=c' maps
				// a to 'b=c'.
				String left = line.substring(0, index).trim();
				// Lines with an empty right side are dropped. Those raw names come back later
				// through getMappedName.
				String right  = line.substring(index + 1).trim();

				// add the alias only if it is not empty.

				if(right.length() > 0)
				{
					// some checking to make sure that the same table name is not used twice.
					if(reverse.contains(right))
						throw new AliasException("The alias " + right + " for table " + left + " is already used by another table");

					// Right sides must be unique across the file. Left sides may repeat, and the
					// last line wins.
					properties.setProperty(left, right);

					reverse.add(right);
				}
			}
			
			
		}
		
		}
		finally
		{
		reader.close();
		
		inputStream.close();
		}
		
		return properties;
	}

	public String getRawName(String mappedName)
	{
		return mappedName;
	}
	
	public String getMappedName(String rawName) 
	{
		// When case-insensitive, the lookup lowercases the raw name to match the lowercased keys.
		String mappedName = getAliases().getProperty(isCaseSensitive() ? rawName : rawName.toLowerCase());
		
		// does not exist - add it with an empty alias for future lookups
		if(mappedName == null)
		{
			// Unknown names are stored under the raw name as given, with an empty alias. The
			// mapper is marked modified so writeAliases can list them for editing.
			getAliases().setProperty(rawName, "");
			
			setModified(true);
		}
		
		// A missing alias and an empty one both fall back to the raw name.
		if(BooleanParser.nullToEmpty(mappedName).length() == 0)
		{
			// no alias: the raw name is used
			mappedName = rawName;
		}
			
		return mappedName;
	}
	
	/**
	 * 
	 * Iterates over the list of mapped object and throws an exception if
	 * the same name is associated with different rawnames in the mapper
	 * 
	 * @throws AliasException thrown an alias for a name exists multiple times
	 *
	 */
	public void validateAliases() throws AliasException
	{
		Set aliases = new HashSet();
		
		for(Iterator i = getAliases().keySet().iterator(); i.hasNext();)
		{
			String rawName = (String)i.next();
			
			// An empty alias counts as the raw name itself, so a raw name that clashes with
			// another alias is caught. Example: a=b together with b= fails.
			String alias = BooleanParser.nullToEmpty(getAliases().getProperty(rawName)).length() == 0 ? rawName : getAliases().getProperty(rawName);
			
			if(aliases.contains(alias))
				throw new AliasException("Table " + alias + 
					" is used twice. Make sure that the table names and aliases do not conflict.");
			
			aliases.add(alias);
		}
	}
	
	/**
	 * @return Returns the caseSensitive.
	 */
	private boolean isCaseSensitive() {
		return caseSensitive;
	}
	/**
	 * @param caseSensitive The caseSensitive to set.
	 */
	private void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
	/**
	 * @return Returns the aliases.
	 */
	public Properties getAliases() {
		return aliases;
	}
	/**
	 * @param aliases The aliases to set.
	 */
	private void setAliases(Properties aliases) {
		this.aliases = aliases;
	}
	
	public boolean isModified() {
		return modified;
	}

	/**
	 * @param modified The modified to set.
	 */
	private void setModified(boolean modified) {
		this.modified = modified;
	}
	
	/**
	 * Writes the aliases of the mapper to a file.
	 * 
	 * @param fileName Where to write the aliases
	 * @throws IOException thrown when an exception is raised by the IO operation
	 */
	public void writeAliases(String fileName) throws IOException
	{
		// URLs are skipped silently; only plain file names are written.
		boolean isUrl = StreamUtils.isUrl(fileName);
		
		if(!isUrl)
		{
			FileWriter writer = new FileWriter(fileName);

			BufferedWriter bw = new BufferedWriter(writer);

			//write the header
			bw.write("# WARNING!!! This file will be overwritten if some tables appear in your ldap model.");
			bw.newLine();
			bw.write("# All comments will be discarded and the order of the lines might change.");
			bw.newLine();
			bw.write("# Change the aliases on the right side of the equal sign to change the names of the generated tables");
			bw.newLine();

			//for each pair write a line 
			for (Iterator i = getAliases().keySet().iterator(); i.hasNext();) {

				// Line order follows Properties iteration, which is unspecified. Comments from the
				// read file are not kept.
				String key = (String) i.next();

				// Written with spaces around '='. loadAliases trims both sides, so reading back
				// gives the same pairs. Empty aliases are dropped on reading.
				bw.write(key + " = " + getAliases().getProperty(key));

				bw.newLine();

			}

			bw.close();

			writer.close();
		}
	}
}
