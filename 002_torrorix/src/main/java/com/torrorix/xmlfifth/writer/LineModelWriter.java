/*
 * Writes a model as plain text lines: the model name first, then one line per table from the
 * table's toString, in the order getTables returns them. Both format methods are protected so a
 * subclass can change the line text, and output uses the platform default charset.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

public class LineModelWriter implements ModelWriter {

  private OutputStream stream;

  public LineModelWriter(OutputStream stream) {
    this.stream = stream;
  }

  public void write(Model model) throws ModelOutputException {

    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));

    try {
      
      writeLine(writer, formatHeader(model));

      for (Iterator i = model.getTables().iterator(); i.hasNext();) {
        Table table = (Table) i.next();
        writeLine(writer, formatTable(table));
      }

      writer.flush();

    } catch (IOException e) {
      throw new ModelOutputException(e);
    } finally {
      try {
        // Closing the buffered writer also closes the supplied stream, so a second write on the
        // same instance targets a closed stream; an exception here replaces one thrown in the try
        // block.
        writer.close();
      } catch (IOException e) {
        throw new ModelOutputException(e);
      }
    }

  }

  protected String formatTable(Table table) {
    return table.toString();
  }

  private void writeLine(BufferedWriter writer, String line) throws IOException {
    writer.write(line);
    writer.newLine();
  }

  protected String formatHeader(Model model) {
    return model.getName();
  }

}
