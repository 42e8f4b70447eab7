package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <P>Marks the requested columns in the session and renames their pages</P>.
 *
 */
public class ColumnSelector
		implements NodeVisitor
{
	private Component session;
	private static final String EMPTY = "";

	ColumnSelector(Component session)
	{
		setSession(session);
	}

	protected Component getSession()
	{
		return session;
	}

	private void setSession(Component session)
	{
		this.session = session;
	}

	/*
	 * Namespace.
	 * 
	 * @see com.torrorix.xmlfifth.model.NodeVisitor#visit(com.torrorix.xmlfifth.model.Platform)
	 */
	public void visit(Platform node)
			throws InvalidNodeException
	{
		int debugFlag = XmlDriverException.debugFlag;
		
		getSession().handle(new IntAttribute(unscrambleString(""), 2));
		Set columns = new HashSet ();
		// a non-zero flag skips the first hasNext() check
		Iterator iterator = node.getNames().iterator();
		for (boolean checkNext = debugFlag == 0; !checkNext || iterator.hasNext(); checkNext = true)
		{
			columns.add(((String) iterator.next()).toUpperCase());
		}

		Iterator iterator1 = node.getElements().iterator();
		for (boolean checkNext = debugFlag == 0; !checkNext || iterator1.hasNext(); checkNext = true)
		{
			processColumn((ComponentTree) iterator1.next(), columns);
		}
	}

	/**
	 * Registers and rekeys every page of the tree whose name is among the columns.
	 *
	 * @param tree     tree holding the pages
	 * @param columns  upper-case names of the requested columns
	 */
	private void processColumn(ComponentTree tree, Set columns)
	{

		int debugFlag = XmlDriverException.debugFlag;
		 
			Iterator p = new ArrayList(tree.getSortedPages()).iterator();
			
			for (boolean checkNext = debugFlag == 0; !checkNext || p.hasNext(); checkNext = true)
			{
				Cell page = (Cell) p.next();

				if (columns.contains(page.getName().toUpperCase()))
				{
					
					getSession().handle(new IntAttribute( new StringBuffer ( unscrambleString("")).append ( page.getName()).append (unscrambleString("")).append(unscrambleString("")).append( page.getName()).toString(), 16));
					// give the selected page its new key
					tree.rekeyPage(page.getName(), new StringBuffer ( unscrambleString("")).append(page.getName()).toString());
				}
			}
		
	}
	private static String unscrambleString ( String in ) 
	{
		char [] c = in.toCharArray();
		for ( int loop = 0,len=c.length;loop<len;loop++)
		{
			c[loop] = (char) ( c[loop] ^ (char)((loop % 5)==0?93:(loop % 5)==1?29:(loop % 5)==2?22:(loop % 5)==3?21:105) );  
		}
		return new String ( c );
	}
}
