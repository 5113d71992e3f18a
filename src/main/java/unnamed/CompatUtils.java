/*
 * Collects static one-line wrappers over JDK calls (class names, equality by ==, key strokes,
 * waits, file time, process exit) plus a reflective helper for making members accessible. The
 * static block resolves a method on AccessibleObject through ClassResolver, using a name produced
 * by decode. makeAccessible tries that method first and falls back to setAccessible. The only
 * shared state is that final field.
 */
package unnamed;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

public class CompatUtils {
	/**
	 * Set once in the static block; makeAccessible treats null as "not found" and goes straight to
	 * setAccessible.
	 */
	private static final Method accessMethod;
	
	static {
		String methodName = decode(30, toChars(""));
		accessMethod = ClassResolver.findMethod(AccessibleObject.class, methodName, null);
	}
	
	public static String className(Class<?> clazz) {
		return clazz.getName();
	}
	
	public static String classSimpleName(Class<?> clazz) {
		return clazz.getSimpleName();
	}
	
	/**
	 * Uses ==, so NaN never equals itself, while 0.0 and -0.0 count as equal; sameFloat behaves
	 * the same way.
	 */
	public static boolean sameDouble(double a, double b) {
		return a == b;
	}
	
	public static Font deriveFont(Font font, int style) {
		return font.deriveFont(style);
	}
	
	public static long skipBytes(InputStream stream, int n) throws IOException {
		// Returns whatever skip reports, which may be fewer than n bytes.
		return stream.skip(n);
	}
	
	public static boolean sameFloat(float a, float b) {
		return a == b;
	}
	
	public static KeyStroke getKeyStroke(int keyCode) {
		return keyStrokeWithModifiers(keyCode, 0);
	}
	
	public static KeyStroke keyStrokeWithModifiers(int keyCode, int modifiers) {
		// ComponentUtil.shortcutMask is always ORed in, so getKeyStroke(k) gives k with the
		// shortcut mask rather than the bare key.
		return KeyStroke.getKeyStroke(keyCode, ComponentUtil.shortcutMask | modifiers);
	}
	
	public static String getMethodName(Method method) {
		return method.getName();
	}
	
	public static void notifyAllWaiters(Object object) {
		object.notifyAll();
	}
	
	public static String classNameOf(Object object) {
		return className(object.getClass());
	}
	
	public static void runGc() {
		System.gc();
	}
	
	public static boolean sameString(String a, String b) {
		// Compares references, not content: it is true only when both arguments are the same
		// String object.
		return a == b;
	}
	
	/**
	 * Returns true when the resolved method yields Boolean.TRUE. Any throwable on that path,
	 * including the rethrow inside, lands in the outer catch, and the code then falls through to
	 * setAccessible(true). It returns false only if that call throws an Exception.
	 */
	public static boolean makeAccessible(AccessibleObject accessibleObject) {
		if (accessMethod != null) {
			try {
				Object result = ClassResolver.invokeMethod(accessMethod, accessibleObject, null);
				
				try {
					if (result instanceof Boolean && (Boolean) result) {
						return true;
					}
				} catch (Throwable throwable) {
					throw passThrough(throwable);
				}
			} catch (Throwable ignored) {
			}
		}
		
		try {
			accessibleObject.setAccessible(true);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static void setFileTime(File file, long time) {
		file.setLastModified(time);
	}
	
	public static void exitProcess(int status) {
		System.exit(status);
	}
	
	public static void waitMillis(Object lock, long timeout) throws InterruptedException {
		// Non-positive timeouts return at once, because wait(0) waits with no limit and a negative
		// timeout throws.
		if (timeout <= 0L) return;
		
		lock.wait(timeout);
	}
	
	public static void checkPath(File file) {
		// Runs only for its effect: toPath throws if the path can't form a Path, and the result is
		// discarded.
		file.toPath();
	}
	
	public static int indexIn(List<?> list, Object element) {
		return list.indexOf(element);
	}
	
	public static boolean hasKey(Map<?, ?> map, Object key) {
		return map.containsKey(key);
	}
	
	/**
	 * Each pair of bits (1 or 64, 2 or 128, 8 or 512, 4 or 256) collapses to the higher bit, and
	 * all other bits are dropped. For example, 1|128 = 129 gives 64|128 = 192.
	 */
	public static int normalizeModifiers(int modifiers) {
		int result = 0;
		if ((modifiers & 1) != 0 || (modifiers & 64) != 0) result |= 64;
		if ((modifiers & 2) != 0 || (modifiers & 128) != 0) result |= 128;
		if ((modifiers & 8) != 0 || (modifiers & 512) != 0) result |= 512;
		if ((modifiers & 4) != 0 || (modifiers & 256) != 0) result |= 256;
		return result;
	}
	
	public static boolean sameRef(Object a, Object b) {
		return a == b;
	}
	
	private static Throwable passThrough(Throwable throwable) {
		return throwable;
	}
	
	private static char[] toChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x7f;
		}
		return chars;
	}
	
	// XORs each char with the key and a mask chosen by its position
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 20; break;
				case 1: mask = 17; break;
				case 2: mask = 34; break;
				case 3: mask = 61; break;
				case 4: mask = 125; break;
				case 5: mask = 49; break;
				default: mask = 127; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Overwrites the passed array in place; toChars supplies a fresh copy from toCharArray.
		return new String(chars).intern();
	}
}
