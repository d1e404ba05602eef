package syrenia.ycore.yax;

public abstract class YAXProvider {

	protected abstract YAX getImpl();

	static final YAX instance;

	static {
		// Runs once when the class loads. A failure surfaces as ExceptionInInitializerError on
		// first use, and the class cannot be used afterwards.
		try {
			instance = internalCreateYax();
		} catch (YAXException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Factory method used to get the {@code YAX} instance. Singleton method, so all calls
     * will return the same object.
     *
     * @return the shared instance of {@code YAX}
     */
    public static YAX createYax() {
        return instance;
    }

	static YAX internalCreateYax() throws YAXException {
        // The system property chooses the implementation class. YAXJNI is the default.
        String yaxClassName = System.getProperty("syrenia.ycore.yax.YAXImpl", "syrenia.ycore.yax.YAXJNI");
        try {
            // The class needs a no-argument constructor that this package can reach. A class that
            // is not a YAXProvider throws an uncaught ClassCastException.
            final YAXProvider provider =  (YAXProvider)Class.forName(yaxClassName).newInstance();
            return provider.getImpl();
        } catch (InstantiationException e) {
            throw new YAXException("Could not create implementation class", e);
        } catch (IllegalAccessException e) {
            throw new YAXException("Could not access implementation class", e);
        } catch (ClassNotFoundException e) {
            throw new YAXException("Could not find implementation class", e);
        }
    }

	public static YAX internalCreateJavaYax() {
		// Returns a new object each call, not the shared instance.
		return new YAXJava();
	}

	public static YAX internalCreateJniYax() {
		return new YAXJNI();
	}
}
