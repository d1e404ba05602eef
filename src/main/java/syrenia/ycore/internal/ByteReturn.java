/*
 * Wraps a native record allocated through YCOREJNI and exposes its opaque string, rc and outlen
 * fields through getters and setters that pass the stored pointer to native calls. The native
 * memory can be freed in three ways: close() from ClosedBase calls release(), delete() frees it
 * directly, and a Cleaner runs the deallocator once the wrapper becomes unreachable. release() and
 * delete() clear the pointer and the ownership flag both here and in the deallocator, so on those
 * paths the native delete runs only while this wrapper owns the memory and still holds a nonzero
 * pointer.
 */
package syrenia.ycore.internal;

import sun.misc.Cleaner;

public class ByteReturn extends ClosedBase {
   private long swigCPtr;
   protected boolean swigCMemOwn;
   
   

   protected final Deallocator deallocator;
   protected final Cleaner cleaner;

   /**
    * Static nested class, so the deallocator holds no hidden reference to the wrapper; with such a
    * reference the wrapper could never become unreachable and the cleaner would never run.
    */
   private static final class ByteReturnDealloc implements  Deallocator.Dealloc {
   
   public void delete(long swigCPtr) {
       if(swigCPtr != 0){
            YCOREJNI.delete_ByteReturn(swigCPtr);
        }
   }
   
   }
   
   private static final Deallocator.Dealloc destructor = new ByteReturnDealloc();
   
   public ByteReturn(long cPtr, boolean cMemoryOwn) {
     swigCMemOwn = cMemoryOwn;
     swigCPtr = cPtr;
     origCPtr = cPtr;
     deallocator = new Deallocator(swigCPtr, swigCMemOwn, destructor);
     cleaner = Cleaner.create(this, deallocator);
       

   }

   static long getCPtr(ByteReturn obj) {
     return (obj == null) ? 0 : obj.swigCPtr;
   }

    @Override
    public String toString() {
        return "ByteReturn [swigCPtr=" + swigCPtr + ", swigCMemOwn="
                + swigCMemOwn + ", deallocator=" + deallocator.swigCPtr + ":" + deallocator.swigCMemOwn + "]";
    }

    public Object getOpaque() {
        if (isClosed()) {
            throw new IllegalStateException("ByteReturn is closed");
        }
        return get_opaque();
    }
    
    public  synchronized boolean release() {
        if (swigCPtr != 0) {
          if (swigCMemOwn) {
            swigCMemOwn = false;
            YCOREJNI.delete_ByteReturn(swigCPtr);
          }
          swigCPtr = 0;
          deallocator.swigCPtr = 0;  
          deallocator.swigCMemOwn = false;    
        }
        return true;
      }

      public synchronized void delete()  {
          if (swigCPtr != 0) {
              if (swigCMemOwn) {
                swigCMemOwn = false;
                YCOREJNI.delete_ByteReturn(swigCPtr);
              }
              swigCPtr = 0;
              deallocator.swigCPtr = 0;
              deallocator.swigCMemOwn = false;
            }
      }

   public void set_opaque(String value) {
     YCOREJNI.ByteReturn__opaque_set(swigCPtr, this, value);
   }

   public String get_opaque() {
     return YCOREJNI.ByteReturn__opaque_get(swigCPtr, this);
   }

   public void setRc(int value) {
     YCOREJNI.ByteReturn_rc_set(swigCPtr, this, value);
   }

   public int getRc() {
     return YCOREJNI.ByteReturn_rc_get(swigCPtr, this);
   }

   public void setOutlen(int value) {
     YCOREJNI.ByteReturn_outlen_set(swigCPtr, this, value);
   }

   public int getOutlen() {
     return YCOREJNI.ByteReturn_outlen_get(swigCPtr, this);
   }

   public ByteReturn() {
     this(YCOREJNI.new_ByteReturn(), true);
   }

   /**
    * Calls the native destroy routine on the record but, unlike release() and delete(), leaves the
    * pointer and the ownership flag unchanged.
    */
   public void destroy() {
     YCOREJNI.ByteReturn_destroy(swigCPtr, this);
   }

}
