package com.torrorix.xmlfourth.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>This class provides functions to open and read streams connected to URL
 * or files.</p>
 */
public class StreamUtils
{
    private static final int bufferSize = 1024; 
    
    /**
     * <p>This utility class is only a collection of static methods. No instance
     * need be created.</p>
     */
    private StreamUtils() {}

    /**
     * <p>Opens a stream connected to an url or file, depending on whether the
     * URI contains a "://" protocol separator.</p>
     * 
     * @return An input stream connected to the specified URI.
     * @param uri The URL or file path or pathname
     * @exception IOException when the URI is ill-formed, the file does not
     * exist or an IO error occurred during the opening of the stream (eg.
     * host name could not be resolved).
     */
    public static InputStream openStream(String uri) throws IOException {
        if (isUrl(uri)) {
            URL url = new URL(uri);
            return url.openStream();
        } else {
            return new FileInputStream(uri);
        }
    }

    /**
     * @return <code>true</code> if the specified uri contains "://" after its
     * first character, <code>false</code> otherwise.
     */
    public static boolean isUrl(String uri) {
        String p = BooleanParser.normalize(uri);
        int k = p.indexOf("://");
        // Requires at least one character of p before "://". A match at index 0 is treated as a
        // file path.
        if (k > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static byte[] readAllBytes(InputStream is) throws IOException {
        List parts = new ArrayList();
        int totalByteCount = 0;
        try
        {
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int byteCount = is.read(buffer);
                // read returns -1 at end of stream. It returns 0 only for an empty buffer, which
                // never occurs here.
                if (byteCount <= 0) break;
                // Short reads are trimmed to their exact size, so the part lengths add up to
                // totalByteCount. Reads of 1024, 1024 and 452 bytes give 2500.
                if (byteCount != bufferSize) {
                    byte[] tmp = new byte[byteCount];
                    System.arraycopy(buffer, 0, tmp, 0, byteCount);
                    buffer = tmp;
                }
                parts.add(buffer);
                totalByteCount += byteCount;
                buffer = new byte[bufferSize];
            }
            byte[] content = new byte[totalByteCount];
            int offset = 0;
            for (Iterator i = parts.iterator();i.hasNext();) {
                buffer = (byte[]) i.next();
                System.arraycopy(buffer, 0, content, offset, buffer.length);
                offset += buffer.length;
            }
            return content;
        }
        finally
        {
            // The stream is closed even when a read fails, so the caller hands over ownership of
            // it.
            is.close();
        }
    }

}
