/*
 * Serializes a model as UTF-8 XML under a SnpsRDBModel root, whose roots attribute lists the root
 * tables. Tables come out in sorted order, each holding its sorted columns, then its PK, alternate
 * keys and indexes. All foreign keys follow after every table as flat FK elements. Each protected
 * format method returns only the attribute text of one element, which write wraps in the tag and
 * indentation. Column types are named through the DatatypeMapper, and closeOnFinish decides
 * whether write closes the stream.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;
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

public class XmlModelWriter implements ModelWriter {

  private OutputStream stream;
  /**
   * The file constructor sets this to true because it opened the stream itself.
   */
  private boolean closeOnFinish;
  /**
   * Turns a column's type code into the written type name; formatColumn falls back to the raw
   * value when it throws DatatypeException.
   */
  private DatatypeMapper typeMapper;
  
  public XmlModelWriter(OutputStream stream, boolean closeOnFinish, DatatypeMapper typeMapper) {
    this.stream = stream;
    this.closeOnFinish = closeOnFinish;
    this.typeMapper = typeMapper;
  }

  /**
   * FileOutputStream creates or truncates the file; closeOnFinish is true so write releases it.
   */
  public XmlModelWriter(String file, DatatypeMapper typeMapper) throws FileNotFoundException {
    this(new FileOutputStream(file), true, typeMapper);
  }

  public void write(Model model) throws ModelOutputException {
    
    BufferedWriter writer = null;
    
    try {
      // "UTF8" is the Java charset alias matching the encoding declared on the next line; an
      // UnsupportedEncodingException from here leaves writer null.
      writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF8")); 
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); writer.newLine();
      writer.write("<SnpsRDBModel");
      writer.write(formatRoots(model));
      writer.write(">"); writer.newLine();
      // The sorted list is kept so the foreign key pass below visits tables in the same order.
      List tables = ReflectionHelper.sortedList(model.getTables(), Model.nameComparator);
      for (Iterator i = tables.iterator(); i.hasNext();) {
        Table table = (Table) i.next();
        // Each element is a tab indent, the tag, attribute text from a format method, then > or
        // />, so format methods return attributes only.
        writer.write("\t<Table "); writer.write(formatTable(table)); writer.write(">");writer.newLine();
        List columns = ReflectionHelper.sortedList(table.getColumns(), Table.COLUMN_NAME_ORDER);
        for (Iterator j = columns.iterator(); j.hasNext();) {
          Column col = (Column) j.next();
          writer.write("\t\t<Column "); writer.write(formatColumn(col)); writer.write("/>");writer.newLine();
        }
        PrimaryKey pk = table.getPrimaryKey();
        if(pk != null) {
          writer.write("\t\t<PK "); writer.write(formatUniqueKey(pk)); writer.write("/>");writer.newLine(); 
        }
        for (Iterator j = ReflectionHelper.sortedList(table.getUniqueConstraints(), Table.CONSTRAINT_NAME_ORDER).iterator(); j.hasNext();) {
          AlternateKey ak = (AlternateKey) j.next();
          writer.write("\t\t<AK "); writer.write(formatUniqueKey(ak)); writer.write("/>");writer.newLine(); 
        }
        for (Iterator j = ReflectionHelper.sortedList(table.getIndexes(), Table.CONSTRAINT_NAME_ORDER).iterator(); j.hasNext();) {
          Index idx = (Index) j.next();
          writer.write("\t\t<Index "); writer.write(formatIndex(idx)); writer.write("/>");writer.newLine(); 
        }
        writer.write("\t</Table>"); writer.newLine();
      }      
      // The second pass places every FK element at root level, after all the Table elements rather
      // than inside any of them.
      for (Iterator i = tables.iterator(); i.hasNext();) {
        Table table = (Table) i.next();
        for (Iterator j = ReflectionHelper.sortedList(table.getForeignKeys(), Table.CONSTRAINT_NAME_ORDER).iterator(); j.hasNext();) {
          ForeignKey fk = (ForeignKey) j.next();
          writer.write("\t<FK "); writer.write(formatForeignKey(fk)); writer.write("/>");writer.newLine(); 
        }        
      }     
      writer.write("</SnpsRDBModel>"); writer.newLine();      
      writer.flush();
    } catch (IOException e) {
      throw new ModelOutputException(e);
    } finally {
      try {
        // The writer is null only if building the OutputStreamWriter threw. It is flushed, not
        // closed, as closing it would close the stream whatever closeOnFinish says.
        if(writer != null)  writer.flush();
      } catch (IOException e1) {
        throw new ModelOutputException(e1);
      }
      try {
        // This runs even after a failed write, so a file opened by the file constructor is
        // released; an exception here replaces one already propagating.
        if(closeOnFinish)  stream.close();
      } catch (IOException e1) {
        throw new ModelOutputException(e1);
      }
    }
  }

  // Escapes characters that would break a double-quoted XML attribute value
  private static String escapeAttribute(Object value) {
    // Callers test for null first, because String.valueOf would turn null into the text null; for
    // example, 5 < x & "y" becomes 5 &lt; x &amp; &quot;y&quot;.
    String text = String.valueOf(value);
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        default: escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  /**
   * The column list goes in a column attribute joined with commas, for example column="A,B",
   * unlike the columns attribute used for keys.
   */
  protected String formatIndex(Index index) {
    
    String result = new StringBuffer()
      .append("name=\"")
      .append(index.getKeyName())      
      .append("\"")
      .append(" column=\"")
      .append(String.join(",", index.getColumnNames()))
      .append("\"")
      .toString();
    
    if(index.getComment() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" comment=\"")
        .append(escapeAttribute(index.getComment()))
        .append("\"")
        .toString();
    }
    return result;
  }

  /**
   * The pkTable attribute comes from getPKTable and fkTable from the key's own getTable.
   */
  protected String formatForeignKey(ForeignKey fk) {
    
    String result = new StringBuffer()
      .append("name=\"")
      .append(fk.getKeyName())
      .append("\"")
      .toString();
    
    if(fk.getComment() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" comment=\"")
        .append(escapeAttribute(fk.getComment()))
        .append("\"")
        .toString();
    }
  
    result = new StringBuffer()
      .append(result)
      .append(" pkTable=\"")
      .append(fk.getPKTable().getName())
      .append("\"")
      .append(" fkTable=\"")
      .append(fk.getTable().getName())
      .append("\"")
      .toString();
    
    // Builds columns="A,B" from the referencing columns of fkTable, as the model readers take
    // them. For example, {ID, CODE} gives columns="ID,CODE". With no columns the attribute is left
    // out.
    Column[] pkcols = fk.getColumns();
    
    for (int i = 0; i < pkcols.length; i++) {
      result = new StringBuffer()
      .append(result)
      .append( i == 0
          ? " columns=\""
          : ",")
      .append(pkcols[i].getName())  
      .toString();
      // With one column, i is both 0 and the last index, so the same pass opens and closes the
      // quote.
      if(i == pkcols.length - 1) {
        result = new StringBuffer()
        .append(result)
        .append("\"")
        .toString();
      }
    }
    
    return result;
  }

  /**
   * PK and AK elements share this attribute text: for key PK_T on ID and CODE it gives name="PK_T"
   * columns="ID,CODE", and the columns attribute is omitted when there are no columns.
   */
  protected String formatUniqueKey(UniqueKey ky) {
    
    String result = new StringBuffer()
      .append("name=\"")
      .append(ky.getKeyName())
      .append("\"")
      .toString();
    
    if(ky.getComment() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" comment=\"")
        .append(escapeAttribute(ky.getComment()))
        .append("\"")
        .toString();
    }
    
    for (int i = 0; i < ky.getColumns().length; i++) {
      result = new StringBuffer()
      .append(result)
      .append( i == 0
          ? " columns=\""
          : ",")
      .append(ky.getColumns()[i].getName())
      .toString();
      
      if(i == ky.getColumns().length - 1) {
        result = new StringBuffer()
        .append(result)
        .append("\"")
        .toString();
      }        
    }
    
    return result;
  }

  /**
   * Returns the leading space and roots attribute, or "" when there are no root tables, which
   * leaves the root tag bare; entries are joined by comma and space, so roots A and B give
   * roots="A, B".
   */
  protected String formatRoots(Model model) {
    String result = "";
    boolean firstTable = true;
    for (int i = 0; i < model.getRootTables().length; i++) {
      result = new StringBuffer()
        .append(result)
        .append(firstTable
          ? " roots=\""
          : ", ")
        .append(model.getRootTables()[i])
        .toString();
      firstTable = false;
    }
    // firstTable is still true only when the loop never ran, and then no closing quote is added.
    if(!firstTable) {
      result = new StringBuffer()
        .append(result)
        .append("\"")
        .toString();
    }
    return result;
  }

  /**
   * Attribute order is name, type, length and scale when nonzero, comment and default when
   * non-null, then nullable always. For example, if the mapper names the type VARCHAR, a nullable
   * length-20 column N gives name="N" type="VARCHAR" length="20" nullable="true".
   */
  protected String formatColumn(Column col) {
    String result = new StringBuffer()
      .append("name=\"")
      .append(col.getName())
      .append("\"")
      .toString();
    String sqlTypeName;
    try {
      // A type code the mapper cannot name is written in its String.valueOf form, so the write
      // does not fail.
      sqlTypeName = typeMapper.getName(col.getType()); 
    } catch (DatatypeException e) {
      sqlTypeName = String.valueOf(col.getType());
    }
    result = new StringBuffer()
      .append(result)
      .append(" type=\"")
      .append(sqlTypeName)
      .append("\"")          
      .toString();
    // Zero means "not set" here, so a length or scale of 0 is never written.
    if(col.getLength() != 0) {
      result = new StringBuffer()
        .append(result)
        .append(" length=\"")
        .append(col.getLength())
        .append("\"")          
        .toString();
    }
    if(col.getScale() != 0) {
      result = new StringBuffer()
        .append(result)
        .append(" scale=\"")
        .append(col.getScale())
        .append("\"")
        .toString();
    } 
    if(col.getComment() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" comment=\"")
        .append(escapeAttribute(col.getComment()))
        .append("\"")
        .toString();
    }
    // The default value is escaped through String.valueOf, so a default that is not a string is
    // written as its string form.
    if(col.getDefaultValue() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" default=\"")
        .append(escapeAttribute(col.getDefaultValue()))
        .append("\"")
        .toString();
    }
    result = new StringBuffer()
    .append(result)
    .append(" nullable=\"")
    .append(col.isNullable())
    .append("\"")
    .toString();  
    
    return result;
    
  }

  /**
   * Only name and an optional comment go on the Table tag; write adds columns and keys as child
   * elements.
   */
  protected String formatTable(Table table) {
    String result = new StringBuffer()
      .append("name=\"")
      .append(table.getName())
      .append("\"")
      .toString();
    if(table.getComment() != null) {
      result = new StringBuffer()
        .append(result)
        .append(" comment=\"")
        .append(escapeAttribute(table.getComment()))
        .append("\"")
        .toString();
    }
    return result;
  }

}
