// Stand-in for the speed-test library com.tools.speedlib (obfuscated d.h.a.c.a): NetDelayListener.
package d.h.a.c;

/** The network delay as a plain number of milliseconds, or "" when it could not be measured. */
public interface a_2 {

    void result(String netDelay);
}
