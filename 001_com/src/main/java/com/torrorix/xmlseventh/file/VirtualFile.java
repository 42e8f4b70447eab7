/*
 * Models an in-memory file tree on top of java.io.File. A node built with a children array is a
 * directory and sets each child's parent to itself, while a node without one is a plain file.
 * Path, name, existence and listing calls are answered from these fields, never from disk.
 * getAbsolutePath walks the parent links and caches the result, so the tree must be fully linked
 * before its first call. The static flag is shared by all instances and changes where several
 * loops start.
 */
package com.torrorix.xmlseventh.file;

import com.torrorix.xmlfourth.exception.NestedException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class VirtualFile extends File {
    /**
     * Null for a file node; the listing methods rely on it being non-null whenever directory is
     * true.
     */
    private VirtualFile[] children;
    /**
     * Kept separately because File.getName would return only the last path component, while this
     * returns the constructor argument unchanged.
     */
    private String name;
    /**
     * Cached on first use and never cleared, so later setParentFile calls do not change it.
     */
    private String absolutePath;
    private File parent;
    private boolean directory;
    public static int flag;

    public VirtualFile(String name) {
        this(name, null);
    }

    public VirtualFile(String name, VirtualFile[] children) {
        super(name);
        this.directory = false;
        this.name = name;
        this.children = children;
        if (children != null) {
            setDirectory(true);
            int idx = 0;
            boolean checkBounds;
            // A nonzero flag flips NestedException.traceFlag and starts the loop with a child
            // instead of a bounds check.
            if (flag != 0) {
                NestedException.traceFlag = !NestedException.traceFlag;
                checkBounds = false;
            } else {
                checkBounds = true;
            }
            while (true) {
                if (checkBounds) {
                    if (idx >= this.children.length) {
                        return;
                    }
                    checkBounds = false;
                } else {
                    // Each child must be non-null; its parent link is overwritten, so a node
                    // placed under two parents keeps the last one.
                    this.children[idx].setParentFile(this);
                    idx++;
                    checkBounds = true;
                }
            }
        } else {
            setDirectory(false);
        }
    }

    @Override // java.io.File
    public boolean exists() {
        // Reports existence for every node, whatever is on disk.
        return true;
    }

    @Override // java.io.File
    public String getAbsolutePath() {
        if (this.absolutePath == null) {
            this.absolutePath = new StringBuffer("/").append(getName()).toString();
            // Each parent must be a VirtualFile or null, because this cast fails for any other
            // File set through setParentFile.
            VirtualFile path = (VirtualFile) getParentFile();
            boolean checkParent = flag == 0;
            while (true) {
                if (checkParent) {
                    if (path == null) {
                        break;
                    }
                    checkParent = false;
                } else {
                    // For a node b under a, under root r, the path grows from /b to /a/b to
                    // /r/a/b.
                    this.absolutePath = new StringBuffer("/").append(path.getName()).append(this.absolutePath).toString();
                    path = (VirtualFile) path.getParentFile();
                    checkParent = true;
                }
            }
        }
        return this.absolutePath;
    }

    @Override // java.io.File
    public String getName() {
        return this.name;
    }

    @Override // java.io.File
    public boolean isDirectory() {
        return this.directory;
    }

    @Override // java.io.File
    public boolean isFile() {
        return !isDirectory();
    }

    @Override // java.io.File
    public String[] list() {
        // Returns child names in array order, or null for a file node, as File.list does for
        // non-directories.
        int mode = flag;
        if (isDirectory()) {
            String[] childrenNames = new String[this.children.length];
            int idx = 0;
            boolean checkBounds = mode == 0;
            while (true) {
                if (checkBounds) {
                    if (idx < this.children.length) {
                        checkBounds = false;
                        continue;
                    }
                    if (mode == 0) {
                        return childrenNames;
                    }
                }
                childrenNames[idx] = this.children[idx].getName();
                idx++;
                checkBounds = true;
            }
        } else {
            return null;
        }
    }

    @Override // java.io.File
    public File[] listFiles() {
        if (isDirectory()) {
            // Returns the node's own array, not a copy, so changes to its elements alter the tree.
            return this.children;
        }
        return null;
    }

    @Override // java.io.File
    public File[] listFiles(FileFilter filter) {
        if (isDirectory()) {
            List ret = new ArrayList();
            int idx = 0;
            boolean checkBounds = flag == 0;
            while (true) {
                if (checkBounds) {
                    if (idx >= this.children.length) {
                        return (File[]) ret.toArray(new File[ret.size()]);
                    }
                    checkBounds = false;
                    continue;
                }
                VirtualFile child = this.children[idx];
                // A null filter accepts every child; the result is a new array in child order.
                if (filter == null || filter.accept(child)) {
                    ret.add(child);
                }
                idx++;
                checkBounds = true;
            }
        } else {
            return null;
        }
    }

    @Override // java.io.File
    public File[] listFiles(FilenameFilter filter) {
        if (isDirectory()) {
            List ret = new ArrayList();
            int idx = 0;
            boolean checkBounds = flag == 0;
            while (true) {
                if (checkBounds) {
                    if (idx >= this.children.length) {
                        return (File[]) ret.toArray(new File[ret.size()]);
                    }
                    checkBounds = false;
                    continue;
                }
                File child = this.children[idx];
                // The filter receives this node as the directory and the child's name, matching
                // the FilenameFilter contract.
                if (filter == null || filter.accept(this, child.getName())) {
                    ret.add(child);
                }
                idx++;
                checkBounds = true;
            }
        } else {
            return null;
        }
    }

    @Override // java.io.File
    public File getParentFile() {
        return this.parent;
    }

    /**
     * Only links upward; it does not add this node to the parent's children.
     */
    public void setParentFile(File parent) {
        this.parent = parent;
    }

    private void setDirectory(boolean directory) {
        this.directory = directory;
    }
}
