package service.share.model;

/**
 * An album or page to share. Callers fill it under their own names: the text as content, brief
 * or description, the picture as imageUrl, coverUrl or iconUrl, the link as shareUrl, url, webUrl
 * or pageUrl; the getters give the first one set.
 */
public class AlbumModel {
    public String title;
    public String content;
    public String brief;
    public String description;
    public String imageUrl;
    public String coverUrl;
    public String iconUrl;
    public String shareUrl;
    public String url;
    public String webUrl;
    public String pageUrl;
    public String albumId;

    public String getText() {
        return first(content, brief, description);
    }

    public String getImage() {
        return first(imageUrl, coverUrl, iconUrl);
    }

    public String getLink() {
        return first(shareUrl, url, webUrl, pageUrl);
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }
}
