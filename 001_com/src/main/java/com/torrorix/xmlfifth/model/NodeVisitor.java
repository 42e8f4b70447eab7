package com.torrorix.xmlfifth.model;

public interface NodeVisitor {
	public void visit(Namespace node) throws InvalidNodeException;
}
