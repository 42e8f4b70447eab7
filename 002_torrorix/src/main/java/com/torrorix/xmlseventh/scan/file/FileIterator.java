/*
 * Iterates lazily over a file tree without recursion, keeping two parallel stacks: one of
 * directory listings and one of IteratorFrame cursors into them. advance prefetches the next file
 * that acceptFilter accepts into nextFile. hasNext and next both rely on that cached value, and
 * finished becomes true once the stacks are empty.
 */
package com.torrorix.xmlseventh.scan.file;

import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public class FileIterator
  implements Iterator
{
  private FileFilter fileFilter;
  private FileFilter acceptFilter;
  private Stack listStack = new Stack();

  private Stack frameStack = new Stack();

  private File nextFile;

  private boolean finished;

  public FileIterator(File root, FileFilter fileFilter, FileFilter acceptFilter)
  {
    Preconditions.checkNotNull(fileFilter);
    Preconditions.checkNotNull(acceptFilter);

    this.fileFilter = fileFilter;
    this.acceptFilter = acceptFilter;
    // The root is wrapped as a one-element listing, so the root itself is tested by acceptFilter
    // like any other file.
    this.listStack.push(new File[] { root });
    this.frameStack.push(new IteratorFrame(this, 0));
  }

  public void remove()
  {
    throw new UnsupportedOperationException();
  }

  public boolean hasNext()
  {
    if (this.nextFile != null) return true;
    advance();
    return !this.finished;
  }

  // Walks the directory stacks until the next accepted file is found or all listings are exhausted
  private void advance() {
    if (this.finished) {
      return;
    }
    while ((!this.frameStack.isEmpty()) && (this.nextFile == null)) {
      IteratorFrame frame = (IteratorFrame)this.frameStack.peek();
      File[] files = (File[])this.listStack.peek();
      while ((frame.index < files.length) && (this.nextFile == null)) {
        File file = files[frame.index];

        // A directory can be returned and also descended into; these two checks are independent.
        if (this.acceptFilter.accept(file)) this.nextFile = file;

        // The inner loop keeps its own frame and listing, so every directory met in this pass
        // pushes a listing, and the outer loop then resumes with whichever listing is on top.
        if (file.isDirectory()) {
          File[] listing = file.listFiles(this.fileFilter);
          // An unreadable directory gets an empty listing, which is popped on the next pass.
          this.listStack.push(listing != null ? listing : new File[0]);
          this.frameStack.push(new IteratorFrame(this, 0));
        }

        frame.index += 1;
      }
      // The top listing is popped only when it is used up and nothing was found, so a listing that
      // just supplied a file is popped on a later call.
      if ((this.nextFile == null) && (((IteratorFrame)this.frameStack.peek()).index == ((File[])this.listStack.peek()).length))
      {
        this.listStack.pop();
        this.frameStack.pop();
      }
    }

    // When a file was found, the stack still holds the listing it came from, so finished stays
    // false.
    this.finished = this.frameStack.isEmpty();
  }

  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException("Past the end of the list");
    }
    File result = this.nextFile;
    // nextFile is cleared before advance, because advance only searches while nextFile is null; it
    // then prefetches the following file.
    this.nextFile = null;
    advance();
    return result;
  }
}
