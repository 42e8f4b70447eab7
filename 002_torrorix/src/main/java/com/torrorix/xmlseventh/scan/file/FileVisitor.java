/*
 * Callback that DirectoryWalker calls for each file its visit filter accepts.
 */
package com.torrorix.xmlseventh.scan.file;

import java.io.File;

public abstract interface FileVisitor
{
  public abstract void visit(File file);
}
