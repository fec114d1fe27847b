/*
 * Stand-in, written for this project, of org.eclipse.jface.util.Assert, which GEF 3.2.100 (the only GEF that Maven
 * Central serves) calls and the current JFace no longer has. Only the four members GEF calls; they answer as
 * org.eclipse.core.runtime.Assert does.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(final Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(final Object object, final String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(final boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(final boolean expression, final String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
