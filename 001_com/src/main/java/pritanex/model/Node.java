/*
 * Contract for a tree node. It covers navigation to the parent and the first child, relationship
 * tests against another node, and structural edits such as add, remove and insert before or after.
 * It also supplies cursors over children or siblings. Names, values, prefixes, a numeric type and
 * attributes keyed by an int selector are set or read through it.
 */
package pritanex.model;

import pritanex.Token;

public interface Node {
 void addChild(Node node);

 boolean isParentOf(Node node);

 boolean isChildOf(Node node);

 boolean isSiblingOf(Node node);

 boolean isEqualTo(Node node);
 
 boolean isAncestorOf(Node node);
 
 NodeCursor childCursor(Node node);
 
 NodeCursor siblingCursor(Node node);
 
 Node getParent();
 
 Node getFirstChild();
 
 String getName();
 
 int getChildCount();
 
 void setAttribute(int nsSelector, String value);
 
 void insertBefore(Node node);
 
 void attach(Token referenceObject);
 
 void removeChild(Node node);
 
 void insertAfter(Node node);
 
 void setName(String name);
 
 void setType(int t);
 
 String toString();
 
 String getValue();
 
 String getPrefix();
}
