// Stand-in for the Juliang analytics SDK's logger callback (an analytics service that cannot be
// had here).
package e.b.a;

public interface g_2 {

    void a(String message, Throwable throwable);
}
