/*
 * Cursor for one FileTreeIterator level: the index of the next unexamined file.
 */
package com.torrorix.xmlseventh.walk;

class TraversalFrame {
  int index;

  final FileTreeIterator owner;

  TraversalFrame(FileTreeIterator owner, int index) {
    this.owner = owner;
    this.index = index;
  }
}
