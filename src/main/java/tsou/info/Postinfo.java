/*
 * Declares an empty public class with no fields or methods.
 */
package tsou.info;

public class Postinfo {
	
}
