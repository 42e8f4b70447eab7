/*
 * Checked exception thrown by model writers; the Throwable constructor builds its message by
 * filling a resource string template with the cause's class name and message.
 */
package com.torrorix.xmlfifth.writer;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class ModelOutputException extends Exception {

  public ModelOutputException() {
    super();
  }

  public ModelOutputException(String message) {
    super(message);
  }

  public ModelOutputException(Throwable cause) {
    super(new MessageFormatter(SnpResRDB.getResourceString("ModelOutputExceptionMessage")).format(new Object[] {
        cause.getClass().getName(), cause.getMessage()}));
  }

}
