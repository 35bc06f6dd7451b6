/*
 * Declares a single call that opens the destination a url describes, from a context.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * 路由
 */
public interface IRouter extends Serializable {

    void route(Context context, String url);
}
