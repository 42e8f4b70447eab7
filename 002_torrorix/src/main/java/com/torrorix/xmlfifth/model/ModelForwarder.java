/*
 * Listener that re-fires each event it receives from a table on its model, wrapped in a ModelEntry
 * together with that model.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfifth.model2.ModelEntry;

class ModelForwarder implements TableEventListener {
  final Model model;

  private ModelForwarder(Model model) {
    this.model = model;
  }

  public void onEvent(TableEvent event) {
    this.model.fireEvent(new ModelEntry(event, this.model));
  }

  // the second argument is ignored
  ModelForwarder(Model model, ModelForwarder ignored) {
    this(model);
  }
}
