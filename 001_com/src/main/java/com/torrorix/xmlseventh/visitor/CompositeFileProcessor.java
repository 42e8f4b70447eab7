/*
 * Forwards each visited file to the wrapped visitors in array order, so one walk can drive several
 * processors.
 */
package com.torrorix.xmlseventh.visitor;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.walk.FileVisitor;

import java.io.File;

public class CompositeFileProcessor implements FileVisitor {
    private FileVisitor[] processors;

    public CompositeFileProcessor(FileVisitor[] processors) {
        this.processors = processors;
    }

    @Override // com.torrorix.xmlseventh.walk.FileVisitor
    public void visit(File file) {
        // PrintingFileProcessor.count is read once per call; when nonzero, it flips
        // NestedException.traceFlag and the first visitor runs before any bounds check.
        int count = PrintingFileProcessor.count;
        int idx = 0;
        boolean checkBounds;
        if (count != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
            checkBounds = false;
        } else {
            checkBounds = true;
        }
        while (true) {
            if (checkBounds) {
                if (idx < this.processors.length) {
                    checkBounds = false;
                    continue;
                }
                if (count == 0) {
                    return;
                }
            } else {
                // An exception thrown here skips the remaining visitors.
                this.processors[idx].visit(file);
            }
            idx++;
            checkBounds = true;
        }
    }
}
