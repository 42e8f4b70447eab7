package com.torrorix.xmlseventh.scan;

import java.io.InputStream;

public interface EntryHandler {

  /**
   * The scanner found a file whose path matched the acceptance criteria.
   * Process the file here.
   *
   * <p>For archives, the path is the archive member's name as opposed to
   * its filesystem path. Clients should make sure not to close the stream,
   * since all members of an archive are read from the same stream.</p>
   */
  void handle(String path, InputStream contents);
}
