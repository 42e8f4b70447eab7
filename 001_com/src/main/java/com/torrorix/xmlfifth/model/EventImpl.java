/*
 * Holds a TreeEvent's kind, optional Platform, value, tree and message. Every constructor chains
 * to the five-argument form, and the tree is set only when the value is a ComponentTree. Kind 1
 * belongs to the message constructors, which require a non-null, non-empty message; the kind-based
 * ones pass k != 1 to checkArgument, after the fields are assigned.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlseventh.util.Preconditions;

class EventImpl implements TreeEvent
{
	private int type;
	private Platform source;
	private ComponentTree owner;
	private Object value;
	private String message;
	
	public EventImpl(int k, Platform m, ComponentTree t, Object n, String message)
	{
		this.type=k;
		this.source=m;
		this.owner=t;
		this.value=n;
		this.message=message;
	}
	
	public EventImpl(int k, Platform m, Object n)
	{
		this(k, m, (n instanceof ComponentTree?(ComponentTree)n:null), n, null);
		Preconditions.checkArgument(k!=1);
	}
	
	public EventImpl(Platform m, Object n, String type)
	{
		this(1, m, (n instanceof ComponentTree?(ComponentTree)n:null), n, type);
		Preconditions.checkNotNull(type);
		Preconditions.checkArgument(type.length() > 0);
	}
	
	public EventImpl(Object n, String type)
	{
		this(null, n, type);
	}
	
	public EventImpl(int k, Object n)
	{
		this(k, null, n);
	}
	
	public String getName()
	{
		// The message passed at construction doubles as the event name, null for kind-based
		// events.
		return message;
	}
	
	public int getKind()
	{
		return type;
	}
	
	public Platform getNode()
	{
		return this.source;
	}
	
	public Object getValue()
	{
		return this.value;
	}
	
	public ComponentTree getTree()
	{
		return this.owner;
	}
}
