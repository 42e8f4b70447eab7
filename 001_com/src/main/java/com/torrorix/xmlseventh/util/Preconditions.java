package com.torrorix.xmlseventh.util;

import com.torrorix.xmlfourth.reflect.Platform;

import java.util.Collection;
import java.util.Map;

/**
 * Simple utility class for enforcing preconditions in your classes.
 */
public class Preconditions {

	public static int count = 0;

	/**
	 * Utility class. Not a constructor candidate.
	 */
	protected Preconditions() {
	}

	/**
	 * Enforces the specified condition.
	 * @param condition the whether these conditions should be enforced
	 * @param message the error message if condition is false
	 * @throws IllegalArgumentException if the condition is false
	 */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }

	/**
	 * Enforces the specified condition.
	 * @param condition the whether these conditions should be enforced
	 * @throws IllegalArgumentException if the condition is false
	 */
    public static void checkArgument(boolean condition) {
        checkArgument(condition, (unscramble("")));
    }

    /**
     * Checks that the input parameter is not null, else throws an IllegalArgumentException
     * @param obj the object to be checked for null
     * @throws IllegalArgumentException if given param is null
     */
    public static void checkNotNull(Object obj, String message) {
        if (obj == null) throw new IllegalArgumentException(message);
    }

    /**
     * Checks that the input parameter is not null, else throws an IllegalArgumentException
     * @param obj the object to be checked for null
     * @throws IllegalArgumentException if given param is null
     */
    public static void checkNotNull(Object obj) {
        checkNotNull(obj, (unscramble("")));
    }

    /**
     * Checks the string with {@link Platform#hasLength}.
     * @throws IllegalArgumentException if that check fails
     */
    public static void checkHasText(String string, String message) {
        if (!Platform.hasLength(string)) throw new IllegalArgumentException(message);
    }

    /**
     * Checks the string with {@link Platform#hasLength}.
     * @throws IllegalArgumentException if that check fails
     */
    public static void checkHasText(String string) {
        checkHasText(string, (unscramble("")));
    }

    /**
     * Checks the string with {@link Platform#hasText}.
     * @throws IllegalArgumentException if that check fails
     */
    public static void checkHasLength(String string, String message) {
        if (!Platform.hasText(string)) throw new IllegalArgumentException(message);
    }

    /**
     * Checks the string with {@link Platform#hasText}.
     * @throws IllegalArgumentException if that check fails
     */
    public static void checkHasLength(String string) {
        checkHasLength(string, (unscramble("")));
    }

    /**
     * Checks that the array is not null or empty
     * @throws IllegalArgumentException if the array is null or empty
     */
    public static void checkNotEmpty(Object[] array, String message) {
        if ((array == null) || (array.length == 0)) {
        	throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the array is not null or empty
     * @throws IllegalArgumentException if the array is null or empty
     */
    public static void checkNotEmpty(Object[] array) {
        checkNotEmpty(array, (unscramble("")));
    }

    /**
     * Checks that the collection is not null or empty
     * @throws IllegalArgumentException if the collection is null or empty
     */
    public static void checkNotEmpty(Collection collection, String message) {
        if ((collection == null) || (collection.isEmpty())) {
        	throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the collection is not null or empty
     * @throws IllegalArgumentException if the collection is null or empty
     */
    public static void checkNotEmpty(Collection collection) {
        checkNotEmpty(collection, (unscramble("")));
    }

    /**
     * Checks that the map is not null or empty
     * @throws IllegalArgumentException if the map is null or empty
     */
    public static void checkNotEmpty(Map map, String message) {
        if ((map == null) || (map.isEmpty())) {
        	throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the map is not null or empty
     * @throws IllegalArgumentException if the map is null or empty
     */
    public static void checkNotEmpty(Map map) {
        checkNotEmpty(map, (unscramble("")));
    }

    /**
     * Checks that the object is an instance of the specified class, or a subclass
     * thereof.
     * @param type the expected class name
     * @param obj the object to check
     * @throws IllegalArgumentException if the input object is null, a {@link Class} is
     *		   not provided, or the object is not an instance of the class
     */
    public static void checkInstance(Class type, Object obj) {
        checkInstance(type, obj, "");
    }

    /**
     * Checks that the object is an instance of the specified class, or a subclass
     * thereof.
     * @param type the expected class name
     * @param obj the object to check
     * @param message an optional prefix to the exception message
     * @throws IllegalArgumentException if the input object is null, a {@link Class} is
     *		   not provided, or the object is not an instance of the class
     */
    public static void checkInstance(Class type, Object obj, String message) {
        checkNotNull(type, (unscramble("")));
        checkArgument((type.isInstance(obj)), (new StringBuffer(String.valueOf(message))).append(unscramble("")).append(obj != null ? obj.getClass().getName() : (unscramble(""))).append(unscramble("")).append(type.getName()).append("").toString());
    }

	/**
	 * Enforces the specified condition.
	 * @param condition the whether these conditions should be enforced
	 * @param message the error message if condition is false
	 * @throws IllegalStateException if the condition is false
	 */
    public static void checkState(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

	/**
	 * Enforces the specified condition.
	 * @param condition the whether these conditions should be enforced
	 * @throws IllegalStateException if the condition is false
	 */
    public static void checkState(boolean condition) {
        checkState(condition, (unscramble("")));
    }

	private static String unscramble(String salted) {
        final char[] chars = salted.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
