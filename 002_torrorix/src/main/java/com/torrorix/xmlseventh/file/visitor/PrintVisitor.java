/*
 * Writes the absolute path of each visited file to standard output, one per line.
 */
package com.torrorix.xmlseventh.file.visitor;

import com.torrorix.xmlseventh.scan.file.FileVisitor;

import java.io.File;

public class PrintVisitor
    implements FileVisitor
{
    public void visit(File file)
    {
        System.out.println(file.getAbsolutePath());
    }
}
