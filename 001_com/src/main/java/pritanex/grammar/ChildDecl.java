package pritanex.grammar;

import pritanex.util.collect.ItemTable;

/**
 * A rule of a grammar, as the preprocessor copies it from a grammar to those that extend it:
 * its name, arguments, results, options and body.
 */
class ChildDecl {

    private final String name;
    private final String body;
    private final ItemTable attributes;
    ElementDecl parent;
    private String min;
    private String max;
    private String comment;
    private boolean repeated;
    private String cardinality;

    ChildDecl(String name, String body, ItemTable attributes, ElementDecl parent) {
        this.name = name;
        this.body = body;
        this.attributes = attributes;
        this.parent = parent;
    }

    String getName() {
        return name;
    }

    void setMin(String min) {
        this.min = min;
    }

    void setMax(String max) {
        this.max = max;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    void setRepeated() {
        repeated = true;
    }

    void setCardinality(String cardinality) {
        this.cardinality = cardinality;
    }

    /** True when the two rules take and give the same: a grammar may then override the other's. */
    boolean sameAs(ChildDecl other) {
        return name.equals(other.name) && same(min, other.min) && same(max, other.max);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (cardinality != null) {
            sb.append(cardinality).append(' ');
        }
        sb.append(name);
        if (repeated) {
            sb.append('!');
        }
        if (min != null) {
            sb.append(min);
        }
        if (max != null) {
            sb.append(' ').append(max);
        }
        if (attributes != null) {
            sb.append(' ').append(Resolver.formatAttributes(attributes));
        }
        if (comment != null) {
            sb.append(' ').append(comment);
        }
        return sb.append(body).toString();
    }
}
