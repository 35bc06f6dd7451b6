/*
 * Answers config lookups by reading the named group's table file from the synced config folder and
 * parsing it with fastjson on every call, so a freshly unpacked package takes effect at once.
 * Downloads are handed to ConfigDownloadManager.
 */
package service.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import service.interfaces.IConfig;

/**
 * Remote config ("config"): each config table is a JSON object of key/value pairs in the synced
 * config folder (config/set/&lt;table&gt;.json, see ConfigCache). A missing table or key reads as "", false or 0.
 */
public class ConfigImpl implements IConfig {

    @Override
    public String getString(Context context, String group, String key) {
        // fastjson returns null for a missing key, and that null is mapped to the empty string
        // here.
        String value = table(context, group).getString(key);
        return value == null ? "" : value;
    }

    @Override
    public boolean getBoolean(Context context, String group, String key) {
        // getBooleanValue and getIntValue give false and 0 for a missing key, so the getters below
        // need no null check.
        return table(context, group).getBooleanValue(key);
    }

    @Override
    public int getInt(Context context, String group, String key) {
        return table(context, group).getIntValue(key);
    }

    @Override
    public void downloadZip(Context context) {
        ConfigDownloadManager.downloadZip(context);
    }

    @Override
    public String getSearchDefaultQuery(Context context) {
        return getString(context, "calranexSearchHitConfig", "query");
    }

    private JSONObject table(Context context, String group) {
        File file = new File(ConfigCache.setDir(context), group + ".json");
        if (!file.exists()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length; the loop handles short reads and stops
            // early if the stream ends before that many bytes arrive.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = JSON.parseObject(new String(data, 0, read, "UTF-8"));
            // An empty file parses to null and reads as an empty table; an unreadable or malformed
            // file lands in the catch and also reads as empty.
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
