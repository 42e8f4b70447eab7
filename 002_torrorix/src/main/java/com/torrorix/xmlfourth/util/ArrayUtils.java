/*
 * Linear searches over char, String and int arrays. Each returns the first matching index at or
 * after a start position, or -1 when the array is null or nothing matches.
 */
package com.torrorix.xmlfourth.util;

public class ArrayUtils
{
    private ArrayUtils() {}

    public static int indexOf(char[] key,char element) { return indexOf(key, element, 0); }
    public static int indexOf(char[] key,char element, int from)
    {
        if (key==null) return -1;
        // A negative from makes key[i] throw ArrayIndexOutOfBoundsException, while a from at or
        // past the length returns -1.
        for(int i=from;i<key.length;i++)
        {    
            if (key[i]==element) return i;
        }
        return -1;
    }
    public static int indexOf(String[] key,String element) { return indexOf(key, element, 0); }
    public static int indexOf(String[] key,String element, int from)
    {
        if (key==null) return -1;
        for(int i=from;i<key.length;i++)
        {    
            // A null element matches only a null search value, and non-null elements are compared
            // with equals.
            if ((key[i]!=null && key[i].equals(element)) 
            || (key[i]==null && element==null)) 
            {
                return i;
            }
        }
        return -1;
    }
    public static int indexOf(int[] key,int element) { return indexOf(key, element, 0); }
    public static int indexOf(int[] key,int element, int from)
    {
        if (key==null) return -1;
        for(int i=from;i<key.length;i++)
        {    
            if (key[i]==element) return i;
        }
        return -1;
    }
    
}
