/*
 * A ParamNode built with its last constructor argument fixed to true, which also keeps its own
 * final reference to the parser.
 */
package com.torrorix.jdbc.driver.xml;

class XmlStoredCall extends ParamNode {
  final XmlRequestParser requestParser;

  /**
   * @param requestParser
   * @param p_requestId
   * @param xmlNode
   */
  XmlStoredCall(final XmlRequestParser requestParser, final String p_requestId, final String xmlNode) {
    super(requestParser, p_requestId, xmlNode, true);
    this.requestParser = requestParser;
  }

}
