package com.torrorix.xmlthird;

public abstract class NamedProperty implements ContextHolder {

    private String name;
    
    /**
     * Creates a new instance of the named property.
     */
    public NamedProperty(final String name) {
        super();
        setName(name);
    }
    
    protected String getName() {
        return this.name;
    }
    
    private void setName(final String name) {
        this.name = name;
    }
    
    public abstract void process(Node parent);
    
    public abstract String getDescription();
    
    public static int instances;
    
}
