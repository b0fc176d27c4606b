/*
 * Generic interface through which an implementer is given an object of type T.
 */
package co.belrabex.onboard.util;

public interface Callback<T> {
    public void setPresenter(T t);
}
