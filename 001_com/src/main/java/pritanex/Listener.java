package pritanex;

import pritanex.collect.ObjectVector;

/**
 * A grammar's vocabulary: its tokens by name and by kind.
 */
interface Listener extends Cloneable {

    void add(Attribute2 token);

    boolean contains(String name);

    Attribute2 lookup(String name);

    /** Makes {@code name} a second name of the literal. */
    void put(String name, NamedAttribute literal);

    /** The next free token kind, which it takes. */
    int nextIndex();

    /** The highest token kind taken. */
    int getPosition();

    String getName();

    void setName(String name);

    void setActive(boolean active);

    boolean isHidden();

    /** The token names by kind. */
    ObjectVector getEntries();

    Object clone();
}
