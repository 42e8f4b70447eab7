package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.schema.error.WrappedException;

import java.util.HashMap;
import java.util.Map;

/** IMPLEMENTATION Binding **/
public class BindingTable implements Binding
{
	private Map bindings = new HashMap();  // ** bindings by name

	/** insert binding unless one exists under the same name */ 
	public void register(ComponentTree a_name, Binding a_node)
	{                  
		if(!bindings.containsKey(a_name.getName())) bindings.put(a_name.getName(), a_node);
	}
	
	/** raise exception if no entry found */
	public Binding get(String a_alias) throws WrappedException
	{
		Binding entry = (Binding)bindings.get(a_alias);
		if (null == entry) throw new WrappedException(a_alias);
		return entry;//~return
	}
}
