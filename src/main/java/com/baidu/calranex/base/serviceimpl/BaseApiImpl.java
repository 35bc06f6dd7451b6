/*
 * Supplies the network side of the base service. The constructor installs passport-derived cookies
 * into NetDownloader. The three build methods prefix a path with a host that the env_host
 * preference can override. The common-parameter methods all lead to buildCommonMapParams, which
 * gathers device, screen, version and passport values into one map. Every public method first
 * calls MagiRain.interceptMethod; when that returns true, the value from doReturnElseIfBody is
 * returned and the normal body is skipped.
 */
package com.baidu.calranex.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;
import service.mtj.CuidProvider;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.DeviceIdUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.StringUtils;
import uniform.net.NetDownloader;

/**
 * 模块service接口实现类
 */
public class BaseApiImpl implements IBaseApi {

    /**
     * Builds two secure cookies for domain site.example, both named nid. One carries the passport
     * gid and the other the nDid, and the pair goes to NetDownloader's singleton. The passport
     * behind ServiceTransfer must already be set up when this object is created, since both values
     * are read here.
     */
    public BaseApiImpl() {
        String gid = ServiceTransfer.getInstance().getPassport().getGid();
        String nDid = ServiceTransfer.getInstance().getPassport().getNDid();
        List<Cookie> cookies = new ArrayList<>(2);
        Cookie cookie = new Cookie.Builder().name("nid").value(gid).domain("site.example").secure().build();
        cookies.add(cookie);
        cookie = new Cookie.Builder().name("nid").value(nDid).domain("site.example").secure().build();
        cookies.add(cookie);
        NetDownloader.getInstance().setCookies(cookies);
    }

    @Override
    public String buildUrl(String url) {
        // When interceptMethod returns true, the interceptor's value is returned and the host
        // lookup below never runs; each public method here opens with the same guard.
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildUrl", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return host("https://docs.site.example") + url;
    }

    @Override
    public String buildH5Url(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildH5Url", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The env_host override applies here too, so once it is set, docs, H5 and push URLs all
        // point at that one host.
        return host("https://h5.site.example") + url;
    }

    @Override
    public String buildPushUrl(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildPushUrl", "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return host("https://push.site.example") + url;
    }

    @Override
    public String getCommonParamsString(boolean encode) {
        if (MagiRain.interceptMethod(this, new Object[]{encode}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "getCommonParamsString", "Ljava/lang/String;", "Z")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Joins the map as key=value pairs separated by "&", with no leading separator. A map
        // {a=1, b=2} yields "a=1&b=2" and an empty map yields "". HashMap iteration means the pair
        // order is not fixed, and a null value prints as "null".
        String paramsStr = "";
        Map<String, String> params = buildCommonMapParams(encode);
        int index = 0;

        for (Map.Entry<String, String> param : params.entrySet()) {
            if (index == 0) {
                paramsStr += param.getKey() + "=" + param.getValue();
            } else {
                paramsStr += "&" + param.getKey() + "=" + param.getValue();
            }
            index++;
        }
        return paramsStr;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "getCommonParamsMap", "Ljava/util/Map;", "")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        // The no-argument form always asks for encoded values.
        return buildCommonMapParams(true);
    }

