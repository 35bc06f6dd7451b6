package calranex.business.developmodel.presentation.view.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import calranex.business.developmodel.data.model.RequestListEntity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.FileUtils;
import uniform.net.NetDownloader;

/**
 * What the developer screens read: the request log the network layer keeps, and the lines of a
 * log file.
 */
public class ListDataSource {

    /** The newest requests first, at most max of them. */
    public static List<RequestListEntity> getRequestList(int max) {
        List<RequestListEntity> list = new ArrayList<RequestListEntity>();
        String[] lines = FileUtils.readFile(NetDownloader.requestLogPath(AppContextHolder.getInstance().context)).split("\n");
        for (int i = lines.length - 1; i >= 0 && list.size() < max; i--) {
            if (lines[i].isEmpty()) {
                continue;
            }
            JSONObject json = JSON.parseObject(lines[i]);
            RequestListEntity entity = new RequestListEntity();
            entity.method = json.getString("method");
            entity.url = json.getString("url");
            entity.state = json.getString("state");
            entity.result = json.getString("result");
            list.add(entity);
        }
        return list;
    }

    /** The lines of the file that hold the query (every line for an empty query). */
    public static List<String> searchLog(String filePath, String query) {
        List<String> found = new ArrayList<String>();
        for (String line : FileUtils.readFile(filePath).split("\n")) {
            if (line.contains(query)) {
                found.add(line);
            }
        }
        return found;
    }
}
