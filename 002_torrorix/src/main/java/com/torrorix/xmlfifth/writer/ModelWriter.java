/*
 * Contract for writers that emit a whole model, failing with ModelOutputException.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.xmlfifth.model.Model;

public interface ModelWriter {

  void write(Model model) throws ModelOutputException;
  
}
