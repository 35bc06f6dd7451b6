/*
 * Keeps one shared holder, created lazily under the class lock on the first getInstance call, and
 * overwrites its stored type on each notifyNetworkChanged call.
 */
package calranex.business.usercenter.setting.presentation.view.network;

/**
 * The last network type NetworkReceiver saw: 1 Wi-Fi, 2 other.
 */
public class NetworkStateManager {

    private static NetworkStateManager instance;

    /**
     * Stays -1 until the first notification arrives, so it matches neither type.
     */
    private int networkType = -1;

    public static synchronized NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public void notifyNetworkChanged(int type, Object extra) {
        networkType = type;
    }
}
