package com.torrorix.xmlseventh.errors.metadata;

/**
 * Base class for all data type meta information exceptions.
 */
public abstract class MetadataException
        extends RuntimeException {

    /**
     * Shared flag, read and toggled by subclasses.
     */
    public static boolean enabled;
/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Constructor with message.
     *
     * @param message the detail message
     */
    public MetadataException(String message) {

        super(message);

    }


    /**
     * Constructor with nested exception.
     *
     * @param root the nested exception
     */
    public MetadataException(Throwable root) {

        super(root);

    }

    /**
     * Constructor with message and nested exception.
     *
     * @param message the detail message
     * @param root the nested exception
     */
    public MetadataException(String message, Throwable root) {

        super(message, root);

    }
}
/*EOF*/
