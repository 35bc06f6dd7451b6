package calranex.business.update.force.data.model;

/**
 * The newest version as the forced-update check reports it.
 */
public class ForceUpdateEntity {
    public int verCode;
    public String verName;
    /** the changelog */
    public String verDesc;
    public String downloadUrl;
    /** 1 when this version must be installed before the app can be used */
    public int isForce;
}
