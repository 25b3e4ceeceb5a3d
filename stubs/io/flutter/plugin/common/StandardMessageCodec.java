// Stand-in for the Flutter embedding (the host program): the codec of platform-view creation
// arguments. Messages here stay Java objects, so it has nothing to encode.
package io.flutter.plugin.common;

public class StandardMessageCodec {
}
