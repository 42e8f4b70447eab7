/*
 * Copies all bytes from an input stream to an output stream in fixed-size chunks, either as a
 * Thread or by calling run directly. Flags decide whether the pumper closes each stream, so a
 * caller that still owns a stream can keep it open.
 */
package com.torrorix.xmlseventh.scan;

import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamPumper extends Thread
{
  private InputStream source;
  private OutputStream sink;
  private int bufferSize;
  private boolean closeSource;
  private boolean closeSink;
  public static final int BUFFER_SIZE = 1024;

  public StreamPumper(InputStream source, OutputStream sink, int bufferSize, boolean closeSource, boolean closeSink)
  {
    this.source = source;
    this.sink = sink;
    this.bufferSize = bufferSize;
    this.closeSource = closeSource;
    this.closeSink = closeSink;
  }

  public StreamPumper(InputStream source, OutputStream sink) {
    // Defaults: a 1024-byte buffer, and both streams are closed when copying ends.
    this(source, sink, 1024, true, true);
  }

  public void run()
  {
    // Only set once the copy has finished, so a close failure is reported only when it is the sole
    // failure and does not replace a read or write error.
    boolean completed = false;
    try {
      byte[] buffer = new byte[this.bufferSize];
      int count = 0;
      // read returns -1 at end of stream; each chunk writes exactly the count that was read.
      while ((count = this.source.read(buffer)) != -1) {
        this.sink.write(buffer, 0, count);
      }
      completed = true;
    } catch (IOException e) {
      throw new NestedRuntimeException(e);
    } finally {
      try {
        if (this.closeSource) this.source.close();
        if (this.closeSink) this.sink.close(); 
      }
      catch (IOException e)
      {
        if (completed) throw new NestedRuntimeException(e);
      }
    }
  }
}
