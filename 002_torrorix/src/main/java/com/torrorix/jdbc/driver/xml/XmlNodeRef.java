/*
 * Holds a name, a DriverRequest, a required flag and the XmlRequestParser that created it; the
 * constructor sets all four, and only the parser field is final.
 */
package com.torrorix.jdbc.driver.xml;

class XmlNodeRef {
  String name;
  DriverRequest node;
  boolean required;
  final XmlRequestParser requestParser;

  /**
   * @param requestParser 
   * @param p_required 
   * @param p_name 
   * @param request 
   * 
   */
  XmlNodeRef(final XmlRequestParser requestParser, final boolean p_required, final String p_name, final DriverRequest request) {
    this.requestParser = requestParser;
    this.name = p_name;
    this.node = request;
    this.required = p_required;
  }

}
