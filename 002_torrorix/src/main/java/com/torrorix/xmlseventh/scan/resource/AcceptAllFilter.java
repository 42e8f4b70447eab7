/*
 * EntryFilter that accepts every resource path and descends into every directory, so
 * ResourceScanner hands every file to its handler.
 */
package com.torrorix.xmlseventh.scan.resource;

public class AcceptAllFilter
  implements EntryFilter
{
  public boolean accept(String path)
  {
    return true;
  }

  public boolean shouldDescend(String path) {
    return true;
  }
}
