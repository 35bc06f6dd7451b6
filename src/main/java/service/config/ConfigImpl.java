package service.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import service.interfaces.IConfig;

/**
 * Remote config ("config"): each table is a JSON object of key/value pairs synced into
 * config/set/&lt;table&gt;.json by downloadZip. A missing table or key reads as "", false or 0.
 */
public class ConfigImpl implements IConfig {

    @Override
    public String getString(Context context, String group, String key) {
        String value = table(group).getString(key);
        return value == null ? "" : value;
    }

    @Override
    public boolean getBoolean(Context context, String group, String key) {
        return table(group).getBooleanValue(key);
    }

    @Override
    public int getInt(Context context, String group, String key) {
        return table(group).getIntValue(key);
    }

    @Override
    public void downloadZip(Context context) {
        ConfigDownloadManager.downloadZip(context);
    }

    @Override
    public String getSearchDefaultQuery(Context context) {
        return getString(context, "calranexSearchHitConfig", "query");
    }

    private JSONObject table(String group) {
        String text = ConfigUnzipper.read(new File(ConfigCache.setDir(), group + ".json"));
        try {
            JSONObject json = JSON.parseObject(text);
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
