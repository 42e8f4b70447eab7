package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlthird.CompositeNode;
import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Header;
import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.Resolver;
import java.io.Writer;

public class GroupWriterNode
	extends WriterNode
	implements CompositeNode
{
	private ElapsedTimer tree = new ElapsedTimer();
	private static final String LABEL = "";
	public static final String NAME = "";

	public GroupWriterNode(String string, Writer writer, Resolver formatter) {super(string, writer, formatter);}

	public void accept(Node node)
	{
		getTree().accept(node);
		if (node instanceof Header)
			writeLine(new Config(decrypt("")).decode(getTree().getElapsed()));
		super.accept(node);
	}

	private ElapsedTimer getTree() {return tree;}

	public String getTag() {return decrypt("");}

	public ContextHolder[] getChildren() {return new ContextHolder[] {getTree()};}

	private void setTree(ElapsedTimer elapsedTimer) {tree = elapsedTimer;}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 62 : 34) : 4) : 42) : 87));
		}
		return new String(tmp);
	}
}
