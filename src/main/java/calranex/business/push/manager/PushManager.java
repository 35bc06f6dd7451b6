package calranex.business.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import service.interfaces.ServiceTransfer;
import service.push.msgduprv.db.helper.DataHelper;
import service.push.msgduprv.model.MsgModel;
import uniform.custom.utils.AppContextHolder;

/**
 * Push on this device: the push service is started with the app, and an opened push message
 * (intent extra push_extra, JSON {msg_id, title, content, expire_time (epoch ms), route_info})
 * is kept in the de-dup store until it expires and its route is opened once; the same message
 * again is dropped.
 */
public class PushManager {

    private static final String API_KEY = "YOUR_PUSH_API_KEY";

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void startPush(Context context) {
        com.baidu.android.pushservice.PushManager.startWork(context, 0, API_KEY);
    }

    public void resumePush(Context context) {
        com.baidu.android.pushservice.PushManager.resumeWork(context);
    }

    public void stopPush(Context context) {
        com.baidu.android.pushservice.PushManager.stopWork(context);
    }

    public void handlePushExtra(String pushExtra) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(pushExtra);
        } catch (Exception e) {
            return;
        }
        if (msg == null) {
            return;
        }
        Context context = AppContextHolder.getInstance().context;
        DataHelper helper = new DataHelper(context);
        try {
            helper.delMsgInfoByTime(new Date());
            boolean repeated = TextUtils.isEmpty(msg.getString("msg_id"))
                    ? helper.haveMsgInfo(msg.getString("title"), msg.getString("content"))
                    : helper.haveMsgInfo(msg.getString("msg_id"));
            if (repeated) {
                return;
            }
            MsgModel model = new MsgModel();
            model.setMsgid(msg.getString("msg_id"));
            model.setTitle(msg.getString("title"));
            model.setContent(msg.getString("content"));
            model.setExpireTime(new Date(msg.getLongValue("expire_time")));
            helper.saveMsgInfo(model);
        } finally {
            helper.close();
        }
        String route = msg.getString("route_info");
        if (!TextUtils.isEmpty(route)) {
            ServiceTransfer.getInstance().getRouter().route(context, route);
        }
    }
}
