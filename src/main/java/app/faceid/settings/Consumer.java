/*
 * Declares a single-method callback that takes one value of type T and returns nothing.
 */
package app.faceid.settings;

public interface Consumer<T> {
    void accept(T t);
}
