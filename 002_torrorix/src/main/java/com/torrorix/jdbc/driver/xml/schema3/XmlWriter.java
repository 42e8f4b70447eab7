package com.torrorix.jdbc.driver.xml.schema3;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * As its name says, this class is in charge of writing an XML Schema to an
 * OutputStream
 */
public class XmlWriter {

    public void write(Schema schema, OutputStream os) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
        writer.write(schema.toString());
        writer.flush();
    }
}
