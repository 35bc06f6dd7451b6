// Stand-in for the app's content server (not reachable): a reply sent as bytes (files).
package server;

public class Raw {
    public final String contentType;
    public final byte[] bytes;

    public Raw(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
