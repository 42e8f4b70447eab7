package com.torrorix.xmlseventh.errors.metadata;

public class WrappedMetadataException
        extends MetadataException {

/*_CCTORS---------------------------------------------------------------------*/
    /**
     * Constructor with nested exception.
     *
     * @param root the nested exception
     */
    public WrappedMetadataException(Throwable root) {

        super(root);

    }

    /**
     * Constructor with message and nested exception.
     *
     * @param message the detail message
     * @param root the nested exception
     */
    public WrappedMetadataException(String message, Throwable root) {

        super(message, root);

    }
}
/*EOF*/
