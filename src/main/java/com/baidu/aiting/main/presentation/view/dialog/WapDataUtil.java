package com.baidu.aiting.main.presentation.view.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

public class WapDataUtil {

    public static String getValueFromWapData(String wapData, String key) {
        HashMap<String,String>map = makeMap(wapData);
        return map.get(key);
    }

    private static HashMap<String,String> makeMap(String extParams) {
        HashMap<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(extParams)) {
            String[] str = extParams.split("&");
            for (int i = 0; i < str.length; i++) {
                String[] s = str[i].split("=");
                if (s.length > 1) {
                    map.put(s[0], s[1]);
                } else if(s.length == 1) {
                    map.put(s[0], "");
                }
            }
        }
        return map;
    }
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
            StringBuilder str = new StringBuilder();
            str.append("opentype").append("=");
            if(!TextUtils.isEmpty(openType)) {
                str.append(openType);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("albumid").append("=");
            if(!TextUtils.isEmpty(albumId)) {
                str.append(albumId);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("audioid").append("=");
            if(!TextUtils.isEmpty(audioId)) {
                str.append(audioId);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("playtime").append("=");
            if(!TextUtils.isEmpty(playTime)) {
                str.append(playTime);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("themeid").append("=");
            if(!TextUtils.isEmpty(themeId)) {
                str.append(themeId);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("title").append("=");
            if(!TextUtils.isEmpty(title)) {
                str.append(title);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("cover_url").append("=");
            if(!TextUtils.isEmpty(coverUrl)) {
                str.append(coverUrl);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("link").append("=");
            if(!TextUtils.isEmpty(link)) {
                str.append(link);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("zdl_channel").append("=");
            if(!TextUtils.isEmpty(zdlChannel)) {
                str.append(zdlChannel);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("zdl_collection_id").append("=");
            if(!TextUtils.isEmpty(zdlCollectionId)) {
                str.append(zdlCollectionId);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("user_token").append("=");
            if(!TextUtils.isEmpty(userToken)) {
                str.append(userToken);
            } else {
                str.append("");
            }
            str.append("&");

            str.append("join").append("=");
            if(!TextUtils.isEmpty(join)) {
                str.append(join);
            } else {
                str.append("");
            }
            return str.toString();
        }
    }
}
