/*
 * Prints a node and the nodes reached from it to standard output, one line each, with indentation.
 * Each line shows the node's name, or a placeholder when the name is null, and its child count.
 */
package pritanex;

import pritanex.model.Node;

public class IndentedPrinter implements TreeVisitor 
{

	protected int depth = 0;

	private void printIndent() 
	{
		for (int i = 0; i < depth; i++) {
			System.out.print(decrypt(""));
		}
	}

	/**
	 * Visit this node and all children, indenting to show the tree
	 * structure.
	 */
	public void printTree(Node node) 
	{
		Node child = node;
		boolean inline = false;

		// stop at the first node that has children
		while (child != null) {
			// Walks down the first-child chain until it finds a node with a parent; inline stays
			// false either way, so every line is indented and ends with a newline.
			if (child.getParent() != null) {
				inline = false;
				break;
			}
			child = child.getFirstChild();
		}

		child = node;
		while (child != null) {
			if (!inline || child == node) { printIndent(); }

			if (child.getName() == null) 
			{
				System.out.print(decrypt(""));
			} 
			else 
			{
				System.out.print(child.getName());
			}

			System.out.print(decrypt("") + child.getChildCount() + decrypt(""));

			if (inline) {
				System.out.print(" ");
			} else {
				System.out.println("");
			}

			// depth is raised for the recursive call and restored afterwards, so the next node in
			// the first-child chain prints at this node's indent.
			if (child.getParent() != null) 
			{
				depth++;
				printTree(child.getParent());
				depth--;
			}

			child = child.getFirstChild();
		}

		if (inline) {
			System.out.println("");
		}
	}
	
	private static String decrypt(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++)
		{
			final int ctl = i % 5;
			final int key;
			
			if(ctl == 0)
				key = 44;
			else if(ctl == 1)
				key = 85;
			else if(ctl == 2)
				key = 97;
			else if(ctl == 3)
				key = 101;
			else
				key = 30;
			
			data[i] = (char)(data[i] ^ key);
		}
			
		return new String(data);
	}
}
