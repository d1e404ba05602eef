package syrenia.ycore.yax;

import syrenia.ycore.YCoreException;

/**
 * {@code YAXException} is thrown when an unrecoverable error happens during Yax interactions.
 */
public class YAXException extends YCoreException {

	/**
	 * Fixed serial version. Change it only when the serialized form changes incompatibly.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * YAXException constructor.
	 *
	 * @param s the exception message.
	 */
	public YAXException(final String s) {
		super(s);
	}

    /**
     * Constructs a YAXException with the specified detail message and cause.
     *
     * @param message the detail message
     * @param cause   the cause. A {@code null} value is permitted, and indicates that the cause is nonexistent or unknown.
     */
	public YAXException(String message, Throwable cause) {
		super(message, cause);
	}

}
