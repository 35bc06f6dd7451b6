package service.share.action;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Shares to WeChat Moments, as WechatShare does to a chat.
 */
public class WechatCircleShare extends WechatShare {

    @Override
    protected int scene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
