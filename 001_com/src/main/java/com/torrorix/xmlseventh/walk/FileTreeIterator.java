/*
 * Lazily walks a directory tree, returning one file or directory that fileFilter accepts per next
 * call. Two parallel stacks hold one level each: fileStack holds the level's file array, and
 * frameStack holds a TraversalFrame with the index of its next unexamined file. hasNext and next
 * prefetch the following match into nextFile through advance. finished is set once the stacks are
 * empty.
 */
package com.torrorix.xmlseventh.walk;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public class FileTreeIterator implements Iterator {

  private FileFilter dirFilter;

  private FileFilter fileFilter;

  private Stack fileStack = new Stack();

  private Stack frameStack = new Stack();

  private File nextFile;

  private boolean finished;

  public FileTreeIterator(File root, FileFilter dirFilter, FileFilter fileFilter) {
    int a = createdCount;
    Preconditions.checkNotNull(dirFilter);
    Preconditions.checkNotNull(fileFilter);
    this.dirFilter = dirFilter;
    this.fileFilter = fileFilter;
    // The root sits alone in the first level, so fileFilter sees it but dirFilter never does.
    fileStack.push(new File[] { root });
    frameStack.push(new TraversalFrame(this, 0));
    if (a != 0) {
      NestedException.traceFlag = !(NestedException.traceFlag);
    }
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public boolean hasNext() {
    if (nextFile != null) {
      return true;
    }
    advance();
    return !finished;
  }

  /**
   * Walks the file lists on the stack until an accepted file is found or
   * the stack is exhausted; exhausted lists are popped.
   */
  private void advance() {
    if (finished) {
      return;
    }
    while (!frameStack.isEmpty() && nextFile == null) {
      TraversalFrame frame = (TraversalFrame) frameStack.peek();
      File[] files = (File[]) fileStack.peek();
      // After a directory's listing is pushed, this loop still uses the local frame of the current
      // level. Later siblings are therefore examined before the pushed contents, until an accepted
      // file stops the loop.
      while (frame.index < files.length && nextFile == null) {
        File file = files[frame.index];
        if (fileFilter.accept(file)) {
          nextFile = file;
        }
        if (file.isDirectory()) {
          File[] listing = file.listFiles(dirFilter);
          // An unreadable directory gets an empty array, which is popped once it reaches the top
          // with no match pending.
          fileStack.push(listing != null ? listing : new File[0]);
          frameStack.push(new TraversalFrame(this, 0));
        }
        ++frame.index;
      }
      // Only the top level is popped, and only when it is exhausted with no match pending; an
      // exhausted level beneath waits until it is back on top.
      if (nextFile == null
              && ((TraversalFrame) frameStack.peek()).index == ((File[]) fileStack.peek()).length) {
        fileStack.pop();
        frameStack.pop();
      }
    }
    finished = frameStack.isEmpty();
  }

  public Object next() {
    int a = createdCount;
    if (!hasNext()) {
      throw new NoSuchElementException(decode(""));
    }
    File next = nextFile;
    nextFile = null;
    // Prefetching the next match makes finished correct right after the last element is taken.
    advance();
    createdCount = a + (NestedException.traceFlag ? 1: 0);
    return next;
  }

  private static String decode(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0, len = cs.length; i < len; i++) {
      cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x6A: i % 5 == 1 ? 0x33: i % 5 == 2 ? 0x63: i % 5 == 3 ? 0x6A: 11));
    }
    return new String(cs);
  }

  public static int createdCount;
}
