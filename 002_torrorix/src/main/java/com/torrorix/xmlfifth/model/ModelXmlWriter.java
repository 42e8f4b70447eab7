/*
 * Serialises a model as UTF-8 XML. The root element is SnpsRDBModel, with an optional roots
 * attribute. Each table in name order becomes a Table element holding Column, PK and Index
 * children. One FK element per foreign key follows after all tables. The file variant opens a
 * FileOutputStream and hands it to the stream variant, which closes the stream it writes to. Every
 * attribute value goes through escape.
 */
package com.torrorix.xmlfifth.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

/**
 * This class writes a model into a text document.
 */
public class ModelXmlWriter {
   /**
    * Writes the model given as parameter to the filename given
    * as second parameter.
    *
    * @param   model   the model
    * @param   filename   the output
    * @throws  IOException if something happens
    */
   public void write(Model model, String filename) throws IOException {
      // The stream variant already closes out through its PrintStream; closing a FileOutputStream
      // that is already closed has no effect.
      OutputStream out = new FileOutputStream(filename);
      write(model, out);
      out.close();
   }
   
   /**
    * Writes the model given as parameter to the OutputStream given
    * as second parameter.
    * 
    * @param   model   the model to write
    * @param   out     the output
    * @throws  IOException if something happens
    */
   public void write(Model model, OutputStream out) throws IOException {
      // autoFlush is false, so output is pushed by the flush below; UTF-8 matches the encoding
      // named in the declaration.
      PrintStream writer = new PrintStream(out, false, "UTF-8");
      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      writer.print("<SnpsRDBModel");
      // first decides between opening the roots attribute and writing a separator: roots A and B
      // give roots="A, B", and no roots leaves the attribute out.
      boolean first = true;
      for (int i = 0; i < model.getRootTables().length; i++) {
         if (first) {
            writer.print(" roots=\"");
            first = false;
         }
         else {
            writer.print(", ");
         }
         writer.print(escape(model.getRootTables()[i]));
      }
      if (!first) {
         writer.print("\"");
      }
      writer.println(">");
      for (Iterator j = model.getTableNames().iterator(); j.hasNext();) {
         String elem = (String)j.next();
         writer.print("\t<Table name=\"" + escape(elem) + "\"");
         Table tab = model.getTable(elem);
         if (tab.getComment() != null) {
            writer.print(" comment=\"" + escape(tab.getComment()) + "\"");
         }
         writer.println(">");
         for (Iterator l = tab.getColumns().iterator(); l.hasNext();) {
            Column elem2 = (Column)l.next();
            writer.print("\t\t<Column name=\"" + escape(elem2.getName()) + "\"");
            writer.print(" type=\"" + elem2.getType() + "\"");
            // Length and scale appear only when non-zero, so a missing attribute means 0; negative
            // values such as -1 are written.
            if (elem2.getLength() != 0) {
               writer.print(" length=\"" + elem2.getLength() + "\"");
            }
            if (elem2.getScale() != 0) {
               writer.print(" scale=\"" + elem2.getScale() + "\"");
            }
            if (elem2.getComment() != null) {
               writer.print(" comment=\"" + escape(elem2.getComment()) + "\"");
            }
            if (elem2.getDefaultValue() != null) {
               writer.print(" default=\"" + escape(elem2.getDefaultValue()) + "\"");
            }
            writer.println("/>");
         }
         // getPrimaryKey returns the first PrimaryKey constraint or null; with null no PK element
         // is written.
         PrimaryKey pk = tab.getPrimaryKey();
         if (pk != null) {
            writer.print("\t\t<PK name=\"" + escape(pk.getKeyName()) + "\"");
            if (pk.getComment() != null) {
               writer.print(" comment=\"" + escape(pk.getComment()) + "\"");
            }
            writer.println(">");
            for (int i = 0; i < pk.getColumns().length; i++) {
               writer.println("\t\t\t<Column name=\"" + escape(pk.getColumns()[i].getName()) + "\"/>");
            }
            writer.println("\t\t</PK>");
         }
         
         for (Iterator l = tab.getIndexes().iterator(); l.hasNext();) {
            Index key = (Index)l.next();
            // The columns of an index are written in one attribute, separated by commas.
            writer.print("\t\t<Index name=\"" + escape(key.getKeyName()) + "\" column=\"" + escape(String.join(",", key.getColumnNames())) + "\"");
            if (key.getComment() != null) {
               writer.print(" comment=\"" + escape(key.getComment()) + "\"");
            }
            writer.println("/>");
         }
         
         writer.println("\t</Table>");
      }
      // Foreign keys are siblings of the Table elements and name both tables by attribute, instead
      // of nesting under one table.
      for (Iterator j = model.getTables().iterator(); j.hasNext();) {
         Table table = (Table)j.next();
         List fkeys = table.getForeignKeys();
         for (Iterator l = fkeys.iterator(); l.hasNext();) {
            ForeignKey key = (ForeignKey)l.next();
            writer.print("\t<FK name=\"" + escape(key.getKeyName()) + "\"");
            if (key.getComment() != null) {
               writer.print(" comment=\"" + escape(key.getComment()) + "\"");
            }
            writer.println(" pkTable=\"" + escape(key.getPKTable().name) + "\"" + " fkTable=\"" + escape(key.getTable().name) + "\">");
            Column[] columns = key.getColumns();
            for (int i = 0; i < columns.length; i++) {
               writer.println("\t\t<Column name=\"" + escape(columns[i].getName()) + "\"/>");
            }
            writer.println("\t</FK>");
         }
      }
      writer.println("</SnpsRDBModel>");
      writer.flush();
      writer.close();
      // PrintStream never throws IOException and only sets an error flag; checking it after close
      // turns a failure in any write, flush or close into the declared IOException.
      if (writer.checkError()) {
         throw new IOException("Error while writing the model");
      }
   }
   
   /**
    * String.valueOf writes null as the text "null". The ampersand is replaced first so that the
    * entities added later are not escaped again; for example a<"b" becomes a&lt;&quot;b&quot;.
    */
   private static String escape(Object value) {
      String s = String.valueOf(value);
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
   
}
