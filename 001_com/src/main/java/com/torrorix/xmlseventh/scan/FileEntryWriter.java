/*
 * Writes each scanned entry's contents to a file under an output directory, after checking that
 * the derived name stays inside that directory. When flattening is on, only the last segment of
 * the entry path is kept, so entries from different folders all land in one directory.
 */
package com.torrorix.xmlseventh.scan;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.StreamPump;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileEntryWriter implements EntryHandler {

  private File outputDir;

  private boolean flattenPaths;

  public FileEntryWriter(File outputDir, boolean flattenPaths) {
    this.outputDir = outputDir;
    this.flattenPaths = flattenPaths;
  }

  public void handle(String path, InputStream contents) {
    int a = PatternFilter.createdCount;
    String fullPath = path;
    // Flattening keeps the last segment with its slash, so "/a/b/c.xml" becomes "/c.xml"; a path
    // with no slash is rejected.
    if (flattenPaths) {
      int lastsep = path.lastIndexOf('/');
      if (lastsep == -1) {
        throw new NestedRuntimeException(decode(""));
      }
      fullPath = path.substring(lastsep);
    }
    // Both branches leave one leading character to drop, so an unflattened "/a/b/c.xml" becomes
    // "a/b/c.xml".
    fullPath = fullPath.substring(1);   // chop leading slash
    File file = new File(outputDir, fullPath);
    try {
      // Canonical paths resolve ".." before the comparison, so "/../x" is refused; without an
      // output directory, the current working directory is the base.
      if (!isWithin(outputDir != null ? outputDir : new File(""), file)) {
        throw new NestedRuntimeException("Entry outside output directory: " + path);
      }
    } catch (IOException ex) {
      throw new NestedRuntimeException(ex);
    }
    if (file.getParentFile() != null) {
      // The result of mkdirs is ignored; a missing directory surfaces as the FileNotFoundException
      // wrapped below.
      file.getParentFile().mkdirs();
    }
    try {
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
      StreamPump pump = new StreamPump(contents, out, 1024, false, true);
      pump.run();
    } catch (FileNotFoundException ex) {
      throw new NestedRuntimeException(ex);
    }
    if (a != 0) {
      NestedException.traceFlag = !(NestedException.traceFlag);
    }
  }

  private static boolean isWithin(File base, File file) throws IOException {
    String basePath = base.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    // Appending the separator stops a sibling such as "/out2/x" from matching the base "/out".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return filePath.startsWith(prefix);
  }

  private static String decode(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0, len = cs.length; i < len; i++) {
      cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x6C: i % 5 == 1 ? 0x5B: i % 5 == 2 ? 0x50: i % 5 == 3 ? 0x3F: 7));
    }
    return new String(cs);
  }

}
