/*
 * Parses documents, adding three boolean options, entity expansion and a section setting on top of
 * BaseParser, and turning strict mode off by default. handleAttribute checks its own keys first
 * and only then defers to the base class, reporting keys that neither knows. parse hands the whole
 * job to the locator, so setLocator must be called first.
 */
package pritanex;

import java.io.IOException;

import pritanex.collect.DebugFlags;

class DocumentParser extends BaseParser 
{

	protected boolean flagA = true;
	protected boolean flagB = true;
	protected boolean flagC = true;
	protected DebugFlags section;
	protected boolean inSection = false;
	protected String sectionValue = null;

	public void parse() 
		throws IOException 
	{
		// locator is null until setLocator is called, so calling parse earlier throws
		// NullPointerException.
		locator.configure(this);
	}

	public String getDocType() 
	{
		if (this.seenEnd) 
		{
			return decrypt3("");
		} 
		return decrypt3("");
	}

	public boolean isFlagA() 
	{
		return this.flagA;
	}

	/**
	 * Scans the command line arguments for the options this parser
	 * understands and marks them as used.
	 */
	public void parseArgs(String[] args) 
	{
		int t = 0;

		// Every argument is checked, not just the first match; the first two options both set
		// foundRoot, and the index of each match is passed to ErrorLog.consumeArg.
		while (t < args.length) {
			if (args[t].equals(decrypt3(""))) 
			{
				foundRoot = true;
				ErrorLog.consumeArg(t);
			}
			else if (args[t].equals(decrypt3(""))) 
			{
				foundRoot = true;
				ErrorLog.consumeArg(t);
			}
			else if (args[t].equals(decrypt3(""))) 
			{
				seenEnd = true;
				ErrorLog.consumeArg(t);
			}

			t++;
		}
	}

	public void setSection(DebugFlags dbf) 
	{
		this.section = dbf;
	}

	public boolean handleAttribute(String key,Token tok) 
	{
		// Keys handled here return before super.handleAttribute runs, so their tokens are not
		// stored in attributes.
		String value = tok.getText();

		if (key.equals(decrypt3(""))) {
			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			if (value.equals(decrypt3(""))) {
				flagA = true;
				return true;
			}

			if (value.equals(decrypt3(""))) {
				flagA = false;
				return true;
			}

			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			if (value.equals(decrypt3(""))) {
				expandEntities = true;
				return true;
			}

			if (value.equals(decrypt3(""))) {
				expandEntities = false;
				return true;
			}

			// Unlike the other options here, a bad value for this key goes to the handler as an
			// error rather than to the static warning.
			handler.error(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			if (value.equals(decrypt3(""))) {
				flagC = true;
				return true;
			}

			if (value.equals(decrypt3(""))) {
				flagC = false;
				return true;
			}

			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			if (value.equals(decrypt3(""))) {
				flagB = true;
				return true;
			}

			if (value.equals(decrypt3(""))) {
				flagB = false;
				return true;
			}

			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			if (value.equals(decrypt3(""))) {
				inSection = true;
				return true;
			}

			if (value.equals(decrypt3(""))) {
				inSection = false;
				return true;
			}

			// A value other than the two fixed ones is still accepted when its token type code is
			// 24; it turns the section on and is kept in sectionValue.
			if (tok.getType() == 24) {
				inSection = true;
				sectionValue = value;
				return true;
			}

			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt3(""))) {
			ErrorLog.warning(decrypt3(""),getFullPath(),tok.getLocation());

			return true;
		}

		if (super.handleAttribute(key,tok)) 
		{
			return true;
		} 
		else 
		{
			// Reached only when neither this class nor BaseParser knows the key; by then the base
			// class has already stored the token.
			this.handler.error(decrypt3("") +
				key, getFullPath(), tok.getLocation());
			return false;
		}
	}

	DocumentParser(String path, ErrorLog handler, String version) 
	{
		super(path, handler, version);
		this.section = new DebugFlags();
		this.strict = false; //default for document parsing
	}
	private static String decrypt3(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++)
		{
			final int ctl = i % 5;
			final int key;
			
			if(ctl == 0)
				key = 26;
			else if(ctl == 1)
				key = 50;
			else if(ctl == 2)
				key = 79;
			else if(ctl == 3)
				key = 70;
			else
				key = 51;
			
			data[i] = (char)(data[i] ^ key);
		}
			
		return new String(data);
	}
}
