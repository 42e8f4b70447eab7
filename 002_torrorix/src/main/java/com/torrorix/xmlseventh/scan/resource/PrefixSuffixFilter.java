/*
 * Filters slash-separated resource paths by lists of prefixes, suffixes and excluded substrings. A
 * file is accepted when it matches some prefix and some suffix and contains no exclusion. A
 * directory is entered on the prefix and exclusion tests alone. An empty prefix or suffix list
 * matches everything.
 */
package com.torrorix.xmlseventh.scan.resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrefixSuffixFilter
  implements EntryFilter
{
  private List prefixes = new ArrayList();
  private List suffixes = new ArrayList();
  private List exclusions = new ArrayList();

  public void addPrefix(String prefix) {
    this.prefixes.add(prefix);
  }

  public void addSuffix(String suffix) {
    this.suffixes.add(suffix);
  }

  public void addExclusion(String exclusion) {
    this.exclusions.add(exclusion);
  }

  /**
   * Example: with prefix "/com/foo/", the directory path "/com" matches because the prefix starts
   * with it, so the scan can reach "/com/foo/a.xml".
   */
  private boolean matchesPrefix(String path) {
    if (this.prefixes.size() == 0) {
      return true;
    }

    Iterator iterator = this.prefixes.iterator();
    while (iterator.hasNext()) {
      String prefix = (String)iterator.next();

      // A path shorter than the prefix matches while it may still lead to it
      if (path.length() < prefix.length()) {
        if (prefix.startsWith(path))
        {
          return true;
        }
      }
      else if (path.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  public boolean matchesSuffix(String path)
  {
    if (this.suffixes.size() == 0) {
      return true;
    }
    Iterator iterator = this.suffixes.iterator();
    while (iterator.hasNext()) {
      String suffix = (String)iterator.next();
      if (path.endsWith(suffix))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Plain substring tests: exclusion "CVS" excludes "/a/CVS/b" and also "/a/CVSX".
   */
  private boolean isExcluded(String path)
  {
    Iterator iterator = this.exclusions.iterator();
    while (iterator.hasNext()) {
      String exclusion = (String)iterator.next();
      if (path.indexOf(exclusion) != -1)
      {
        return true;
      }
    }
    return false;
  }

  public boolean accept(String path) {
    if ((matchesPrefix(path)) && (matchesSuffix(path)) && (!isExcluded(path)))
    {
      return true;
    }
    return false;
  }

  /**
   * Suffixes are not tested here, because directory paths do not end in the file suffixes being
   * sought.
   */
  public boolean shouldDescend(String path)
  {
    if ((matchesPrefix(path)) && (!isExcluded(path)))
    {
      return true;
    }
    return false;
  }
}
