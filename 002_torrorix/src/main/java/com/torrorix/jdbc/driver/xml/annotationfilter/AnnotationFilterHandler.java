/*
 * Sits between a SAX parser and another DefaultHandler, forwarding each callback to that delegate
 * unless it arrives while inside an element whose local name is annotation. One boolean decides
 * each callback. It is set in startElement before the forward check and cleared in endElement
 * after it, so the annotation's own start and end tags are dropped along with its content. Entity
 * resolution is the only call passed through regardless of the flag. The flag lives across a whole
 * parse, so one instance serves one document at a time.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

import java.io.IOException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Passes SAX events on to a delegate handler, leaving out
 * <code>annotation</code> elements and everything inside them.
 */
public class AnnotationFilterHandler extends DefaultHandler {

    private DefaultHandler delegate;
    /**
     * False at the start; becomes true on an annotation start tag and false again on an annotation
     * end tag. Every callback except resolveEntity checks it.
     */
    private boolean inAnnotation = false;

    public AnnotationFilterHandler(DefaultHandler aDelegate) {
        delegate = aDelegate;
    }

    public void characters(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {

        if (!inAnnotation) {
            delegate.characters(ch, start, length);
        }
    }

    public void endDocument() throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.endDocument();
        }
    }

    public void endElement(
        String uri,
        String localName,
        String qName)
        throws org.xml.sax.SAXException {

        if (!inAnnotation) {
            delegate.endElement(uri, localName, qName);
        }
        // The forward check comes before this reset so the closing annotation tag is not
        // forwarded; swapping them would send the delegate an end tag whose start it never saw.
        if (localName.equals("annotation")) {
            inAnnotation = false;
        }
    }

    public void endPrefixMapping(String prefix)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.endPrefixMapping(prefix);
        }
    }

    public void error(org.xml.sax.SAXParseException e)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.error(e);
        }
    }

    public void fatalError(org.xml.sax.SAXParseException e)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.fatalError(e);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.ignorableWhitespace(ch, start, length);
        }
    }

    public void notationDecl(String name, String publicId, String systemId)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.notationDecl(name, publicId, systemId);
        }
    }

    public void processingInstruction(String target, String data)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.processingInstruction(target, data);
        }
    }

    public org.xml.sax.InputSource resolveEntity(
                                String publicId,
                                String systemId)
                                throws org.xml.sax.SAXException {

        // Not gated by the flag, because the parser expects an InputSource or null back even
        // inside an annotation. This override declares only SAXException, so the delegate's
        // IOException has to be caught here.
        try {
            return delegate.resolveEntity(publicId, systemId);
        }
        catch (IOException e) {
            // rethrowUnchecked never returns normally; the throw keyword only tells the compiler
            // the method ends here. With T chosen as RuntimeException, the original IOException
            // reaches the caller unchanged and unwrapped.
            throw AnnotationFilterHandler.<RuntimeException>rethrowUnchecked(e);
        }
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
        if (!inAnnotation) {
            delegate.setDocumentLocator(locator);
        }
    }

    public void skippedEntity(String name) throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.skippedEntity(name);
        }
    }

    public void startDocument() throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.startDocument();
        }
    }

    public void startElement(
                        String uri,
                        String localName,
                        String qName,
                        Attributes attrs) throws SAXException {

        // Setting the flag before the forward check drops the annotation start tag itself.
        // Matching uses localName only, in any namespace; SAX fills localName only when the parser
        // is namespace-aware, otherwise it may be empty and nothing is filtered.
        if (localName.equals("annotation")) {
            inAnnotation = true;
        }
        if (!inAnnotation) {
            delegate.startElement(uri, localName, qName, attrs);
        }
    }

    public void startPrefixMapping(String prefix, String uri)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.startPrefixMapping(prefix, uri);
        }
    }

    public void unparsedEntityDecl(
                String name,
                String publicId,
                String systemId,
                String notationName) throws org.xml.sax.SAXException {

        if (!inAnnotation) {
            delegate.unparsedEntityDecl(name, publicId, systemId, notationName);
        }
    }

    public void warning(org.xml.sax.SAXParseException e)
            throws org.xml.sax.SAXException {
        if (!inAnnotation) {
            delegate.warning(e);
        }
    }

    // Lets the delegate's IOException through without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the thrown
        // object keeps its real type.
        throw (T) thrown;
    }
}
