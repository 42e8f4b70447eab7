/*
 * A Container that starts with one binding, made by TreeNode.createBinding in the constructor, and
 * exposes that binding's index as its own. getIndex and setIndex act on the first entry of
 * getElements, which is that binding as long as nothing else has been added.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

public class IndexedContainer extends Container {
    public IndexedContainer(QualifiedName qualifiedName) {
        // Index 0 is used when none is given.
        this(qualifiedName, 0);
    }

    public IndexedContainer(QualifiedName qualifiedName, int index) {
        super(qualifiedName);
        NodeBinding binding = TreeNode.createBinding(qualifiedName, index);

        // addElement's checked exceptions become NestedRuntimeException, so the constructors
        // declare none; a name clash gets a fixed decoded message, while other driver errors
        // append the original message.
        try {
            this.addElement(binding);
        } catch (XmlMismatchException mismatch) {
            throw new NestedRuntimeException(decode(""));
        } catch (XmlDriverException e) {
            throw new NestedRuntimeException(new StringBuffer(decode("")).append(e.getMessage()).toString());
        }
    }

    public IndexedContainer(String namespace, String localName) {
        this(new QualifiedName(namespace, localName));
    }

    /**
     * getElements is backed by a HashMap; with only the constructor's binding present, entry 0 is
     * that binding.
     */
    public int getIndex() {
        return this.getElements()[0].getIndex();
    }

    public void setIndex(int index) {
        this.getElements()[0].setIndex(index);
    }

    /**
     * Same positional XOR scheme as the other decoders in this package, with its own key table.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 14;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
