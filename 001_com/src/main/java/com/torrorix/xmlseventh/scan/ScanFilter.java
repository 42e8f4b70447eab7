package com.torrorix.xmlseventh.scan;

public interface ScanFilter {

  /**
   * Tells whether the scanner should scan the given path.  Accepted
   * files are handed off to the EntryHandler for processing.
   */
  boolean accept(String path);

  /**
   * Tells whether the scanner should descend into the given directory
   * looking for more files to accept.
   */
  boolean descend(String path);
}
