package com.torrorix.jdbc.driver.xml.output;

import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.xmlfifth.schema.WrapperException;
import com.torrorix.xmlseventh.collections.ArrayIterator;

import java.util.Iterator;

/**
 * This class exports a tree of XML nodes (an abstract hierarchical representation) to an XML
 * stream through an <code>XmlDocumentWriter</code>.
 */
public class XmlTreeExporter {

    /**
     * The writer supplied when created, which receives every node of the exported tree.
     */
    private XmlDocumentWriter m_exporter = null;

    /**
     * Creates a new exporter 
     * 
     * @param p_exporter
     *                  The XML writer
     */
    public XmlTreeExporter(XmlDocumentWriter p_exporter) {
        m_exporter = p_exporter;
    }

    /**
     * Export the given tree to the underlying stream.
     * 
     * @param p_tree
     *                  The tree to export
     * @throws WrapperException
     *                  The down-level exception occured while exporting data or if the format/structure of
     *                 data is invalid
     */
    public void export(NodeTree p_tree) throws WrapperException {
        try {

            m_exporter.open();
            exportNode(p_tree.getRoot());
            m_exporter.rollback();

        } catch (XmlNodeException e) {
            throw new WrapperException(e);
        } catch (XmlFormatException e) {
            throw new WrapperException(e);
        } catch (XmlParseException e) {
            throw new WrapperException(e);
        } catch (XmlSchemaException e) {
            throw new WrapperException(e);
        }

    }

    /**
     * Export the given node.<p>
     * The node is wrapped in a <code>NodeHolder</code> and passed to the writer. Every child of the
     * node is then exported recursively, after which the element is closed.
     * 
     * @param p_node
     *                  The node to export
     * @throws WrapperException
     *                  An exception occurred while exporting data or the format/structure of data is
     *                 invalid
     */
    private void exportNode(TreeNode p_node) throws WrapperException {

        NodeHolder holder = new NodeHolder(p_node);
        m_exporter.onEvent(holder);
        Iterator iterator = new ArrayIterator(p_node.getNodes());

        while (iterator.hasNext()) {
            TreeNode child = (TreeNode) iterator.next();
            exportNode(child);
        }

        m_exporter.commit();

    }

}
