// The app's shrunk name for RxJava 1's Action1; it hands on to RxJava.
package h.h;

public interface b<T> extends rx.functions.Action1<T> {
}
