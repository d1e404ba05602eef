package syrenia.ycore.internal;

/**
 * The work that a proxy's Cleaner runs once the proxy is unreachable. It frees the native struct
 * from its own copies of the address and the ownership flag, which the proxy's release() clears
 * after freeing the struct itself, so the struct is freed only while owned, and never twice.
 */
public class Deallocator implements Runnable {

    /**
     * Frees the native struct at the given address.
     */
    public interface Dealloc {
        void delete(long swigCPtr);
    }

    protected volatile long swigCPtr;

    protected volatile boolean swigCMemOwn;

    private final Dealloc dealloc;

    public Deallocator(long swigCPtr, boolean swigCMemOwn, Dealloc dealloc) {
        this.swigCPtr = swigCPtr;
        this.swigCMemOwn = swigCMemOwn;
        this.dealloc = dealloc;
    }

    public synchronized void run() {
        if (swigCMemOwn) {
            swigCMemOwn = false;
            dealloc.delete(swigCPtr);
            swigCPtr = 0;
        }
    }
}
