// Stand-in for the Juliang analytics SDK's conversion events (an analytics service that cannot be
// had here): it keeps the events it is given, oldest first.
package e.b.a.r;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static final List<String> events = new ArrayList<>();

    public static void b(String method, boolean success) {
        events.add("register " + method + " " + success);
    }

    public static void a(String method, boolean success) {
        events.add("login " + method + " " + success);
    }
}
