package co.belrabex.onboard.util;

public interface Callback<T> {
    public void onResult(T t);
}
