/*
 * Static lookups into a shared map that callers must fill before use.
 */
package tsou.utils;

import java.util.HashMap;

public class Strings {

	public static HashMap<Integer, Object> stringCustom;

	public static String getString(int strId) {
		// Returns null for a missing id; a non-String value throws ClassCastException.
		return (String) stringCustom.get(strId);
	}

	public static String[] getStringArray(int strArrId) {
		return (String[]) stringCustom.get(strArrId);
	}
}
