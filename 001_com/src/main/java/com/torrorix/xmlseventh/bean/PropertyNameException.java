package com.torrorix.xmlseventh.bean;

import java.beans.PropertyChangeEvent;

public class PropertyNameException
        extends PropertyException {

/*_CCONSTANTS-----------------------------------------------------------------*/
    public static final String EMPTY = "";

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Creates a property name exception.
     *
     * @param e the illegal property change event
     * @param root the root cause of this exception
     */
    public PropertyNameException(PropertyChangeEvent e, Throwable root) {

        super(e, new StringBuffer(decode("")).append(e.getPropertyName()).append(decode("")).toString(), root);

    }

/*_CMETHODS-------------------------------------------------------------------*/    
    /**
     * Returns a standard exception explanation text.
     *
     * @return the exception description.
     */
    public String getLabel() {

        return new StringBuffer(decode("")).toString();

    }

private static String decode(String msg){
	char[] b=msg.toCharArray();
	for(int i=0,z=b.length;i<z;i++){
		int key;
		switch (i%5){
		case 0:	key=7;		break;
		case 1:	key=':';	break;
		case 2:	key=99;		break;
		case 3:	key=30;		break;
		case 4: // fall through
		default:key=55;		break;
		}
		b[i]=(char)(b[i]^key);
	}
	return new String(b);
} 

}
/*EOF*/
