/*
 * Serializes a schema's element tree through an XmlStreamWriter. It writes the XML declaration,
 * then visits elements depth-first, opening each element before its children and closing it after
 * them, and finally closes the output. The four checked exception types caught in writeDocument
 * are rethrown wrapped in WrapperException.
 */
package com.torrorix.jdbc.driver.xml.writer;

import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.xmlfifth.naming.WrapperException;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;

import java.util.Iterator;

/**
 * Walks the document tree and streams each element to Sink.
 */
public class DocumentWriter
{
    private XmlStreamWriter writer;
    public DocumentWriter(XmlStreamWriter writer)
    {
        this.writer = writer;
    }
    
    public void writeDocument(Schema db) throws WrapperException
    {
        // flush writes the XML declaration and resets the writer's tag state, so it must come
        // before the first write.
        this.writer.flush();
        try
        {
            //write the XML stream
            writeNode(db.getRoot());
            this.writer.close();
        }
        catch (ReferenceException ex)
        { throw new WrapperException(ex); }
        catch (InvalidNameException ex)
        { throw new WrapperException(ex); }
        catch (LookupException ex)
        { throw new WrapperException(ex); }
        catch (ImportException ex)
        { throw new WrapperException(ex); }
    }
    
    /**
     *Calls itself depth-first, streaming each element as it goes.
     */
    private void writeNode(Element node) throws WrapperException
    {
        ElementScope scope = new ElementScope(node);
        this.writer.write(scope);
        Iterator it = new ArrayIterator(node.elements());
        while (it.hasNext())
        {
            Element child = (Element) it.next();
            this.writeNode(child);
        }
        // Each commit closes the element that this call's write opened, since the children's own
        // write and commit calls are balanced.
        this.writer.commit();
    }

}
