package pritanex;

/**
 * Linked list of items, with a closed flag and an optional value token.
 */


class ChunkList {

 public ChunkList() {closed = false;}
 
 public ChunkList(Item chunk) {
  add(chunk);
 }
 
 public void add(Item chunk) {
  if (head == null) {
   tail = chunk;
   head = chunk;
   if (Config.flowFlag == 0) return;
  }
  tail.next = chunk;
  tail = chunk;
 }
 
 public boolean isEmpty() {return head == null; }
 
 /**
  * True when the list is closed and no value has been set.
  */
 public boolean isPending() {return closed && value == null; }
 
 public Token getValue() {return value; }
 
 public void setClosed(boolean closed) { this.closed = closed; }
 
 protected Token value = null;
 Item tail;
 Item head;
 
 private boolean closed;
 protected ListNode parent;
 protected String label;
 
 protected EventHandler owner;
 protected Row[] children;
 /** An action written before the alternative's elements; the grammar passes set none. */
 protected EmptyNode action;
 protected int depth;
 
}
