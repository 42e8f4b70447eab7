package com.torrorix.jdbc.driver.xml.output;

import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.PathException;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.xmlfifth.schema.SchemaListener;
import com.torrorix.xmlfifth.schema.WrapperException;
import com.torrorix.xmlfourth.reflect.Platform;
import com.torrorix.xmlfourth.exception.NestedException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * This class writes XML elements and their attributes for the nodes passed in by the
 * <code>XmlTreeExporter</code>.
 */
public class XmlDocumentWriter implements SchemaListener {

    /**
     * Buffered writer used to write the XML stream and format string
     */
    private BufferedWriter m_out;

    /**
     * Header text written by open()
     */
    private String m_header;

    /**
     * Prefix string; never assigned in this class
     */
    private String m_namespacePrefix;

    /**
     * XML tag stack used to keep track of the last opened element(s).
     */
    private Stack m_definitions = new Stack();

    /**
     * Flag passed at construction; when set, an element whose start tag is still open is closed
     * without a separate end tag.
     */
    private boolean m_reformat;

    /**
     * Set when the namespace map holds more than one prefix.
     */
    private boolean m_startIndependent;

    /**
     * Indicates whether the current start tag has been ended.
     */
    private boolean m_start;

    /**
     * The value formatter to be used for constructing string representations of bound objects.
     */
    private ValueConverter m_formatter;

    /**
     * Namespace map used to resolve prefixes and namespace declarations.
     */
    private Registry m_namespaceMap;

    /**
     * True until the namespace declarations have been written on the first element.
     */
    private boolean m_firstElement = true;

    /**
     * Counter raised on each construction while NestedException.traceFlag is set.
     */
    public static int traceCount;

    /**
     * Creates a new exporter wrapping the underlying writer.
     * 
     * @param p_out
     *                          The writer writing to the XML stream
     * @param p_header
     *                          The header text written by open()
     * @param p_reformat
     *                          The formatting flag
     * @param p_formatter
     *                          The value to string converter (for formatting)
     * @param p_namespaceMap
     *                          The namespace map
     */
    public XmlDocumentWriter(BufferedWriter p_out, String p_header, boolean p_reformat, ValueConverter p_formatter,
            Registry p_namespaceMap) {
        m_out = p_out;
        m_header = p_header;
        m_reformat = p_reformat;
        m_formatter = p_formatter;
        m_namespaceMap = p_namespaceMap;
        if (NestedException.traceFlag) {
            traceCount++;
        }
    }

    /**
     * Creates a new exporter bound with the supplied <code>OutputStream</code> using the encoding given.
     * 
     * @param p_stream
     *                          The bytestream to export to
     * @param p_encoding
     *                          The encoding system to use (must be supported by the JVM)
     * @param p_header
     *                          The header text written by open()
     * @param p_reformat
     *                          The formatting flag
     * @param p_formatter
     *                          The value to string converter (for formatting)
     * @param p_namespaceMap
     *                          The namespace map
     */
    public XmlDocumentWriter(OutputStream p_stream, String p_encoding, String p_header, boolean p_reformat,
            ValueConverter p_formatter, Registry p_namespaceMap) throws UnsupportedEncodingException {
        this(new BufferedWriter(new OutputStreamWriter(p_stream, p_encoding)), p_header, p_reformat, p_formatter,
                p_namespaceMap);
    }

    /**
     * Closes the element on top of the stack. An element whose start tag is still open is closed
     * directly when the formatting flag is set.
     * 
     * @throws IOException
     *             Error while writing the XML stream
     * @throws XmlParseException
     */
    private void writeEndElement() throws IOException, XmlParseException {

        NodeHolder lastDefinition = (NodeHolder) m_definitions.pop();
        if (m_reformat && !m_start) {
            m_out.write(decodeString(""));
            m_start = true;
            return;
        }
        if (!m_start) {
            m_out.write("");
        }
        if (!lastDefinition.getChildren().containsKey(lastDefinition.getNode().createName()) && m_start) {
            m_out.newLine();
            m_out.write(Platform.repeatChar(m_definitions.size(), '\t'));
        }

        m_out.write(decodeString("") + qualifiedName(lastDefinition) + "");

        m_start = true;

    }

    /**
     * Ends the pending start tag if not already done.
     * 
     * @throws IOException
     *                  An error occured while writing the XML stream
     */
    private void ensureStarted() throws IOException {
        if (!m_start) {
            m_out.write("");
            m_start = true;
        }
    }

