/*
 * Checked exception that carries nothing beyond an optional message.
 */
package com.torrorix.xmlfifth.cursor;

public class SequenceException
  extends Exception
{
  public SequenceException()
  {
    super();
  }

  public SequenceException(String msg)
  {
    super(msg);
  }
}