    @Override
    public Map<String, String> getCommonParamsMap(boolean encode) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(encode)},
                "com/baidu/calranex/base/serviceimpl/BaseApiImpl", "getCommonParamsMap", "Ljava/util/Map;", "Z")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        return buildCommonMapParams(encode);
    }


    /**
     * The host set in the preference env_host (e.g. a local server), else the given one.
     */
    private static String host(String given) {
        // TextUtils.isEmpty treats null and "" alike, so an empty preference also falls back to
        // the given host.
        String host = PreferenceUtils.getInstance().getString("env_host", null);
        return TextUtils.isEmpty(host) ? given : host;
    }

    /**
     * @param encode 是否编码参数值
     * @return map params
     */
    public static HashMap<String, String> buildCommonMapParams(boolean encode) {
        // The method is static, so it passes null as the interceptor's target object.
        if (MagiRain.interceptMethod(null, new Object[]{encode}, "com/baidu/calranex/base/serviceimpl/BaseApiImpl",
                "buildCommonMapParams", "Ljava/util/HashMap;", "Z")) {
            return (HashMap<String, String>) MagiRain.doReturnElseIfBody();
        }
        HashMap<String, String> params = new HashMap<>();
        String imei = DensityUtil.getImei(AppContextHolder.getInstance().context);
        String mac = DensityUtil.getMac(AppContextHolder.getInstance().context);

        int width = DensityUtil.getScreenWidth(AppContextHolder.getInstance().context);
        int height = DensityUtil.getScreenHeight(AppContextHolder.getInstance().context);

        String appVersion = DensityUtil.getAppVersion(AppContextHolder.getInstance().context);
        String pckName = DensityUtil.getPackageName(AppContextHolder.getInstance().context);

        // The MAC is kept only if it contains six colon-separated hex pairs, as in
        // "aa:bb:cc:dd:ee:ff"; find() allows extra text around the match. Anything else becomes
        // null, so the uid below falls back to its fixed placeholder. The uid then joins an MD5 of
        // the IMEI, or a placeholder when the IMEI is null, with that MAC.
        if (mac != null) {
            Pattern p = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
            Matcher m = p.matcher(mac);
            if (!m.find()) {
                mac = null;
            }
        }

        //公用参数
        params.put("uid", NetworkUtils.encode("abd_" + (imei != null ?
                StringUtils.md5(imei) : "000000000000000") + "_mo_" + (mac != null ? mac :
                "000000000000"), encode));
        // ndid and gid go in raw, without NetworkUtils.encode, whatever the encode flag says; the
        // same holds for pid, bid, opid and optk below.
        params.put("ndid", ServiceTransfer.getInstance().getPassport().getNDid());
        params.put("gid", ServiceTransfer.getInstance().getPassport().getGid());
        params.put("from", NetworkUtils.encode("3_" +
                DeviceIdUtils.getInstance(AppContextHolder.getInstance().context).getDeviceId(),
                encode));

        // ua starts with the fixed "bd" tag, width and height. Model, app version and OS release
        // follow, each only when non-empty. With 1080x1920, model "Pixel 5", version "1.0" and
        // release "11" it becomes "bd_1080_1920_Pixel5_1.0_11".
        ArrayList<String> joinGroup = new ArrayList<String>();
        joinGroup.add("bd");
        joinGroup.add(String.valueOf(width));
        joinGroup.add(String.valueOf(height));

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Spaces and ampersands are removed from the model, so "Pixel 5" becomes "Pixel5". An
            // "&" left in would split the value in the string that getCommonParamsString builds.
            model = model.replace(" ", "");
            model = model.replace("&", "");
            joinGroup.add(model);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            joinGroup.add(appVersion);
        }

        String osVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVersion)) {
            joinGroup.add(osVersion);
        }

        //私有参数
        params.put("ua", NetworkUtils.encode(StringUtils.join(joinGroup, "_"), encode));
        // app_ua reuses the cleaned model. screen puts height first, the reverse of the
        // width-then-height order inside ua, so 1080x1920 gives "1920_1080".
        params.put("app_ua", NetworkUtils.encode(model, encode));
        params.put("screen", NetworkUtils.encode(height + "_" + width, encode));
        params.put("Bdi_bear", NetworkUtils.encode(NetworkUtils.getBdiBear
                (AppContextHolder.getInstance().context), encode));
        params.put("app_ver", NetworkUtils.encode(appVersion, encode));
        params.put("sys_ver", NetworkUtils.encode(osVersion, encode));
        params.put("pid", "1");
        params.put("bid", "18");
        params.put("fr", NetworkUtils.encode("3", encode));

        //cuid
        params.put("cuid", NetworkUtils.encode(CuidProvider.getCuid(AppContextHolder.getInstance().context), encode));
        //操作平台id
        params.put("opid", "calranex_na");
        //授权token
        params.put("optk", "*");
        //包名
        params.put("package_name", NetworkUtils.encode(pckName, encode));

        return params;
    }
}
