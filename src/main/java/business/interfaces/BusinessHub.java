/*
 * Holds one lazily created implementation per business interface, each looked up by a string key.
 * Startup code maps each key to a class name with setImpl. Each typed getter then passes its
 * cached field and its key to instaneImpl, which returns the cached object or loads the named
 * class by reflection and calls its no-argument constructor. The singleton comes from a holder
 * class, so the map and every cached field live in one shared instance. A key must be registered
 * before its getter is first called, and a load that fails with a caught exception leaves the
 * field null, so the next call tries again.
 */
package business.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of business implementations, like service.interfaces.ServiceTransfer: each getter creates
 * its implementation by reflection on first use, from the class name registered under its key.
 */
public class BusinessHub {

    private IPlayer player;
    private IFlowRemind flowRemind;
    private IUserCenter userCenter;
    private IPayment payment;
    private IUpdateManager updateManager;
    private IPushManager pushManager;
    private IDoingsManager doingsManager;
    private IUserManager userManager;
    private IAccountManager accountManager;
    private IDownloadManager downloadManager;
    private IBootService bootService;
    private IHomeService homeService;
    private IActionManager actionManager;
    private IRecordManager recordManager;

    /**
     * Maps each key to a fully qualified class name. The keys the getters look up are the literal
     * strings they pass to instaneImpl, such as "player" or "recordManager".
     */
    private Map<String, String> implementations = new HashMap<>();

    private BusinessHub() {
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily without explicit locking.
     */
    private static class BusinessHubLoader {
        private static final BusinessHub instance = new BusinessHub();
    }

    public static BusinessHub getInstance() {
        return BusinessHubLoader.instance;
    }

    /**
     * A later call with the same key replaces the class name, but a getter that has already
     * created its object keeps returning that object.
     */
    public void setImpl(String innerName, String className) {
        implementations.put(innerName, className);
    }

    private <T> T instaneImpl(T implObject, String implName) {
        if (implObject != null) {
            return implObject;
        }
        String className = implementations.get(implName);
        try {
            // The cast is unchecked, so a class that does not implement the interface is only
            // caught when the getter assigns the result, as a ClassCastException.
            Class<T> clazz = (Class<T>) Class.forName(className);
            // newInstance needs an accessible no-argument constructor. When it is missing or not
            // accessible, one of the caught exceptions below is raised and the result is null.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // implObject is still null here, so the getter stores null and tries again on its next
        // call.
        return implObject;
    }

    public IPlayer getPlayer() {
        player = instaneImpl(player, "player");
        return player;
    }

    public IFlowRemind getFlowRemind() {
        flowRemind = instaneImpl(flowRemind, "flowRemind");
        return flowRemind;
    }

    public IUserCenter getUserCenter() {
        userCenter = instaneImpl(userCenter, "userCenter");
        return userCenter;
    }

    public IPayment getPayment() {
        payment = instaneImpl(payment, "payment");
        return payment;
    }

    public IUpdateManager getUpdateManager() {
        updateManager = instaneImpl(updateManager, "updateManager");
        return updateManager;
    }

    public IPushManager getPushManager() {
        pushManager = instaneImpl(pushManager, "pushManager");
        return pushManager;
    }

    public IDoingsManager getDoingsManager() {
        doingsManager = instaneImpl(doingsManager, "doingsManager");
        return doingsManager;
    }

    public IUserManager getUserManager() {
        userManager = instaneImpl(userManager, "userManager");
        return userManager;
    }

    public IAccountManager getAccountManager() {
        accountManager = instaneImpl(accountManager, "accountManager");
        return accountManager;
    }

    public IDownloadManager getDownloadManager() {
        downloadManager = instaneImpl(downloadManager, "downloadManager");
        return downloadManager;
    }

    public IBootService getBootService() {
        bootService = instaneImpl(bootService, "bootService");
        return bootService;
    }

    public IHomeService getHomeService() {
        homeService = instaneImpl(homeService, "homeService");
        return homeService;
    }

    public IActionManager getActionManager() {
        actionManager = instaneImpl(actionManager, "actionManager");
        return actionManager;
    }

    public IRecordManager getRecordManager() {
        recordManager = instaneImpl(recordManager, "recordManager");
        return recordManager;
    }

    /**
     * Same service as getUserCenter().
     */
    public IUserCenter getEventHub() {
        // Shares the userCenter field, so this method and getUserCenter hand out the very same
        // object.
        return getUserCenter();
    }

    /**
     * Same service as getPlayer().
     */
    public IPlayer getPlayback() {
        return getPlayer();
    }
}
