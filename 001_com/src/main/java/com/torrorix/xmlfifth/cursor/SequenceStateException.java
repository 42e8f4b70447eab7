/*
 * Second checked exception type, also holding only an optional message.
 */
package com.torrorix.xmlfifth.cursor;

public class SequenceStateException
  extends Exception
{
  public SequenceStateException()
  {
    super();
  }

  public SequenceStateException(String msg)
  {
    super(msg);
  }
}
