package com.torrorix.xmlseventh.errors.metadata;

/**
 * A transformer is a transformation that can transform a source object.
 */
public interface Transformer {

/*_CMETHODS-------------------------------------------------------------------*/
    /**
     * Transforms the source. What exactly is transformed depends on the
     * transformation itself.
     *
     * @param source the source object to transform.
     *
     * @return the resulting value of the transformation.
     */
    public Object transform(Object source);

}
/*EOF*/
