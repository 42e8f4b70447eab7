/*
 * Walks each entry of a class path string and reports resources to a ResourceHandler. Directories
 * are walked recursively, and every other existing file is read as a jar. Both produce
 * "/"-separated names that start with "/", and the EntryFilter chooses which files reach the
 * handler and which directories are entered.
 */
package com.torrorix.xmlseventh.scan.resource;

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

public class ResourceScanner
{
  private static final String PATH_SEPARATOR = System.getProperty("path.separator");
  /**
   * Resource names always use "/", on every platform.
   */
  public static final String SEPARATOR = "/";
  public static final char SEPARATOR_CHAR = '/';
  private String classPath;
  private EntryFilter filter;
  private ResourceHandler handler;

  public ResourceScanner(String classPath, EntryFilter filter, ResourceHandler handler)
  {
    this.classPath = classPath;
    this.filter = filter;
    this.handler = handler;
  }

  /**
   * Entries that do not exist are skipped, and directory roots start with an empty parent path.
   */
  public void scan() {
    StringTokenizer tokenizer = new StringTokenizer(this.classPath, PATH_SEPARATOR);
    while (tokenizer.hasMoreTokens()) {
      String pathEntry = tokenizer.nextToken();

      File entryFile = new File(pathEntry);
      if (entryFile.exists())
        if (entryFile.isDirectory()) {
          scanDirectory(entryFile, "");
        }
        else
          try {
            scanJar(entryFile);
          } catch (Exception e) {
            e.printStackTrace();
          }
    }
  }

  private void scanJar(File jarFile)
  {
    Object stream = null;
    try
    {
      stream = new BufferedInputStream(new FileInputStream(jarFile));

      JarInputStream jarStream = new JarInputStream((InputStream)stream);
      Object entry;
      while ((entry = jarStream.getNextJarEntry()) != null) {
        // The leading "/" makes jar names match directory names, e.g. "com/foo/a.xml" becomes
        // "/com/foo/a.xml".
        String name = new StringBuffer("/").append(((ZipEntry)entry).getName()).toString();

        // Directory entries end with a slash and are skipped
        if ((!name.endsWith("/")) && (this.filter.accept(name)))
          this.handler.handle(name, jarStream);
      }
    }
    catch (Exception e) {
      throw new NestedRuntimeException(e); } finally {
      try {
        ((InputStream)stream).close();
      }
      catch (Exception e) {
      }
    }
  }

  private void scanDirectory(File dir, String parentPath) {
    File[] children = dir.listFiles();
    if (children == null) return;
    for (int i = 0; i < children.length; i++) {
      File child = children[i];

      // Example: from root "" the names run "/com", then "/com/foo", then "/com/foo/a.xml".
      String resourcePath = new StringBuffer(String.valueOf(parentPath)).append("/").append(child.getName()).toString();

      if (child.isFile()) {
        if (this.filter.accept(resourcePath)) {
          BufferedInputStream stream = null;

          try
          {
            stream = new BufferedInputStream(new FileInputStream(child));

            // The stream is closed in finally whether the handler succeeds or not; runtime
            // exceptions from the handler leave scan unchanged.
            this.handler.handle(resourcePath, stream);
          } catch (FileNotFoundException e) {
            throw new NestedRuntimeException(e);
          } finally {
            try {
              if (stream != null) stream.close();
            } catch (IOException e) {
            }
          }
        }
      }
      else if (this.filter.shouldDescend(resourcePath)) {
        scanDirectory(child, resourcePath);
      }
    }
  }
}
