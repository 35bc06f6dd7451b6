// Stand-in for the app's content server (not reachable): one endpoint of the local server.
package server;

/**
 * Answers one path; the returned object becomes the "data" of the reply, a Raw is sent as it is.
 */
public interface Route {
    Object answer(Request q) throws ApiError;
}
