// Stand-in for the maker's MagiRain hot-patch guard: it never intercepts a method.
package com.baidu.magirain.method;

public class MagiRain {

    public static boolean interceptMethod(Object self, Object[] args, String classPath, String methodName,
                                          String returnDesc, String paramDesc) {
        return false;
    }

    public static void doElseIfBody() {
    }

    public static Object doReturnElseIfBody() {
        return null;
    }
}
