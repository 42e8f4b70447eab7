package com.torrorix.xmlfifth.model;

public class CompositeProcessor implements NodeVisitor
{
	private NodeVisitor[] children;
	
	public CompositeProcessor(NodeVisitor[] list)
	{
		children=list;
	}
	
	public void visit(Platform target) throws InvalidNodeException
	{
		int i=0;
		int tmp0 = (Container.traceEnabled)?0:1;
		// with the trace flag set, the first pass skips the bounds check
		while((tmp0 != 0) ? i < children.length: true)
		{
			children[i].visit(target);
			i++;
			tmp0 = 1;
		}
	}

}
