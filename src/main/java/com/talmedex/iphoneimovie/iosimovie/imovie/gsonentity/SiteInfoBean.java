package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.io.Serializable;

/**
 * A material download: where it comes from and goes to, how far it is, and the material's facts
 * that are recorded when it finishes. A GIF sticker download carries materialGiphyId instead of a
 * store material id.
 */
public class SiteInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int downloadLength;
    public String sFileName;
    public String sURL;
    public String sFilePath;
    public String materialID;
    public int downloadTimes;
    public String materialName;
    public String materialIcon;
    public String materialSiteId;
    public int musicId;
    public int materialType;
    public int materialOldVerCode;
    public int materialVerCode;
    public double price;
    public String materialPaper;
    public String musicPath;
    public String materialDetail;
    public String pubTime;
    public int isNew;
    public String materialPic;
    public int materialSort;
    public String itemList;
    public int fileSize;
    /** 1 downloading, 2 done, 5 paused, 6 failed and unfinished. */
    public int state;
    public String musicName;
    public String musicTimeStamp;
    public int threadCount;
    public String materialGiphyId;
    public String giphyPreviewUrl;
    public String giphyTitle;
    /** "supdate" when the download replaces an older version. */
    public String updateFlag;

    public SiteInfoBean() {
    }

    public SiteInfoBean(int downloadLength, String sFileName, String sURL, String sFilePath, String materialID, int downloadTimes,
                        String materialName, String materialIcon, String materialSiteId, int musicId, int materialType,
                        int materialOldVerCode, int materialVerCode, double price, String materialPaper, String musicPath,
                        String materialDetail, String pubTime, int isNew, String materialPic, int materialSort, String itemList,
                        int fileSize, int state, String musicName, String musicTimeStamp, int threadCount, String materialGiphyId,
                        String giphyPreviewUrl, String giphyTitle, String updateFlag) {
        this.downloadLength = downloadLength;
        this.sFileName = sFileName;
        this.sURL = sURL;
        this.sFilePath = sFilePath;
        this.materialID = materialID;
        this.downloadTimes = downloadTimes;
        this.materialName = materialName;
        this.materialIcon = materialIcon;
        this.materialSiteId = materialSiteId;
        this.musicId = musicId;
        this.materialType = materialType;
        this.materialOldVerCode = materialOldVerCode;
        this.materialVerCode = materialVerCode;
        this.price = price;
        this.materialPaper = materialPaper;
        this.musicPath = musicPath;
        this.materialDetail = materialDetail;
        this.pubTime = pubTime;
        this.isNew = isNew;
        this.materialPic = materialPic;
        this.materialSort = materialSort;
        this.itemList = itemList;
        this.fileSize = fileSize;
        this.state = state;
        this.musicName = musicName;
        this.musicTimeStamp = musicTimeStamp;
        this.threadCount = threadCount;
        this.materialGiphyId = materialGiphyId;
        this.giphyPreviewUrl = giphyPreviewUrl;
        this.giphyTitle = giphyTitle;
        this.updateFlag = updateFlag;
    }

    /** The key of the download in the task list and the state map: the GIF id or the material id. */
    public String getKey() {
        return materialGiphyId != null ? materialGiphyId : materialID;
    }

    /** Progress in tenths of a percent, 0 to 1000. */
    public int getProgress() {
        return fileSize <= 0 ? 0 : (int) (downloadLength * 1000L / fileSize);
    }

    /** Progress in percent. */
    public int getProgressText() {
        return getProgress() / 10;
    }

    public String getMusicPath() {
        return musicPath;
    }
}
