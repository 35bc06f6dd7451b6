/*
 * Binds one chapter row of the book detail list. The operate is computed once per bind from the
 * book and the chapter. That same captured value picks the action label and decides what a tap on
 * the row does, so label and tap stay in step until the row is bound again.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateDispatcher;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.item.DetailItem;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;
import calranex.business.album.detail.presentation.view.utils.DateUtil;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import business.interfaces.BusinessHub;

/**
 * 章节行：名称、时长、播放量，右侧按 OperateDispatcher 显示播放 / 购买 / 登录
 */
public class ChapterHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final TextView infoView;
    private final TextView actionView;
    /**
     * One dispatcher per holder, reused on every bind; each call is given the current row's detail
     * and audio.
     */
    private final OperateDispatcher dispatcher = new OperateDispatcher();

    public ChapterHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.album_tv_chapter_name);
        infoView = (TextView) itemView.findViewById(R.id.album_tv_chapter_info);
        actionView = (TextView) itemView.findViewById(R.id.album_tv_chapter_action);
    }

    public void bind(DetailItem item, final BookDetailItemClickListener listener) {
        final BookAudio audio = item.audio;
        final BookDetail detail = item.detail;
        nameView.setText(audio.audioName);
        String playing = BusinessHub.getInstance().getPlayer().getPlayingAudioId();
        // The name is highlighted only when the player reports a non-empty playing id equal to
        // this chapter's id; a null or empty id leaves every row unhighlighted.
        nameView.setSelected(!TextUtils.isEmpty(playing) && playing.equals(audio.getAudioId()));
        // The duration goes through DateUtil.formatDuration, so 125 seconds shows as "02:05",
        // followed by two spaces and the play count text.
        infoView.setText(DateUtil.formatDuration(audio.duration) + "  " + BookDetail.countText(audio.playCounter) + "次播放");
        final OperateEnum operate = dispatcher.getOperate(detail, audio);
        // Any operate other than PLAY or LOCK gets the login label, matching the final else branch
        // of the click handler below.
        actionView.setText(operate == OperateEnum.PLAY ? R.string.album_chapter_play
                : operate == OperateEnum.LOCK ? R.string.album_chapter_lock : R.string.album_chapter_login);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the row still shows its label but ignores taps.
                if (listener == null) {
                    return;
                }
                if (operate == OperateEnum.PLAY) {
                    listener.play(audio);
                } else if (operate == OperateEnum.LOCK) {
                    // A lock tap passes the book's collection id, not the chapter's audio id.
                    listener.onLockClick(detail.getCollectionId());
                } else {
                    listener.login();
                }
            }
        });
    }
}
