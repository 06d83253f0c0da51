// Stand-in for com.norrinix.ad.AdInfo (norrinix "Reaper" ad loader, not served): one ad as an SDK wrapper fills it.
package com.norrinix.ad;

import com.norrinix.loader.AdInfoBase;

import java.util.List;
import java.util.UUID;

public class AdInfo extends AdInfoBase {
    private final String uuid = UUID.randomUUID().toString();
    private String title, desc, appIconUrl, adLogoUrl, adSourceLogoUrl, brandName, appPackageName, appName;
    private String imageUrl, downloadUrl;
    private List<String> imageUrls;
    private long appSize;
    private int actionType, contentType, imageWidth, imageHeight;
    /** The SDK wrapper's callback for this ad, which the loader hands to the app. */
    public Object callBack;

    public AdInfo(String adPosId) {
        super(adPosId);
    }

    public String getUuid() {
        return uuid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setAdSourceLogoUrl(String adSourceLogoUrl) {
        this.adSourceLogoUrl = adSourceLogoUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
