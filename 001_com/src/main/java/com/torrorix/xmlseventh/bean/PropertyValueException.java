package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlfourth.exception.NestedException;

import java.beans.PropertyChangeEvent;

public class PropertyValueException
        extends PropertyException {

/*_CCONSTANTS-----------------------------------------------------------------*/
   public final static String EMPTY2 = "";

/*_CFIELDS--------------------------------------------------------------------*/
    /**
     * The expected property type class. May be null.
     */
    private final Class valueType;

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Creates a property value exception.
     *
     * @param e the property event causing this problem
     * @param valueType the type required for the property
     */
    public PropertyValueException(PropertyChangeEvent e, Class valueType) {

        this(e, valueType, null);

    }


    /**
     * Creates a property value exception.
     *
     * @param e the property event causing this problem
     * @param valueType the type required for the property
     * @param root the root cause of this message
     */
    public PropertyValueException(PropertyChangeEvent e, Class valueType, Throwable root) {

        super(e, new StringBuffer(decode(""))
	    .append(e.getNewValue() != null ? e.getNewValue().getClass().getName() : null)
	    .append(EMPTY2)
	    .append(valueType != null ? new StringBuffer(decode(""))
	    		.append(valueType.getName()).append(EMPTY2).toString() : EMPTY2)
	    .append(e.getPropertyName() != null ? new StringBuffer(decode(""))
	    		.append(e.getPropertyName()).append(EMPTY2).toString() : EMPTY2).toString(), root);

        this.valueType = valueType;

        if(BaseException.enabled) {

        	NestedException.traceFlag = !NestedException.traceFlag;

        }

    }

/*_CPROPS---------------------------------------------------------------------*/
    /**
     * Gets the expected type class.
     *
     * @return the type.
     */
    public Class getValueType() {

        return valueType;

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
		case 0:	key=108;	break;
		case 1:	key=28;		break;
		case 2:	key=83;		break;
		case 3:	key=95;		break;
		case 4: // fall through
		default:key=127;	break;
		}
		b[i]=(char)(b[i]^key);
	}
	return new String(b);
} 

}
/*EOF*/
