package com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload;

/**
 * Hears how a material download goes. Each call carries the download's SiteInfoBean and comes
 * from the download thread.
 */
public interface MaterialDownloadListener {
    void onDownloadProgress(Object bean);

    void onDownloadFailed(Exception e, String msg, Object bean);

    void onDownloadFinished(Object bean);
}
