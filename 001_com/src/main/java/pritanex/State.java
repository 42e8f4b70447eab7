package pritanex;

/**
 * A block being built by {@link SyntaxBuilder}: the block, its end, and how many of its
 * alternatives are done.
 */
class State {

    Node node;
    Marker marker;
    int count;

    /** The alternative being built: the last one of the block. */
    ChunkList item() {
        return node.itemAt(node.getElements().size() - 1);
    }

    /** The last element of the alternative being built. */
    Item currentItem() {
        return item().tail;
    }

    void append(Item element) {
        item().add(element);
    }
}
