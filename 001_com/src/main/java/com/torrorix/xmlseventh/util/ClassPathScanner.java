/*
 * Finds and loads the classes of one package, either by walking every entry of the class path read
 * from a system property or by reading a single jar file. Directory entries go through
 * scanDirectory, which passes the scanner itself to listFiles as the FileFilter, and other
 * existing entries are read as jars by scanJar. Both add the loaded Class objects to the shared
 * foundClasses set, which getClasses returns. All scanning runs inside the constructors, so the
 * set is complete once construction returns, and loading a class also initializes it.
 */
package com.torrorix.xmlseventh.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * Acts as its own FileFilter, so listFiles in scanDirectory returns only subdirectories, which are
 * kept for recursion, and files whose names end with the decoded suffix.
 */
public class ClassPathScanner implements FileFilter
{
    /**
     * These three system property values are read once, at class load: the path is split on
     * PATH_SEPARATOR in the constructor, and FILE_SEPARATOR turns relative file paths into dotted
     * names.
     */
    private static final String CLASS_PATH = System.getProperty(decrypt(""));
    private static final String PATH_SEPARATOR = System.getProperty(decrypt(""));
    private static final String FILE_SEPARATOR = System.getProperty(decrypt(""));
    private static final String EMPTY = "";
    /**
     * Used as the regular expression in scanDirectory's replaceAll; the first constructor sets it
     * to FILE_SEPARATOR when that value is non-empty.
     */
    private String rootPath;
    /**
     * A set of Class objects, so a class reached through two path entries is stored once.
     */
    private Set foundClasses;
    /**
     * Only the Package constructor assigns this, so a scan built from a single jar keeps it false.
     */
    private boolean includeSubdirectories;


    /**
     * A path element that does not exist is skipped, and a jar that fails to read has its
     * exception printed, after which the next element is scanned.
     */
    public ClassPathScanner(Package scanCriteria, boolean includeSubdirectories)
    {
        rootPath = decrypt("");
        foundClasses = new HashSet();
        this.includeSubdirectories = includeSubdirectories;
        if(!"".equals(FILE_SEPARATOR))
        {
            rootPath = FILE_SEPARATOR;
        }
        StringTokenizer tokenizer = new StringTokenizer(CLASS_PATH, PATH_SEPARATOR);
        while(tokenizer.hasMoreTokens())
        {
            File pathElementFile = new File(tokenizer.nextToken());
            if(!pathElementFile.exists())
            {
                continue;
            }
            if(pathElementFile.isDirectory())
            {
                // The root length is the absolute path length plus one, so the substring also
                // drops the separator after the root; for example, a root "/cp" (length 3) gives
                // 4, and "/cp/a/B" becomes "a/B".
                scanDirectory(pathElementFile, scanCriteria, pathElementFile.getAbsolutePath().length() + 1, includeSubdirectories);
            } else
            {
                try
                {
                    scanJar(pathElementFile, scanCriteria, null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Matches jar entries by the plain packageName prefix; because scanCriteria is null here,
     * scanJar accepts classes in nested packages as well.
     */
    public ClassPathScanner(File jarFile, String packageName)
    {
        rootPath = decrypt("");
        foundClasses = new HashSet();
        try
        {
            scanJar(jarFile, null, packageName);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean accept(File pathname)
    {
        if(pathname.exists())
        {
            if(pathname.isDirectory())
            {
                return true;
            }
            try
            {
                return pathname.getName().endsWith(decrypt(""));
            }
            catch(Exception justSkipIt)
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Recurses into a subdirectory when its dotted relative name is a prefix of the target
     * package, which is the way down to it, or, with includeSubdirectories, when it lies inside
     * the package; for target "a.b", directory "a" is entered as a prefix, while "a.b.c" is
     * entered only when subdirectories are included.
     */
    private void scanDirectory(File dir, Package scanCriteria, int rootLength, boolean includeSubdirectories)
    {
        boolean flag = Preconditions.count != 0;
        File files[] = dir.listFiles(this);
        for(int i = 0; flag || i < files.length; i++)
        {
            File file = files[i];
            String s = file.getAbsolutePath().substring(rootLength).replaceAll(rootPath, ".");
            if(!file.exists())
            {
                continue;
            }
            if(file.isDirectory() && (scanCriteria.getName().startsWith(s) || includeSubdirectories && (s + '.').startsWith(scanCriteria.getName() + '.')))
            {
                scanDirectory(file, scanCriteria, rootLength, includeSubdirectories);
                if(!flag)
                {
                    continue;
                }
            }
            String completePath = file.getPath();
            // The dotted name is built from getPath, and the suffix is cut off before loading, so
            // "a/b/C" plus the suffix becomes "a.b.C".
            String theClassName = completePath.substring(rootLength, completePath.length()).replace(FILE_SEPARATOR.charAt(0), '.');
            if(theClassName.startsWith(scanCriteria.getName()))
            {
                theClassName = theClassName.substring(0, theClassName.length() - decrypt("").length());
                try
                {
                    // Classes are loaded through the system class loader, and a name that cannot
                    // be found is dropped without notice.
                    foundClasses.add(Class.forName(theClassName, true, ClassLoader.getSystemClassLoader()));
                }
                catch(ClassNotFoundException e) { }
            }
        }

    }

    private void scanJar(File f, Package scanCriteria, String targetPackageName)
        throws Exception
    {
        // With a Package the prefix gets a trailing dot, so "a.b." does not match entries of a
        // package such as "a.bc".
        if(scanCriteria != null)
        {
            targetPackageName = scanCriteria.getName() + '.';
        }
        URL urls[] = {
            new URL((new StringBuffer(String.valueOf(decrypt("")))).append(f.getAbsolutePath()).toString())
        };
        // Each jar gets its own URLClassLoader whose parent is the system class loader, so classes
        // the parent can already see come from the parent.
        URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader());
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
        try
        {
            JarInputStream jarInputStream = new JarInputStream(in);
            ZipEntry zipEntry;
            while((zipEntry = jarInputStream.getNextJarEntry()) != null)
            {
                try
                {
                    String theClassName = zipEntry.getName().replace('/', '.');
                    // Without includeSubdirectories, a Package scan needs the first dot after the
                    // prefix to sit exactly where the suffix begins; entries of deeper packages
                    // have an earlier dot and are rejected.
                    if(theClassName.startsWith(targetPackageName) && theClassName.endsWith(decrypt(""))
                        && (scanCriteria == null || includeSubdirectories
                            || theClassName.indexOf('.', targetPackageName.length()) == theClassName.length() - decrypt("").length()))
                    {
                        theClassName = theClassName.substring(0, theClassName.length() - decrypt("").length());
                        // Any failure to load an entry is caught just below, so one bad class does
                        // not stop the rest of the jar from being scanned.
                        foundClasses.add(Class.forName(theClassName, true, loader));
                    }
                }
                catch(Exception ignored) { }
            }
        }
        finally
        {
            // The stream is closed even when reading fails; the exception then reaches the
            // constructor, which prints it.
            in.close();
        }
        return;
    }

    /**
     * Returns the internal set itself, so changes made by the caller change the scanner's result.
     */
    public Set getClasses()
    {
        return foundClasses;
    }
    
    // XOR each character with a repeating five-value key.
    private static String decrypt(String encrypted) {
		final char[] t = encrypted.toCharArray();
		for (int i = 0; i < t.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 53;
					break;
			}
			// Applying the same XOR again restores the character, so this one routine both encodes
			// and decodes; the key for each character depends only on its index mod 5.
			t[i] = (char) (t[i] ^ key);
		}

		return new String(t);
	}
}
