package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.Platform;

/**
 * An interface for serializing any {@link Platform} elements in one particular
 * format, specified by the inheriting class.
 *
 */
public interface DocumentWriter
{
   /**
    * Attemps to write the specified object into some external representation
    * specified by the inheriting class.
    * @param namespace to write.
    * @throws WriteException if any error occurs while setting up or writing the
    * data.
    */
   public void write(final Platform namespace) throws WriteException;
   
} // EOF // DocumentWriter
