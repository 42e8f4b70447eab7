/*
 * Rebuilds a live Container from a Descriptor against an owning Platform. It constructs the
 * recorded class through a one-argument constructor that receives the key. It then resolves the
 * data type and child cells by name on the platform, throwing a lookup or qualified exception for
 * the first name it cannot resolve. For Reference containers it either attaches an existing item
 * group or resolves the second data type and its cells.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.schema.error.DuplicateException;
import com.torrorix.xmlfifth.schema.error.QualifiedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ElementFactory {

    // Parameter type of the container constructor, resolved on first use.
    static Class parameterType;

    public static Container create(Descriptor descriptor,Platform owner) throws LookupException, QualifiedException, DuplicateException {

        Container container = null;

        // The descriptor's type must be a concrete Container class with a public constructor
        // taking the parameter class; otherwise the reflective call fails and is rethrown below as
        // a RuntimeException naming the class.
        Class type = descriptor.getType();
        try {
            // The class is loaded once and cached in the static field, so later calls skip
            // Class.forName.
            Class paramClass = parameterType;
            if (paramClass == null) {
                try {
                    paramClass = Class.forName(decode(""));
                } catch (ClassNotFoundException e) {
                    // A missing parameter class is reported as an Error, which the declared
                    // checked exceptions do not cover.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                parameterType = paramClass;
            }
            @SuppressWarnings("unchecked")
            Constructor constructor = type.getConstructor(new Class[] { paramClass });
            container = (Container) constructor.newInstance(new Object[] { descriptor.getKey() });
        }
        catch (NoSuchMethodException exception) {
            throw new RuntimeException(decode("") + type.getName());
        } catch (InstantiationException exception) {
            throw new RuntimeException(decode("") + type.getName());
        } catch (IllegalAccessException exception) {
            throw new RuntimeException(decode("") + type.getName() + decode(""));
        } catch (InvocationTargetException exception) {
            throw new RuntimeException(decode("") + type.getName() + decode("") + exception.getTargetException().getClass().getName() + decode("") + exception.getTargetException().getMessage());
        }

        container.setCaption(descriptor.getValue());
        // The descriptor name is a data type name, as written by DescriptorConverter from
        // getDataType().getName().
        ComponentTree element = owner.getElement(descriptor.getName());
        if (element == null) {
            throw new LookupException(descriptor.getName());
        }
        container.setDataType(element);
        // One cell per arg, in arg order: for args {"a","b"} the array has length 2 and cells[1]
        // is element.getPage("b").
        Cell[] cells = new Cell[descriptor.getArgs().length];
        for (int i = 0; i < cells.length; i++) {
            Cell cell = element.getPage(descriptor.getArgs()[i]);
            if (cell == null) {
                throw new QualifiedException(element.getName(), descriptor.getArgs()[i]);
            }
            cells[i] = cell;
        }
        container.setChildren(cells);

        if (container instanceof Reference) {
            Reference table = (Reference) container;
            // The cast holds only for descriptors that DescriptorConverter built from a Reference;
            // a plain Descriptor whose type is a Reference class raises ClassCastException here.
            ExtendedDescriptor extDescriptor = (ExtendedDescriptor) descriptor;

            // A null source skips the lookup and takes the same path as a source name that
            // findComponent cannot find.
            Container group = extDescriptor.getSource()!=null?
                            owner.findComponent(extDescriptor.getSource()):null;
            if (group == null) {
                ComponentTree element2 = owner.getElement(extDescriptor.getTarget());
                if (element2 == null) {
                    throw new LookupException(extDescriptor.getTarget());
                }
                table.setDataType2(element2);
                Cell[] cells2 = new Cell[extDescriptor.getExtraArgs().length];
                for (int i = 0; i < cells2.length; i++) {
                    Cell cell = element2.getPage(extDescriptor.getExtraArgs()[i]);
                    if (cell == null) {
                        throw new QualifiedException(element2.getName(), extDescriptor.getExtraArgs()[i]);
                    }
                    cells2[i] = cell;
                }
                table.setCells(cells2);
            } else {
                // When a group is found, target and extra args are not used; a found component
                // that is not an ItemGroup raises DuplicateException with the source name.
                if (group instanceof ItemGroup) {
                    table.setItemGroup((ItemGroup) group);
                } else {
                    throw new DuplicateException(extDescriptor.getSource());
                }
            }

        }

        return container;
    }

    // Reverses the XOR masking applied to message text.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle every five characters by index, the same scheme as in CollectionHandler
            // but with different key values.
            switch (i % 5) {
            case 0:
                key = 71;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 28;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
