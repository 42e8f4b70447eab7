/*
 * Finds classes on the JVM class path or inside one jar, loads and initializes each one, and
 * gathers them in a set. The first constructor walks every class path entry: directories go to
 * scanDirectory, which uses this object as its FileFilter, and other files are read as jars by
 * scanJar. The second constructor reads a single jar and keeps entries that start with a dotted
 * name prefix. Both constructors fill the shared classes set, which getClasses exposes once
 * construction ends.
 */
package com.torrorix.xmlseventh.scan;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class ClassFinder
  implements FileFilter
{
  private static final String CLASS_PATH = System.getProperty("java.class.path");
  private static final String PATH_SEPARATOR = System.getProperty("path.separator");
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");
  private static final String CLASS_SUFFIX = ".class";
  // Regex matching the file separator; a backslash has to be escaped
  private String separatorRegex = "\\\\";
  /**
   * Holds the Class objects found; a class reached twice is stored once.
   */
  private Set classes = new HashSet();
  /**
   * Read by scanJar to decide whether classes below the package's direct level are kept.
   */
  private boolean includeSubpackages;

  public ClassFinder(Package pkg, boolean includeSubpackages)
  {
    this.includeSubpackages = includeSubpackages;
    // separatorRegex is only set up by this constructor, because only the directory scan uses it.
    if (!"\\".equals(FILE_SEPARATOR)) {
      this.separatorRegex = FILE_SEPARATOR;
    }

    StringTokenizer tokenizer = new StringTokenizer(CLASS_PATH, PATH_SEPARATOR);
    while (tokenizer.hasMoreTokens()) {
      String pathEntry = tokenizer.nextToken();

      File entryFile = new File(pathEntry);
      if (entryFile.exists())
        if (entryFile.isDirectory()) {
          // Example: for entry "/app/classes" the prefix length is 13, so
          // "/app/classes/com/foo/Bar.class" later yields "com/foo/Bar.class".
          scanDirectory(entryFile, pkg, entryFile.getAbsolutePath().length() + 1, includeSubpackages);
        }
        else
          try {
            // A broken or unreadable jar prints its trace and scanning goes on with the next
            // entry.
            scanJar(entryFile, pkg, null);
          } catch (Exception e) {
            e.printStackTrace();
          }
    }
  }

  /**
   * With no package, scanJar keeps every entry under the prefix, whatever its depth.
   */
  public ClassFinder(File jarFile, String prefix)
  {
    try
    {
      scanJar(jarFile, null, prefix);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps directories so the scan can descend, and files whose names end in ".class".
   */
  public boolean accept(File file)
  {
    if (file.exists()) {
      if (file.isDirectory()) return true;
      try {
        return file.getName().endsWith(".class");
      }
      catch (Exception e) {
      }
    }

    return false;
  }

  // prefixLength is the length of the class path root including its trailing separator
  private void scanDirectory(File dir, Package pkg, int prefixLength, boolean includeSubpackages)
  {
    File[] children = dir.listFiles(this);

    for (int i = 0; i < children.length; i++) {
      File child = children[i];

      // Turns the path below the class path root into a dotted name, so it can be compared with
      // the package name.
      String packageName = child.getAbsolutePath().substring(prefixLength).replaceAll(this.separatorRegex, ".");

      // Recursion happens for directories whose dotted name is a prefix of the package name, or,
      // with includeSubpackages, that lie inside the package; files take the class branch.
      if (child.exists())
        if ((!child.isDirectory()) || ((!pkg.getName().startsWith(packageName)) && ((!includeSubpackages) || (!(packageName + ".").startsWith(pkg.getName() + ".")))))
        {
          String path = child.getAbsolutePath();

          String className = path.substring(prefixLength, path.length()).replace(FILE_SEPARATOR.charAt(0), '.');
          // A plain string prefix test on the dotted name.
          if (className.startsWith(pkg.getName()))
          {
            // "com.foo.Bar.class" becomes "com.foo.Bar".
            className = className.substring(0, className.length() - ".class".length());

            try
            {
              // Passing true runs static initializers; only ClassNotFoundException is swallowed,
              // so errors raised while loading or initializing leave the constructor.
              this.classes.add(Class.forName(className, true, ClassLoader.getSystemClassLoader()));
            }
            catch (ClassNotFoundException e) {
            }
          }
        }
        else
        {
          scanDirectory(child, pkg, prefixLength, includeSubpackages);
        }
    }
  }

  private void scanJar(File jarFile, Package pkg, String prefix)
    throws Exception
  {
    String packagePrefix = prefix;
    if (pkg != null) {
      // A package overrides the prefix argument, and the trailing dot keeps sibling packages from
      // matching.
      packagePrefix = pkg.getName() + ".";
    }

    URL[] urls = { new URL("file:" + jarFile.getAbsolutePath()) };
    // The system loader is the parent, so classes also on the class path come from it under normal
    // delegation.
    URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader());
    BufferedInputStream bufferedStream = new BufferedInputStream(new FileInputStream(jarFile));
    JarInputStream jarStream = null;
    try {
      jarStream = new JarInputStream(bufferedStream);
      Object entry;
      while ((entry = jarStream.getNextJarEntry()) != null) {
        try {
          String className = ((ZipEntry)entry).getName().replace('/', '.');
          // Without subpackages, the first dot after the prefix must be the one that starts
          // ".class". Example: with prefix "com.foo." (length 8), "com.foo.Bar.class" has that dot
          // at 11 and 17 - 6 = 11, so it is kept. "com.foo.sub.Baz.class" has it at 11, not 15, so
          // it is dropped.
          if ((className.startsWith(packagePrefix)) && (className.endsWith(".class"))
              && ((pkg == null) || (this.includeSubpackages)
                  || (className.indexOf('.', packagePrefix.length()) == className.length() - ".class".length()))) {
            className = className.substring(0, className.length() - ".class".length());

            this.classes.add(Class.forName(className, true, loader));
          }
        } catch (Exception e) {
        }
      }
    } finally {
      // Closing the JarInputStream also closes the buffered stream; the else branch covers a
      // failure while building the JarInputStream.
      if (jarStream != null) {
        jarStream.close();
      } else {
        bufferedStream.close();
      }
    }
  }

  /**
   * Returns the internal set itself, so changes by the caller change this finder's result.
   */
  public Set getClasses() {
    return this.classes;
  }
}
