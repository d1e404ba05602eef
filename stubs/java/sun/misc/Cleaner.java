/*
 * Stand-in for JDK 8's sun.misc.Cleaner, which later JDKs no longer have. It holds only the member
 * that this library calls, and hands the work to java.lang.ref.Cleaner. The build compiles it into
 * target/stubs, and the JVM takes it with --patch-module jdk.unsupported=target/stubs.
 */
package sun.misc;

public class Cleaner {

    private static final java.lang.ref.Cleaner CLEANER = java.lang.ref.Cleaner.create();

    private Cleaner() {
    }

    /**
     * Runs thunk once, on the cleaner's thread, after ob becomes phantom reachable.
     */
    public static Cleaner create(Object ob, Runnable thunk) {
        CLEANER.register(ob, thunk);
        return new Cleaner();
    }
}
