/*
 * Pairs a bridge handler's method name with a softly held Method. The garbage collector may clear
 * that reference under memory pressure.
 */
package service.web.view;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

/**
 * 一个bridge动作：处理方法名及其缓存的Method
 */
public class BridgeAction {
    public String methodName;
    public SoftReference<Method> methodRef;

    public BridgeAction(String methodName, SoftReference<Method> methodRef) {
        this.methodName = methodName;
        this.methodRef = methodRef;
    }
}
