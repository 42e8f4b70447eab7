/*
 * Writes the model's toString text to the stream as one block, with no trailing newline, in the
 * platform default charset.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.Model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ToStringModelWriter implements ModelWriter {

  private OutputStream stream;

  public ToStringModelWriter(OutputStream stream) {
    this.stream = stream;      
  }

  public void write(Model model) throws ModelOutputException {
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
    try {
      writer.write(model.toString());
      writer.flush();
    } catch (IOException e) {
      throw new ModelOutputException(e);
    } finally {
      try {
        // Closing the writer also closes the supplied stream, so a later write on this instance
        // targets a closed stream.
        writer.close();
      } catch (IOException e1) {
        throw new ModelOutputException(e1);
      }
    }
  }

}
