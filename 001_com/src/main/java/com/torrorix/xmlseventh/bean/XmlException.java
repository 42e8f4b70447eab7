package com.torrorix.xmlseventh.bean;

public class XmlException
        extends BaseException {

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Constructor with message.
     *
     * @param message the detail message
     */
    public XmlException(String message) {

        super(message);

    }


    /**
     * Constructor with message and nested exception.
     *
     * @param message the detail message
     * @param root the nested exception
     */
    public XmlException(String message, Throwable root) {

        super(message, root);

    }

}
/*EOF*/
