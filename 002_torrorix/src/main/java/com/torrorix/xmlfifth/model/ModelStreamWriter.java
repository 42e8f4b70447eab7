package com.torrorix.xmlfifth.model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Writes the string form of a model to a stream.
 */
public class ModelStreamWriter {
   
   /**
    * Writes the model given as parameter to the OutputStream given
    * as second parameter.
    * 
    * @param   model   the model
    * @param   out     the stream
    * @throws  IOException if something happens
    */
   public void write(Model model, OutputStream out) throws IOException {
      // The writer uses the platform default charset.
      BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
      
      bw.write(model.toString());
      // The writer is flushed but not closed, so the caller still owns the stream and must close
      // it.
      bw.flush();
   }
   
}
