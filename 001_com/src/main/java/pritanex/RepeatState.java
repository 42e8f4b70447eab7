package pritanex;

/** A tree being built: its first element is the root, the others are its children. */
class RepeatState extends State {

    void append(Item element) {
        RepeatNode tree = (RepeatNode) node;
        if (tree.body == null) {
            tree.body = (CharBase) element;
        } else {
            super.append(element);
        }
    }
}
