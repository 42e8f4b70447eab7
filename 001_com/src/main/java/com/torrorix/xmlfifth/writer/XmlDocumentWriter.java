/*
 * Serializes a Platform into a structured text document. The header line carries the selected
 * names, then each element gets one block, in name order, holding its pages, its container key,
 * its indicator keys and its single-cell markers. A second pass then writes every element's
 * connectors. write drives this traversal and hands each entry's body to a protected format
 * method, so a subclass can change how one kind of entry is rendered. Whether the stream is closed
 * afterwards depends on closeStream, which the file-name constructor sets to true.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.datatype.DatatypeException;
import com.torrorix.xmlfourth.datatype.DatatypeMapper;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

public class XmlDocumentWriter implements DocumentWriter
{
   /**
    * Destination of every write call; the writer built in write wraps it but never owns it.
    */
   private OutputStream stream;

   /** Is the close() method called on the stream after writing into it? */
   private boolean closeStream;

   /**
    * Maps a cell's numeric level to a name in formatColumn; a lookup failure there is not fatal.
    */
   private DatatypeMapper options;

   /**
    * @throws FileNotFoundException if the output file cannot be opened.
    *
    */
   public XmlDocumentWriter(
      final String outputFileName, final DatatypeMapper options
   ) throws FileNotFoundException
   {
      // The file stream is created here, so this writer owns it and closes it after write; a
      // missing or unwritable path fails construction with FileNotFoundException.
      this(new FileOutputStream(outputFileName), true, options);
   }

   /**
    * With closeStream false the caller keeps ownership and must close the stream itself; write
    * only flushes it.
    */
   public XmlDocumentWriter(final OutputStream stream,
      final boolean closeStream, final DatatypeMapper options)
   {
      this.stream = stream;
      this.closeStream = closeStream;
      this.options = options;
   }

   public void write(final Platform namespace) throws WriteException
   {
      BufferedWriter writer = null;
      try
      {
         // The character encoding comes from decode, so the bytes produced depend on that value
         // rather than on the platform default.
         writer =
            new BufferedWriter(
               new OutputStreamWriter(this.stream, decode("")));

         writer.write(decode(""));

         writer.newLine();
         writer.write(decode(""));

         writer.write(this.formatNames(namespace));

         writer.write("");
         writer.newLine();

         // The sorted list is kept and reused by the connector pass below, so both passes visit
         // elements in the same order.
         final List sortedTables =
            ReflectionHelper.sortedList(
               namespace.getElements(),
               Platform.NAME_ORDER);
         for (
            final Iterator iterator = sortedTables.iterator();
            iterator.hasNext();)
         {
            final ComponentTree table = (ComponentTree)iterator.next();
            writer.write(decode(""));
            writer.write(this.formatTable(table));
            writer.write("");
            writer.newLine();

            // Pages are cast to Cell below, so every entry returned by getSortedPages must be a
            // Cell or a ClassCastException stops the write.
            final List sortedPages =
               ReflectionHelper.sortedList(
                  table.getSortedPages(),
                  ComponentTree.BY_NAME);
            for (
               final Iterator pageIterator = sortedPages.iterator();
               pageIterator.hasNext();
               )
            {
               final Cell column = (Cell)pageIterator.next();
               writer.write(decode(""));
               writer.write(this.formatColumn(column));
               writer.write(decode(""));

               writer.newLine();
            }
            // The container entry is optional; an element without one simply gets no line here.
            final VisibleGroup container = table.getContainer();
            if (container != null)
            {
               writer.write(decode(""));
               writer.write(this.formatUniqueKey(container));
               writer.write(decode(""));
               writer.newLine();
            }
            // Indicators and markers are each sorted by item name so output is stable regardless
            // of collection order.
            final List uniquesSorted =
               ReflectionHelper.sortedList(
                  table.getIndicators(),
                  com
                     .torrorix
                     .xmlfifth
                     .model
                     .ComponentTree
                     .BY_ITEM_NAME);
            for (
               final Iterator iterator1 = uniquesSorted.iterator();
               iterator1.hasNext();
               )
            {
               final SimpleGroup unique = (SimpleGroup)iterator1.next();
               writer.write(decode(""));
               writer.write(this.formatUniqueKey(unique));
               writer.write(decode(""));
               writer.newLine();
            }
            final List indicesSorted =
               ReflectionHelper.sortedList(
                  table.getMarkers(),
                  com
                     .torrorix
                     .xmlfifth
                     .model
                     .ComponentTree
                     .BY_ITEM_NAME);
            for (
               final Iterator iterator1 = indicesSorted.iterator();
               iterator1.hasNext();
               )
            {
               final SingleCellGroup index =
                  (SingleCellGroup)iterator1.next();
               writer.write(decode(""));
               writer.write(this.formatIndex(index));
               writer.write(decode(""));

               writer.newLine();
            }
            // Closes the element block; it must follow all of the element's pages and keys, since
            // the connector pass never reopens a block.
            writer.write(decode(""));

            writer.newLine();
         }
         // Foreign keys of every table are written after all the tables.
         for (
            final Iterator iterator = sortedTables.iterator();
            iterator.hasNext();)
         {
            final ComponentTree table = (ComponentTree)iterator.next();
            final List connectors =
               ReflectionHelper.sortedList(
                  table.getConnectors(),
                  com
                     .torrorix
                     .xmlfifth
                     .model
                     .ComponentTree
                     .BY_ITEM_NAME);
            // Each connector produces one line; an element with no connectors contributes nothing
            // to this pass.
            for (
               final Iterator iterator1 = connectors.iterator();
               iterator1.hasNext();
               )
            {
               final Reference reference = (Reference)iterator1.next();
               writer.write(decode(""));
               writer.write(this.formatForeignKey(reference));
               writer.write(decode(""));
               writer.newLine();
            }
         }
         // Written after both passes, this line ends the whole document, so it is the last text
         // before the final flush.
         writer.write(decode(""));
         writer.newLine();
         writer.flush();
      }
      catch (final IOException exception)
      {
         // IOException is wrapped so callers see only WriteException, as DocumentWriter requires.
         throw new WriteException(exception);
      }
      finally
      {
         // writer stays null if building the OutputStreamWriter failed, for example on an unknown
         // encoding, so there is nothing to flush.
         if (writer != null)
         {
            try
            {
               // Flushing here matters when closeStream is false: the BufferedWriter is never
               // closed, so without this buffered text would not reach a stream the caller keeps
               // open.
               writer.flush();
            }
            catch (final IOException exception)
            {
               throw new WriteException(exception);
            }
         }
         if (this.closeStream)
         {
            try
            {
               this.stream.close();
            }
            catch (final IOException exception)
            {
               throw new WriteException(exception);
            }
         }
      }
   }

   /**
    * Only the first child is rendered, so the group must have at least one child or
    * getChildren()[0] throws ArrayIndexOutOfBoundsException. The caption part is appended only
    * when the caption is non-null.
    */
   protected String formatIndex(final SingleCellGroup index)
   {
      String indexString =
         new StringBuffer(decode("")).
         append(index.getName()).
         append(decode("")).
         append(index.getChildren()[0].getName()).
         append("").
         toString();
      if (index.getCaption() != null)
      {
         indexString =
            new StringBuffer(indexString).append(decode("")).
            append(index.getCaption()).
            append("").
            toString();
      }
      return(indexString);
   }

   /**
    * @param key any ForeignKey element to be formatted.
    * @return String representation with all followed columns included.
    */
   protected String formatForeignKey(final Reference key)
   {
      // The entry is built in stages: name, optional caption, the two datatype names (getDataType2
      // before getDataType), then the column list.
      String foreignKeyString =
         new StringBuffer(decode("")).append(key.getName()).append("").
         toString();
      if (key.getCaption() != null)
      {
         foreignKeyString =
            new StringBuffer(foreignKeyString).append(
               decode("")).
            append(key.getCaption()).
            append("").
            toString();
      }
      foreignKeyString =
         new StringBuffer(foreignKeyString).append(
            decode("")).
         append(key.getDataType2().getName()).
         append(decode("")).
         append(key.getDataType().getName()).
         append("").
         toString();
      final Cell[] columns = key.getChildren();

      // The first column gets the opening separator, later ones the joining text, and the last
      // also gets the closing text. With one column, i is both 0 and length - 1, so both branches
      // apply. With zero columns the list part is omitted entirely.
      for (int i = 0; i < columns.length; i++)
      {
         if (i == 0)
         {
            foreignKeyString =
               new StringBuffer(foreignKeyString).append(
                  decode("")).
               toString();
         }
         else
         {
            foreignKeyString =
               new StringBuffer(foreignKeyString).append(
                  "").
               toString();
         }
         foreignKeyString =
            new StringBuffer(foreignKeyString).append(
               columns[i].getName()).
            toString();
         if (i == columns.length - 1)
         {
            foreignKeyString =
               new StringBuffer(foreignKeyString).append(
                  "").
               toString();
         }
      }
      return(foreignKeyString);
   }

   /**
    * Returns a rendering of only the minimal necessary information regarding
    * the element's name and all columns included in the unique key.
    * @param key key to be formatted.
    * @return rendering of the unique key.
    */
   protected String formatUniqueKey(final ItemGroup key)
   {
      // Serves both the container and the indicator groups, since write passes a VisibleGroup and
      // a SimpleGroup here as ItemGroup.
      String uniqueKeyString =
         new StringBuffer(decode("")).append(key.getName()).append(
            "").
         toString();
      if (key.getCaption() != null)
      {
         uniqueKeyString =
            new StringBuffer(uniqueKeyString).append(decode(
               "")).
            append(key.getCaption()).
            append("").
            toString();
      }
      // Mirrors the column loop in formatForeignKey. For children a and b: i=0 adds the opening
      // text and a; i=1 adds the joining text, b and the closing text.
      for (int i = 0; i < key.getChildren().length; i++)
      {
         if (i == 0)
         {
            uniqueKeyString =
               new StringBuffer(uniqueKeyString).append(
                  decode("")).
               toString();
         }
         else
         {
            uniqueKeyString =
               new StringBuffer(uniqueKeyString).append(
                  "").
               toString();
         }
         uniqueKeyString =
            new StringBuffer(uniqueKeyString).append(
               key.getChildren()[i].getName()).
            toString();
         if (i == key.getChildren().length - 1)
         {
            uniqueKeyString =
               new StringBuffer(uniqueKeyString).append(
                  "").
               toString();
         }
      }
      return(uniqueKeyString);
   }

   /**
    * Name and level are always present and visibility is always last. Width and height are skipped
    * when zero, and title and payload when null.
    */
   protected String formatColumn(final Cell column)
   {
      String elementString =
         new StringBuffer(decode("")).append(column.getName()).
         append("").
         toString();
      String levelString;
      try
      {
         // options.getName may reject a level it does not know; the catch below then falls back to
         // the number itself, so level 12 prints as "12".
         levelString = this.options.getName(column.getLevel());
      }
      catch (final DatatypeException exception)
      {
         levelString = String.valueOf(column.getLevel());
      }
      elementString =
         new StringBuffer(elementString).append(decode("")).
         append(levelString).
         append("").
         toString();
      if (column.getWidth() != 0)
      {
         elementString =
            new StringBuffer(elementString).append(decode(
               "")).
            append(column.getWidth()).
            append("").
            toString();
      }
      if (column.getHeight() != 0)
      {
         elementString =
            new StringBuffer(elementString).append(decode(
               "")).
            append(column.getHeight()).
            append("").
            toString();
      }
      if (column.getTitle() != null)
      {
         elementString =
            new StringBuffer(elementString).append(decode(
               "")).
            append(column.getTitle()).
            append("").
            toString();
      }
      if (column.getPayload() != null)
      {
         elementString =
            new StringBuffer(elementString).append(decode(
               "")).
            append(column.getPayload()).
            append("").
            toString();
      }
      elementString =
         new StringBuffer(elementString).append(decode("")).append(
            column.isVisible()).
         append("").
         toString();
      return(elementString);
   }

   protected String formatTable(final ComponentTree table)
   {
      // The label part is added only when getLabel is non-null; otherwise the entry holds just the
      // name.
      String elementString =
         new StringBuffer(decode("")).append(table.getName()).
         append("").
         toString();
      if (table.getLabel() != null)
      {
         elementString =
            new StringBuffer(elementString).append(
               decode("")).
            append(table.getLabel()).
            append("").
            toString();
      }
      return(elementString);
   }

   /**
    * Decodes an obfuscated string literal.
    * @param string string to decode.
    * @return decoded string.
    */
   private static String decode(final String string)
   {
      // Each character is XORed with one of five fixed masks chosen by its index modulo 5, so the
      // same call applied twice restores the input. An empty input gives an empty result.
      final char[] ch = string.toCharArray();
      final int length = ch.length;
      for (int i = 0; i < length; ++i)
      {
         final int distance = i % 5;
         switch (distance)
         {
            case 4 :
               ch[i] ^= 74;
               break;
            case 3 :
               ch[i] ^= 90;
               break;
            case 2 :
               ch[i] ^= 8;
               break;
            case 1 :
               ch[i] ^= 71;
               break;
            default :
               ch[i] ^= 6;
               break;
         }
      }
      return(new String(ch));
   }

   /**
    * Returns the empty string when there are no selected names, because the closing text is
    * appended only after at least one name.
    */
   protected String formatNames(final Platform namespace)
   {
      String names = "";
      // first acts as a flag: 1 until the first name is written, then 0, which decides between the
      // leading and the separating text. For names x and y the result is the leading text, x, the
      // separator, y, then the closing text.
      int first = 1;
      for (
         int i = 0;
         i < namespace.getSelectedNames().length;
         i++
         )
      {
         if (first == 1)
         {
            names =
               new StringBuffer(names).
               append(decode("")).
               toString();
            first = 0;
         }
         else
         {
            names =
               new StringBuffer(names).
               append(decode("")).
               toString();
         }
         names =
            new StringBuffer(names).
            append(namespace.getSelectedNames()[i])
            .toString();
      }
      if (first == 0)
      {
         names =
            new StringBuffer(names).
            append("").
            toString();
      }
      return(names);
   }

} // EOF // XmlDocumentWriter
