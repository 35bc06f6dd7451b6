/*
 * Turns connectivity broadcasts into event 5 with a network code: 0 when offline, 1 for Wi-Fi, 2
 * for any other connection. The offline event is sent on every broadcast, while an online code is
 * sent, and passed to NetworkStateManager, only when the type differs from the last one seen.
 */
package calranex.business.usercenter.setting.presentation.view.receiver;

import calranex.business.usercenter.setting.presentation.view.network.NetworkStateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

public class NetworkReceiver extends BroadcastReceiver {
	/**
	 * -1 means no type recorded yet or offline, so the next online broadcast is always reported.
	 */
	private int lastNetworkType = -1;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!NetworkUtils.isNetworkAvailable(context)) {
			lastNetworkType = -1;
			Logger.log("onReceive ..: 网络不可用");
			EventDispatcher.getInstance().sendEvent(new Event(5, 0));
			return;
		}
		
		int currentNetworkType ;
		if (NetworkUtils.isWifi(context)) {
			currentNetworkType = 1;
		} else {
			currentNetworkType = 2;
		}
		
		if (lastNetworkType == -1 || currentNetworkType != lastNetworkType) {
			Logger.log("onReceive ..: " + currentNetworkType);
			EventDispatcher.getInstance().sendEvent(new Event(5,currentNetworkType));
			lastNetworkType = currentNetworkType;
			NetworkStateManager.getInstance().notifyNetworkChanged(lastNetworkType, null);
		}
	}

}
