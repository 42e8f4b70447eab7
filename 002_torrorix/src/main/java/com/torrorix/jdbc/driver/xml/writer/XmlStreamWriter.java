/*
 * Streams an element tree as indented XML text. The caller calls flush once for the declaration.
 * For each element it calls write to open the start tag with attributes and data, and commit to
 * close it, nesting these pairs like the tree; close comes last. elementStack holds the open
 * elements and sets the tab depth. startTagClosed records whether the latest start tag still lacks
 * its '>', so xsi:nil can still be added or an empty element can collapse to '/>'. Namespace
 * declarations appear only on the first element written.
 */
package com.torrorix.jdbc.driver.xml.writer;

import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.ConflictException;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfifth.naming.Sink;
import com.torrorix.xmlfifth.naming.WrapperException;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**Implementation of Sink that streams to a BufferedWriter.
 */
public class XmlStreamWriter implements Sink
{
    private BufferedWriter out;
    private String encoding;
    private String rootNamespace;

    /**
     * Open elements, innermost on top. Its size is the indentation depth in tabs.
     */
    private Stack elementStack = new Stack();
    /**
     * When true, an element whose start tag is still open at commit is written as <a/> instead of
     * <a></a>.
     */
    private boolean collapseEmpty;
    /**
     * False from the end of write until '>' is written by data, a child's write or commit.
     */
    private boolean startTagClosed;
    /**
     * True if there are multiple namespaces in use in this document.
     */
    private boolean multiNamespace;
    private Converter valueConverter;
    private PrefixRegistry nameResolver;
    /**
     * True until the first write, which emits the namespace declarations and sets multiNamespace.
     */
    private boolean declareNamespaces = true;

    public XmlStreamWriter(BufferedWriter out, String encoding,
                           boolean collapseEmpty, Converter valueConverter,
                           PrefixRegistry nameResolver)
    {
        this.out = out;
        this.encoding = encoding;
        this.collapseEmpty = collapseEmpty;
        this.valueConverter = valueConverter;
        this.nameResolver = nameResolver;
    }
    /**
     * codepage sets the character encoding of the bytes written, while encoding is only the name
     * put into the XML declaration; the two are not compared. An unknown codepage throws
     * UnsupportedEncodingException.
     */
    public XmlStreamWriter(OutputStream out, String codepage, String encoding,
                           boolean collapseEmpty, Converter valueConverter,
                           PrefixRegistry nameResolver) throws
        java.io.UnsupportedEncodingException
    {
        this(new BufferedWriter(new OutputStreamWriter(out, codepage)), encoding,
             collapseEmpty, valueConverter, nameResolver);
    }

    /**
     * Closes the innermost open element. Indentation uses the stack size after the pop, which is
     * the depth at which its start tag was written.
     */
    private void writeEndTag() throws IOException, LookupException
    {
        ElementScope end = ((ElementScope) this.elementStack.pop());
        // An open start tag here means neither a child nor data was written.
        if (this.collapseEmpty && !this.startTagClosed)
        {
            out.write("/>");
        }
        else
        {
            // When not collapsing, an open start tag gets '>' and the end tag follows at once,
            // giving <a></a>.
            if (!this.startTagClosed)
            {
                out.write(">");
            }
            // An element without data whose start tag was already closed has had children. Its end
            // tag goes on its own line, indented like its start tag. An element with data keeps
            // its end tag right after the text.
            if (!end.getAttributes().containsKey(end.getElement().dataKey()) &&
                this.startTagClosed)
            {
                out.newLine();
                out.write(BooleanParser.repeatChar(this.elementStack.size(), '\t'));
            }
            out.write("</" + qualifiedName(end) + ">");
        }
        // The parent's start tag was already closed when this child was written, so the flag is
        // true again for the parent.
        this.startTagClosed = true;
    }

    private void closeStartTag() throws IOException
    {
        if (!this.startTagClosed)
        {
            this.out.write(">");
            this.startTagClosed = true;
        }
    }

