/*
 * Keeps an IOException in field e and reuses its message as this exception's text.
 */
package pritanex;

import java.io.IOException;

public class WrappedIOException extends BaseException {

	public IOException e;

	public WrappedIOException(IOException cause) {
		super(cause.getMessage());
		this.e=cause;
	}

}
