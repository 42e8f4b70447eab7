/*
 * Pairs one element with a HashMap that starts empty for each scope. Callers fill the map returned
 * by getAttributes directly, because its setter is private.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs an element with a map of values kept for it.
 */
public class ElementScope {
    private Element element;
    private Map attributes;

    public ElementScope(Element element) {
        this.attributes = new HashMap();
        this.setElement(element);
    }

    public Element getElement() {
        return this.element;
    }

    /**
     * Returns the live map itself, so changes made by a caller are seen by every other holder of
     * this scope.
     */
    public Map getAttributes() {
        return this.attributes;
    }

    private void setElement(Element element) {
        this.element = element;
    }

    private void setAttributes(Map attributes) {
        this.attributes = attributes;
    }
}