    /**
     * Writes a start tag as needed.
     *
     * @param o the element, together with writable attributes and data if any.
     */
    public void write(Object o) throws WrapperException
    {
        try
        {
            // A new child means the parent's start tag can take no more attributes, so it is
            // finished first.
            closeStartTag();
            out.newLine();
            ElementScope n = (ElementScope) o;
            // The tab count is the depth before this element is pushed, so the root gets none.
            out.write(BooleanParser.repeatChar(this.elementStack.size(), '\t') + "<" +
                      qualifiedName(n));
            if (this.declareNamespaces)
            {
                //set misc things that only need to be done once per document
                String[] prefixes = nameResolver.listPrefixes();
                // Declarations are written only when more than one prefix is registered. With a
                // single prefix nothing is declared, and later null data is not marked with
                // xsi:nil.
                multiNamespace = prefixes.length > 1;
                //output all namespaces including default at root node,
                //excluding http://www.w3.org/2001/XMLSchema
                if (multiNamespace)
                {
                    for (int i = 0; i < prefixes.length; i++)
                    {
                        try
                        {
                            String prefix = prefixes[i];
                            String uri = nameResolver.getNamespace(prefix).getNamespaceUri();
                            // Skips a pair whose prefix and URI are both empty, and skips the XML
                            // Schema URI. An empty prefix with a URI becomes the default xmlns
                            // declaration.
                            if ((prefix.length() != 0 || uri.length() != 0) &&
                                !uri.equals("http://www.w3.org/2001/XMLSchema"))
                            {
                                out.write(" xmlns" + (prefix.length() == 0 ? "" : ":") + prefix +
                                          "=\"" + uri + "\"");
                            }
                        }
                        catch (MissingNameException ex)
                        { throw new WrapperException(ex); }
                    }
                }
                declareNamespaces = false;
            }

            //the element's data is kept among its attributes under the data key
            boolean declaresDatatype = n.getAttributes().containsKey(n.getElement().dataKey());
            //write the element's attributes
            Iterator it = n.getAttributes().keySet().iterator();
            while (it.hasNext())
            {
                QualifiedName key = (QualifiedName) it.next();
                // The data value stored under dataKey is written as text content further down, not
                // as an attribute.
                if (!key.equals(n.getElement().dataKey()))
                {
                    Object valueObj = n.getAttributes().get(key);
                    String value;
                    // Attributes whose value is null are left out of the tag.
                    if (valueObj != null)
                    {
                        try
                        {
                            Attribute2 att = n.getElement().getAttribute(key);
                            value = convertValue(att, valueObj);
                            Object oldObj = att.getValue();
                            // An attribute whose value equals the Attribute2's own value, as
                            // valuesEqual decides, is not written. For example, a value of 2
                            // against a stored 2.0 counts as equal and is omitted.
                            if (att == null || !valuesEqual(valueObj, oldObj))
                            {
                                // An attribute in its element's namespace is written unprefixed,
                                // the way the reader finds it by local name.
                                String qAtt = key.getNamespaceUri().equals(n.getElement().getNamespaceUri()) ?
                                    key.getLocalName() : QNames.joinQName(nameResolver.findPrefixForUri(
                                    key.getNamespaceUri()), key.getLocalName());
                                // Attribute text goes through the same escaping as element data,
                                // including &#10; for line feeds.
                                value = this.escapeText(value);
                                out.write(" " + qAtt + "=\"" + value + "\"");
                            }
                        }
                        catch (ConflictException ex)
                        {
                            throw new WrapperException("Expected to find attribute " +
                                key.toString());
                        }
                    }
                }
            }
            // The start tag stays open so that xsi:nil, a first child or commit can still finish
            // it.
            this.startTagClosed = false;
            //write any data
            if (declaresDatatype)
            {
                // Data mapped to null gets xsi:nil="true" only in multi-namespace documents.
                // Otherwise the element is written with no content.
                if (n.getAttributes().get(n.getElement().dataKey()) == null)
                {
                    //nulls are only marked when several namespaces are in use
                    if (multiNamespace)
                    {
                        out.write(" xsi:nil=\"true\"");
                    }
                }
                else
                {
                    // Data is text content, so the start tag is closed first. writeEndTag then
                    // puts the end tag straight after the text.
                    closeStartTag();
                    try
                    {
                        String value = this.convertValue(n.getElement().getAttribute(
                            n.getElement().dataKey()), n.getAttributes().get(
                            n.getElement().dataKey()));
                        this.out.write(this.escapeText(value));
                    }
                    catch (ConflictException ex)
                    {
                        throw new WrapperException(
                            "Woops. Something went wrong: expected to find datatype " +
                            n.getElement().dataKey().toString());
                    }
                }
            }
            // Pushed last so the indentation above used the parent count; commit pops it.
            this.elementStack.push(n);
        }
        catch (IOException ex)
        {
            throw new WrapperException(ex);
        }
        catch (LookupException e2)
        {
            // Only the LookupException's message is carried into the WrapperException here,
            // whereas commit wraps the exception itself.
            throw new WrapperException(e2.getMessage());
        }
    }

