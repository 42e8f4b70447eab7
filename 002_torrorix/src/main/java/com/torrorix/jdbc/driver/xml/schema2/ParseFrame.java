/*
 * Per-element parse state that the handler keeps on a stack, tracking which run of same-named
 * children the open element is in.
 */
package com.torrorix.jdbc.driver.xml.schema2;

class ParseFrame
{
    private ElementInfo element;
    private int childIndex;
    private String currentChild;
    
    public ParseFrame()
    {
        // Starts at -1 so that the first child's increment yields index 0.
        this.childIndex = -1;
    }
    
    private void setChildIndex(int childIndex)
    { this.childIndex = childIndex; }
    int getChildIndex()
    { return this.childIndex; }
    void setElement(ElementInfo element)
    { this.element = element; }
    ElementInfo getElement()
    { return this.element; }
    void setCurrentChild(String currentChild)
    { this.currentChild = currentChild; }
    String getCurrentChild()
    { return this.currentChild; }
    
    public void incrementChildIndex()
    { ++this.childIndex; }
}
