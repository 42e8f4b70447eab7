package com.torrorix.xmlseventh.bean;

public class ClassLookupException
        extends TypedException {

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Creates a class lookup exception.
     *
     * @param className the name of the class that can not be found
     * @param targetClass the class concerned
     */
    public ClassLookupException(Class targetClass, String className) {

        super(targetClass, className, new StringBuffer(decode("")).append(className)
        		.append(decode("")).append(decode("")).toString());

    }
    private static String decode(String msg){
    	char[] b=msg.toCharArray();
    	for(int i=0,z=b.length;i<z;i++){
    		int key;
    		switch (i%5){
    		case 0:	key=12;			break;
    		case 1:	key=3;			break;
    		case 2:	key=53;			break;
    		case 3:	key=36;			break;
    		case 4: // fall through
    		default:key=64;			break;
    		}
    		b[i]=(char)(b[i]^key);
    	}
    	return new String(b);
    } 

}
/*EOF*/
