package calranex.business.usercenter.mylisten.presentation.view.manager;

/**
 * Whether the My-listen lists need a reload, and which screen asked for it (after a login).
 */
public class MyListenStateHolder {

    private static MyListenStateHolder instance;

    private boolean needRefresh;
    private Object owner;

    public static synchronized MyListenStateHolder getInstance() {
        if (instance == null) {
            instance = new MyListenStateHolder();
        }
        return instance;
    }

    public synchronized void setNeedRefresh(boolean needRefresh, Object owner) {
        this.needRefresh = needRefresh;
        this.owner = owner;
    }
}
