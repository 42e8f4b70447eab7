package pritanex;

/**
 * A generic exception class for PritaNex 
 * 
 */
public class GenericException extends BaseException {

	public GenericException() {}
	
}
