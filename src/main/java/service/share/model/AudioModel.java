/*
 * Plain data holder for one track's share fields, filled by callers.
 */
package service.share.model;

/**
 * A track to share.
 */
public class AudioModel {
    public String title;
    public String summary;
    public String imageUrl;
    public String audioUrl;
    public String linkUrl;
    public int needPay;
}
