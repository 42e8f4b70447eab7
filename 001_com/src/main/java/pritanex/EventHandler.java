/*
 * Holds a token and an ordered table to which add appends NameValuePair entries.
 */
package pritanex;

import pritanex.collect.ObjectVector;

class EventHandler 
{
	protected Token value;
	protected ObjectVector table;

	public EventHandler(Token val) 
	{
		this.value = val;
		this.table = new ObjectVector();
	}

	public void add(NameValuePair nv) 
	{
		table.addElement(nv);
	}
}
