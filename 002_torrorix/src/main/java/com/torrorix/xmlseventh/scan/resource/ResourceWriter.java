/*
 * ResourceHandler that writes each resource to a file under a target directory. It keeps the full
 * slash path or only the last name segment, and rejects any target whose canonical path leaves the
 * directory. The bytes are copied by calling a StreamPumper synchronously.
 */
package com.torrorix.xmlseventh.scan.resource;

import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.scan.StreamPumper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceWriter
  implements ResourceHandler
{
  private File directory;
  /**
   * When true, all directory parts of the resource name are dropped.
   */
  private boolean stripPath;

  public ResourceWriter(File directory, boolean stripPath)
  {
    this.directory = directory;
    this.stripPath = stripPath;
  }

  public void handle(String name, InputStream resource)
  {
    Object relativeName = null;
    if (this.stripPath) {
      // Example: "/com/foo/a.xml" has its last slash at 8, so it yields "/a.xml" and then "a.xml".
      int slash = name.lastIndexOf('/');
      if (slash == -1) {
        throw new NestedRuntimeException("Resource name should be absolute");
      }
      relativeName = name.substring(slash);
    } else {
      relativeName = name;
    }
    // Drop the leading slash
    relativeName = ((String)relativeName).substring(1);
    File target = new File(this.directory, (String)relativeName);
    // Canonical paths resolve ".." segments, so a name such as "/../x" is rejected.
    if (!isInsideDirectory(target)) {
      throw new NestedRuntimeException("Resource name points outside the target directory: " + name);
    }
    if (target.getParentFile() != null) {
      target.getParentFile().mkdirs();
    }
    try {
      BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(target));

      // closeSource is false because the scanner owns the input, which for jars is the shared
      // JarInputStream. closeSink is true so the output file is closed.
      StreamPumper pumper = new StreamPumper(resource, output, 1024, false, true);

      // run is called directly, so the copy finishes before handle returns, and an IOException
      // while copying arrives as NestedRuntimeException.
      pumper.run();
    } catch (FileNotFoundException e) {
      throw new NestedRuntimeException(e);
    }
  }

  private boolean isInsideDirectory(File target)
  {
    try {
      // A null directory resolves to the current working directory, matching how new File(null,
      // name) resolves.
      File base = this.directory != null ? this.directory : new File("");
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      // The trailing separator keeps a sibling such as "/out2" from passing as inside "/out".
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return targetPath.startsWith(prefix);
    } catch (IOException e) {
      throw new NestedRuntimeException(e);
    }
  }
}
