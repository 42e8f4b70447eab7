/*
 * Declares an XmlListener that also receives comment events through onComment.
 */
package pritanex.events;

public interface CommentListener extends XmlListener {
    void onComment(CommentEvent event);
}
