/*
 * Pairs a name with a token; EventHandler collects these in its table.
 */
package pritanex;

class NameValuePair 
{
	protected Token value;
	protected String name;

	public NameValuePair(Token t,String name) 
	{
		this.value = t;
		this.name = name;
	}
}
