/*
 * Wraps a YUID status word whose bits are the YAX_YUID_* flags. The message is built once, from
 * every set flag it knows, and the raw word is kept so that each query method can test its own
 * bit.
 */
package syrenia.ycore.yax;

/**
 * A wrapper for a yuid error that occurred.
 */
public class YUIDException extends YAXException {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the raw flag word as passed to the constructor, whether from native code or built by
	 * the caller.
	 */
	private int result = 0;

	public YUIDException(final int aResult) {
		super(createMessageAndSetFlags(aResult));
		this.result = aResult;
	}

	public YUIDException(final int aResult, Throwable cause) {
		super(createMessageAndSetFlags(aResult), cause);
		this.result = aResult;
	}

	public boolean isBadGeneration() {
		// Each query tests exactly one bit, so several of them can be true at once, for example
		// for result 17.
		return (this.result & YAX.YAX_YUID_BAD_GENERATION) != 0;
	}

	public boolean isBadLogin() {
		return (this.result & YAX.YAX_YUID_BAD_LOGIN) != 0;
	}

	public boolean isBadYUID() {
		return (this.result & YAX.YAX_YUID_BAD_YUID) != 0;
	}

	public boolean isBufferTooSmall() {
		return (this.result & YAX.YAX_YUID_BUFFER_TOO_SMALL) != 0;
	}

	public boolean isYUIDError() {
		return (this.result & YAX.YAX_YUID_ERROR) != 0;
	}

    public boolean isLongLogin() {
        return (this.result & YAX.YAX_YUID_LONG_LOGIN) != 0;
    }

	/**
	 * Builds only the message; the constructors store the flag word. Flags are appended in a fixed
	 * order, so result 17 gives "YAX_YUID_BAD_YUID&YAX_YUID_ERROR".
	 */
	private static String createMessageAndSetFlags(final int result) {
        StringBuilder message = new StringBuilder();
        if ((result & YAX.YAX_YUID_BAD_GENERATION) != 0) {
            message.append("&YAX_BAD_GENERATION");
        }
        if ((result & YAX.YAX_YUID_BAD_LOGIN) != 0) {
            message.append("&YAX_YUID_BAD_LOGIN");
        }
        if ((result & YAX.YAX_YUID_BAD_YUID) != 0) {
            message.append("&YAX_YUID_BAD_YUID");
        }
        if ((result & YAX.YAX_YUID_BUFFER_TOO_SMALL) != 0) {
            message.append("&YAX_YUID_BUFFER_TOO_SMALL");
        }
        if ((result & YAX.YAX_YUID_ERROR) != 0) {
            message.append("&YAX_YUID_ERROR");
        }
        if ((result & YAX.YAX_YUID_LONG_LOGIN) != 0) {
            message.append("&YAX_YUID_LONG_LOGIN");
        }
        if (message.length() > 0) {
			// drop the leading '&'.
            message.deleteCharAt(0);
        } else {
            // Used when no known bit is set: result 0 gives "UNKNOWN ERROR", and so does 128
            // alone, since YAX_YUID_LONG_GENERATION has no branch here.
            message.append("UNKNOWN ERROR");
        }
		return message.toString();
	}

}
