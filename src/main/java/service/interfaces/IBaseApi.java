/*
 * Declares how other modules build server, H5 and push urls and obtain the shared request
 * parameters, either as one string or as a map, optionally encoded.
 */
package service.interfaces;

import java.io.Serializable;
import java.util.Map;

/**
 * 基础请求参数与地址
 */
public interface IBaseApi extends Serializable {

    String buildUrl(String path);

    String buildH5Url(String path);

    String buildPushUrl(String path);

    String getCommonParamsString(boolean encode);

    Map<String, String> getCommonParamsMap();

    Map<String, String> getCommonParamsMap(boolean encode);
}
