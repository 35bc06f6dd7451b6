package service.share;

/**
 * The platforms of the share dialog.
 */
public enum ShareType {
    SHARE_WECHAT_CIRCLE, SHARE_WECHAT, SHARE_QZON, SHARE_QQ, SHARE_WEIBO
}
