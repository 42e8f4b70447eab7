/*
 * Splits a string into tokens once, then lets a caller read them in order and undo reads in nested
 * steps. Each step takes a slot from allocate(), nextToken(slot) counts the reads made under that
 * slot, and rollbackTo(slot) moves the cursor back by the counts of that slot and every later one
 * before dropping them.
 */
package com.torrorix.jdbc.driver.xml;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

class XmlTokenCursor {
  private static final int c_capacity = 50;
  private String[] tokens;
  private int cursor;
  private int[] counts;
  private int count;
  final XmlRequestParser requestParser;

  /**
   * @param requestParser 
   * @param p_sql
   * @param p_delimiters
   * @param p_quote
   * 
   */
  XmlTokenCursor(final XmlRequestParser requestParser, final String p_sql, final String p_delimiters, final String p_quote) {
    this.requestParser = requestParser;
    this.counts = new int[XmlTokenCursor.c_capacity];
    this.count = 0;

    tokenize(p_sql, p_delimiters, p_quote);
  }

  private void tokenize(final String p_sql, final String p_delimiters, final String p_quote) {
    final StringTokenizer cursor = new StringTokenizer(p_sql, p_delimiters, true);
    final Vector fullTokenList = new Vector();
    while (cursor.hasMoreTokens()) {
      String token = cursor.nextToken();

      // For delimiters " '" and quote "'", the input a 'b c' d yields a, b c and d; an opening
      // quote with no closing quote drops everything after it.
      if (token.equals(p_quote)) {
        String quotedToken = "";

        while (cursor.hasMoreTokens()) {
          token = cursor.nextToken();
          if (token.equals(p_quote)) {
            fullTokenList.add(quotedToken);
            break;
          }
          else {
            quotedToken = new StringBuffer(String.valueOf(quotedToken)).append(token).toString();
          }
        }
      }
      else if (p_delimiters.indexOf(token) == -1) {
        fullTokenList.add(token);
      }
    }

    this.tokens = new String[fullTokenList.size()];
    for (int i = 0; i < fullTokenList.size(); i++) {
      this.tokens[i] = (String) fullTokenList.get(i);
    }

    this.cursor = 0;

    for (int j = 0; j < XmlTokenCursor.c_capacity; j++) {
      this.counts[j] = 0;
    }
  }

  /**
   * Nothing checks the index against c_capacity, so a 51st live slot throws
   * ArrayIndexOutOfBoundsException.
   */
  int allocate() {
    this.counts[this.count] = 0;
    return this.count++;
  }

  void truncate(final int p_pos) {
    for (int i = p_pos; i < this.count; i++) {
      this.counts[i] = 0;
    }
    this.count = p_pos;
  }

  int tokenCount() {
    return this.tokens.length;
  }

  boolean hasMoreTokens() {
    if (this.cursor < this.tokens.length) {
      return true;
    }
    return false;
  }

  /**
   * Example: slots 0 and 1 with counts 2 and 3 leave the cursor at 5; rollbackTo(1) moves it to 2
   * and leaves one slot.
   */
  void rollbackTo(final int idx) {
    for (int i = idx; i < this.count; i++) {
      this.cursor -= this.counts[i];
    }
    truncate(idx);
  }

  String nextToken(final int idx) throws NoSuchElementException {
    if (!hasMoreTokens()) {
      throw new NoSuchElementException();
    }
    this.counts[idx]++;
    return this.tokens[this.cursor++];
  }
}
