package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of elements of the model, whose nodes are linked once the whole model is read.
 */
public class Reference2
{
    private QualifiedName name;
    private List nodes = new ArrayList();

    public Reference2(QualifiedName aName) { name = aName; }

    public List getNodes() { return nodes; }

    public QualifiedName getName() { return name; }
}
