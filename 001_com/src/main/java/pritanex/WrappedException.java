/*
 * Exception wrapping a non-null MessageBase, whose message becomes this exception's text.
 */
package pritanex;

public class WrappedException extends BaseException {
	
	public MessageBase cause;
	
	public WrappedException(MessageBase cause) {
		super(cause.getMessage());
		this.cause=cause;
	}

}
