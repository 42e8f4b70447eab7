/*
 * Thin MessageBase subclass that passes text, file name and line straight through.
 */
package pritanex;

public class LocatedError extends MessageBase {

	public LocatedError(String msg)	{
		super(msg);
	}
	
	public LocatedError(String msg, String filename, int line) {
		super(msg, filename, line);
	}
	
}
