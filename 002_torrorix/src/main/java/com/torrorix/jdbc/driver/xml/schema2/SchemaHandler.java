/*
 * SAX handler that infers a content model from a sample document into an ElementRegistry. On each
 * start tag it gets or creates the ElementInfo, records attributes, registers the element as a
 * child of the frame on top of the stack, then pushes its own frame. Character data marks the top
 * element as having text. Each end tag marks unreached trailing children optional, then pops. So
 * the stack top is always the innermost open element, and it is the parent while a child's start
 * tag is being handled.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaHandler extends DefaultHandler
{
    private static final String XMLNS_PREFIX = "xmlns:";
    private static final String XSI_NIL = "xsi:nil";

    private ElementRegistry registry;
    private Stack frameStack;

    public SchemaHandler(ElementRegistry r)
    {
        this.registry = new ElementRegistry();
        this.registry = r;
        this.frameStack = new Stack();
    }

    public void characters(char[] chars, int offset, int length)
        throws SAXException
    {
        ElementInfo element = ((ParseFrame)this.frameStack.peek()).getElement();
        // Only a character above space counts, so whitespace-only runs such as indentation never
        // set hasText.
        if (!element.hasText())
        {
            for (int i=offset; i < offset+length; i++)
            {
                if (chars[i] > ' ')
                {
                    element.setHasText(true);
                    return;
                }
            }
        }
    }

    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // This element's frame is still on the stack here, so markTrailingOptional reads this
        // instance's own childIndex.
        ElementInfo element = this.registry.getElement(qName);
        if (element.isOrdered())
        { this.markTrailingOptional(element); }
        this.frameStack.pop();
    }

    /**
     * Marks optional every child past the last run this instance reached. With sequence a, b, c
     * and an instance holding only a, childIndex is 0, so b and c are marked. An instance with no
     * children leaves -1 and marks all of them.
     */
    private void markTrailingOptional(ElementInfo parent)
    {
        int i = ((ParseFrame)this.frameStack.peek()).getChildIndex() + 1;
        while (i < parent.getChildCount())
        {
            ChildSpec child = (ChildSpec) parent.getChildAt(i);
            child.setOptional(true);
            ++i;
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
    {
        ParseFrame frame = new ParseFrame();
        ElementInfo element = this.registry.getElement(qName);
        if (element == null)
        {
            element = new ElementInfo(qName);
            this.registry.addElement(element);
        }
        frame.setElement(element);
        element.incrementOccurrences();
        this.recordAttributes(element, attrs);
        // The root has no parent frame. For any other element the parent is still on top, because
        // this frame is pushed afterwards.
        if (!this.frameStack.isEmpty())
        {
            this.recordChild(qName);
        }
        this.frameStack.push(frame);
    }


    private void recordAttributes(ElementInfo element, Attributes attrs)
    {
        for (int i=0; i < attrs.getLength(); i++)
        {
            String name = attrs.getQName(i);
            // xsi:nil counts as text, so the DTD allows #PCDATA for the element.
            if (name.equals(XSI_NIL))
            { element.setHasText(true); }
            if (!name.startsWith(XMLNS_PREFIX))
            {
                String value = attrs.getValue(i);
                AttributeInfo att = element.getAttribute(name);
                if (att == null)
                {
                    att = new AttributeInfo(name);
                    element.addAttribute(att);
                }
                if (att.containsValue(value))
                { att.setUnique(false); }
                else
                {
                    // A distinct value is still added while the set holds at most maxEnumValues,
                    // so it can reach 21 and then fail the printer's enumeration test. It is also
                    // added while the attribute remains an ID candidate seen at most
                    // maxAttributeOccurrences times.
                    if ((att.isUnique() && att.isValidIdStart() &&
                             (att.getOccurrences() <= SchemaLimits.maxAttributeOccurrences)) ||
                            (att.getValueCount() <= SchemaLimits.maxEnumValues))
                    { att.addValue(value); }
                    if (!XmlChars.isValidName(value))
                    { att.setValidIdStart(false); }
                    if (!XmlChars.isNmtoken(value))
                    { att.setValidNmtoken(false); }
                }
                att.setOccurrences(att.getOccurrences() + 1);
            }
        }
    }

    private void recordChild(String qName)
    {
        ParseFrame frame = (ParseFrame)this.frameStack.peek();
        ElementInfo element = frame.getElement();
        // A name starts a new run when it differs from the previous sibling's name, so a, a, b
        // gives runs 0, 0, 1 and marks a repeatable.
        boolean firstOccurrence = (
            (frame.getCurrentChild() == null) ||
            !frame.getCurrentChild().equals(qName));
        if (firstOccurrence)
        { frame.incrementChildIndex(); }
        frame.setCurrentChild(qName);

        ChildSpec child = element.getChildSpec(qName);
        if (child == null)
        {
            // The spec takes this run's index. A name first met in a later instance of the parent
            // becomes optional, because earlier instances lacked it.
            child = new ChildSpec(qName, frame.getChildIndex(), false, false);
            element.addChildSpec(child);
            //Mark optional if it hasn't occurred before
            if (element.getOccurrences() != 1)
            { child.setOptional(true); }
        }
        else
        {
            //Could be that it has occurred but not in this subtree yet
            if ((element.getOccurrences() == 1 && firstOccurrence) ||
                (element.getChildCount() <= frame.getChildIndex()) ||
                (!((ChildSpec)element.getChildAt(frame.getChildIndex())).getName().equals(qName)))
            {
                // The sequence is dropped in three cases. In the parent's first instance, a name
                // may start a second run, as in a, b, a. There may be more runs than known
                // positions. Or the name at this run's position may differ.
                element.setOrdered(false);
            }
        }
        if (!firstOccurrence) { child.setRepeatable(true); }

    }
}
