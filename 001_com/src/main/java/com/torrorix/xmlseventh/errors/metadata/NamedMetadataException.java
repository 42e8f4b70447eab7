package com.torrorix.xmlseventh.errors.metadata;

import com.torrorix.xmlfourth.exception.NestedException;

public class NamedMetadataException
        extends MetadataException {
	
	/*_CFIELDS--------------------------------------------------------------------*/
    /**
     * The class concerned, if one was given.
     */
    private Class targetType;

    /**
     * The name concerned, if one was given.
     */
    private String name;
/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Constructor with name and message.
     *
     * @param name the name concerned
     * @param message the detail message
     */
    public NamedMetadataException(String name, String message) {

        super(new StringBuffer(decode("")).append(name)
        		.append(decode("")).append(message).toString());
        this.name = name;
        if(NestedException.traceFlag) {

        	MetadataException.enabled = !MetadataException.enabled;

        }

    }
    /**
     * Constructor with class and message.
     *
     * @param targetType the class concerned
     * @param message the detail message
     */
    public NamedMetadataException(Class targetType, String message) {

        super(new StringBuffer(decode(""))
        		.append(targetType.getName()).append(decode("")).append(message).toString());

        this.targetType = targetType;

        if(MetadataException.enabled) {

        	NestedException.traceFlag = !NestedException.traceFlag;

        }

    }

/*_CPROPS---------------------------------------------------------------------*/
    /**
     * Gets the class concerned.
     *
     * @return the class concerned, or null.
     */
    public Class getTargetClass() {

        return targetType;

    }


    /**
     * Gets the name concerned.
     *
     * @return the name concerned, or null.
     */
    public String getName() {

        return name;

    }

    private static String decode(String msg){
    	char[] b=msg.toCharArray();
    	for(int i=0,z=b.length;i<z;i++){
    		int key;
    		switch (i%5){
    		case 0:	key=119;		break;
    		case 1:	key='V';		break;
    		case 2:	key=49;			break;
    		case 3:	key=35;			break;
    		case 4: // fall through
    		default:key=6;			break;
    		}
    		b[i]=(char)(b[i]^key);
    	}
    	return new String(b);
    } 
}
/*EOF*/
