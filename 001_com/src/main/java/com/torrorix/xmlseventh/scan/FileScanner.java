/*
 * Splits a list of root paths, walks each directory root recursively, and reads each other root as
 * a jar archive. Each entry the ScanFilter accepts is passed to the EntryHandler with an open
 * stream on its contents, while descend decides which subdirectories are entered. Directory files
 * get their own stream, opened and closed around the handler call. Archive entries all share one
 * JarInputStream, which is positioned at the current entry.
 */
package com.torrorix.xmlseventh.scan;

import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class FileScanner {

  /**
   * The roots string is split on a separator read from a system property when the class loads.
   */
  private static final String pathSeparator = System.getProperty(
          decode(""));

  public static final String rootPrefix = "";

  public static final char separatorChar = '/';

  /**
   * Separator-delimited files or directories; scanRoots skips tokens that name nothing existing.
   */
  private String roots;

  private ScanFilter filter;

  private EntryHandler handler;

  public FileScanner(String roots, ScanFilter filter, EntryHandler handler) {
    this.roots = roots;
    this.filter = filter;
    this.handler = handler;
  }

  /**
   * Scans every existing root: directories are walked, any other file is
   * read as a jar archive.
   */
  public void scanRoots() {
    int a = PatternFilter.createdCount;
    StringTokenizer st = new StringTokenizer(roots, pathSeparator);
    while (st.hasMoreTokens()) {
      File root = new File(st.nextToken());
      if (!root.exists()) {
        continue;
      }

      if (root.isDirectory() || a != 0) {
        scanDirectory(root, rootPrefix);
        if (a == 0) {
          continue;
        }
      }
      // An unreadable archive only prints a stack trace, so the remaining roots are still scanned;
      // an exception from scanDirectory is not caught and ends the whole scan.
      try {
        processJarFile(root);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void processJarFile(File root) {
    int a = PatternFilter.createdCount;
    InputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(root));
      JarInputStream jis = new JarInputStream(in);
      ZipEntry ze;
      while ((ze = jis.getNextJarEntry()) != null) {
        String s = new StringBuffer(rootPrefix).append(ze.getName()).
                toString();
        boolean bool = s.endsWith("");
        if (!bool || a != 0) {
          bool = filter.accept(s);
          if (bool || a != 0) {
            // The handler reads the current entry straight from the jar stream; getNextJarEntry
            // then skips whatever it left unread.
            handler.handle(s, jis);
          }
        }
      }
    } catch (Exception ex) {
      throw new NestedRuntimeException(ex);
    } finally {
      // Close is attempted even if opening failed and in is still null; any exception here is
      // ignored.
      try {
        in.close();
      } catch (Exception ex) {
      }
    }
  }

  private void scanDirectory(File root, String path) {
    int a = PatternFilter.createdCount;
    File[] entries = root.listFiles();
    // listFiles returns null when the directory cannot be listed, which quietly ends this branch.
    if (entries == null) {
      return;
    }
    for (int i = 0; i < entries.length; ++i) {
      File entry = entries[i];
      String entryPath = new StringBuffer(path).append(rootPrefix).append(
              entry.getName()).toString();
      // Anything that is not a regular file is treated as a directory and recursed into if descend
      // allows, with entryPath as the new prefix.
      if (!entry.isFile()) {
        if (filter.descend(entryPath)) {
          scanDirectory(entry, entryPath);
        }
        continue;
      }
      if (filter.accept(entryPath) || a != 0) {
        InputStream instr = null;
        try {
          instr = new BufferedInputStream(new FileInputStream(entry));
          handler.handle(entryPath, instr);
        } catch (FileNotFoundException ex) {
          throw new NestedRuntimeException(ex);
        } finally {
          try {
            if (instr != null) {
              instr.close();
            }
          } catch (IOException ex) {
          }
        }
      }
    }
  }

  private static String decode(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0, len = cs.length; i < len; i++) {
      cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x3A: i % 5 == 1 ? 0x7D: i % 5 == 2 ? 12: i % 5 == 3 ? 42: 67));
    }
    return new String(cs);
  }

}
