/*
 * Extends the batched statement writer so that the connection is also committed after every
 * batchSize2 executed statements. Each executeStatement call runs the inherited execution first
 * and then counts it. When the count reaches the threshold, it notifies the tracer, commits and
 * restarts the count.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import java.sql.SQLException;

public class BatchCommitter
  extends com.torrorix.xmlfifth.cursor.BatchedStatementWriter
{
  private int batchSize2;
  /**
   * Counts statements executed since the last commit; with batchSize2 = 3 it goes 1, 2, 3, commits
   * and returns to 0.
   */
  private int rowCount = 0;

  public BatchCommitter(
    java.sql.Connection connection,
    com.torrorix.xmlfifth.cursor.Dialect dialect,
    int batchSize,
    int batchSize2,
    Component tracer) {
    super(connection, dialect, batchSize, tracer);
    setBatchSize2(batchSize2);
  }

  protected void executeStatement(
    java.sql.PreparedStatement stmt,
    ComponentTree dataType) throws SQLException {
    super.executeStatement(stmt, dataType);

    // A batchSize2 of zero or less makes this true on every call, so each statement is committed.
    // If commit throws, the count is not reset and the next statement tries to commit again.
    if (++rowCount >= getBatchSize2()) {
      if (getTracer() != null)
        getTracer().handle(new IntAttribute(xorDecode(""), 128));

      getConnection().commit();

      rowCount = 0;
    }
  }

  protected int getBatchSize2() {
    return batchSize2;
  }

  private void setBatchSize2(int batchSize2) {
    this.batchSize2 = batchSize2;
  }
    /**
     * Each character is XORed with a key chosen from five fixed values by its position modulo 5;
     * an empty input gives an empty result.
     */
    private static String xorDecode(String in) {
        char[] chars = in.toCharArray();
        String out = "";
        char currChar = 0;

        for (int i=0, key=0; i<chars.length; i++) {
            currChar = chars[i];
            switch (i % 5) {
                case 0: key = 'i'; break;
                case 1: key = 'b'; break;
                case 2: key = 'p'; break;
                case 3: key = '\t'; break;
                default: key = 'e'; break;
            }
            chars[i] = (char) (currChar ^ key);
        }
        out = new String(chars);
        return out;  
    }
  

}
