package com.torrorix.xmlseventh.transform;

public interface Transformer {

    /**
     * Transforms the input into some other object.
     * @param object an input object to be transformed
     * @return an output object
     * @throws TransformException 
     */
    public Object transform(Object object) throws TransformException;
    
}
