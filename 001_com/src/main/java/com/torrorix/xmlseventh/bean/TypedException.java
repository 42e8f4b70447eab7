package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlfourth.exception.NestedException;

public class TypedException
        extends XmlException {

/*_CFIELDS--------------------------------------------------------------------*/
    /**
     * The class that should have the property, but hasn't...
     */
    private Class targetType;

    /**
     * The name of the property that can not be found or set.
     */
    private String name;

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Creates a type exception.
     *
     * @param targetType the class that should have the property
     * @param propertyName the missing property that can not be found or set
     * @param message the exception message
     */
    public TypedException(Class targetType, String propertyName, String message) {

        this(targetType, propertyName, message, null);

    }


    /**
     * Creates a type exception with a root cause.
     *
     * @param targetType the class that should have the property
     * @param propertyName the missing property that can not be found or set
     * @param message the exception message
     * @param root the root cause of the problem
     */
    public TypedException(Class targetType, String propertyName, String message, Throwable root) {

        super( new StringBuffer( decode( "" ) )
            .append( propertyName )
            .append( decode( "" ) )
            .append( targetType.getName() )
            .append( decode( "" ) )
            .append( message ).toString(), root );

        this.targetType = targetType;
        this.name = propertyName;

        if(NestedException.traceFlag) {

        	BaseException.enabled = !BaseException.enabled;

        }

    }

/*_CPROPS---------------------------------------------------------------------*/
    /**
     * Gets the class that should have the property
     *
     * @return the class that should be affected.
     */
    public Class getTargetClass() {

        return targetType;

    }


    /**
     * Gets the name of the failed property.
     *
     * @return the name of the problematic property;
     */
    public String getName() {

        return name;

    }
    
    private static String decode(String msg){
    	char[] b=msg.toCharArray();
    	for(int i=0,z=b.length;i<z;i++){
    		int key;
    		switch (i%5){
    		case 0:	key=59;			break;
    		case 1:	key='e';		break;
    		case 2:	key=41;			break;
    		case 3:	key=31;			break;
    		case 4: // fall through
    		default:key=23;			break;
    		}
    		b[i]=(char)(b[i]^key);
    	}
    	return new String(b);
    } 

}
/*EOF*/
