package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Store;
import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlIoException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlTypeException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// *** PUBLIC CLASS NodeTree *** 
public class NodeTree 
{// *** STATIC MEMBERS *** 
	public static final String DEFAULT_NAMESPACE = "";
	public static final String DEFAULT_LOCAL_NAME = "";
	private TreeNode root = null;	// ** singular root node
	private Map handlers = new HashMap(); // ** multiple node-handling stores

	/** printable rep of a node tree with correct indentation*/
	private static StringBuffer buildTreeString(TreeNode a_node, int a_indent, Set a_namespaces)
	{
		if (null == a_node) return new StringBuffer();	// empty string if nothing
		StringBuffer result = new StringBuffer(
			BooleanParser.repeatChar(a_indent * 2, ' '))
			.append(a_node.toString()).append("\n"); // nl
		if(a_namespaces.contains(a_node.getNamespace())) return result; // abort cycle
		a_namespaces.add(a_node.getNamespace()); // set passed
		TreeNode[] children = a_node.getNodes(); // descend
		for (int i = 0; i < children.length; i++)
		{
			result.append((Object)buildTreeString(children[i], a_indent + 1, a_namespaces));
		}
		return result; //~return
	}	
	
	// *** ACCESSOR toString ***  public class NodeTree ***
	public String toString()
	{
		try
		{
			return buildTreeString(getRoot(), 0, new HashSet()).toString();
		} catch (XmlNodeException e)
		{
			return decode("");
		} catch (XmlFormatException e)
		{
			return new StringBuffer(decode("")).append(e.getMessage()).toString();
		} catch (XmlParseException e)
		{
			return new StringBuffer(decode("")).append(e.getMessage()).toString();
		} catch (XmlSchemaException e)
		{
			return new StringBuffer(decode("")).append(e.getMessage()).toString();
		}
	}

	// *** ACCESSOR findNode ***  public class NodeTree ***
	public TreeNode findNode(String a_namespace, String a_name)
		throws XmlNodeException, XmlParseException, XmlFormatException
	{                  // ** entry point with checking prologue
		Preconditions.checkNotNull((Object)a_namespace);
		Preconditions.checkHasLength(a_name);
		try{ // ** formal try
			return (TreeNode)resolveHandler(decode(""), a_namespace, a_name).get(decode(""), a_name); 
		} catch (XmlAttributeException e){throw new XmlNodeException(new QualifiedName(a_namespace, a_name));
		} catch (XmlEntityException e) {throw new XmlNodeException(new QualifiedName(a_namespace, a_name));
		}
	}
	
	/** helper method - find the handler for a namespace or raise an exception. 
	 * If the namespace is empty, the name is looked up in all handlers: the default 
	 * handler wins, otherwise exactly one handler must know the name.
	 */
	private Store resolveHandler(String a_root, String a_namespace, String a_name)
		throws XmlFormatException, XmlAttributeException, XmlParseException
	{	if (a_namespace.length() > 0) return getHandler(a_namespace);
		Set handlers_pass = new HashSet();
		for (Iterator it = handlers.keySet().iterator(); it.hasNext(); )
		{
			String handler = (String)it.next();
			try
			{
				((Store)handlers.get(handler)).get(a_root, a_name);
				handlers_pass.add(handler);
			} catch (XmlAttributeException e) { // EXPECTED !
				continue;
			} catch (XmlEntityException e) { // EXPECTED !
				continue;
			}
		}
		if(handlers_pass.isEmpty()){throw new XmlAttributeException(a_namespace, a_name);}
		
		if(handlers_pass.contains(DEFAULT_LOCAL_NAME)) return getHandler(DEFAULT_LOCAL_NAME);
		if(handlers_pass.size()>1) throw new XmlFormatException(a_name);
		
		return getHandler((String)handlers_pass.iterator().next());
	}

	// *** ACCESSOR getAllItems *** public class NodeTree ***
	public Named[] getAllItems()
	{
		List items = new ArrayList(); 
		Store[] stores = getHandlers();
		for (int i = 0; i < stores.length; i++)
		{	
			try
			{
				Named[] _sets = stores[i].values(decode(""));
				for (int j = 0; j < _sets.length; j++)
				{
					items.add(_sets[j]);
				}
			} catch (XmlEntityException e)
			{
				// *** stores without items are skipped
			}
		}
		return (Named[])items.toArray(new TreeNode[items.size()]);
	}

	// *** ACCESSOR getItemsByName *** public class NodeTree ***
	public Named[] getItemsByName(String a_store) throws XmlParseException
	{
		Preconditions.checkNotNull((Object)a_store);
		List items = new ArrayList(); 
		Store store = (Store)getHandler(a_store);
		try
		{
			Named[] _sets = store.values(decode(""));
			for (int j = 0; j < _sets.length; j++)
			{
				items.add(_sets[j]);
			}
		} catch (XmlEntityException e)
		{
			// *** no items
		}
		return (Named[])items.toArray(new TreeNode[items.size()]);
	}

