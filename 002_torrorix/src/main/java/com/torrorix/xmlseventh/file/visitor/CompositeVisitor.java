/*
 * Forwards each visited file to every wrapped FileVisitor in array order, so several visitors
 * share one traversal.
 */
package com.torrorix.xmlseventh.file.visitor;

import com.torrorix.xmlseventh.scan.file.FileVisitor;

import java.io.File;

public class CompositeVisitor
    implements FileVisitor
{
    private FileVisitor[] visitors;

    public CompositeVisitor(FileVisitor[] visitors)
    {
        this.visitors = visitors;
    }

    public void visit(File file)
    {
        for (int i = 0; i < visitors.length; i++)
            visitors[i].visit(file);
    }
}
