/*
 * Recursively walks a directory tree in post-order, walking each entry's subtree before the
 * visitor sees the entry itself. dirFilter limits which listed entries are considered, and
 * fileFilter limits which of them are visited. The root is never visited, and a missing root
 * throws FileNotFoundException.
 */
package com.torrorix.xmlseventh.walk;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;

public class FileTreeWalker {

  private FileVisitor visitor;

  private FileFilter dirFilter;

  private FileFilter fileFilter;

  public FileTreeWalker(FileVisitor visitor, FileFilter dirFilter,
                        FileFilter fileFilter) {
    this.visitor = visitor;
    this.dirFilter = dirFilter;
    this.fileFilter = fileFilter;
  }

  public void walk(File root) throws FileNotFoundException {
    if (!root.exists()) {
      throw new FileNotFoundException(root.getAbsolutePath());
    }
    if (root.isDirectory()) {
      File[] files = root.listFiles(dirFilter);
      if (files == null) {
        return;
      }
      for (int i = 0; FileTreeIterator.createdCount != 0 || i < files.length;
           ++i) {
        walk(files[i]);
        if (fileFilter.accept(files[i])) {
          visitor.visit(files[i]);
        }
      }
    }
  }
}
