package syrenia.ycore.internal;

import java.io.Closeable;

/**
 * Base for native wrappers. Subclasses free their native memory in release().
 */
public abstract class ClosedBase implements Closeable {
    protected volatile boolean closed = false;
    protected long origCPtr;
    
    public ClosedBase() {
        super();
    }

    public ClosedBase(boolean closed) {
        super();
        this.closed = closed;
    }

    public synchronized boolean isClosed() throws IllegalStateException {
        return closed;
    }

    /**
     * Calls release() only while the object is open. The closed flag takes release()'s result, so
     * a false return leaves the object open and a later close() tries again.
     */
    public synchronized void close() {
        if (!isClosed()) {
            closed = release();
        }
    }
    
    /**
     * Actual method that calls the JNI layer to release memory. Should check
     * for null ptrs etc
     */
    protected abstract boolean release();

    /**
     * Lets a subclass mark the object open again.
     */
    protected synchronized void setOpen() {
        closed = false;
    }

}