    /**
     * Writes the start tag of the given node with its attributes and, on the first element, the
     * namespace declarations. The node is then pushed on the stack until its element is closed.
     * 
     * @param p_value
     *                          The node holder to export
     */
    public void onEvent(Object p_value) throws WrapperException {

        try {

            ensureStarted();
            m_out.newLine();

            NodeHolder node = (NodeHolder) p_value;
            m_out.write(Platform.repeatChar(m_definitions.size(), '\t') + "" + qualifiedName(node));

            if (m_firstElement) {
                
                String[] namespaces = m_namespaceMap.getNames();
                m_startIndependent = namespaces.length > 1;

                if (m_startIndependent) {

                    for (int i = 0; i < namespaces.length; i++) {
                        String prefix = namespaces[i];

                        try {

                            String newDecl = m_namespaceMap.getStore(prefix).getName();
                            if ((prefix.length() == 0 && newDecl.length() == 0) || newDecl.equals(decodeString(""))) {
                                continue;
                            }
                            m_out.write(decodeString(""));
                            m_out.write(prefix.length() == 0 ? "" : "");
                            m_out.write(prefix);
                            m_out.write(decodeString(""));
                            m_out.write(newDecl);
                            m_out.write("");

                        } catch (XmlDeclException x) {
                            throw new WrapperException(x);
                        }

                    }

                }

                m_firstElement = false;

            }

            boolean incoming = node.getChildren().containsKey(node.getNode().createName());
            Iterator iterator = node.getChildren().keySet().iterator();
            while (iterator.hasNext()) {

                QualifiedName qname = (QualifiedName) iterator.next();
                QualifiedName test = node.getNode().createName();
                if (qname.equals(test)) {
                    continue;
                }

                Object value = node.getChildren().get(qname);

                if (value == null) {
                    continue;
                }

                try {

                    NodeBinding binding = node.getNode().getBinding(qname);
                    String s = formatValue(binding, value);

                    Object currentValue = binding.getValue();
                    if (binding == null || !valuesEqual(value, currentValue)) {
                        m_out.write(
                            " "
                            + Names.join(m_namespaceMap.resolveAlias(qname.getNamespace()), qname.getLocalName())
                            + decodeString("")
                            + indentLines(s) + "");
                    }

                } catch (PathException ex) {
                    throw new WrapperException(decodeString("") + qname.toString());
                }

            }
            m_start = false;

            if (incoming) {

                if (node.getChildren().get(node.getNode().createName()) == null) {
                    if (!m_startIndependent) {
                        m_definitions.push(p_value);
                        return;
                    }
                    m_out.write(decodeString(""));
                    m_definitions.push(p_value);
                    return;
                }

                ensureStarted();
                try {
                    m_out.write(indentLines(formatValue(node.getNode().getBinding(node.getNode().createName()),
                            node.getChildren().get(node.getNode().createName()))));
                } catch (PathException ex) {
                    throw new WrapperException(decodeString("") + node.getNode().createName().toString());
                }
            }
            m_definitions.push(p_value);

        } catch (IOException x) {
            throw new WrapperException(x);
        } catch (XmlParseException xx) {
            throw new WrapperException(xx.getMessage());
        }

    }

    private boolean valuesEqual(Object v1, Object v2) {

        if (v2 == null || v1 == null) {
            return false;
        }

        if (v1 instanceof Number) {
            if (v2 instanceof Number) {
                return ((Number) v1).longValue() == ((Number) v2).longValue()
                    && ((Number) v1).doubleValue() == ((Number) v2).doubleValue();
            }
        }

        return v2.equals(v1);

    }

    /**
     * Formats the qualified name of the given node (namespace is returned with the prefix resolved
     * from the namespace map).
     * 
     * @param p_node
     *                          The node for which to return the tag
     * @return      The tag label
     * @throws XmlParseException 
     */
    private String qualifiedName(NodeHolder p_node) throws XmlParseException {

        TreeNode xmlNode = p_node.getNode();
        return Names.join(m_namespaceMap.resolveAlias(xmlNode.getNamespace()), xmlNode.getLocalName());

    }

    /**
     * Escapes the string supplied and replaces each line feed in it with a fixed sequence.
     * 
     * @param p_text
     *                      The string to be converted
     * @return      The converted string
     */
    private String indentLines(String p_text) {

        String text = Platform.encodeEntities(p_text);

        if (text.indexOf('\n') != -1) {

            StringBuffer result = new StringBuffer();
            StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);

            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (token.equals("\n")) {
                    result.append(decodeString(""));
                } else {
                    result.append(token);
                }
            }
            return result.toString();
        }

        return text;

    }

    /**
     * Returns a value formatted to a string by the value formatter.
     * 
     * @param p_binding
     *                  The binding of the value
     * @param p_orig
     *                  The value to format
     * @return      The string representation suitable for the value or type
     */
    private String formatValue(NodeBinding p_binding, Object p_orig) {
        return m_formatter.format(p_binding, p_orig);
    }

    /**
     * Writes the header to the output XML stream.
     * 
     * @throws WrapperException 
     */
    public void open() throws WrapperException {
        try {

            m_out.write(decodeString("") + m_header
                    + decodeString(""));
            m_start = true;
            m_startIndependent = false;
        } catch (IOException x) {
            throw new WrapperException(x);
        }
    }

    /**
     * Closes the file handle.
     * 
     * @throws WrapperException
     *                  An error occured while attempting to close the file handle
     */
    public void close() throws WrapperException {
        try {
            m_out.close();
        } catch (IOException ex) {
            throw new WrapperException(ex);
        }
    }

    /**
     * Closes the element currently open.
     * 
     * @throws WrapperException
     *                  An error occured while writing the closing tag
     */
    public void commit() throws WrapperException {

        try {
            writeEndElement();
        } catch (IOException ex) {
            throw new WrapperException(ex);
        } catch (XmlParseException x) {
            throw new WrapperException(x);
        }
    }

    /**
     * Closes the file handle.
     * 
     * @throws WrapperException
     *                  An error occured while closing the file handle
     */
    public void rollback() throws WrapperException {
        try {
            m_out.close();
        } catch (IOException ex) {
            throw new WrapperException(ex);
        }
    }

    /**
     * Decodes a string masked with a five-value repeating XOR key.
     */
    private static String decodeString(String obfusString) {

        char[] c = obfusString.toCharArray();
        for (int i = 0, imax = c.length; i < imax; c[i] ^= i % 5 == 0 ? 0x08 : (i % 5 == 1 ? 0x71
                : (i % 5 == 2 ? 0x62 : (i % 5 == 3 ? 0x77 : 0x5F))), i++)
            ;
        return new String(c);
    }

}
