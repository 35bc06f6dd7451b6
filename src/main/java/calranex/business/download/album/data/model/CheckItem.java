package calranex.business.download.album.data.model;

/**
 * A download row that can be checked in the batch delete mode.
 */
public class CheckItem {
    public boolean checked;
}
