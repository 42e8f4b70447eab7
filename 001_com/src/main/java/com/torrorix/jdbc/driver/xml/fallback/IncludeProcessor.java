/*
 * Parses an included file and any files it includes in turn, passing itself to the parser as the
 * includer so nested include calls come back here. A stack holds the current base path, starting
 * at the working directory, and each relative path is resolved against its top. A set of canonical
 * paths makes each file be parsed at most once, which also stops include cycles.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.catalog.RegistryFactory;
import com.torrorix.jdbc.driver.xml.catalog.StoreFactory;
import com.torrorix.jdbc.driver.xml.dtd.Parser;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;
import com.torrorix.xmlthird.Component;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class IncludeProcessor implements Includer {
  private Component loader;
  
  private RegistryFactory schema;
  
  private StoreFactory settings;
  
  private NodeModel resolver;
  
  private Parser parser;
  
  private Set visited = new HashSet();
  
  private Stack stack = new Stack();
  
  public IncludeProcessor(Component loader, RegistryFactory factory, NodeModel resolver, Parser parser, String workingDirectory, StoreFactory settings) {
    this.loader = loader;
    this.schema = factory;
    this.resolver = resolver;
    this.parser = parser;
    this.stack.push(workingDirectory);
    this.settings = settings;
  }
  
  public void include(String path) throws IOException, SAXException, ParserConfigurationException {
    // Canonical paths let ./a and b/../a count as the same visited file.
    path = resolve((String)this.stack.peek(), path);
    if (!this.visited.contains(path)) {
      this.visited.add(path);
      this.stack.push(path);
      try {
        // Each parse gets a fresh registry from the factory but shares the loader, resolver and
        // settings.
        this.parser.parse(path, this.resolver, this.schema.create(), this.loader, this, this.settings, null);
      } catch (XmlResolveException e) {
        // Resolve failures surface as a SAXException with the original message appended.
        throw new SAXException(new StringBuffer().append(decode("")).append(e.getMessage()).toString());
      } 
      this.stack.pop();
    } 
  }
  
  public static String resolve(String working, String path) throws IOException {
    File workingFile = new File(working);
    // When the upper-cased absolute path ends with the decoded suffix, its parent directory
    // becomes the base.
    if (workingFile.getAbsolutePath().toUpperCase().endsWith(decode("")))
      workingFile = workingFile.getParentFile(); 
    // With base /a/b, ../c.xml resolves to /a/c.xml.
    return (new File(workingFile, path)).getCanonicalPath();
  }
  
  // Decodes an encoded string literal with a rotating XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 19;
          break;
      } 
      chars[i] = (char)(chars[i] ^ key);
    } 
    return new String(chars);
  }
}
