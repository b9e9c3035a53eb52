package draw.dkqoir.qiao.entity;

/**
 * One banner of HomeBanner: the picture at imgUrl, with the local icon appIcon shown while it loads or when it fails.
 */
public class BannerDataModel {
    private String imgUrl;
    private int appIcon;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getAppIcon() {
        return appIcon;
    }
}
