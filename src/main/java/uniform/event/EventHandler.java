/*
 * Receives each event sent for a type it registered for.
 */
package uniform.event;

public interface EventHandler {
    void onEvent(Event event);
}
