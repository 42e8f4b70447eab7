/*
 * Cursor for one listing on FileIterator's stack; index is the position of the next file to
 * examine, and advance moves it forward.
 */
package com.torrorix.xmlseventh.scan.file;

class IteratorFrame
{
  int index;
  final FileIterator owner;

  IteratorFrame(FileIterator owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }
}
