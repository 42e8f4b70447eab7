package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlTypeException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.jdbc.driver.xml.model.node.Node;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Allows setting a fallback root for a document. When a node is inserted
 * while the document has no root yet, the inserted node is set as the root,
 * optionally only for nodes from a given namespace.
 */
public class FallbackDecorator implements NodeModel {

	/**
	 * Creates a fallback decorator for the given node tree.
	 *
	 * @param nodeTree
	 *            The delegate.
	 */
	public FallbackDecorator(NodeModel nodeTree) {
		Preconditions.checkNotNull(nodeTree);
		this.delegate = nodeTree;
	}

	/**
	 * Creates a node tree fallback decorator based on its delegate. The given
	 * filter name will limit the root creation to elements from this
	 * namespace.
	 *
	 * @param nodeTree
	 *            The delegate.
	 * @param filterName
	 *            The namespace filter name.
	 */
	public FallbackDecorator(NodeModel nodeTree, String filterName) {
		this(nodeTree);
		this.filterName = filterName;
	}

	/**
	 * {@inheritDoc} After the insertion, if the document has no root yet, the
	 * inserted node becomes the root when it matches the namespace filter.
	 */
	@Override
	public void insert(TreeNode node, QualifiedName rootName)
			throws XmlValueException, XmlParseException, XmlFormatException,
			XmlDriverException, XmlCompareException {
		delegate.insert(node, rootName);
		try {
			getRoot().getRoot();
		} catch (XmlNodeException e) {
			// If the root is not set, the current element is the root.
			if (filterName == null || node.getName().getNamespace().equals(filterName)) {
				try {
					getRoot().setRoot(node);
				} catch (XmlNodeException e1) {
					// Impossible since we have already tested that the root is not set.
					throw new NestedRuntimeException(xorDecode(""));
				}
			}
		} catch (XmlSchemaException e) {
			throw new NestedRuntimeException(new StringBuffer(
					xorDecode("")).append(rootName.toString())
					.toString());
		}
	}

	@Override
	public void link(QualifiedName sourceName, QualifiedName targetName)
			throws XmlNodeException, XmlParseException, XmlFormatException,
			XmlCompareException, XmlDriverException {
		delegate.link(sourceName, targetName);
	}

	@Override
	public void attach(ElementContainer container, QualifiedName entryName)
			throws XmlParseException, XmlFormatException, XmlCompareException,
			XmlDriverException, XmlTypeException {
		delegate.attach(container, entryName);
	}

	@Override
	public void remove(ElementContainer container) throws XmlStateException,
			XmlParseException, XmlDriverException {
		delegate.remove(container);
	}

	@Override
	public NodeTree getRoot() {
		return delegate.getRoot();
	}

	@Override
	public Node[] getEntries() {
		return delegate.getEntries();
	}

	@Override
	public void update(Object data, QualifiedName QualifiedName) {
		delegate.update(data, QualifiedName);
	}

	private NodeModel delegate;
	private String filterName;

	private static String xorDecode(String enc) {
		char key[] = {2, 93, 96, 53, 29};
		char[] dec = enc.toCharArray();
		for (int i = 0, l = dec.length; i < l; i++)
			dec[i] ^= key[i % key.length];
		return new String(dec);
	}

}
