/*
 * Reads entry data in two formats. getValueFromWapData splits an &-separated key=value string into
 * a map and returns one value. parseData binds a JSON string to ApkData through fastjson, and
 * ApkData.toString writes its fields back as a key=value string in a fixed order.
 */
package com.baidu.aiting.main.presentation.view.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

public class WapDataUtil {

    /**
     * Reparses the whole string on every call. An absent key gives null, and a key with no value
     * gives an empty string.
     */
    public static String getValueFromWapData(String wapData, String key) {
        HashMap<String,String>map = makeMap(wapData);
        return map.get(key);
    }

    private static HashMap<String,String> makeMap(String extParams) {
        HashMap<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(extParams)) {
            // Example: "albumid=12&title=&join" maps albumid to "12", and title and join to "".
            // split drops trailing empty parts, so "title=" yields one element. A value containing
            // "=" keeps only its first part ("link=a=b" gives "a"), a repeated key keeps its last
            // value, an empty pair from "&&" adds key "" with value "", and nothing is
            // URL-decoded.
            String[] pairs = extParams.split("&");
            for (int i = 0; i < pairs.length; i++) {
                String[] keyValue = pairs[i].split("=");
                if (keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                } else if(keyValue.length == 1) {
                    map.put(keyValue[0], "");
                }
            }
        }
        return map;
    }
    /**
     * Parses into a JSONObject, turns it back into a string, then binds that string to ApkData.
     * Any exception, such as malformed JSON, is caught and printed, and null is returned.
     */
    public static ApkData parseData(String data) {
        ApkData apkData = null;
        try {
            JSONObject jsonObj = JSONObject.parseObject(data);
            String jsonStr = jsonObj.toString();
            apkData =  JSON.parseObject(jsonStr, ApkData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkData;
    }

    /**
     * Each field is bound from the lower-case or snake_case JSON key named in its annotation.
     */
    public static class ApkData {
        @JSONField(name="opentype")
        public String openType;
        @JSONField(name="themeid")
        public String themeId;
        @JSONField(name="albumid")
        public String albumId;
        @JSONField(name="audioid")
        public String audioId;
        @JSONField(name="title")
        public String title;
        @JSONField(name="cover_url")
        public String coverUrl;
        @JSONField(name="link")
        public String link;
        @JSONField(name="playtime")
        public String playTime;

        @JSONField(name="zdl_channel")
        public String zdlChannel;
        @JSONField(name="zdl_collection_id")
        public String zdlCollectionId;

        @JSONField(name="user_token")
        public String userToken;
        @JSONField(name="join")
        public String join;

        @Override
        public String toString() {
            // Writes all twelve fields in a fixed order, with null or empty values written as
            // empty, joined by "&". If only albumId is "7", the output begins
            // "opentype=&albumid=7&audioid=&". Values are not escaped, so one containing "&" or
            // "=" does not read back as a single pair through getValueFromWapData.
            StringBuilder builder = new StringBuilder();
            builder.append("opentype").append("=");
            if(!TextUtils.isEmpty(openType)) {
                builder.append(openType);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("albumid").append("=");
            if(!TextUtils.isEmpty(albumId)) {
                builder.append(albumId);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("audioid").append("=");
            if(!TextUtils.isEmpty(audioId)) {
                builder.append(audioId);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("playtime").append("=");
            if(!TextUtils.isEmpty(playTime)) {
                builder.append(playTime);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("themeid").append("=");
            if(!TextUtils.isEmpty(themeId)) {
                builder.append(themeId);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("title").append("=");
            if(!TextUtils.isEmpty(title)) {
                builder.append(title);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("cover_url").append("=");
            if(!TextUtils.isEmpty(coverUrl)) {
                builder.append(coverUrl);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("link").append("=");
            if(!TextUtils.isEmpty(link)) {
                builder.append(link);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("zdl_channel").append("=");
            if(!TextUtils.isEmpty(zdlChannel)) {
                builder.append(zdlChannel);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("zdl_collection_id").append("=");
            if(!TextUtils.isEmpty(zdlCollectionId)) {
                builder.append(zdlCollectionId);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("user_token").append("=");
            if(!TextUtils.isEmpty(userToken)) {
                builder.append(userToken);
            } else {
                builder.append("");
            }
            builder.append("&");

            builder.append("join").append("=");
            if(!TextUtils.isEmpty(join)) {
                builder.append(join);
            } else {
                builder.append("");
            }
            // The last pair, join, gets no trailing "&".
            return builder.toString();
        }
    }
}
