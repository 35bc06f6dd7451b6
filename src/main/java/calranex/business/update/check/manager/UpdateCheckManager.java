package calranex.business.update.check.manager;

/**
 * Whether the last update check found a newer version of the app.
 */
public class UpdateCheckManager {

    private static UpdateCheckManager instance;

    private volatile boolean newVersion;

    public static synchronized UpdateCheckManager getInstance() {
        if (instance == null) {
            instance = new UpdateCheckManager();
        }
        return instance;
    }

    public boolean hasNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }
}
