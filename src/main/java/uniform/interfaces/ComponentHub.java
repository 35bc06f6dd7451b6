package uniform.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of component implementations by key; each is created by class name on first use.
 */
public class ComponentHub {
    private static final ComponentHub INSTANCE = new ComponentHub();

    private final Map<String, String> classNames = new HashMap<>();
    private final Map<String, Object> impls = new HashMap<>();

    public static ComponentHub getInstance() {
        return INSTANCE;
    }

    public synchronized void setImpl(String key, String className) {
        classNames.put(key, className);
        impls.remove(key);
    }

    /** The registered implementation of key, or null when none is registered or it cannot be made. */
    synchronized Object getImpl(String key) {
        Object impl = impls.get(key);
        String className = classNames.get(key);
        if (impl == null && className != null) {
            try {
                impl = Class.forName(className).newInstance();
                impls.put(key, impl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return impl;
    }
}
