package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

/**
 * An {@link DocumentWriter} that uses the {@link ComponentTree#toString()} method
 * to present all of the model's objects.
 *
 */
public class PlainTextWriter implements DocumentWriter
{
   private OutputStream stream;

   /**
    * Create a writer that will write the definition of the {@link Platform}
    * object being passed in
    * @param stream the output stream destination of the {@link Platform}
    * representation.
    */
   public PlainTextWriter(final OutputStream stream)
   {
      this.stream = stream;
   }

   /**
    * Writes the {@link Platform} header followed by one line per element
    * into the buffered output stream.
    * {@inheritDoc}
    */
   public void write(final Platform namespace) throws WriteException
   {
      final BufferedWriter writer = 
         new BufferedWriter(new OutputStreamWriter(this.stream));
      try
      {
         // header
         this.writeLine(writer, this.formatHeader(namespace));

         for (final Iterator iterator = namespace.getElements().iterator(); iterator.hasNext(); )
         {
            final ComponentTree element = (ComponentTree)iterator.next();
            this.writeLine(writer, this.formatElement(element));
         }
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

   /**
    * Returns the String representation of the passed element. Useful for
    * customizing the information that is presented about one element. Default
    * implementation uses the {@link ComponentTree#toString() } method.
    * @param component element to be formatted.
    * @return formatted element.
    */
   protected String formatElement(final ComponentTree component)
   {
      return(component.toString());
   }

   private void writeLine(final BufferedWriter writer, final String line)
      throws IOException
   {
      writer.write(line);
      writer.newLine();
   }

   /**
    * Method allows to customize the creation of the header for the components
    * representation.
    * @param namespace being written.
    * @return String representation de header name for the namespace passed as
    * parameter.
    */
   protected String formatHeader(final Platform namespace)
   {
      return(namespace.getName());
   }

} // EOF // PlainTextWriter
