package com.evmevia.crystal;

import java.lang.reflect.Field;

/**
 * Reads and writes a private field, looking up the class hierarchy.
 */
public class Fields {
	public static Object get(Object target, String name) {
		try {
			return field(target, name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name) {
		Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
		for (; cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
