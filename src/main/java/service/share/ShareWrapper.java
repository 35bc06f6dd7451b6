/*
 * Holds one lazily created instance that owns the QQ Tencent client, a QqShareListener and the
 * WeChat IWXAPI. init must run before the getters; until then getTencent, getQqShareListener and
 * getIwxapi return null. Each method consults MagiRain.interceptMethod first and, when it returns
 * true, returns whatever doReturnElseIfBody yields instead of its own result.
 */
package service.share;

import android.app.Application;

import com.baidu.magirain.method.MagiRain;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import service.share.callback.QqShareListener;

public class ShareWrapper {

    public volatile static ShareWrapper instance;
    /**
     * The private constructor keeps creation inside getInstance.
     */
    private ShareWrapper(){

    }


    public static ShareWrapper getInstance(){
       if(MagiRain.interceptMethod(null,new Object[0],"service/share/ShareWrapper","getInstance","Lservice/share/ShareWrapper;","")){
           return (ShareWrapper)MagiRain.doReturnElseIfBody();
       }else {
           // The instance is created on the first call that finds the field null; later calls
           // return that same object.
           if(instance == null){
               instance = new ShareWrapper();
           }
           return instance;
       }


    }

    private Tencent tencent;
    private QqShareListener qqShareListener;
    private IWXAPI wxApi;
    /**
     * Calling init again replaces all three objects, so references fetched earlier from the
     * getters keep pointing at the old ones.
     */
    public  void init(Application application){
       if(MagiRain.interceptMethod(this,new Object[]{application},"service/share/ShareWrapper","init","V","Landroid/app/Application;")){
           MagiRain.doElseIfBody();
       }else {
           //QQ
           tencent = Tencent.createInstance("YOUR_QQ_APP_ID", application);
           // One listener is created per init call and handed out by getQqShareListener.
           qqShareListener = new QqShareListener();
           //WX
           wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", true);
           // Registration uses the same app id string passed to createWXAPI, whose true argument
           // turns on the SDK's signature check.
           wxApi.registerApp("YOUR_WECHAT_APP_ID");
       }

    }

    public Tencent getTencent(){
      if(MagiRain.interceptMethod(this,new Object[0],"service/share/ShareWrapper","getTencent","Lcom/tencent/tauth/Tencent;","")){
          return (Tencent)MagiRain.doReturnElseIfBody();
      }else {
          return  tencent;
      }
    }


    public IUiListener getQqShareListener() {
        if(MagiRain.interceptMethod(this,new Object[0],"service/share/ShareWrapper","getQqShareListener","Lcom/tencent/tauth/IUiListener;","")){
            return (IUiListener)MagiRain.doReturnElseIfBody();
        }else {
            return qqShareListener;

        }
    }

    public IWXAPI getIwxapi() {
        if(MagiRain.interceptMethod(this,new Object[0],"service/share/ShareWrapper","getIwxapi","Lcom/tencent/mm/opensdk/openapi/IWXAPI;","")){
            return (IWXAPI)MagiRain.doReturnElseIfBody();
        }else {
            return wxApi;

        }
    }
}
