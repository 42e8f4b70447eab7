/*
 * Decodes the file or path part of a URL as UTF-8 URL-encoded text. It calls
 * URLDecoder.decode(String, String) through reflection and caches the classes it looks up in
 * static fields. Any exception leaves the input unchanged. main prints the decoded file part of a
 * sample file URL.
 */
package com.torrorix.xmlfourth.util;

import java.lang.reflect.Method;
import java.net.URL;

public class UrlUtils
{
    public static void main(String[] args)
    {
        URL url = null;
        try
        {
            url = new URL("file:\\\\\\Folder with spaces\\Dummy.file");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.out.println(getDecodedFile(url));
    }
    public static String getDecodedFile(URL url)
    {
        // getFile keeps any query string, while getPath, used by getDecodedPath, leaves it out.
        return decode(url.getFile());
    }
    public static String getDecodedPath(URL url)
    {
        return decode(url.getPath());
    }
    public static String decode(String st)
    {
        String rslt;
        try
        {
            Class c = urlDecoderClass;
            // Looked up on first use and then cached. A failed lookup raises NoClassDefFoundError,
            // an Error that the catch of Exception below does not take.
            if (c==null)
            {
                try
                {
                    c = Class.forName("java.net.URLDecoder");
                }
                catch (ClassNotFoundException cnfe)
                {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
                urlDecoderClass  = c;
            }
            Class decoderClass = c;
            Class[] argClasses = new Class[2];
            c = stringClass;
            if (c==null)
            {
                try
                {
                    c = Class.forName("java.lang.String");
                }
                catch (ClassNotFoundException cnfe)
                {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
                stringClass = c;
            }
            argClasses[0] = c;
            // Both parameters of decode are String, so the cached String class fills both slots of
            // the signature.
            c = stringClass;
            if (c==null)
            {
                try
                {
                    c = Class.forName("java.lang.String");
                }
                catch (ClassNotFoundException cnfe)
                {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
                stringClass = c;
            }
            argClasses[1] = c;
            Method m;
            m = decoderClass.getMethod("decode", argClasses);
            Object[] args = new Object[2];
            args[0] = st;
            args[1] = "UTF-8";
            // The method is static, so the target is null. For example, "a%20b+c" decodes to "a b
            // c".
            Object decoded = m.invoke(null, args); 
            rslt = decoded==null ? null : decoded.toString();
        
        }
        catch (Exception e)
        {
            // A malformed escape makes URLDecoder throw IllegalArgumentException. It arrives
            // wrapped in InvocationTargetException and is caught here, returning st as it was.
            rslt = st;
        }
        return rslt;
    }
    
    static Class urlDecoderClass = null; 
    static Class stringClass = null; 
    

}
