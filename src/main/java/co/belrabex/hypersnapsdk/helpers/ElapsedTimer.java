/*
 * Measures the time since construction: the constructor records startTime, and elapsed subtracts
 * it from a fresh reading. unit is fixed at 1, so readings are wall-clock milliseconds; the values
 * 2 and 3 would switch to the monotonic nanoTime clock.
 */
package co.belrabex.hypersnapsdk.helpers;

public class ElapsedTimer {

    private int unit = 1; // Time unit in milliseconds
    private String unitLabel = "ms";
    long startTime = 0;

    public ElapsedTimer() {
        startTime = currentTime();
    }

    public long currentTime() {
        switch (unit) {
            case 1 : // milliseconds
                return System.currentTimeMillis();
            case 2 : // microseconds
                return System.nanoTime() / (1000);
            case 3 : // nanoseconds
                return  System.nanoTime();
        }

        return System.currentTimeMillis();
    }

    public Long elapsed() {
        return currentTime() - startTime;
    }

}
