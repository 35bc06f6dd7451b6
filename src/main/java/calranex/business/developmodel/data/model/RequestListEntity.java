package calranex.business.developmodel.data.model;

/**
 * One request the app sent: method, url (a POST's form as "?{k=v, ...}"), state (HTTP code or
 * failure) and the answer.
 */
public class RequestListEntity {
    public String method;
    public String url;
    public String state;
    public String result;
}
