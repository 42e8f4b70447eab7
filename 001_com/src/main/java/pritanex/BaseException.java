package pritanex;

/**
 * BaseException is a generic Exception class
 */
public class BaseException extends Config {
	
	public static boolean debug = false;
	
	public BaseException() {
	}
	
	public BaseException(String msg) {
		super(msg);
	}
	
}
