/*
 * Checked exception carrying the NodeHolder it concerns, read back through getNode; that holder is
 * kept apart from Throwable's cause chain, which the constructors leave unset.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.jdbc.driver.xml.tree.NodeHolder;

public class XmlDriverException extends Exception
{
  private NodeHolder cause;
public static boolean debugFlag;

  public XmlDriverException(NodeHolder pNode)
  {
    super();
    setCause(pNode);
  }

  public XmlDriverException(NodeHolder pCause, String pMessage)
  {
    super(pMessage);
    setCause(pCause);
  }

  public NodeHolder getNode()
  {
    return cause;
  }

  private void setCause(NodeHolder newCause)
  {
    cause = newCause;
  }
}
