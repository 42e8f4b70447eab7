/*
 * Holds the state shared by parsers: elements by name plus a stack of them in insertion order,
 * attribute tokens by key, option flags, and the paths used in error reports. Subclasses supply
 * parse, parseArgs and getDocType. handleAttribute stores each token and applies the options it
 * knows. It returns false for unknown keys, so a subclass can test its own keys first and then
 * fall back here. Errors go to the ErrorLog given to the constructor, with getFullPath and the
 * token's location.
 */
package pritanex;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import pritanex.collect.ObjectVector;

public abstract class BaseParser 
{
	protected Hashtable elements;
	protected boolean trimWhitespace=false;
	protected boolean validating=false;
	protected boolean expandEntities=false;
	protected String version=null;
	protected ErrorLog handler;
	protected String defaultName = null;
	protected String namespace = null;
	protected ObjectVector stack;
	protected String name = null;
	protected String path = null;
	protected String fullPath = null;
	protected String baseUri = null;
	protected boolean hashReferences=false;
	protected boolean verbose=false;
	protected boolean hasList=false;
	protected boolean closed = false;
	protected int depthLimit = 1;
	protected boolean foundRoot = false;
	protected boolean seenEnd = false;
	protected boolean strict = true;
	protected String encoding = null;
	protected AbstractXmlWriter locator;
	protected ContentHandler contentHandler;
	protected Listener listener;
	public static int counter;

	/**
	 * Pushes the element on the stack and files it under its name; a repeated name replaces the
	 * earlier map entry while the stack keeps both.
	 */
	public void addItem(Element e) 
	{
		stack.addElement(e);
		elements.put(e.getName(),e);
	}

	public abstract void parse() throws IOException;

	/**
	 * Returns path from the constructor, not fullPath, which is the one setPath changes.
	 */
	protected String getName() 
	{
		return this.path;
	}

	public boolean isStrict() 
	{
		return this.strict;
	}

	public String getFullPath() 
	{
		return this.fullPath;
	}

	public String getLocation() 
	{
		return getFullPath();
	}


	/**
	 * Get integer value
	 */
	public int getIntValue(String name) 
		throws NumberFormatException 
	{
		// Only a token whose type code is 20 is parsed; a missing key, any other type, or text
		// that parseInt rejects all end in NumberFormatException.
		Token a = (Token)attributes.get(name);

		if (a != null && a.getType() == 20)
			return Integer.parseInt(a.getText());

		throw new NumberFormatException();
	}

	public Token getValue(String name) 
	{
		return (Token)attributes.get(name);
	}

	protected abstract String getDocType();

	public Declaration getElement(String key) 
	{
		return (Declaration)(elements.get(key));
	}

	public Enumeration getElements() 
	{
		return elements.elements();
	}

	public boolean hasAttribute(String name) 
	{
		return attributes.containsKey(name);
	}

	public boolean hasElement(String name) 
	{
		return elements.containsKey(name);
	}

	public abstract void parseArgs(String[] args);

	public void setLocator(AbstractXmlWriter linkPathParser) 
	{
		this.locator = linkPathParser;
	}

	public void setPath(String path) 
	{
		fullPath = path;
	}

	public void setContentHandler(ContentHandler contentHandler) 
	{
		this.contentHandler = contentHandler;
	}

	public boolean handleAttribute(String key, Token tok) 
	{
		// The token is stored before any check, so even a rejected value stays readable through
		// getValue and hasAttribute.
		attributes.put(key,tok);
		String value = tok.getText();

		// Each recognised key returns true even after reporting a bad value, so the caller treats
		// the key as handled and does not report it as unknown.
		if (key.equals("")) {
			try {
				depthLimit = getIntValue("");
			} catch (NumberFormatException ne) {
				handler.error(decrypt("") + tok.getText() + "",getFullPath(),tok.getLocation());
			}

			return true;
		}

		if (key.equals(decrypt(""))) {
			try {
				getIntValue(decrypt(""));
			} catch (NumberFormatException ne) {
				handler.error(decrypt(""),getFullPath(),tok.getLocation());
			}

			return true;
		}

		if (key.equals(decrypt(""))) {
			try {
				getIntValue(decrypt(""));
			} catch (NumberFormatException ne) {
				handler.error(decrypt(""),getFullPath(),tok.getLocation());
			}

			return true;
		}

		// Only two exact values change strict; anything else is reported and strict keeps its
		// current value.
		if (key.equals(decrypt(""))) {
			if (value.equals(decrypt(""))) {
				strict = true;
				return true;
			}

			if (value.equals(decrypt(""))) {
				strict = false;
				return true;
			}

			handler.error(
				decrypt(""),
				getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt(""))) {
			if (value.equals(decrypt(""))) {
				validating=true;
				return true;
			}

			if (value.equals(decrypt(""))) {
				validating=false;
				return true;
			}

			handler.error(decrypt(""),
				getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt(""))) {
			if (value.equals(decrypt(""))) {
				validating = true;
				return true;
			}

			if (value.equals(decrypt(""))) {
				validating = false;
				return true;
			}

			handler.error(decrypt(""),
				getFullPath(),tok.getLocation());

			return true;
		}

		if (key.equals(decrypt(""))) {
			return true;
		}

		return false;
	}

	public void setListener(Listener listen) 
	{
		this.listener = listen;
	}

	public BaseParser(String path, ErrorLog handler, String version) 
	{
		this.path = path;
		this.handler = handler;
		// attributes is declared below the constructor but created here, before any
		// handleAttribute call can use it.
		this.elements = new Hashtable();
		this.attributes = new Hashtable();
		this.stack = new ObjectVector(100);
		this.version = version;
	}

	protected Hashtable attributes;
	/**
	 * Returns a new string in which each character is XORed with one of five fixed values, picked
	 * by its position modulo 5; toCharArray works on a copy, so the argument is left as it was.
	 */
	private static String decrypt(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++)
		{
			final int ctl = i % 5;
			final int key;
			
			if(ctl == 0)
				key = 115;
			else if(ctl == 1)
				key = 82;
			else if(ctl == 2)
				key = 120;
			else if(ctl == 3)
				key = 111;
			else
				key = 106;
			
			data[i] = (char)(data[i] ^ key);
		}
			
		return new String(data);
	}
}
