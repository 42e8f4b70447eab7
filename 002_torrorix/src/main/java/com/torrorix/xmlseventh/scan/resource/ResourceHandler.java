/*
 * Callback that ResourceScanner calls for each accepted resource, with its slash-prefixed path and
 * a stream open on its bytes. The stream is read during the call, and the scanner closes it
 * afterwards.
 */
package com.torrorix.xmlseventh.scan.resource;

import java.io.InputStream;

public interface ResourceHandler
{
  void handle(String name, InputStream resource);
}