    /**
     * Numbers compare by longValue and doubleValue, so 2 and 2.0 are equal but 2.3 and 2.7 are
     * not. Any null gives false.
     */
    private boolean valuesEqual(Object value1, Object value2)
    {
        if (value2 == null || value1 == null)
        {
            return false;
        }
        // A Number compared with a non-Number falls through to equals.
        if (value1 instanceof Number)
        {
            Number num1 = (Number) value1, num2;
            if (value2 instanceof Number)
            {
                num2 = (Number) value2;
                if (num1.longValue() == num2.longValue() &&
                    num1.doubleValue() == num2.doubleValue())
                {
                    return true;
                }
                return false;
            }
        }
        return value2.equals(value1);
    }

    /**
     * Element names always take the prefix the registry gives for their namespace URI, unlike
     * attributes in the element's own namespace, which are written unprefixed.
     */
    private String qualifiedName(ElementScope nc) throws LookupException
    {
        Element e = nc.getElement();
        return QNames.joinQName(nameResolver.findPrefixForUri(e.getNamespaceUri()),
                                e.getLocalName());
    }
    /**
     *Replaces entity characters and replaces line feeds with &amp;#10; references.
     */
    private String escapeText(String value)
    {
        // Normalization runs before line feeds are replaced, so any line feed it leaves becomes a
        // reference.
        String value2 = BooleanParser.normalize(value);
        if (value2.indexOf('\n') != -1)
        {
            StringBuffer sb = new StringBuffer();
            // Delimiters are returned as tokens so each '\n' can be swapped; "a\nb" becomes
            // "a&#10;b".
            StringTokenizer st = new StringTokenizer(value2, "\n", true);
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (token.equals("\n"))
                {
                    sb.append("&#10;");
                }
                else
                {
                    sb.append(token);
                }
            }
            return sb.toString();
        }
        // Text without a line feed is returned as normalized.
        return value2;
    }
    private String convertValue(Attribute2 a, Object o)
    {
        return this.valueConverter.toText(a, o);
    }
    /**
     * Writes the XML declaration with no line break after it; the first write starts a new line.
     */
    public void flush() throws WrapperException
    {
        try
        {
            out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
            // Setting startTagClosed true keeps the first write from emitting a stray '>' before
            // the root. multiNamespace stays false until the namespace step in write sets it.
            startTagClosed = true;
            multiNamespace = false;
        }
        catch (IOException ex)
        {
            throw new WrapperException(ex);
        }
    }

    public void begin() throws WrapperException
    {
        try
        {
            out.close();
            return;
        }
        catch (IOException ex)
        {
            throw new WrapperException(ex);
        }
    }

    /**
     * Closes the element opened by the matching write. Every write needs exactly one commit, made
     * in reverse order.
     */
    public void commit() throws WrapperException
    {
        try
        {
            writeEndTag();
            return;
        }
        catch (IOException ex)
        {
            throw new WrapperException(ex);
        }
        catch (LookupException e2)
        {
            throw new WrapperException(e2);
        }
    }

    /**
     * Closing the BufferedWriter flushes any buffered text to the underlying stream.
     */
    public void close() throws WrapperException
    {
        try
        {
            out.close();
            return;
        }
        catch (IOException ex)
        {
            throw new WrapperException(ex);
        }
    }
}
