/*
 * Base of the steps that add a key to a table. Each subclass fixes the code and the resource key
 * of the label pattern, and this class formats the key's name and the table name with them.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A key to add to a table: the kinds of key are its subclasses (codes 3 to 6).
 */
public abstract class ContainerAdded implements Labeled {
    private Container container;
    private String elementName;
    private int serial;
    private String resource;

    /**
     * The constructor is protected, so only subclasses choose the serial and resource. Those shown
     * pass 3, 4, 5 or 6.
     */
    protected ContainerAdded(Container container, String elementName, int serial, String resource) {
        this.container = container;
        this.elementName = elementName;
        this.serial = serial;
        this.resource = resource;
    }

    public Container getContainer() {
        return container;
    }

    public String getElementName() {
        return elementName;
    }

    /**
     * The container's name is the first argument and the table name the second. TableAdded
     * replaces this method to add a third argument.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString(resource)).format(new Object[] { container.getName(), elementName });
    }

    public int getSerial() {
        return serial;
    }
}
