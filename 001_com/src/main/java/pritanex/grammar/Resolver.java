package pritanex.grammar;

import java.util.Enumeration;
import java.util.Hashtable;

import pritanex.util.collect.ItemTable;

/**
 * The grammars read by the preprocessor, by name, and the files they come from, so that a
 * grammar can find the one it extends.
 * {@code flowFlag} is the switch the code paths of this package test: 0 takes the normal path.
 */
class Resolver {

    public static int flowFlag;

    private final Hashtable elements = new Hashtable();
    private final Hashtable outputs = new Hashtable();

    /** A grammar file: its header actions, its options, its grammars, and whether it changed. */
    static class Output {

        final String fileName;
        final ItemTable namespaces = new ItemTable();
        ItemTable attributes;
        boolean changed;

        Output(String fileName) {
            this.fileName = fileName;
        }

        void addNamespace(String text) {
            namespaces.put(text, text);
        }

        void setAttributes(ItemTable attributes) {
            this.attributes = attributes;
        }

        void setChanged(boolean changed) {
            this.changed = changed;
        }
    }

    /** The options, one a line. */
    static String formatAttributes(ItemTable attributes) {
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
            sb.append(e.nextElement()).append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }

    Output getOutput(String fileName) {
        Output out = (Output) outputs.get(fileName);
        if (out == null) {
            out = new Output(fileName);
            outputs.put(fileName, out);
        }
        return out;
    }

    void addElement(ElementDecl element) {
        element.setResolver(this);
        elements.put(element.getName(), element);
    }

    ElementDecl getElement(String name) {
        return (ElementDecl) elements.get(name);
    }
}
