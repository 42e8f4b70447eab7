/*
 * Walks a directory tree recursively and hands files to a FileVisitor. listFilter decides which
 * children are listed and walked; visitFilter decides which of them are passed to the visitor.
 */
package com.torrorix.xmlseventh.scan.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;

public class DirectoryWalker
{
  private FileVisitor visitor;
  private FileFilter listFilter;
  private FileFilter visitFilter;

  public DirectoryWalker(FileVisitor visitor, FileFilter listFilter, FileFilter visitFilter)
  {
    this.visitor = visitor;
    this.listFilter = listFilter;
    this.visitFilter = visitFilter;
  }

  public void walk(File file) throws FileNotFoundException {
    if (!file.exists()) {
      throw new FileNotFoundException(file.getAbsolutePath());
    }
    if (file.isDirectory()) {
      // listFiles returns null when the directory can't be read, and that subtree is then skipped.
      File[] children = file.listFiles(this.listFilter);
      if (children == null) return;

      for (int i = 0; i < children.length; i++) {
        // Descendants are walked before the child itself is visited, so visits come in post-order;
        // the root passed to walk is never visited itself.
        walk(children[i]);
        if (this.visitFilter.accept(children[i])) this.visitor.visit(children[i]);
      }
    }
  }
}
