// Stand-in for the Juliang (Ocean Engine) analytics SDK's entry class (an analytics service that
// cannot be had here): it keeps the config and the user id that it is given.
package e.b.a;

import android.content.Context;

public class a {
    public static l config;
    public static String userUniqueId;

    public static void e(boolean value) {
    }

    public static void b(Context context, l config) {
        a.config = config;
    }

    public static void f(String userUniqueId) {
        a.userUniqueId = userUniqueId;
    }
}
