package service.frame.data.exception;

/**
 * A request that did not get a usable answer from the server.
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException(String message) {
        super(message);
    }
}
