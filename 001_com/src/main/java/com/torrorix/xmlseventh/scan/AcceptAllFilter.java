/*
 * Scan filter that accepts every file and enters every directory.
 */
package com.torrorix.xmlseventh.scan;

public class AcceptAllFilter implements ScanFilter {
  public boolean accept(String path) {
    return true;
  }

  public boolean descend(String path) {
    return true;
  }
}
