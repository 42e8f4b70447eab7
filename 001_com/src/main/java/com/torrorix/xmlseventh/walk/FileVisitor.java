/*
 * Callback that FileTreeWalker calls for each entry its fileFilter accepts.
 */
package com.torrorix.xmlseventh.walk;

import java.io.File;

public interface FileVisitor {
  void visit(File file);
}
