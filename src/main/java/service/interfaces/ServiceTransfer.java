/*
 * Keeps one process-wide registry that maps short keys to implementation class names and hands out
 * lazily built service objects. Callers register names with setImpl. Each getter then passes its
 * cached field and its key to instaneImpl, which returns the cached object or creates the
 * registered class by reflection, and the getter stores the result back. Every method except
 * getBroadcast first calls MagiRain.interceptMethod with its receiver, arguments, class path, name
 * and type descriptors. When that returns true, the method returns what
 * MagiRain.doReturnElseIfBody yields, or only calls doElseIfBody, instead of running its own body.
 */
package service.interfaces;

import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ServiceTransfer {

    private IBaseApi  baseApi;
    private IPassport passport;
    private ICtj      ctj;
    private IMtj      mtj;
    private IConfig   config;
    private ICrab     crab;
    private IUfo      ufo;
    private IQuickPlay quickPlay;
    private IRouter    router;
    private IPay       pay;
    private IMediaPlayer mediaPlayer;


    /**
     * Key-to-class-name table filled by setImpl. Getters read it only while their field is still
     * null, so a key must be registered before the first matching getter call.
     */
    private Map<String, String> implementations = new HashMap<>();

    private ServiceTransfer(){

    }
    /**
     * The JVM initializes this holder class once, on the first getInstance call that reaches
     * ServiceTransferLoader.instance, so the singleton is built lazily and only once. If the
     * interceptor claims the static block, instance stays null.
     */
    private static class ServiceTransferLoader{
        private static final ServiceTransfer instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0],
                    "service/interfaces/ServiceTransfer$ServiceTransferLoader", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
                instance = null;
            } else {
                instance = new ServiceTransfer();
            }
        }
    }

    public static ServiceTransfer getInstance(){
        if (MagiRain.interceptMethod(null, new Object[0], "service/interfaces/ServiceTransfer", "$",
                "Lservice/interfaces/ServiceTransfer;", "")) {
            return (ServiceTransfer) MagiRain.doReturnElseIfBody();
        }
        return ServiceTransferLoader.instance;
    }

    /**
     * A repeated innerName replaces the earlier class name, but a getter that has already cached
     * an object keeps returning that object.
     */
    public void setImpl(String innerName, String className){
        if (MagiRain.interceptMethod(this, new Object[]{innerName, className}, "service/interfaces/ServiceTransfer",
                "setImpl", "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            implementations.put(innerName, className);
        }
    }

    /**
     * The class named for implName needs an accessible no-argument constructor. The cast to T is
     * unchecked and erased, so a class of the wrong type fails with ClassCastException only when
     * the caller assigns the result to its typed field.
     */
    private <T extends Object> T instaneImpl(T implObject, String implName){
        if (MagiRain.interceptMethod(this, new Object[]{implObject, implName}, "service/interfaces/ServiceTransfer",
                "instaneImpl", "Ljava/lang/Object;", "Ljava/lang/Object;Ljava/lang/String;")) {
            return (T) MagiRain.doReturnElseIfBody();
        }
        // The cached object skips the lookup, so once a key has produced an instance, the registry
        // is not consulted again for it.
        if(implObject != null){
            return implObject;
        }
        String className = implementations.get(implName);
        try {
            Class<T> clazz = (Class<T>)Class.forName(className);
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // On any of the three caught failures the stack trace is printed and null comes back. The
        // field stays null, so the next getter call tries again.
        return implObject;
    }


    public IBaseApi getBaseApi() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getBaseApi",
                "Lservice/interfaces/IBaseApi;", "")) {
            return (IBaseApi) MagiRain.doReturnElseIfBody();
        }
        // Writing the result back to the field is what makes later calls reuse the same instance.
        baseApi = instaneImpl(baseApi, "baseApi");
        return baseApi;
    }


    public IPassport getPassport(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getPassport",
                "Lservice/interfaces/IPassport;", "")) {
            return (IPassport) MagiRain.doReturnElseIfBody();
        }
        passport =  instaneImpl(passport, "passport");
        return passport;
    }


    public ICtj getCtj(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getCtj",
                "Lservice/interfaces/ICtj;", "")) {
            return (ICtj) MagiRain.doReturnElseIfBody();
        }
        ctj = instaneImpl(ctj, "ctj");
        return ctj;
    }

    public IMtj getMtj(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getMtj",
                "Lservice/interfaces/IMtj;", "")) {
            return (IMtj) MagiRain.doReturnElseIfBody();
        }
        mtj = instaneImpl(mtj, "mtj");
        return mtj;
    }


    public IConfig getConfig(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getConfig",
                "Lservice/interfaces/IConfig;", "")) {
            return (IConfig) MagiRain.doReturnElseIfBody();
        }
        config = instaneImpl(config, "config");
        return config;
    }

    public ICrab getCrab(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getCrab",
                "Lservice/interfaces/ICrab;", "")) {
            return (ICrab) MagiRain.doReturnElseIfBody();
        }
        crab = instaneImpl(crab, "crab");
        return crab;
    }

    public IUfo getUfo(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getUfo",
                "Lservice/interfaces/IUfo;", "")) {
            return (IUfo) MagiRain.doReturnElseIfBody();
        }
        ufo = instaneImpl(ufo, "ufo");
        return ufo;
    }

    public IQuickPlay getQuickPlay(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getQuickPlay",
                "Lservice/interfaces/IQuickPlay;", "")) {
            return (IQuickPlay) MagiRain.doReturnElseIfBody();
        }
        quickPlay = instaneImpl(quickPlay, "quickPlay");
        return quickPlay;
    }

    public IRouter getRouter(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getRouter",
                "Lservice/interfaces/IRouter;", "")) {
            return (IRouter) MagiRain.doReturnElseIfBody();
        }
        router = instaneImpl(router, "router");
        return router;
    }

    public IPay getPay(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getPay",
                "Lservice/interfaces/IPay;", "")) {
            return (IPay) MagiRain.doReturnElseIfBody();
        }
        pay = instaneImpl(pay, "pay");
        return pay;
    }

    public IMediaPlayer getMediaPlayer() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getMediaPlayer",
                "Lservice/interfaces/IMediaPlayer;", "")) {
            return (IMediaPlayer) MagiRain.doReturnElseIfBody();
        }
        // The key is the all-lowercase "mediaplayer". HashMap lookup is case-sensitive, so setImpl
        // must use exactly that spelling.
        mediaPlayer = instaneImpl(mediaPlayer, "mediaplayer");
        return mediaPlayer;
    }

    private Object broadcast;

    /**
     * The player's system-broadcast handling ("broadcast"); made on the first call.
     */
    public Object getBroadcast() {
        // There is no interceptor check here, so this getter always goes straight to the
        // cached-or-reflective lookup under "broadcast".
        broadcast = instaneImpl(broadcast, "broadcast");
        return broadcast;
    }
}
