/*
 * Filter used by ResourceScanner: accept decides whether a file's path goes to the handler, and
 * shouldDescend decides whether a directory is entered.
 */
package com.torrorix.xmlseventh.scan.resource;

public interface EntryFilter
{
  boolean accept(String path);

  boolean shouldDescend(String path);
}
