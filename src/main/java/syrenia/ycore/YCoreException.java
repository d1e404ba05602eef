/*
 * Checked exception for this package's failures, carrying a message and optionally the underlying
 * cause.
 */
package syrenia.ycore;

public class YCoreException extends Exception {
    private static final long serialVersionUID = 1L;
    public YCoreException(String message) {
        super(message);
    }
    public YCoreException(String message, Throwable cause) {
        super(message, cause);
    }    
}
