package service.mtj;

import android.content.Context;

import service.interfaces.IMtj;

/**
 * Mobile statistics ("mtj"): the device id and the app's distribution channel.
 */
public class MtjImpl implements IMtj {

    private String channel;

    @Override
    public String getCuid(Context context) {
        return CuidProvider.getCuid(context);
    }

    @Override
    public void setAppChannel(Context context, String channel) {
        this.channel = channel;
    }
}
