/*
 * Holds an integer type, a label and an optional payload, and toString shows just the label. The
 * type is any int; the three TYPE constants supply 0, 1 and 2, and TypeMatcher selects nodes by
 * exact type.
 */
package com.torrorix.jdbc.driver.xml.model.node;

import com.torrorix.xmlfourth.exception.NestedException;

public class Node {
    private int type;
    private String label;
    private Object payload;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public static boolean traceFlag;

    /**
     * Leaves the payload null, so getPayload returns null for nodes built this way.
     */
    public Node(int type, String label) {
        boolean flag = traceFlag;
        this.type = type;
        this.label = label;
        if (NestedException.traceFlag) {
            traceFlag = !flag;
        }
    }

    public Node(int type, String label, Object payload) {
        boolean flag = traceFlag;
        this.type = type;
        this.label = label;
        this.payload = payload;
        if (flag) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    public Object getPayload() {
        return payload;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return label;
    }
}
