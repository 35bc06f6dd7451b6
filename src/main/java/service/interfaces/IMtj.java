/*
 * Declares getting a cuid string and setting the app channel, each with a context.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * 移动统计
 */
public interface IMtj extends Serializable {

    String getCuid(Context context);

    void setAppChannel(Context context, String channel);
}
