package co.belrabex.onboard.util;

/**
 * Single-method interface for anything that can be told to start.
 */
public interface Startable {
    public void start();
}
