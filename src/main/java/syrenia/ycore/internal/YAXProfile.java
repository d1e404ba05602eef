/*
 * Java handle for a native record that has an opaque pointer field, an rc code and an error
 * string, all read and written through YCOREJNI using the stored pointer. Its lifetime follows the
 * same scheme as ByteReturn: close() reaches release(), delete() frees the memory immediately, and
 * a Cleaner runs the deallocator once the wrapper is no longer reachable.
 */
package syrenia.ycore.internal;

import sun.misc.Cleaner;

public class YAXProfile extends ClosedBase {
    private long swigCPtr;

    protected boolean swigCMemOwn;

    protected final Deallocator deallocator;

    protected final Cleaner cleaner;

    private static final class YAXProfileDealloc implements Deallocator.Dealloc {

        public void delete(long swigCPtr) {
            if (swigCPtr != 0) {
                YCOREJNI.delete_YAXProfile(swigCPtr);
            }
        }

    }

    private static final Deallocator.Dealloc destructor = new YAXProfileDealloc();

    /**
     * When cMemoryOwn is false, the wrapper only borrows cPtr, and release() and delete() then
     * zero the pointers without calling the native delete.
     */
    public YAXProfile(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
        origCPtr = cPtr;
        deallocator = new Deallocator(swigCPtr, swigCMemOwn, destructor);
        cleaner = Cleaner.create(this, deallocator);

    }

    static long getCPtr(YAXProfile obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    public String toString() {
        return "YAXProfile [swigCPtr=" + swigCPtr + ", swigCMemOwn="
                + swigCMemOwn + ", deallocator=" + deallocator.swigCPtr + ":" + deallocator.swigCMemOwn + "]";
    }

    public Object getOpaque() {
        if (isClosed()) {
            throw new IllegalStateException("YAXProfile is closed");
        }
        return get_opaque();
    }

    // Polite destroyer
    public synchronized boolean release() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                YCOREJNI.delete_YAXProfile(swigCPtr);
            }
            swigCPtr = 0;
            deallocator.swigCPtr = 0;  
            deallocator.swigCMemOwn = false;
        }
        return true;
    }

    
    // Rude Destructor
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                YCOREJNI.delete_YAXProfile(swigCPtr);
            }
            swigCPtr = 0;
            deallocator.swigCPtr = 0;
            deallocator.swigCMemOwn = false;
        }
    }

    /**
     * A null value is sent as pointer 0 through getCPtr.
     */
    public void set_opaque(SWIGTYPE_p_yaxProfile value) {
        YCOREJNI
            .YAXProfile__opaque_set(swigCPtr, this, SWIGTYPE_p_yaxProfile
                                    .getCPtr(value));
    }

    /**
     * A zero native pointer comes back as null; otherwise the returned holder borrows the address
     * and never frees it.
     */
    public SWIGTYPE_p_yaxProfile get_opaque() {
        long cPtr = YCOREJNI.YAXProfile__opaque_get(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_yaxProfile(cPtr, false);
    }

    public void setRc(int value) {
        // Passing the wrapper itself along with its pointer keeps the wrapper reachable for the
        // length of the native call, so the cleaner cannot run during the call.
        YCOREJNI.YAXProfile_rc_set(swigCPtr, this, value);
    }

    public int getRc() {
        return YCOREJNI.YAXProfile_rc_get(swigCPtr, this);
    }

    public void setError(String value) {
        YCOREJNI.YAXProfile_error_set(swigCPtr, this, value);
    }

    public String getError() {
        return YCOREJNI.YAXProfile_error_get(swigCPtr, this);
    }

    public YAXProfile() {
        // Allocates a fresh native record and takes ownership of it.
        this(YCOREJNI.new_YAXProfile(), true);
    }

    public void destroy() {
        YCOREJNI.YAXProfile_destroy(swigCPtr, this);
    }

}
