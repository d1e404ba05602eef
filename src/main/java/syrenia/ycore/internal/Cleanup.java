/*
 * Declares an empty public class with no members or behavior.
 */
package syrenia.ycore.internal;

public class Cleanup {
}
