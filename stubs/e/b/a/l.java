// Stand-in for the Juliang analytics SDK's init config (an analytics service that cannot be had
// here): it keeps the app id and channel; the other settings are taken and not kept.
package e.b.a;

public class l {
    public final String appId;
    public final String channel;

    public l(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void j0(int value) {
    }

    public void g0(g_2 value) {
    }

    public void e0(boolean value) {
    }

    public void f0(boolean value) {
    }
}
