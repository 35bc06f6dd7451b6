/*
 * The three actions a chapter row can offer: play, unlock by buying, or log in first.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

/**
 * 章节行的操作：播放、购买（锁）、先登录
 */
public enum OperateEnum {
    PLAY,
    LOCK,
    LOGIN
}
