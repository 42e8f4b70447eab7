/*
 * Validator hook stored on a Column; its one method reports a required flag.
 */
package com.torrorix.xmlfifth.model;

public interface ColumnFilter {
  boolean isRequired();
}
