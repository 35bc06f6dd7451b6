/*
 * Holds one audio item of an album for the playback module, mapped from JSON through fastjson
 * field names, with helpers for offline, pay and purchase state. transToAudioTile builds the
 * player's AudioTile. It first adds common request parameters to the remote URL of a paid track
 * that cannot be previewed, then looks up the download database and swaps in a local file URI when
 * a finished download exists on disk.
 */
package calranex.business.mediaplay.play.data.model.play;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

import service.interfaces.ServiceTransfer;
import service.download.database.DownloadDatabase;
import service.download.database.model.DownloadRecord;
import service.media.model.AudioTile;

/**
 * 专辑内单个音频信息
 */
public class AudioEntity implements Serializable {
    @JSONField(name = "audio_id")
    public String mAudioId;  //ID
    @JSONField(name = "audio_name")
    public String mName;    //名称
    @JSONField(name = "author_names")
    public String mAuthorNames;//主播名称
    @JSONField(name = "announcer_names")
    public String announcerNames;//播音名称
    @JSONField(name = "audio_url")
    public String mAudioUrl;//播放地址
    @JSONField(name = "photo_url")
    public String mPhotoUrl;//图片地址
    @JSONField(name = "audio_create_time")
    public int mCreateTime;//创建时间
    @JSONField(name = "audio_play_counter")
    public long mPlayNum;//播放量
    @JSONField(name = "audio_timer")
    public int mHasPlayTime;//播放时长
    @JSONField(name = "collection_id")
    public String mColId;//专辑ID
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
    public int hasPaid;// 是否已购买
    @JSONField(name = "audio_duration")
    public int mAudioDuration;// 音频时长，单位秒
    @JSONField(name = "original_price")
    public String mOriginalPrice;// 原价
    @JSONField(name = "process")
    public int process;//播放进度百分比
    /**
     * Not mapped by a JSONField annotation; it starts at page 1.
     */
    public int pageIndex = 1;//页码
    public int downloadStatus;//下载状态

    public static int CAN_TRAIL = 1;// 可试听
    public static int CAN_NOT_TRAIL = 0;// 不可试听

    public static int NEED_PAY = 1;// 需要付费
    public static int DONOT_NEED_PAY = 0;// 不需要付费

    public static int HAS_PAID = 1;// 已购买
    public static int HAS_NOT_PAID = 0;// 未购买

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
     * 是否需要付费
     */
    public boolean isNeedPay() {
        return isNeedBuy == NEED_PAY;
    }

    /**
     * 已购买
     */
    public boolean hadPay() {
        return hasPaid == HAS_PAID;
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

        // Runs before the download check, so mAudioUrl gains the parameters even when the tile
        // ends up using a local file.
        if (isNeedBuy == AudioEntity.NEED_PAY && trial == AudioEntity.CAN_NOT_TRAIL) {
            // 试听可以不用拼接鉴权参数，付费才需要拼接
            String authoParam = ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(true);
            mAudioUrl = mAudioUrl + "&" + authoParam;
        }

        // a downloaded audio plays from its file in app storage
        DownloadRecord download = DownloadDatabase.getInstance().getRecord(mAudioId);
        // A record that is missing or not in STATE_DONE yields no file, so partial downloads are
        // never played.
        File file = download == null || download.state != DownloadDatabase.STATE_DONE ? null : new File(download.path);
        tile.mUrl = file != null && file.exists() ? Uri.fromFile(file).toString() : mAudioUrl;


        return tile;
    }

}
