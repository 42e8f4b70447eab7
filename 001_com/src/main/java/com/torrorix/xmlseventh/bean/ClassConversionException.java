package com.torrorix.xmlseventh.bean;

public class ClassConversionException
        extends TypedException {

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Creates a class conversion exception.
     *
     * @param targetType the class that was being converted
     * @param propertyName the name of the property being changed
     */
    public ClassConversionException(Class targetType, String propertyName) {

        super(targetType, propertyName, new StringBuffer(decode("")).append(propertyName)
        		.append(decode("")).append(decode("")).toString());

    }


    /**
     * Creates a class conversion exception.
     *
     * @param targetType the class that was being converted
     * @param propertyName the name of the property being changed
     * @param message the exception message
     * @param root the root cause of this property storage problem
     */
    public ClassConversionException(Class targetType, String propertyName, String message, Throwable root) {

        super(targetType, propertyName, message, root);

    }

    private static String decode(String msg){
    	char[] b=msg.toCharArray();
    	for(int i=0,z=b.length;i<z;i++){
    		int key;
    		switch (i%5){
    		case 0:	key=24;			break;
    		case 1:	key='w';		break;//119
    		case 2:	key=12;			break;
    		case 3:	key=120;		break;
    		case 4: // fall through
    		default:key=38;			break;
    		}
    		b[i]=(char)(b[i]^key);
    	}
    	return new String(b);
    } 

}
/*EOF*/
