/*
 * Holds one shared native ad for the share dialog, along with its load state. initAds builds an ad
 * request for a 320x200 creative and registers a BatMobiNativeAdShareDialogListener. That listener
 * writes the returned ads, their count and the loaded flag back into this object, then calls
 * loadImage to preload each ad's large picture. Callers check isLoaded before reading the ad
 * fields.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;

public class BatMobiNativeAdShareDialog
{
	/**
	 * Set by the listener when a load finishes with a native result; null until then.
	 */
	MntNative mBatNativeAd;
	public static final String ID_NORMAL = "BATMOBI_SHARE_NORMAL_AD_ID";
	public static final String ID_LITE = "BATMOBI_SHARE_LITE_AD_ID";
	/**
	 * Empty until the first initAds; once it is non-empty, every later request reuses it.
	 */
	public String mBatMobiID = "";
	private static final  String TAG = "ShareDialog";
	
	private static BatMobiNativeAdShareDialog mBatMobiNativeAdShareDialog; 
	private boolean isLoaded = false;	
	int ad_number = 0; 	
	/**
	 * Context from the latest initAds; the listener uses it for analytics, to save the clicked
	 * package and to start a service.
	 */
	Context mContext;
    public static BatMobiNativeAdShareDialog getInstance(){
        if (mBatMobiNativeAdShareDialog == null){
        	mBatMobiNativeAdShareDialog = new BatMobiNativeAdShareDialog ();
        }
        return mBatMobiNativeAdShareDialog;
    }
    
	public void initAds(Context context, String adID){
		mContext = context;
		// Example: with adID null or "" on a lite build the id becomes ID_LITE, and with adID "X"
		// it becomes "X"; an id already cached wins over both.
		mBatMobiID = mBatMobiID.equals("") ? getAdId(adID, VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL) : mBatMobiID;
		MntBuild.Builder builder = new MntBuild.Builder(context, mBatMobiID, MntAdType.NATIVE.getType(), new BatMobiNativeAdShareDialogListener(this));
		builder.setCreatives(new String[]{"320x200"});
		MntLib.load(builder.build());
	}
    
	final void loadImage(String createiveUrl){

		// No target view is passed, so this only warms the loader's cache; the callbacks just log.
		VideoEditorApplication.getInstance().loadImage(createiveUrl, null, new ImageLoadingListener() {
							
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告大图预加载开始");
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告大图预加载结束");
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告大图预加载成功");
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告大图预加载取消");
						}
					});
	}
	
    public boolean isLoaded ()
    {
    	return this.isLoaded;
    }
    public void setIsLoaded (boolean isLoaded)
    {
        this.isLoaded = isLoaded;
    }
    
    private String getAdId (String myID, String parmID)
    {
    	// Null is treated like "", so either one falls back to parmID.
    	if (myID == null)
    		myID = "";
    	return myID.equals("") ? parmID:myID;
    }
    	
    /**
     * Set true by the listener on a click; nothing in this class resets it.
     */
    public boolean isOnClicked = false;
}
