/*
 * Base for components that carry a name given at construction; subclasses expose it through
 * getName, may read the stored value via name(), and react to an Event in handle.
 */
package com.torrorix.xmlthird;

public abstract class NamedProperty implements Component {

    private String name;
    
    /**
     * Creates a new instance of the named property.
     */
    public NamedProperty(final String name) {
        super();
        setName(name);
    }
    
    protected String name() {
        return this.name;
    }
    
    /**
     * Private, so the name cannot change after construction.
     */
    private void setName(final String name) {
        this.name = name;
    }
    
    public abstract void handle(Event parent);
    
    public abstract String getName();
    
    public static int instances;
    
}
