/*
 * Prints each visited file's absolute path to standard output, one per line.
 */
package com.torrorix.xmlseventh.visitor;

import com.torrorix.xmlseventh.walk.FileVisitor;

import java.io.File;
import java.io.PrintStream;

public class PrintingFileProcessor implements FileVisitor {
    /**
     * Read by CompositeFileProcessor; this class itself never uses it.
     */
    public static int count;

    @Override // com.torrorix.xmlseventh.walk.FileVisitor
    public void visit(File file) {
        PrintStream printStream = System.out;
        printStream.println(file.getAbsolutePath());
    }
}
