package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's records: how many there are, and the rows of this page.
 */
public class RecordPage<T> {
    @JSONField(name = "total")
    public int total;
    @JSONField(name = "list")
    public List<T> list = new ArrayList<>();
}