	// *** MUTATOR registerNode *** public class NodeTree ***
	public void registerNode(TreeNode a_pattern) throws XmlValueException, XmlParseException
	{
		Preconditions.checkNotNull(a_pattern);
		try{
			((Store)getHandler(a_pattern.getNamespace())).put(
				decode(""), a_pattern);
		}catch(XmlIoException e){
			throw new XmlValueException(a_pattern.getName());
		}
	}

	// *** ACCESSOR getContainers *** public class NodeTree ***
	public ElementContainer[] getContainers()
	{
		List items = new ArrayList(); 
		Store[] stores = getHandlers();
		for (int i = 0; i < stores.length; i++)
		{	
			try
			{
				Named[] _sets = stores[i].values(decode(""));
				for (int j = 0; j < _sets.length; j++)
				{
					items.add((ElementContainer)_sets[j]);
				}
			} catch (XmlEntityException e)
			{
				// *** stores without items are skipped
			}
		}
		return (ElementContainer[])items.toArray(new ElementContainer[items.size()]);
	}

	// *** MUTATOR registerContainer *** public class NodeTree ***
	public void registerContainer(ElementContainer a_container)throws XmlStateException, XmlParseException
	{	Preconditions.checkNotNull(a_container);
		try {
			((Store)getHandler(a_container.getNamespace())).put(decode(""), a_container);
		} catch(XmlIoException e) {
			throw new XmlStateException(a_container.getLocalName());
		}
	}

	// *** MUTATOR setRoot *** public class NodeTree ***
	public void setRoot(TreeNode a_node) 
		throws XmlNodeException, XmlParseException, XmlFormatException
	{
		findNodeByName(a_node.getName()); // ** the node must be registered
		root = a_node;
	};

	// *** ACCESSOR getRoot *** public class NodeTree ***
	public TreeNode getRoot() throws XmlNodeException, XmlFormatException, XmlParseException, XmlSchemaException
	{
		if(null == root)
		{
			throw new XmlNodeException(new QualifiedName(DEFAULT_NAMESPACE,decode("")));
		}
		return root;	
	}

	// *** MUTATOR addHandler ***	public class NodeTree ***
	public void addHandler(Store a_handler) throws XmlResolveException
	{
		if (handlers.containsKey(a_handler.getName()))	{
			throw new XmlResolveException(a_handler.getName());
		}
		handlers.put(a_handler.getName(), a_handler);
	}
 
	// *** ACCESSOR getHandlers ***	public class NodeTree ***
	public Store[] getHandlers()
	{
		return (Store[])handlers.values().toArray(
			new Store[handlers.values().size()]
		);
	}
	
	// *** ACCESSOR getHandler ***	public class NodeTree ***
	public Store getHandler(String a_source) throws XmlParseException
	{
		Store result = (Store)handlers.get(a_source);
		if (null == result) throw new XmlParseException(a_source); // ** augment null info
		return result;
	}

	// *** TESTER hasHandler ***	public class NodeTree ***
	public boolean hasHandler(String a_source)
	{
		return handlers.containsKey(a_source);
	}

	// *** MUTATOR dispatch ***	public class NodeTree ***
	public void dispatch(String a_source, Object a_name, Named a_node)
		throws XmlParseException, XmlIoException
	{
		((Store)getHandler(a_source)).put(a_name, a_node);
	}

	// *** ACCESSOR findNodeByName ***	public class NodeTree ***
	public TreeNode findNodeByName(QualifiedName a_name)
		throws XmlNodeException, XmlParseException, XmlFormatException
	{
		return findNode(a_name.getNamespace(), a_name.getLocalName());
	}

	// *** ACCESSOR findContainer ***	public class NodeTree ***
	public ElementContainer findContainer(String a_namespace, String a_name)
		throws XmlTypeException, XmlFormatException, XmlParseException
	{
		Preconditions.checkNotNull((Object)a_namespace);
		Preconditions.checkHasLength(a_name);
		try{
			return (ElementContainer)resolveHandler(decode(""), a_namespace, a_name).get(decode(""), a_name);
		} catch (XmlAttributeException e){
			throw new XmlTypeException(a_name);
		} catch (XmlEntityException e) {
			throw new XmlTypeException(a_name);
		}
	}
	
	// *** ACCESSOR findContainerByName ***	public class NodeTree ***
	public ElementContainer findContainerByName(QualifiedName a_pattern)
		throws XmlTypeException, XmlFormatException, XmlParseException
	{	return findContainer(a_pattern.getNamespace(), a_pattern.getLocalName());}

	/** XOR-decodes an obfuscated string literal */
	private static String decode(String a_text)
	{
		char[] chars = a_text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 21; break;
				case 1: key = 97; break;
				case 2: key = 121; break;
				case 3: key = 24; break;
				default: key = 45; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}
