// The app's shrunk name for RxJava 1's Observable: just (c), flatMap (a) and subscribe (f), each
// handed on to RxJava.
package h;

public class b<T> {
    protected final rx.Observable<T> observable;

    protected b(rx.Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> b<T> c(T value) {
        return new b<>(rx.Observable.just(value));
    }

    public <R> b<R> a(h.h.d_2<? super T, ? extends b<? extends R>> func) {
        return new b<R>(observable.flatMap(value -> func.call(value).observable));
    }

    public rx.Subscription f(h.h.b<? super T> onNext) {
        return observable.subscribe(onNext);
    }
}
