/*
 * Process-wide singleton mapping event type codes to handler lists; registration and removal are
 * synchronized, and sendEvent copies the list under the lock, then calls each handler outside it
 * in registration order.
 */
package uniform.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus: handlers register per event type; sendEvent calls them on the sender's thread.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<Integer, List<EventHandler>> handlers = new HashMap<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A handler already registered for this type is not added twice, and null is never added.
     */
    public synchronized void registEvent(int type, EventHandler handler) {
        List<EventHandler> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(type, list);
        }
        if (handler != null && !list.contains(handler)) {
            list.add(handler);
        }
    }

    public synchronized void unregistEvent(int type, EventHandler handler) {
        List<EventHandler> list = handlers.get(type);
        if (list != null) {
            // Removal leaves an empty list in the map; it does nothing when the type was never
            // registered.
            list.remove(handler);
        }
    }

    public void sendEvent(Event event) {
        List<EventHandler> targets;
        synchronized (this) {
            List<EventHandler> list = handlers.get(event.getType());
            if (list == null) {
                return;
            }
            // The copy lets handlers register or unregister during dispatch, and keeps them
            // outside the lock.
            targets = new ArrayList<>(list);
        }
        for (EventHandler handler : targets) {
            handler.onEvent(event);
        }
    }
}
