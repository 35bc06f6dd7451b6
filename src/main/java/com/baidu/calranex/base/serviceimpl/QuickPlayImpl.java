/*
 * Implements IQuickPlay as a thin forwarder to QuickPlayView's static showQuick and hideQuick,
 * passing the caller's Activity along. Each method returns early without calling QuickPlayView
 * when MagiRain.interceptMethod returns true.
 */
package com.baidu.calranex.base.serviceimpl;

import android.app.Activity;

import com.baidu.calranex.base.quickplay.QuickPlayView;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.IQuickPlay;

/**
 * 模块service接口实现类
 */
public class QuickPlayImpl implements IQuickPlay {


    @Override
    public void showQuick(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/serviceimpl/QuickPlayImpl",
                "showQuick", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        QuickPlayView.showQuick(activity);
    }

    @Override
    public void showQuick(Activity activity, boolean showAlbum) {
        // showAlbum is autoboxed into the argument array. The one-argument overload leaves the
        // album choice to QuickPlayView's own one-argument form.
        if (MagiRain.interceptMethod(this, new Object[]{activity, showAlbum},
                "com/baidu/calranex/base/serviceimpl/QuickPlayImpl", "showQuick", "V", "Landroid/app/Activity;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        QuickPlayView.showQuick(activity, showAlbum);
    }

    @Override
    public void hideQuick(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/serviceimpl/QuickPlayImpl",
                "hideQuick", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        QuickPlayView.hideQuick(activity);
    }
}
