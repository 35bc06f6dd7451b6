/*
 * Holds a welcome response that fastjson binds from JSON: a Status with a code and message, and a
 * Data with an int type and an Info payload. Info gathers the fields for several kinds of welcome
 * content (dialog, activity, theme, collection, audio and zdl prompts), each bound to a snake_case
 * key through its JSONField name. A nested Collection object repeats the collection keys one level
 * down. Every class implements Serializable, so a whole instance can be Java-serialized as one
 * tree.
 */
package com.baidu.calranex.main.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The fields data and status have no JSONField, so they bind to JSON keys named exactly data and
 * status.
 */
public class WelcomeEntity implements Serializable {
    public Data data;
    public Status status;

    /**
     * Data is a non-static inner class, so each instance holds a reference to its enclosing
     * WelcomeEntity. That is why the enclosing class must also be Serializable for the tree to
     * serialize.
     */
    public class Data implements Serializable {
        public int type;
        public Info info;

        /**
         * Info is a flat union of fields for every content kind. Fields whose keys are absent from
         * the JSON keep Java defaults: null for String and 0 for int.
         */
        public class Info implements Serializable {
            @JSONField(name = "dialog_type")
            public int dialogType;//弹窗类型
            @JSONField(name = "huodong_type")
            public int businessType;
            @JSONField(name = "huodong_id")
            public String businessId;
            /**
             * The expiry is kept as a raw String and is not parsed here, so any comparison with
             * the current time has to parse it first.
             */
            @JSONField(name = "huodong_expire")
            public String businessExpire;//活动过期时间
            @JSONField(name = "huodong_sign")
            public String businessSign;//活动唯一标识
            @JSONField(name = "title")
            public String title;//标题
            @JSONField(name = "show_txt")
            public String showTxt;

            @JSONField(name = "route_url")
            public String routeUrl;//跳转路径
            @JSONField(name = "btn_suc_txt")
            public String successText;//按钮说明

            @JSONField(name = "photo_url")
            public String photoUrl;//弹窗图片

            @JSONField(name = "podcaster_name")
            public String podcasterName;
            @JSONField(name = "announcer_names")
            public String announcerNames;//演播主播名
            @JSONField(name = "author_names")
            public String authorNames;//著作者名字

            /**
             * Theme and collection online states are Strings, while the status and zdlStatus
             * fields are ints, so callers must compare each with the matching type.
             */
            @JSONField(name = "theme_status")
            public String themeStatus;//主题上下线状态
            @JSONField(name = "theme_title")
            public String themeTitle;//主题名

            @JSONField(name = "collection_id")
            public String collectionId;//专辑（主题）id
            @JSONField(name = "collection_name")
            public String collectionName;

            @JSONField(name = "audio_id")
            public String audioId;
            @JSONField(name = "audio_name")
            public String audioName;
            /**
             * This is the object under the key collection. Its keys (source_name, cover_url,
             * play_counter, sub_counter, audio_cnt) also appear directly on Info, so the nested
             * values and the top-level values fill separate fields.
             */
            @JSONField(name = "collection")
            public Collection collection;

            @JSONField(name = "collection_id")
            public String audioCollectionId;
            @JSONField(name = "collection_name")
            public String audioCollectionName;
            @JSONField(name = "audio_url")
            public String audioUrl;
            @JSONField(name = "audio_duration")
            public String audioDuration;
            @JSONField(name = "play_counter")
            public int audioPlayCounter;
            @JSONField(name = "audio_status")
            public String audioStatus;
            @JSONField(name = "audio_cnt")
            public int audioCnt;

            @JSONField(name = "source_name")
            public String sourceName;
            @JSONField(name = "cover_url")
            public String coverUrl;
            @JSONField(name = "play_counter")
            public int playCounter;
            @JSONField(name = "sub_counter")
            public int subCounter;
            @JSONField(name = "zdl_route_url")
            public String zdlRoute;//稻草人跳转路径
            @JSONField(name = "zdl_status")
            public int zdlStatus;
            @JSONField(name = "zdl_hint")
            public String contentDesc;//展示字
            @JSONField(name = "zdl_expire")
            public String zdlExpire;//稻草人过期时间
            @JSONField(name = "zdl_sign")
            public String zdlSign;//稻草人唯一标识

            @JSONField(name = "zdl_btn_cancel_txt")
            public String dialogNegativeDesc;//取消按钮说明
            @JSONField(name = "zdl_btn_suc_txt")
            public String dialogPositiveDesc;//确认按钮说明

            @JSONField(name = "theme_id")
            public String themeId;//主题id
            @JSONField(name = "collection_desc")
            public String collectionDesc;//合集介绍
            @JSONField(name = "recom_desc")
            public String recomDesc;//推荐简介
            @JSONField(name = "tags")
            public String tags;//标签
            @JSONField(name = "collection_status")
            public String collectionStatus;//合集上下线状态
            @JSONField(name = "status")
            public int status;
            /**
             * The scheduled publish time and the retry count are ints, with 0 both when the server
             * sends zero and when the key is missing.
             */
            @JSONField(name = "audio_timer")
            public int audioTimer;//定时发布时间
            @JSONField(name = "retry")
            public int retry;//重试次数
            @JSONField(name = "process")
            public int process;

            @JSONField(name = "theme_cover_url")
            public String themeCoverUrl;
            @JSONField(name = "theme_desc")
            public String themeDesc;
            @JSONField(name = "theme_intro")
            public String themeIntro;

            /**
             * Collection mirrors the collection keys for the nested object and is also a
             * non-static inner class, this time of Info.
             */
            public class Collection implements Serializable {
                @JSONField(name = "source_name")
                public String sourceName;
                @JSONField(name = "cover_url")
                public String coverUrl;
                @JSONField(name = "play_counter")
                public int playCounter;
                @JSONField(name = "sub_counter")
                public int subCounter;
                @JSONField(name = "audio_cnt")
                public int audioCnt;
                @JSONField(name = "podcaster_name")
                public String podcasterName;
                @JSONField(name = "collection_id")
                public String collectionId;
                @JSONField(name = "collection_name")
                public String collectionName;
                @JSONField(name = "collection_desc")
                public String collectionDesc;
                @JSONField(name = "recom_desc")
                public String recomDesc;
                @JSONField(name = "collection_status")
                public String collectionStatus;//合集上下架状态
            }

            @JSONField(name = "audio_like")
            public int audioLike;
            @JSONField(name = "audio_create_time")
            public String audioCreateTime;
            @JSONField(name = "audio_played")
            public int audioPlayed;
        }
    }

    /**
     * The code and msg fields bind by their plain names, and this class does not interpret the
     * code.
     */
    public class Status implements Serializable {
        public int code;
        public String msg;
    }

}
