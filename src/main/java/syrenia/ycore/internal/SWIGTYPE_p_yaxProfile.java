/*
 * Non-owning holder for a native address, produced and consumed by YAXProfile's opaque accessors;
 * getCPtr maps null to 0.
 */
package syrenia.ycore.internal;

public class SWIGTYPE_p_yaxProfile {
    private long swigCPtr;

    protected SWIGTYPE_p_yaxProfile(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_yaxProfile() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_yaxProfile obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
