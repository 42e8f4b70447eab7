/*
 * Static reflection helpers: int comparison, short class names, locating a class file through its
 * class loader, and field and method lookup that climbs the superclass chain. A text dump of any
 * object runs dumpObject, then dumpFields over each class from the object's own class up to
 * Object, then dumpField per field, then dumpValue, which recurses into arrays. The dump shares
 * two static values across all these calls: nestingDepth sets indentation and ends recursion, and
 * firstPending decides where separators go. Every increment of nestingDepth is matched by a
 * decrement, so it is back at its starting value when a dump returns.
 */
package com.torrorix.xmlfourth.reflect;

import com.torrorix.xmlfourth.util.NumberUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectionHelper {
	/**
	 * Current dump depth; it is raised by dumpField, by dumpValue for arrays and by nested
	 * dumpObject calls, and each raise is undone before that call returns.
	 */
	private static int nestingDepth = 0;
	/**
	 * Once the depth reaches this value, dumpObject returns a fixed placeholder instead of
	 * recursing.
	 */
	private static int maxNestingDepth = 5;
	/**
	 * True until the first non-empty field of the class being dumped is written; dumpFields resets
	 * it for each class in the chain.
	 */
	private static boolean firstPending = true;

	/**
	 * Loaded lazily by name and shared by hasMatchingProtocol and isInJar.
	 */
	static Class probeClass;
	static Class unusedClass;
	static Class typeClass;
	
	private ReflectionHelper() {
	}

	/**
	 * Three-way comparison: for example, (3, 7) gives -1, (7, 7) gives 0 and (9, 7) gives 1.
	 */
	public static int compareInts(int i, int j) {
		return (i < j ? -1 : i == j ? 0 : 1);
	}

	/**
	 * Keeps only the text after the last dot. For example, "java.util.Map$Entry" gives
	 * "Map$Entry", and a name with no dot comes back unchanged.
	 */
	public static String simpleName(Class clazz) {
		String s = clazz.getName();

		if (s.indexOf('.') == -1)
			return s;
		else
			return s.substring(s.lastIndexOf('.') + 1);
	}

	/**
	 * Loads probeClass once, then asks its own class loader for its class-file resource and
	 * compares the URL's protocol with a fixed string; a missing class becomes
	 * NoClassDefFoundError.
	 */
	public static boolean hasMatchingProtocol() {
		if (probeClass == null) {
			try {
				probeClass = Class.forName(xorDecode(""));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		String name = probeClass.getName();
		// The resource path is the class name with dots turned into slashes, plus a fixed suffix.
		String path = name.replace('.', '/') + xorDecode("");

		URL u = probeClass.getClassLoader().getResource(path);
		return u.getProtocol().equals(xorDecode(""));
	}

	/**
	 * Performs the same resource lookup as hasMatchingProtocol, but decides only by whether the
	 * URL text contains '!'.
	 */
	public static boolean isInJar() {
		if (probeClass == null)
			try {
				probeClass = Class.forName(xorDecode(""));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		String classPath = probeClass.getName().replace('.', '/') + xorDecode("");

		URL u = probeClass.getClassLoader().getResource(classPath);

		// a '!' separates the archive from the entry inside it
		if (u.toString().indexOf('!') != -1)
			return true;
		else
			return false;
	}

	public static boolean checkSystemProperty() {
		// Reads a fixed system property and checks it against a fixed prefix.
		String propVal = System.getProperty(xorDecode(""));
		return propVal.startsWith(xorDecode(""));
	}

	public static void main(String args[]) {
		System.out.println(hasMatchingProtocol());
	}

	/**
	 * Resolves the class-file URL through clazz's own loader. A fixed value is returned when the
	 * URL's first eight characters match a constant. Otherwise the URL is cut between two markers,
	 * starting five characters past the first, and trimmed at the last occurrence of whichever of
	 * two markers appears first. If neither marker appears, a fixed value is returned.
	 */
	public static String getClassLocation(Class clazz) {

		String classRelPath;
		classRelPath = clazz.getName().replace('.', '/') + xorDecode("");

		URL u = clazz.getClassLoader().getResource(classRelPath);

		String location = u.toString();

		if ((location.length() > 8) && (location.substring(0, 8).equals(xorDecode(""))))
			return xorDecode("");
		location = location.substring(location.indexOf(xorDecode("")) + 5, location.indexOf(""));

		int j = location.indexOf("");
		if (j != -1) {
			location = location.substring(0, location.lastIndexOf("")) + "";
			return location;
		}
		j = location.indexOf("");
		if (j != -1) {
			location = location.substring(0, location.lastIndexOf("")) + "";
			return location;
		}
		location = "";
		return location;
	}

	/**
	 * Fields declared by c come before those of its superclasses, because the superclass is
	 * handled after the loop. Static fields are skipped unless dumpStatic is set.
	 */
	private static String dumpFields(Object o, Class c, boolean dumpStatic) {
		String result = "";

		// Resetting here keeps a separator from appearing before this class's first written field.
		firstPending = true;

		for (int i = 0; i < c.getDeclaredFields().length; i++) {
			Field f = c.getDeclaredFields()[i];
			if (dumpStatic || (f.getModifiers() & Modifier.STATIC) == 0) {
				boolean success = true;
				Object value = null;
				try {
					value = f.get(o);
				} catch(IllegalAccessException e) {
					// field not accessible: fall back to its accessor method
					try {
						// The getter name is a fixed prefix chosen by whether the type is
						// primitive boolean, followed by the field name exactly as written. If the
						// getter is missing or fails, the field is left out of the dump.
						String getterName;
						if (f.getType().equals(boolean.class)) {
							getterName = xorDecode("");
						} else {
							getterName = xorDecode("");
						}
						getterName = getterName + f.getName();
						// getMethod finds only public methods, inherited ones included, and the
						// null parameter list means a method that takes no arguments.
						Method getter = c.getMethod(getterName, null);
						value = getter.invoke(o, null);
					} catch (NoSuchMethodException nme) {
						success = false;
					} catch (InvocationTargetException te) {
						success = false;
					} catch (IllegalAccessException ge) {
						success = false;
					}
				}
				if (success)
					result += dumpField(f, value);
			}
		}

		Class parent = c.getSuperclass();

		if (parent != null) {
			result += dumpFields(o, parent, dumpStatic);
		}
		return result;
	}

	public static String dumpObject(Object o, boolean dumpStatic) {
		if (nestingDepth >= maxNestingDepth) {
			return xorDecode("");
		}
		String result = nestingDepth == 0 ? "" : "\n" + indent(++nestingDepth);
		result += simpleName(o.getClass()) + xorDecode("");
		
		result = result + dumpFields(o, o.getClass(), dumpStatic);
		
		if (nestingDepth > 0) {
			nestingDepth--;
		}
		return result;
	}

	/**
	 * Raises the depth for the whole field so that its line and any nested array content are
	 * indented one level deeper. A field whose value renders as empty text is dropped together
	 * with its separator.
	 */
	private static String dumpField(Field f, Object value) {
		String result = "";

		nestingDepth++;

		String s = dumpValue(value);
		
		if (s.length() > 0) {
			// no separator before the first field of a class
			result += firstPending ? "" : xorDecode("");
			firstPending = false;
			
			result = result + "\n" + indent(nestingDepth);

			result = result + f.getName() + "";
			
			result = result + s;
		}
		nestingDepth--;
		return result;
	}

	private static String dumpValue(Object value) {
		String result = "";

		// Null values are rendered as a fixed marker.
		if (value == null) {
			return xorDecode("");
		}

		// Array elements are rendered recursively with a separator between them, so nested arrays
		// deepen nestingDepth.
		if (value.getClass().isArray()) {
			String s = "";
			nestingDepth++;

			boolean first = true;
			for (int i = 0; i < Array.getLength(value); i++) {
				s += first ? "" : xorDecode("");
		
				s = s + dumpValue(Array.get(value, i));
		
				first = false;
			}
			nestingDepth--;

			s += "";
			result += s;
		} else {
			// only use toString() when the class overrides the default one
			try {
				// Uses the value's toString only when the public method with this fixed name is
				// declared outside one fixed class. Otherwise the value adds nothing.
				Method m = value.getClass().getMethod(xorDecode(""), null);

				if (!m.getDeclaringClass().getName().equals(xorDecode(""))) {
					result += value.toString();
				}
			} catch (NoSuchMethodException nme) {
			}
		}
		return result;
	}

	public static String indent(int i) {
		return Platform.repeatChar(i, '\t');
	}

	/**
	 * Even indexes are keys and the element after each is its value, so {"a", 1, "b", 2} maps a to
	 * 1 and b to 2. Because HashMap.put replaces, a repeated key keeps its last value. Lengths
	 * flagged by NumberUtils.isOdd throw IllegalArgumentException.
	 */
	public static Map toMap(Object o[]) {
		// elements are taken as key/value pairs
		if (NumberUtils.isOdd(o.length)) {
			throw new IllegalArgumentException(
					xorDecode(""));
		}

		Map m = new HashMap();

		if (o != null)
			for (int i = 0; i < o.length; i += 2) {
				m.put(o[i], o[i + 1]);
			}

		return m;
	}

	/**
	 * Tries the declared fields of clazz first, then recurses up the superclass chain. Interfaces
	 * are searched, depth-first with the first hit winning, only for a class that has no
	 * superclass, such as an interface passed in directly.
	 */
	public static Field findField(Class clazz, String fieldName) throws SecurityException, NoSuchFieldException {
		Field f = null;

		try {
			f = clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException nfe) {
			if (clazz.getSuperclass() == null) {
				// no superclass: search the implemented interfaces
				NoSuchFieldException nfe2 = nfe;
				for (int i = 0; i < clazz.getInterfaces().length; i++) {
					try {
						f = findField(clazz.getInterfaces()[i], fieldName);
						nfe2 = null;
					} catch (NoSuchFieldException nfe3) {
						// Resetting to the original exception makes a failed search report the
						// first lookup's error.
						nfe2 = nfe;
					}
					if (nfe2 == null && f != null) {
						break;
					}
				}
				if (nfe2 != null) {
					throw nfe2;
				}
			} else {
				return findField(clazz.getSuperclass(), fieldName);
			}
		}
		if (f != null) {
			return f;
		}

		throw new NoSuchFieldException(
			fieldName
			+ xorDecode("")
			+ clazz.getClass().getName());
	}

	/**
	 * Follows the same search order as findField, matching paramTypes exactly.
	 */
	public static Method findMethod(Class clazz, String methodName, Class[] paramTypes) throws SecurityException, NoSuchMethodException {
		Method m = null;
		try {
			m = clazz.getDeclaredMethod(methodName, paramTypes);

		} catch (NoSuchMethodException nme) {
			if (clazz.getSuperclass() == null) {
				// no superclass: search the implemented interfaces
				NoSuchMethodException nme2 = nme;
				for (int i = 0; i < clazz.getInterfaces().length; i++) {
					try {
						m = findMethod(clazz.getInterfaces()[i], methodName, paramTypes);
						nme2 = null;
					} catch (NoSuchMethodException nme3) {
						nme2 = nme;
					}
					if (nme2 == null && m != null)
						break;
				}
				if (nme2 != null)
					throw nme2;
			} else
				return (findMethod(clazz.getSuperclass(), methodName, paramTypes));
		}
		if (m != null) {
			return m;
		}

		throw new NoSuchMethodException(
			methodName
			+ xorDecode("")
			+ clazz.getClass().getName());
	}

	/**
	 * First tries a fixed prefix plus the field name with no parameters. On failure, and only when
	 * the field exists and its type is typeClass or primitive boolean, it tries a second prefix.
	 * Every other path rethrows the first NoSuchMethodException.
	 */
	public static Method findGetter(Class clazz, String fieldName) throws NoSuchMethodException {
		try {
			String methodName = xorDecode("");

			methodName += fieldName;

			return findMethod(clazz, methodName, null);
		} catch (NoSuchMethodException nme) {
			try {
				Field f = findField(clazz, fieldName);
				Class cachedType;
				// typeClass is loaded by name on first use and then cached in the static field.
				cachedType = typeClass;
				if (cachedType == null) {
					try {
						cachedType = Class.forName(xorDecode(""));
					} catch (ClassNotFoundException cfnfe) {
						throw new NoClassDefFoundError(cfnfe.getMessage());
					}
					typeClass = cachedType;
				}
				if (f.getType().equals(cachedType)
						|| f.getType().equals(boolean.class)) {
					String methodName = xorDecode("");
					methodName += fieldName;

					return findMethod(clazz, methodName, null);
				}
				throw nme;

			} catch (NoSuchFieldException nfe) {
				throw nme;
			}
		}
	}

	public static Method findNoArgGetter(Class clazz, String fieldName) throws NoSuchMethodException, NoSuchFieldException {
		String methodName;
		// This lookup makes the method throw NoSuchFieldException when the field is absent, before
		// any method search.
		Field f = findField(clazz, fieldName);
		methodName = xorDecode("");
		methodName = methodName + fieldName;
		return findMethod(clazz, methodName, new Class[0]);
	}

	/**
	 * Null-safe equality: two nulls are equal, one null is unequal, and otherwise o1.equals
	 * decides.
	 */
	public static boolean isEqual(Object o1, Object o2) {

		if (o1 == null) {
			if (o2 == null)
				return true;
			else
				return false;
		} else if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	/**
	 * Sorts a new ArrayList copy and leaves toList untouched. Collections.sort is stable, and a
	 * null comparator means natural ordering.
	 */
	public static List sortedList(Collection toList, Comparator comparator) {
		List result = new ArrayList();

		result.addAll(toList);

		Collections.sort(result, comparator);

		return (result);
	}

	// XORs each character with a value picked by its position modulo 5
	private static String xorDecode(String str) {
		// XOR is its own inverse, so applying this twice gives back the input. Position 7, for
		// example, uses 7 % 5 = 2 and so mask 9.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 49;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 36;
					break;
				default:
					mask = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}
	
}
