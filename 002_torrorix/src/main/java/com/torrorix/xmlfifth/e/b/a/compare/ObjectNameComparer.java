package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.AddCheckDifference;
import com.torrorix.xmlfifth.difference.CheckTextDifference;
import com.torrorix.xmlfifth.model.diff.SchemaComparer;
import com.torrorix.xmlfifth.model.CheckConstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Compares the text of check constraints to determine if they are the same.
 * </p>
 */
public class ObjectNameComparer implements SchemaComparer {
  private boolean forward;

  /**
   * Creates a new <code>ObjectNameComparer</code>.
   * @param forward If true, a changed text is reported as a single
   * {@link CheckTextDifference}; otherwise an {@link AddCheckDifference}
   * is generated for each of the two constraints.
   */
  public ObjectNameComparer(boolean forward) {
    this.forward = forward;
  }

  /**
   * Returns an empty list when the texts match. The comparison is case-sensitive, and a null text
   * on the first constraint throws NullPointerException.
   */
  public Collection compare(CheckConstraint first, CheckConstraint second) {
    List diffs = new ArrayList();
    if (!first.getText().equals(second.getText())) {
      if (forward) {
        diffs.add(
          new CheckTextDifference(
            first.getTable().getName(),
              first.getName()
              )
            );
      }
      else {
        // The second model's constraint is added first with tag 2, then the first model's with tag
        // 1.
        diffs.add(
          new AddCheckDifference(
            second.getTable().getName(),
              second.getName(),
              2
              )
            );
        diffs.add(
          new AddCheckDifference(
            first.getTable().getName(),
              first.getName(),
              1
              )
            );
      }
    }
    return diffs;
  }
}
