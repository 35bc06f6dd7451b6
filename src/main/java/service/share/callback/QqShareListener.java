package service.share.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * Result of a QQ share: a finished share is announced like a WeChat one (event 12).
 */
public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        EventDispatcher.getInstance().sendEvent(new Event(12, null));
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
