package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlseventh.util.Labeled;

import java.beans.PropertyChangeEvent;

public abstract class PropertyException
		extends BaseException implements Labeled {
		
	/*_CFIELDS--------------------------------------------------------------------*/
    /**
     * The property event that caused this exception.
     */
    private final PropertyChangeEvent event;

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Constructor with message.
     *
     * @param e property event
     * @param message exception message
     */
    public PropertyException(PropertyChangeEvent e, String message) {

        super(message);
        this.event = e;

    }


    /**
     * Constructor with message and nested exception.
     *
     * @param e property event
     * @param message exception message
     * @param root the nested cause
     */
    public PropertyException(PropertyChangeEvent e, String message, Throwable root) {

        super(message, root);
        this.event = e;

    }

/*_CPROPS---------------------------------------------------------------------*/
    /**
     * Gets the property event that caused this exception.
     *
     * @return the property event.
     */
    public PropertyChangeEvent getEvent() {

        return event;

    }


    /**
     * Returns a standard exception explanation text.
     *
     * @return the exception description.
     */
    public abstract String getLabel();

}
/*EOF*/
