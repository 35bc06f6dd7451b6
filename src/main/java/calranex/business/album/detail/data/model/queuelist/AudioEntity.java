/*
 * Holds one audio item from the album detail queue list, filled from JSON through the fastjson
 * field names. It turns raw numbers into display strings (create date, play count, duration,
 * progress text) and keeps each result in a private field, so each string is built from the field
 * values of its first call and is not rebuilt when those fields change later. transToAudioTile
 * copies the item into the player's AudioTile, adding common request parameters to the URL for
 * paid tracks that cannot be previewed.
 */
package calranex.business.album.detail.data.model.queuelist;

import calranex.business.album.detail.presentation.view.utils.DateUtil;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Locale;

import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;

/**
 * 单个音频实体
 */
public class AudioEntity implements Serializable {
    @JSONField(name = "is_new")
    public boolean isNew;// 是否为更新
    @JSONField(name = "audio_id")
    public String mAudioId;  //ID
    @JSONField(name = "audio_name")
    public String mName;    //名称
    @JSONField(name = "author_names")
    public String mAuthorNames;//主播名称
    @JSONField(name = "audio_url")
    public String mAudioUrl;//播放地址
    @JSONField(name = "photo_url")
    public String mPhotoUrl;//图片地址
    @JSONField(name = "audio_create_time")
    public long mCreateTime;//创建时间
    @JSONField(name = "audio_play_counter")
    public long mPlayNum;//播放量
    @JSONField(name = "audio_timer")
    public int mHasPlayTime;//播放时长
    /**
     * Not mapped by a JSONField annotation and starts at 1.
     */
    public int pageIndex = 1;
    @JSONField(name = "audio_like")
    public int mIsLike;//是否喜欢（点赞）
    @JSONField(name = "audio_status")
    public String mStatus;// 状态，"1" 表示未下线
    @JSONField(name = "payable")
    public int isNeedBuy;//是否需要付费
    @JSONField(name = "trial")
    public int trial;// 是否可试听
    @JSONField(name = "cost")
    public String mSalePrice;// 售价
    @JSONField(name = "has_paid")
    public int hasPaid;// 是否购买
    @JSONField(name = "audio_duration")
    public int mAudioDuration;// 音频时长，单位秒
    @JSONField(name = "original_price")
    public String mOriginalPrice;// 原价
    @JSONField(name = "process")
    public int process;//播放进度百分比
    @JSONField(name = "audio_size")
    public long mAudioSize;// 文件大小，字节

    public boolean isLastListenAudio;// 是否为最后一次播放的音频


    public static int CAN_TRAIL = 1;// 可试听
    public static int CAN_NOT_TRAIL = 0;// 不可试听

    public static int NEED_PAY = 1;// 需要付费
    public static int DONOT_NEED_PAY = 0;// 不需要付费

    public static int HAS_PAID = 1;// 已购买
    public static int HAS_NOT_PAID = 0;// 未购买

    /**
     * An empty string here means the text has not been built yet; the getters below test for
     * emptiness before formatting.
     */
    private String mStrCreateTime = "";
    private String mStrPlayNum = "";
    private String mStrDuration = "";
    /**
     * Starts as null rather than "", because "" is a valid result of getFormatPlayProgress and
     * null marks "not built yet".
     */
    private String mStrPlayProgress;

    /**
     * 是否已下线（状态不为 "1"）
     */
    public boolean isOffline() {
        // A null or empty status, or any value other than "1", counts as offline.
        if (TextUtils.isEmpty(mStatus) || !mStatus.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取格式化的时间 strCreatTime
     */
    public String getFormatCreatTime() {
        if (TextUtils.isEmpty(mStrCreateTime)) {
            // mCreateTime holds seconds, so it is scaled to milliseconds; it is a long, so
            // 1600000000 becomes 1600000000000 with no int overflow.
            mStrCreateTime = DateUtil.format(mCreateTime * 1000, DateUtil.DatePattern.pattern1);
        }
        return mStrCreateTime;
    }

    /**
     * 获取格式化的播放量
     */
    public String getFormatPlayNum() {
        if (TextUtils.isEmpty(mStrPlayNum)) {
            StringBuffer playNumBuffer = new StringBuffer();

            // The check is strict, so exactly 100000000 falls to the next branch and shows
            // "10000.0万". For example, 123456789 gives 12345.679 after the first division, then
            // 1.2345679, shown as "1.2亿".
            if (mPlayNum > 100000000) {// 判断是否大于1亿
                // 换算为以亿为单位，保留一位小数
                playNumBuffer.append(String.format(Locale.US, "%.1f", (mPlayNum / 10000f) / 10000));
                playNumBuffer.append("亿");
            } else if (mPlayNum > 10000) {
                // For example, 25000 gives "2.5万". Exactly 10000 is not above the limit and shows
                // "10000". Locale.US keeps "." as the decimal separator.
                playNumBuffer.append(String.format(Locale.US, "%.1f", mPlayNum / 10000f));
                playNumBuffer.append("万");
            } else {
                playNumBuffer.append(mPlayNum);
            }
            mStrPlayNum = playNumBuffer.toString();
        }

        return mStrPlayNum;
    }

    /**
     * 获取格式化的时长
     */
    public String getFormatDuration() {
        if (TextUtils.isEmpty(mStrDuration))
            mStrDuration = DateUtil.formatDuration(mAudioDuration);
        return mStrDuration;
    }

    /**
     * 获取播放进度百分比
     */
    public String getFormatPlayProgress() {
        // process 0 or below gives "", 100 or above gives "已播完", and 37 gives "已播37%".
        if (mStrPlayProgress == null) {
            if (process <= 0) {
                mStrPlayProgress = "";
            } else if (process >= 100) {
                mStrPlayProgress = "已播完";
            } else {
                mStrPlayProgress = "已播" + process + "%";
            }
        }

        return mStrPlayProgress;
    }

    /**
     * 实体格式转化 转成 播控类所能识别的类型
     */
    public AudioTile transToAudioTile() {
        AudioTile tile = new AudioTile();
        tile.mTrackId = mAudioId;
        tile.mTrackName = mName;
        tile.mCoverUrl = mPhotoUrl;
        tile.mDuration = mAudioDuration;

        // Both conditions must hold. A paid track that allows previewing keeps its plain URL.
        if (isNeedBuy == AudioEntity.NEED_PAY && trial == AudioEntity.CAN_NOT_TRAIL) {
            // 试听可以不用拼接鉴权参数，付费才需要拼接
            String authoParam = ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(true);
            // The appended string is written back into mAudioUrl, so the field keeps it after this
            // call.
            mAudioUrl = mAudioUrl + "&" + authoParam;
        }

        tile.mUrl = mAudioUrl;

        return tile;
    }
}
