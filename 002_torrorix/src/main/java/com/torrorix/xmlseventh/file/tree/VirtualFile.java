/*
 * Models an in-memory file tree as File objects, so code that walks File instances can run without
 * touching the disk. A node built with a children array becomes a directory and sets itself as
 * each child's parent; a node built without one is a plain file. getAbsolutePath climbs these
 * parent links, and the list methods answer from the children array rather than from the file
 * system.
 */
package com.torrorix.xmlseventh.file.tree;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class VirtualFile
    extends File
{
    /**
     * Null for plain files; its presence at construction decides directory status.
     */
    private VirtualFile[] children;
    /**
     * Built on the first getAbsolutePath call and then reused, so later setParentFile calls do not
     * change it.
     */
    private String absolutePath;
    private String name;
    private boolean directory = false;
    private File parentFile;

    public VirtualFile(String name)
    {
        this(name, null);
    }

    public VirtualFile(
        String name,
        VirtualFile[] children)
    {
        super(name);

        this.name = name;
        this.children = children;

        if (children != null)
        {
            // Children get this node as parent here, so a tree is built bottom-up: children are
            // constructed first and passed in.
            setDirectory(true);

            for (int i = 0; i < this.children.length; i++)
                this.children[i].setParentFile(this);
        }
        else
        {
            setDirectory(false);
        }
    }

    /**
     * Every node reports that it exists, since nothing is looked up on disk.
     */
    public boolean exists()
    {
        return true;
    }

    /**
     * /dir11/dir21/dir31
     */
    public String getAbsolutePath()
    {
        if (absolutePath == null)
        {
            VirtualFile current = this;

            // For file b inside directory a, which has no parent: this gives "/b", and the loop
            // then prepends "/a" to give "/a/b".
            absolutePath = new StringBuffer("/").append(getName()).toString();

            // The cast needs every parent to be a VirtualFile; setParentFile accepts any File, and
            // any other kind of parent throws ClassCastException here.
            current = (VirtualFile) getParentFile();

            while (current != null)
            {
                absolutePath = new StringBuffer("/").append(current.getName()).append(absolutePath).toString();

                current = (VirtualFile) current.getParentFile();
            }
        }

        return absolutePath;
    }

    public String getName()
    {
        return name;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public boolean isFile()
    {
        return !isDirectory();
    }

    public String[] list()
    {
        // A plain file answers null, as File.list does for a non-directory.
        if (!isDirectory())
            return null;

        String[] names = new String[children.length];

        for (int i = 0; i < children.length; i++)
            names[i] = children[i].getName();

        return names;
    }

    public File[] listFiles()
    {
        if (!isDirectory())
            return null;

        // Hands out the internal array itself, so a caller that writes into it changes this node's
        // children.
        return children;
    }

    public File[] listFiles(FileFilter filter)
    {
        if (!isDirectory())
            return null;

        List matches = new ArrayList();

        for (int i = 0; i < children.length; i++)
        {
            VirtualFile child = children[i];

            // A null filter keeps every child.
            if (filter == null || filter.accept(child))
                matches.add(child);
        }

        return (File[]) matches.toArray(new File[matches.size()]);
    }

    public File[] listFiles(FilenameFilter filter)
    {
        if (!isDirectory())
            return null;

        List matches = new ArrayList();

        for (int i = 0; i < children.length; i++)
        {
            File child = children[i];

            // The filter sees this node as the directory and the child's bare name.
            if (filter == null || filter.accept(this, child.getName()))
                matches.add(child);
        }

        return (File[]) matches.toArray(new File[matches.size()]);
    }

    public File getParentFile()
    {
        return parentFile;
    }

    public void setParentFile(File parentFile)
    {
        this.parentFile = parentFile;
    }

    private void setDirectory(boolean directory)
    {
        this.directory = directory;
    }
}
