/*
 * Serialises a NodeTree by writing its toString text through a buffered writer in the platform
 * default charset, then flushes without closing, so the caller still owns the stream.
 */
package com.torrorix.jdbc.driver.xml.tree;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DocumentWriter {
    public void write(NodeTree nodeTree, OutputStream outputStream) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        writer.write(nodeTree.toString());
        writer.flush();
    }
}
