/*
 * Plain mutable holder for one registered container. DescriptorConverter fills it from a
 * Container, and ElementFactory reads it back to rebuild one; the key is used as the Registry map
 * key.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

public class Descriptor {
    private String key;
    private String value = null;
    private String name;
    private String[] args;
    /**
     * Runtime class of the source container, which ElementFactory instantiates reflectively.
     */
    private Class type;
    private String label;
    public static boolean enabled;

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
