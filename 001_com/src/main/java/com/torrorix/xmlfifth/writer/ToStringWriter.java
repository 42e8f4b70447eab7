package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.Platform;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ToStringWriter implements DocumentWriter
{
   private OutputStream stream;

   /**
    * Create a writer that will write the definition of the {@link Platform}
    * object being passed in using a simple {@link Object#toString() }
    * to crate a text representation of the object.
    * @param stream the output stream destination of the {@link Platform}
    * representation.
    */
   public ToStringWriter(final OutputStream stream)
   {
      this.stream = stream;
   }

   /**
    * Write the {@link Platform} object using standard 
    * {@link java.lang.Object#toString() } into the buffered output stream.
    * {@inheritDoc}
    */
   public void write(final Platform namespace) throws WriteException
   {
      final BufferedWriter writer =
         new BufferedWriter(new OutputStreamWriter(this.stream));
      try
      {
         writer.write(namespace.toString());
         writer.flush();
      }
      catch (final IOException exception)
      {
         throw new WriteException(exception);
      }
      finally
      {
         try
         {
            writer.close();
         }
         catch (final IOException exception)
         {
            throw new WriteException(exception);
         }
      }
   }

} // EOF // ToStringWriter
