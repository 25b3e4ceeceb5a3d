// Stand-in for the Juliang analytics SDK's init config (an analytics service that cannot be had
// here): it keeps what it is given.
package e.b.a;

public class l {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public g_2 logger;
    public boolean autoTrack;
    public boolean logEnabled;

    public l(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void j0(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void g0(g_2 logger) {
        this.logger = logger;
    }

    public void e0(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    public void f0(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
