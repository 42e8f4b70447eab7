/*
 * Static helpers that turn class names into Class objects, compare types with primitive and
 * wrapper awareness, build simple and qualified names, and collect the interfaces of a class. The
 * static initializer loads the eight wrapper classes by decoded name into fields and maps each one
 * to its primitive type in WRAPPER_TO_PRIMITIVE. findPrimitiveClass, isWrapperType, isWrapperArray
 * and isAssignable all read that map. loadClass tries a primitive name first, then an array
 * suffix, and only then Class.forName. If a wrapper cannot be loaded during initialization, the
 * class fails with NoClassDefFoundError.
 */
package com.torrorix.xmlseventh.util;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.reflect.Platform;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ClassUtils
{
    public static final String EMPTY = "";
    private static final char DOT = '.';
    private static final char DOLLAR = '$';
    private static final String BLANK = "";
    /**
     * Maps each wrapper Class to its primitive Class; the capacity of 8 matches the eight pairs,
     * and only the static initializer fills it.
     */
    private static final Map WRAPPER_TO_PRIMITIVE = new HashMap(8);
	static Class BOOLEAN_WRAPPER;
	static Class BOOLEAN_PRIMITIVE;
	static Class BYTE_WRAPPER;
	static Class BYTE_PRIMITIVE;
	static Class CHARACTER_WRAPPER;
	static Class CHARACTER_PRIMITIVE;
	static Class SHORT_WRAPPER;
	static Class SHORT_PRIMITIVE;
	static Class INTEGER_WRAPPER;
	static Class INTEGER_PRIMITIVE;
	static Class LONG_WRAPPER;
	static Class LONG_PRIMITIVE;
	static Class FLOAT_WRAPPER;
	static Class FLOAT_PRIMITIVE;
	static Class DOUBLE_WRAPPER;
	static Class DOUBLE_PRIMITIVE;

    /**
     * Resolves through the current thread's context class loader instead of the loader of this
     * class.
     */
    public static Class loadClassFromContext(String className) throws ClassNotFoundException
    {
        return loadClass(className, Thread.currentThread().getContextClassLoader());
    }

    /**
     * Primitive names are checked first because Class.forName cannot load them. A name with the
     * decoded array suffix has one suffix level stripped, and the array class is taken from a
     * zero-length array of the element type; the element must be a class that forName can load.
     */
    public static Class loadClass(String className, ClassLoader loader) throws ClassNotFoundException
    {
        Class clazz = findPrimitiveClass(className);
        if(clazz != null)
        {
            return clazz;
        }
        if(className.endsWith(decrypt("")))
        {
            String s = className.substring(0, className.length() - decrypt("").length());
            return Array.newInstance(Class.forName(s, true, loader), 0).getClass();
        } else
        {
            return Class.forName(className, true, loader);
        }
    }

    /**
     * Searches the primitive classes in the map values by name. Names longer than eight characters
     * are rejected without a search, which still covers every primitive name, since "boolean", the
     * longest, has seven. Returns null when nothing matches; "void" is not in the map, so it also
     * gives null.
     */
    public static Class findPrimitiveClass(String className)
    {
        boolean flag = Preconditions.count != 0;
        if(className.length() <= 8)
        {
            for(Iterator iterator = WRAPPER_TO_PRIMITIVE.values().iterator(); iterator.hasNext();)
            {
                Class clazz = (Class)iterator.next();
                if(!clazz.getName().equals(className))
                {
                    if(!flag)
                    {
                        continue;
                    }
                }
                return clazz;
            }

        }
        return null;
    }

    /**
     * Needs a non-null class. For example, int[] gives true, while Integer[] and int[][] give
     * false, because the component of int[][] is int[], which is not primitive.
     */
    public static boolean isPrimitiveArray(Class clazz)
        throws IllegalArgumentException
    {
        Preconditions.checkNotNull(clazz);
        return clazz.isArray() && clazz.getComponentType().isPrimitive() ? true : false;
    }

    /**
     * True only for the eight wrapper classes that are keys in the map; a null argument gives
     * false.
     */
    public static boolean isWrapperType(Class clazz)
    {
        return WRAPPER_TO_PRIMITIVE.containsKey(clazz);
    }

    /**
     * For example, Integer[] gives true and int[] gives false.
     */
    public static boolean isWrapperArray(Class clazz)
        throws IllegalArgumentException
    {
        Preconditions.checkNotNull(clazz);
        return clazz.isArray() && isWrapperType(clazz.getComponentType()) ? true : false;
    }

    /**
     * A null value is assignable to any reference type but never to a primitive one; otherwise the
     * runtime class of the value is checked.
     */
    public static boolean isAssignableValue(Class type, Object value)
    {
        Preconditions.checkNotNull(type, decrypt(""));
        return value != null ? isAssignable(type, value.getClass()) : !type.isPrimitive();
    }

    /**
     * Also accepts a primitive left type whose wrapper is the right type: (int.class,
     * Integer.class) is true, but (Integer.class, int.class) is false, because int.class is not a
     * key in the map.
     */
    public static boolean isAssignable(Class lhsType, Class rhsType)
    {
        Preconditions.checkNotNull(lhsType, decrypt(""));
        Preconditions.checkNotNull(rhsType, decrypt(""));
        return lhsType.isAssignableFrom(rhsType) || lhsType.equals(WRAPPER_TO_PRIMITIVE.get(rhsType)) ? true : false;
    }

    public static String toResourceName(Class clazz)
    {
        // Passes the result of simpleNameOf through Platform.uncapitalize.
        return Platform.uncapitalize(simpleNameOf(clazz));
    }

    public static String simpleNameOf(Class type)
    {
        return simpleNameOf(type.getName());
    }

    /**
     * Null or empty input throws IllegalArgumentException. The name is cut after the last dot and
     * before the first occurrence of the decoded marker, or at the end when the marker is absent,
     * and '$' becomes '.', so "a.b.Outer$Inner" gives "Outer.Inner".
     */
    public static String simpleNameOf(String fullyQualifiedName)
    {
        boolean flag = Preconditions.count != 0;
        if(fullyQualifiedName == null || fullyQualifiedName.equals(""))
        {
            throw new IllegalArgumentException(decrypt(""));
        }
        int i = fullyQualifiedName.lastIndexOf('.');
        int j = fullyQualifiedName.indexOf(decrypt(""));
        if(j == -1)
        {
            j = fullyQualifiedName.length();
        }
        String s = fullyQualifiedName.substring(i + 1, j).replace('$', '.');
        if(flag)
        {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
        return s;
    }

    /**
     * Joins the declaring class name with the method name; a null method throws
     * IllegalArgumentException.
     */
    public static String getQualifiedMethodName(Method method)
    {
        if(method == null)
        {
            throw new IllegalArgumentException(decrypt(""));
        } else
        {
            return (new StringBuffer(String.valueOf(method.getDeclaringClass().getName()))).append("").append(method.getName()).toString();
        }
    }

    /**
     * Walks from the type up through its superclasses and compares only names, so methods of any
     * visibility and any parameter list count; interfaces are not searched.
     */
    public static boolean hasMethodNamed(Class type, String methodName)
    {
        boolean flag = Preconditions.count != 0;
        Class clazz = type;
        do
        {
            for(int i = 0; flag || i < clazz.getDeclaredMethods().length; i++)
            {
                if(methodName.equals(clazz.getDeclaredMethods()[i].getName()))
                {
                    return true;
                }
            }
        } while((clazz = clazz.getSuperclass()) != null);
        return false;
    }

    /**
     * Looks only at methods declared on the type itself, not inherited ones, and returns the
     * method only when the static modifier bit (Modifier.STATIC, 8) is set. A missing method and a
     * non-static one both give null.
     */
    public static Method findStaticMethod(Class type, String methodName, Class paramTypes[])
    {
        try
        {
            Method method = type.getDeclaredMethod(methodName, paramTypes);
            if((method.getModifiers() & 8) != 0)
            {
                return method;
            }
        }
        catch(NoSuchMethodException e)
        {
            return null;
        }
        return null;
    }

    public static String resolveResourcePath(Class referringClass, String resourceName)
    {
        // The referring class's package path, from packagePath, is prepended to the resource name.
        String s = packagePath(referringClass);
        if(!resourceName.startsWith(""))
        {
            return (new StringBuffer(String.valueOf(s))).append("").append(resourceName).toString();
        } else
        {
            return (new StringBuffer(String.valueOf(s))).append(resourceName).toString();
        }
    }

    /**
     * A null class, or one without a package, gives an empty string; otherwise dots become
     * slashes, so "a.b" becomes "a/b".
     */
    public static String packagePath(Class targetClass)
    {
        if(targetClass == null || targetClass.getPackage() == null)
        {
            return "";
        } else
        {
            return targetClass.getPackage().getName().replace('.', '/');
        }
    }

    public static Class[] getSupertypeArray(Object object)
    {
        Set set = getSupertypeSet(object);
        // The array follows HashSet iteration order, so callers must not rely on any order of
        // interfaces.
        return (Class[])set.toArray(new Class[set.size()]);
    }

    public static Class[] getSupertypeArray(Class clazz)
    {
        Set set = getSupertypeSet(clazz);
        return (Class[])set.toArray(new Class[set.size()]);
    }

    public static Set getSupertypeSet(Object object)
    {
        return getSupertypeSet(object.getClass());
    }

    // Collects the interfaces declared directly by the class and by each of its superclasses.
    public static Set getSupertypeSet(Class clazz)
    {
        boolean flag = Preconditions.count != 0;
        Set set = new HashSet();
        // Superclasses themselves are not added, and interfaces that the found interfaces extend
        // are not followed; the set keeps only one copy of an interface declared at several
        // levels.
        while(clazz != null)
        {
            for(int i = 0; flag || i < clazz.getInterfaces().length; i++)
            {
                set.add(clazz.getInterfaces()[i]);
            }
            clazz = clazz.getSuperclass();
        }
        return set;
    }
    
    // XOR each character with a repeating five-value key.
    private static String decrypt(String encrypted) {
		final char[] t = encrypted.toCharArray();
		for (int i = 0; i < t.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 70;
					break;
			}
			// Reapplying the same key restores the input, so this routine both encodes and
			// decodes.
			t[i] = (char) (t[i] ^ key);
		}

		return new String(t);
	}

	static {
		// The wrapper fields are still null at this point, so each block loads its class by
		// decoded name, stores it in the field and pairs it with its primitive type in the map. A
		// missing class is rethrown as NoClassDefFoundError, which leaves ClassUtils unusable.
		Map map = WRAPPER_TO_PRIMITIVE;
		Class class_=BOOLEAN_WRAPPER;
		if(class_==null)
		try {
			class_ = Class.forName(decrypt(""));
		}catch(ClassNotFoundException clasnotfoundtherror)
		{
			throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
		}
		BOOLEAN_WRAPPER=class_;
		map.put(class_, boolean.class);
		class_=BYTE_WRAPPER;
		if(class_==null)
		try {
			class_ = Class.forName(decrypt(""));
		}catch(ClassNotFoundException clasnotfoundtherror)
		{
			throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
		}
		BYTE_WRAPPER=class_;
		map.put(class_, byte.class);
		class_ = CHARACTER_WRAPPER;
		if(class_==null)
		try {
			class_ = Class.forName(decrypt(""));
		}catch(ClassNotFoundException clasnotfoundtherror)
		{
			throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
		}
		CHARACTER_WRAPPER= class_;      
		map.put(class_, Character.TYPE);
		class_ = SHORT_WRAPPER;
		if(class_==null)
			try {
				class_ = Class.forName(decrypt(""));
			}catch(ClassNotFoundException clasnotfoundtherror)
			{
				throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
			}
		SHORT_WRAPPER= class_;
		map.put(class_, Short.TYPE);
		class_ = INTEGER_WRAPPER;
		if(class_==null)
			try {
				class_ = Class.forName(decrypt(""));
			}catch(ClassNotFoundException clasnotfoundtherror)
			{
				throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
			}
		INTEGER_WRAPPER= class_;
		map.put(class_, Integer.TYPE);
		class_ = LONG_WRAPPER;
		if(class_==null)
			try {
				class_ = Class.forName(decrypt(""));
			}catch(ClassNotFoundException clasnotfoundtherror)
			{
				throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
			}
		LONG_WRAPPER= class_;
		map.put(class_, Long.TYPE);
		class_ = FLOAT_WRAPPER;
		if(class_==null)
			try {
				class_ = Class.forName(decrypt(""));
			}catch(ClassNotFoundException clasnotfoundtherror)
			{
				throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
			}
		FLOAT_WRAPPER= class_;
		map.put(class_, Float.TYPE);
		class_ = DOUBLE_WRAPPER;
		if(class_==null)
			try {
				class_ = Class.forName(decrypt(""));
			}catch(ClassNotFoundException clasnotfoundtherror)
			{
				throw new NoClassDefFoundError(clasnotfoundtherror.getMessage());
			}
		DOUBLE_WRAPPER=class_;
		map.put(class_, Double.TYPE);
	}
}
