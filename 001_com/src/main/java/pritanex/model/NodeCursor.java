/*
 * Forward-only iteration over nodes; check hasMore before each call to nextNode.
 */
package pritanex.model;

public interface NodeCursor {
	boolean hasMore();
	Node nextNode();
}
