/*
 * Static helpers for null-safe equality, identity hash strings, classifying throwables, and boxing
 * a primitive array into an object array. The methods share no state, and the protected
 * constructor allows subclassing while preventing direct instantiation from outside the package.
 */
package com.torrorix.xmlseventh.util;

import java.lang.reflect.Array;

public class ObjectUtils
{

    protected ObjectUtils()
    {
    }

    /**
     * True when both arguments are the same reference, including both null, or when
     * lhs.equals(rhs); a null lhs with a non-null rhs gives false.
     */
    public static boolean equalsNullSafe(Object lhs, Object rhs)
    {
        return lhs != rhs && (lhs == null || !lhs.equals(rhs)) ? false : true;
    }

    /**
     * Uses the identity hash and ignores any overridden hashCode; an identity hash of 255 gives
     * "ff".
     */
    public static String identityHex(Object object)
    {
        return Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * Errors and other Throwables that are not Exceptions count as unchecked here.
     */
    public static boolean isCheckedException(Throwable target)
    {
        return target instanceof Exception && !(target instanceof RuntimeException) ? true : false;
    }

    /**
     * Any RuntimeException matches before the list is looked at; otherwise the result is true when
     * some listed class is the target's class or one of its supertypes, and a null list gives
     * false.
     */
    public static boolean isInstanceOfAny(Throwable target, Class classes[])
    {
        if(target instanceof RuntimeException)
        {
            return true;
        }
        if(classes != null)
        {
            boolean flag = Preconditions.count != 0;
            for(int i = 0; flag || i < classes.length; i++)
            {
                if(classes[i].isAssignableFrom(target.getClass()))
                {
                    return true;
                }
                flag = false;
            }

        }
        return false;
    }

    /**
     * Null or empty input gives an empty Object array, and non-primitive arrays are rejected. The
     * element type of the result is the class of the first boxed value, so int[]{1, 2} becomes an
     * Integer[] holding 1 and 2.
     */
    public static Object[] toObjectArray(Object array)
    {
        boolean flag = Preconditions.count != 0;
        if(array == null)
        {
            return new Object[0];
        }
        Class class1 = array.getClass();
        Preconditions.checkArgument(class1.isArray(), decrypt(""));
        Preconditions.checkArgument(class1.getComponentType().isPrimitive(), decrypt(""));
        int length = Array.getLength(array);
        if(length == 0)
        {
            return new Object[0];
        }
        Object asDisplay[] = (Object[])Array.newInstance(Array.get(array, 0).getClass(), length);
        int i = 0;
        do
        {
            if(flag || i >= length)
            {
                break;
            }
            asDisplay[i] = Array.get(array, i);
            i++;
        } while(true);
        return asDisplay;
    }
    
    // XOR each character with a repeating five-value key.
    private static String decrypt(String encrypted) {
		final char[] t = encrypted.toCharArray();
		for (int i = 0; i < t.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 66;
					break;
			}
			t[i] = (char) (t[i] ^ key);
		}

		return new String(t);
    }

}
