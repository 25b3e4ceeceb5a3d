// The app's shrunk name for an RxJava 1 Subject that is also an h.b: create (k), onNext and
// onComplete, handed on to RxJava's PublishSubject.
package h.l;

import rx.subjects.PublishSubject;

public class a<T> extends h.b<T> {
    private final PublishSubject<T> subject;

    private a(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> a<T> k() {
        return new a<>(PublishSubject.create());
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onComplete() {
        subject.onCompleted();
    }
}
