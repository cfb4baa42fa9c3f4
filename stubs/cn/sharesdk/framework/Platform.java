// Stand-in for ShareSDK (Mob's cn.sharesdk): Platform and its ShareParams.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/** A share target; sharing opens Android's share chooser with the title, text and link. */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    Platform() {
    }

    /** Shares the title, the text and the url (else titleUrl); the image and site are not passed on. */
    public void share(ShareParams params) {
        // The public ShareSDK Platform sends the params to its own platform's client or API,
        // whereas here every target opens the same chooser, and shareType is ignored as well.
        ShareSDK.showChooser(null, params.getTitle(), params.getText(),
                params.getUrl() != null ? params.getUrl() : params.getTitleUrl());
    }

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String site;
        private String siteUrl;
        private Bitmap imageData;
        private String url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
