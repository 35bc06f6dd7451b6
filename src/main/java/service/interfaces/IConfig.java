/*
 * Declares reads of remote config values by group and key as a string, boolean or int, plus
 * downloading the config zip and getting the default search query.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * 远程配置
 */
public interface IConfig extends Serializable {

    String getString(Context context, String group, String key);

    boolean getBoolean(Context context, String group, String key);

    int getInt(Context context, String group, String key);

    void downloadZip(Context context);

    String getSearchDefaultQuery(Context context);
}
