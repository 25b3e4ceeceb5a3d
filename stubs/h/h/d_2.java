// The app's shrunk name for RxJava 1's Func1; it hands on to RxJava.
package h.h;

public interface d_2<T, R> extends rx.functions.Func1<T, R> {
}
