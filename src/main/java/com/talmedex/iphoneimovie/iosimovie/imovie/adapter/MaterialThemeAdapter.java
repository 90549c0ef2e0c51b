/*
 * Backs a two-column grid of downloadable theme materials. setList2 appends Material entries, and
 * getView builds or reuses a row whose ViewHolder records the material and a numeric download
 * state read from the application-wide state map. A single onClick serves the download button,
 * preview button and state icon of each row. A download tap stores the row's holder in a shared
 * field, then either opens a purchase path for locked pro items or calls handleDownloadClick,
 * which pauses or resumes directly, and for new or updatable items posts a message to
 * messageHandler; that handler calls downloadMaterial, which builds the request URL and a
 * SiteInfoBean, queues it with MaterialDownloader and switches the row to a zero progress pie. The
 * application's state map and task list are the shared state that getView reads and the click
 * paths write.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.EditorChooseActivityTab;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialCategoryActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialNativeAdActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialPlayOrAdActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.ThemeVideoPriviewDialogActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.badge.UrlConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.DownloadManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloader;
import com.valrerex.utils.DensityUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.DialogUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.ImageOptionsUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.MaterialPurchaseUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.talmedex.iphoneimovie.iosimovie.imovie.view.ProgressPieView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.xvideo.videoeditor.database.ConfigServer;

/**
 * The adapter is also the click listener: each inflated row points its buttons at this instance,
 * and the view id decides the action.
 */
public class MaterialThemeAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Per-row cache of looked-up views plus the row's current material, position and download
     * state; getView stores it as the row view's tag and as the tag of the cover image, preview
     * button and download button, so the click handler can recover the row from the tapped view.
     */
    public class ViewHolder {
        public LinearLayout itemLayout;//材料根布局
        public CardView cardView;
        public RelativeLayout materialLayout;//材料布局
        public RelativeLayout adLayout;//广告布局
        public FrameLayout previewLayout;//预览图片布局
        public FrameLayout adPreviewLayout;//广告预览图片布局
        public ImageView coverImage;//预览图片
        public ImageView adCoverImage;//广告预览图片
        public TextView nameText;//名字
        public Button downloadButton;//下载按钮
        public ImageView downloadStateIcon;//状态图片
        public ImageView adDownloadIcon;//广告下载图标
        public ImageView newTagIcon;//是否最新
        public ProgressPieView progressView;//圆形进度条
        public Button previewButton;//预览按钮
        public int position;//位置
        public LinearLayout adChoicesLayout;//广告版权
        public TextView descriptionText;
        private TextView adMaterialName;
        public TextView adNameText;
        public Material material;//数据
        public String icon;
        /**
         * getView resets this to 0 on every bind and then sets it from the state map; when the
         * task list reports an unfinished task (6) the field stays 0, and handleDownloadClick
         * still resumes it because it checks the task list before this field.
         */
        public int state = 0;		//0: 未下载
        //1: 下载中
        //2: 已下载
        //5:已暂停
        //3:状态未知
        //4:已下载过了,现在有新的更新
        //6:下载未完成
    }

    private Context context;
    private SuperHeaderGridview gridView;
    /**
     * When true, each successfully queued download also logs a push-origin analytics event.
     */
    private Boolean fromPush = false;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Declared as Object, but getView casts every entry to Material, so only Material may be
     * added; setList2 is the only method here that adds.
     */
    private ArrayList<Object> items;
    private NativeAd nativeAd = null;
    private com.duapps.ad.DuNativeAd duAd = null;
    /**
     * Used here only to persist that a material's new flag was cleared after a tap.
     */
    private final DownloadManager downloadManager;
    /**
     * Base of every download request, built once in the constructor from the zone URL and ending
     * in "?", so downloadMaterial can append its query pairs directly.
     */
    private String downloadUrl;
    // holder of the last clicked item; the download handler gets its own in the message
    private ViewHolder holder;
    /**
     * Picks the inflater in order: the given one, one from the given context, then one from the
     * application instance, so a null inflater is tolerated; getView and the click handlers still
     * rely on context for sizes, resources and starting activities.
     */
    public MaterialThemeAdapter(LayoutInflater inflater,Context context,SuperHeaderGridview gridView, Boolean fromPush,DownloadManager downloadManager) {
        this.context = context;
        this.gridView = gridView;
        if (inflater != null) {
            this.inflater = inflater;
        } else if (context != null) {
            this.inflater = LayoutInflater.from(context);
        } else {
            this.inflater = LayoutInflater.from(VideoEditorApplication.getInstance());
        }
        items = new ArrayList<Object>();
        // One options object is shared by every cover image, with ic_load_bg as the placeholder
        // while loading.
        imageOptions = ImageOptionsUtil.createOptions(R.drawable.ic_load_bg, true, true, true);
        downloadUrl = ConfigServer.getZoneUrl(false) + "/themeClient/downloadMaterial.htm?";
        this.fromPush = fromPush;
        this.downloadManager = downloadManager;
    }

    /**
     * Appends, never replaces: call clear first for a fresh list. A null or empty list is ignored,
     * refresh included; with updateGridView false the caller must call notifyDataSetChanged before
     * the grid shows the new rows.
     */
    public void setList2(ArrayList<Material> tempList, boolean updateGridView) {
        if(tempList != null && tempList.size()>0) {
            this.items.addAll(tempList);

            com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "setList() materialLst.size()" + items.size());
            if (updateGridView) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not notify the grid, so the caller must refresh afterwards, for example through a
     * following setList2 with updateGridView true.
     */
    public void clear() {
        this.items.clear();
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Valid only for positions 0 to size-1; anything else throws from the list.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across clear and setList2.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The cast fails if a non-Material entry ever reaches items.
        final Material item = (Material)getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.material_theme_listview_item, parent, false);

            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_material_theme_fx_sticker_item);
            holder.cardView = (CardView) convertView.findViewById(R.id.fl_material_material_item);
            holder.materialLayout = (RelativeLayout) convertView.findViewById(R.id.rl_material_material_item);
            holder.adLayout = (RelativeLayout) convertView.findViewById(R.id.ad_rl_material_material_item);
            holder.previewLayout = (FrameLayout) convertView.findViewById(R.id.fl_preview_material_item);
            holder.adPreviewLayout = (FrameLayout) convertView.findViewById(R.id.ad_fl_preview_material_item);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover_material_item);
            holder.adCoverImage = (ImageView) convertView.findViewById(R.id.ad_iv_cover_material_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_material_item);
            holder.adNameText = (TextView) convertView.findViewById(R.id.ad_tv_name_material_item);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_description_material_item);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btn_download_material_item);
            // Listeners are attached once per inflated row; the per-bind tags set further down
            // tell onClick which row was tapped.
            holder.downloadButton.setOnClickListener(this);
            holder.downloadStateIcon = (ImageView) convertView.findViewById(R.id.iv_download_state_material_item);
            holder.adDownloadIcon = (ImageView) convertView.findViewById(R.id.iv_download_ad_material_item);
            holder.downloadStateIcon.setOnClickListener(this);
            holder.newTagIcon = (ImageView) convertView.findViewById(R.id.iv_new_material_item);
            holder.progressView = (ProgressPieView) convertView.findViewById(R.id.progressPieView_material_item);
            holder.progressView.setShowImage(false);
            holder.previewButton = (Button) convertView.findViewById(R.id.btn_preview_material_item);
            holder.previewButton.setOnClickListener(this);

            // Half the screen width after 13 dp of margin on each side; e.g. a 1080 px screen at
            // density 3 gives (1080 - 78) / 2 = 501 px per column.
            int itemWidth = (VideoEditorApplication.getScreenWidth(context, true) - DensityUtil.dp2px(context, 13 * 2)) / 2;
            // Height in dp for two text lines plus 10; e.g. a resource value of 20 gives 50 dp,
            // which the next line converts and adds below a square area of itemWidth.
            int itemHeight = context.getResources().getInteger(R.integer.material_grid_text_height) * 2 + 10;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth + DensityUtil.dp2px(context, itemHeight));
            holder.itemLayout.setLayoutParams(params);

            int previewMargin = DensityUtil.dp2px(context, context.getResources().getInteger(R.integer.material_grid_margin2));
            // The preview is square and inset by the margin on both sides; with itemWidth 501 and
            // a 12 px margin it is 477 x 477. The same params object is applied to both the normal
            // and the ad preview frame.
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(itemWidth-previewMargin*2, itemWidth-previewMargin*2);
            holder.previewLayout.setLayoutParams(previewParams);
            holder.adPreviewLayout.setLayoutParams(previewParams);

            //广告
            holder.adMaterialName = (TextView) convertView.findViewById(R.id.tv_ad_material_name);
            holder.adChoicesLayout = (LinearLayout) convertView.findViewById(R.id.ad_choices);

            // Stored so a recycled view can skip every findViewById above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }


        // A null entry leaves a recycled row showing whatever it was last bound to.
        if (item != null) {
            // Ad type 1 marks an ad slot: the material card is hidden and the ad views are handed
            // to bindAdView; any other value shows the card and hides the ad layout.
            if(item.getAdType()==1){
                holder.cardView.setVisibility(View.GONE);
                bindAdView(holder.adLayout, holder.adCoverImage, holder.adMaterialName, holder.adNameText, holder.adChoicesLayout);
            }else{
                holder.cardView.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.GONE);

                holder.nameText.setText(item.getMaterial_name());
                holder.descriptionText.setText(item.getMaterial_paper());
                holder.icon = item.getMaterial_icon();
                // Pro takes priority over new: an item flagged both shows only the pro badge.
                if(item.getIs_pro() == 1){
                    holder.newTagIcon.setImageResource(R.drawable.bg_store_pro);
                    holder.newTagIcon.setVisibility(View.VISIBLE);
                } else if(item.getIs_new() == 1){
                    holder.newTagIcon.setImageResource(R.drawable.bg_store_newtip);
                    holder.newTagIcon.setVisibility(View.VISIBLE);
                } else{
                    holder.newTagIcon.setVisibility(View.GONE);
                }
                VideoEditorApplication.getInstance().displayImage(holder.icon, holder.coverImage, imageOptions);

                // Set before the lookup so a recycled holder never carries the previous row's
                // state into this one.
                holder.state = 0;
                int i;
                // The state map is keyed by the material id as a string; a missing key counts as
                // not downloaded (0).
                if(VideoEditorApplication.getInstance().getMaterialStateMap().get(""+item.getId())!= null){
                    i = VideoEditorApplication.getInstance().getMaterialStateMap().get(""+item.getId());
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "not null   getMaterial_name" + item.getMaterial_name() + ";   material_id" + item.getId() + ";  i" + i);
                } else {
                    i = 0;
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "null   getMaterial_name" + item.getMaterial_name() + ";   material_id" + item.getId() + ";  i" + i);
                }
                        // Each case sets the download button, state icon and progress pie
                        // together; values outside 0 to 5, 6 included, fall to default and look
                        // like state 3 with the add icon.
                        switch (i) {
                            case 0:    //未下载
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_download);
                                holder.progressView.setVisibility(View.GONE);
                                holder.state = 0;
                                break;
                            case 1:    //下载中 或未完成
                                // A task in state 6 is drawn like a paused item, pause icon and no
                                // pie, but holder.state is left at the 0 set above.
                                if(VideoEditorApplication.getInstance().getTaskList().get("" + item.getId())!=null && VideoEditorApplication.getInstance().getTaskList().get("" + item.getId()).state == 6){	//下载未完成
                                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "taskList state=6");
                                    holder.downloadButton.setVisibility(View.VISIBLE);
                                    holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                    holder.progressView.setVisibility(View.GONE);
                                    holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
                                } else{
                                    holder.downloadButton.setVisibility(View.VISIBLE);
                                    holder.downloadStateIcon.setVisibility(View.GONE);
                                    holder.state = 1;
                                    holder.progressView.setVisibility(View.VISIBLE);

                                    SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getTaskList().get(""+item.getId());

                                    // A zero file size would divide by zero, so the pie then shows
                                    // 0.
                                    if(siteInfoBean != null && siteInfoBean.fileSize!= 0){	//获取临时文件
                                        File temp = new File(siteInfoBean.sFilePath + File.separator + siteInfoBean.sFileName);
                                        // The partial file on disk wins over the recorded length
                                        // whenever it exists.
                                        long downloadedBytes = temp.exists() ? temp.length(): siteInfoBean.downloadLength;

                                        // Percent rounded down to a whole number: 1234 of 5000
                                        // bytes gives floor(246.8) = 246, then integer division
                                        // 246 / 10 = 24.
                                        int percentNum = (int) Math.floor((float) downloadedBytes / siteInfoBean.fileSize * 1000) / 10;
                                        holder.progressView.setProgress(percentNum);
                                    } else{
                                        holder.progressView.setProgress(0);
                                    }
                                }
                                break;
                            case 2:        //已下载
                                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "case1   View.GONE holder.state = 2  itemposition为" + position);
                                holder.state = 2;
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_add);
                                holder.progressView.setVisibility(View.GONE);
                                break;
                            case 3: 	//状态未知
                                holder.state = 3;
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_add);
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.GONE);
                                break;
                            case 4:    //已下载过了,现在有新的更新
                                holder.state = 4;
                                holder.progressView.setVisibility(View.GONE);
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_download);
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.state = 5;
                                holder.progressView.setVisibility(View.GONE);
                                break;
                            default:
                                holder.progressView.setVisibility(View.GONE);
                                holder.state = 3;
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_add);
                                break;
                        }
                // Binding the material and position last means a click always sees this bind's
                // data; the state icon instead carries "play" plus the id, which onClick parses
                // back by dropping the first four characters.
                holder.material = item;
                holder.position = position;
                holder.coverImage.setTag(holder);
                holder.previewButton.setTag(holder);
                holder.downloadButton.setTag(holder);
                holder.downloadStateIcon.setTag("play" + item.getId());
                holder.newTagIcon.setTag("new_material" + item.getId());
                holder.progressView.setTag("process" + item.getId());
                convertView.setTag(holder);
            }
        }

        return convertView;
    }

    /**
     * Built with the default Handler constructor, so messages are handled on the thread that
     * created the adapter; the worker threads in handleDownloadClick only post to it.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Only what 1 acts; it expects obj to be a ViewHolder and the data bundle to hold
            // "material", "state" and, optionally, "oldVerCode", which defaults to 0.
            switch(msg.what){
                case 1:
                    // The tapped row, its material and state travel with the message, as the field
                    // may point at another row by now and a scroll may rebind the holder.
                    ViewHolder holder = (ViewHolder) msg.obj;
                    Material material = (Material) msg.getData().getSerializable("material");
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "msg.getData().getIntoldVerCode" + msg.getData().getInt("oldVerCode", 0));
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "holder1.state"+holder.state);

                    // Returns false with no row change when the serialized item list is empty or
                    // the downloader rejects the task; the empty-list toast comes from
                    // downloadMaterial itself.
                    if(downloadMaterial(material, material.getMaterial_name(), msg.getData().getInt("state") , msg.getData().getInt("oldVerCode", 0))){
                        if(fromPush){
                            MobclickAgent.onEvent(context, "MATERIAL_DOWNLOAD_FROM_PUSH_MESSAGE");
                        }

                        // A rebound holder shows another material; getView draws the tapped one
                        // from the state map.
                        if(holder.material == material){
                            // Mirrors the downloading look of getView case 1 so the row changes at
                            // once instead of waiting for the next rebind.
                            holder.state = 1;
                            holder.downloadStateIcon.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            holder.progressView.setProgress(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    boolean downloading = false;
    boolean pending = false;
    Dialog dialog = null;
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_download_material_item:
                holder = (ViewHolder)v.getTag();

                // The purchase path opens only when every unlock route fails: no share unlock, no
                // pro purchase, a pro item, not a pro user, state 0 or 4, this material not
                // individually unlocked and not all materials unlocked. Rows in states 1, 2, 3 or
                // 5 skip it, so pausing and resuming are not gated here.
                if(!ActivityUtils.isShareUnlocked(context) && !ActivityUtils.isProPurchased(context) && holder.material.getIs_pro() == 1 && !VideoEditorApplication.isProUser() && (holder.state == 0 || holder.state == 4) && !MaterialPurchaseUtil.isMaterialUnlocked(context, holder.material.getMaterial_name()) && !ActivityUtils.isAllMaterialUnlocked(context)){
                    MobclickAgent.onEvent(context, "DOWNLOAD_THEME_CLICK_BUY_PRO");

                    // With subscriptions enabled the user goes to a separate activity; otherwise a
                    // pro dialog is shown and kept in proDialog so refreshAfterRemove can dismiss
                    // it.
                    if(VideoEditorApplication.isSubscriptionEnabled()){
                        MobclickAgent.onEvent(context, "SUB_PAGE_MATERIAL_CLICK", "THEME");

                        Intent intent = new Intent(context, MaterialPlayOrAdActivity.class);
                        context.startActivity(intent);
                    }else{
                        proDialog = DialogUtil.createProDialog(context, VideoEditorApplication.proDialogType, holder.material.getMaterial_type());
                        proDialog.show();
                    }
                }else{
                    // Only logs that a share unlock let a pro material through; the download
                    // proceeds the same way either way.
                    if(ActivityUtils.isShareUnlocked(context) && holder.material.getIs_pro() == 1 && !VideoEditorApplication.isProUser()){
                        MobclickAgent.onEvent(context, "SHARE_SUCCESS_MAIN_AND_DOWNLOAD_PRO_MATERIAL");
                    }

                    // First tap clears the new badge: it hides the icon, persists the change
                    // through downloadManager and updates the in-memory material so the next bind
                    // does not show the badge again.
                    if(holder.newTagIcon.getVisibility() == View.VISIBLE && holder.material.getIs_new() == 1){
                        holder.newTagIcon.setVisibility(View.GONE);
                        downloadManager.updateNewState(holder.material);
                        holder.material.setIs_new(0);
                    }
                    handleDownloadClick();
                }
                break;
            case R.id.material_ad_item:
                // Both global values are set before the activity starts, so they are in place when
                // it runs.
                AdConfig.incentiveADType = "download_pro_material";
                VideoEditorApplication.incentiveAdRewarded = false;
                Intent intent = new Intent(context, MaterialNativeAdActivity.class);
                context.startActivity(intent);
                break;
            case R.id.btn_preview_material_item:
                holder = (ViewHolder)v.getTag();
                Material material = holder.material;
                if(material != null) {
                    if (holder.newTagIcon.getVisibility() == View.VISIBLE && holder.material.getIs_new() == 1) {
                        holder.newTagIcon.setVisibility(View.GONE);
                        downloadManager.updateNewState(holder.material);
                        holder.material.setIs_new(0);
                    }
                    // Request code 8 tags the preview result for the hosting activity; context
                    // must be an Activity here or the cast throws.
                    intent = new Intent(context, ThemeVideoPriviewDialogActivity.class);
                    intent.putExtra("material", material);
                    ((Activity)context).startActivityForResult(intent, 8);
                }

                break;
            case R.id.iv_download_state_material_item:
                // The tag is "play" plus the material id, so substring(4) leaves the id; e.g.
                // "play37" gives 37. A tag without a numeric tail would throw
                // NumberFormatException.
                String tag = (String) v.getTag();
                int material_id = Integer.parseInt(tag.substring(4));
                // From the editor, result code 14 hands the theme id back and closes this screen;
                // otherwise the editor chooser is started with the theme preselected, and this
                // activity and any MaterialActivity on the stack are finished.
                if (MaterialCategoryActivity.isFromEditor) {
                    intent = new Intent();
                    intent.putExtra("apply_new_theme_id", material_id);
                    ((Activity)context).setResult(14, intent);
                    ((Activity)context).finish();
                } else {
                    intent = new Intent();
                    intent.setClass(context, EditorChooseActivityTab.class);
                    intent.putExtra("type", "input");
                    intent.putExtra("load_type", "image/video");
                    intent.putExtra("bottom_show", "true");
                    intent.putExtra("editortype", "editor_video");
                    intent.putExtra("apply_new_theme_id", material_id);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).finish();
                    com.talmedex.iphoneimovie.iosimovie.imovie.ActivityStack.getInstance().finishActivity(MaterialActivity.class);//关掉素材活动
                }
                break;
            default:break;
        }

    }


    /**
     * Acts on the shared holder field. It sends a new download or update through messageHandler,
     * with that holder, its material and state, and handles pause and resume directly.
     */
    private void handleDownloadClick() {
        // Captured before any thread starts, so the posted message carries this tap's row,
        // material and state even if another tap overwrites the holder field first.
        final ViewHolder clicked = holder;
        final Material tapped = holder.material;
        final int tappedState = holder.state;
        // A material that needs a newer app version only shows the update dialog and never starts
        // a download.
        if(holder.material.getIs_ver_update()==1) {
            com.talmedex.iphoneimovie.iosimovie.imovie.util.VersionUpdateUtil.showUpdateDialog(context);
        }else {
            if(VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId())!=null){
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "VideoEditorApplication.getInstance().getTaskList().get(holder1.item.getId()).state" + VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId()).state);
            }

            // An unfinished task (6) is resumed first, for any row state except 3, and the state
            // map is set to 1 before resumeDownload so a rebind draws the progress pie.
            if(VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId())!=null && VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId()).state == 6 && holder.state!= 3){
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "holder1.item.getId()" + holder.material.getId());
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "holder1.state" + holder.state);
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "state == 6");

                if(NetworkUtil.isNetworkAvailable(context)){
                    SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId());
                    VideoEditorApplication.getInstance().getMaterialStateMap().put(siteInfoBean.materialID, 1);
                    MaterialDownloader.resumeDownload(siteInfoBean, context);

                    holder.state = 1;
                    holder.downloadStateIcon.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setProgress(siteInfoBean.getProgressText());
                }
                else{
                    ToastUtil.show(R.string.network_connect_error, -1, Toast.LENGTH_SHORT);
                }
            } else if(holder.state == 0){ 	//未下载
                if(NetworkUtil.isNetworkAvailable(context)){
                    new Thread(new Runnable(){
                        public void run() {
                            try {
                                android.os.Message message = android.os.Message.obtain();
                                message.what = 1;
                                message.obj = clicked;
                                Bundle data = new Bundle();
                                data.putInt("oldVerCode", 0);
                                data.putSerializable("material", tapped);
                                data.putInt("state", tappedState);
                                message.setData(data);
                                messageHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else{
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }

            } else if(holder.state == 4){	//已下载过了,现在有新的更新
                if(NetworkUtil.isNetworkAvailable(context)){
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "holder1.item.getId()" + holder.material.getId());
                    // The stored download record supplies the installed version; without a record
                    // 0 is sent, exactly as for a fresh download.
                    SiteInfoBean oldSiteInfo = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getSiteInfo(holder.material.getId());//根据素材id查询表中是否有下载记录

                    final int oldVerCode = oldSiteInfo != null ? oldSiteInfo.materialVerCode : 0;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                android.os.Message message = android.os.Message.obtain();
                                message.what = 1;
                                message.obj = clicked;
                                Bundle data = new Bundle();
                                data.putInt("oldVerCode", oldVerCode);
                                data.putSerializable("material", tapped);
                                data.putInt("state", tappedState);
                                message.setData(data);
                                messageHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else{
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
            } else if(holder.state == 1){	//下载中
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "设置holder1.state = 5");
                com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "holder1.item.getId()" + holder.material.getId());
                holder.state = 5;
                holder.progressView.setVisibility(View.GONE);
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                holder.downloadStateIcon.setImageResource(R.drawable.ic_store_pause);
                SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId());

                if(siteInfoBean!= null){
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "siteInfoBean.materialID "+ siteInfoBean.materialID);
                    com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "siteInfoBean.state "+ siteInfoBean.state);
                }
                VideoEditorApplication.getInstance().getDbManager().pauseDownload(siteInfoBean);
                VideoEditorApplication.getInstance().getMaterialStateMap().put("" + holder.material.getId(), holder.state);
            } else if(holder.state == 5){	//已暂停
                if(NetworkUtil.isNetworkAvailable(context)){
                    if(VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId())!=null){
                        holder.state = 1;
                        SiteInfoBean siteInfoBean = VideoEditorApplication.getInstance().getTaskList().get(""+holder.material.getId());

                        holder.downloadStateIcon.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.setProgress(siteInfoBean.getProgressText());
                        VideoEditorApplication.getInstance().getMaterialStateMap().put(""+holder.material.getId(),holder.state);
                        MaterialDownloader.resumeDownload(siteInfoBean, context);
                    }
                }
                else{
                    ToastUtil.show(R.string.network_connect_error, -1, Toast.LENGTH_SHORT);
                }
            } else if(holder.state == 2){	//已下载
                holder.state = 2;
            } else if(holder.state == 3){	//状态未知
            }
        }
    }

    /**
     * Builds the request and the SiteInfoBean from the Material and queues it; returns true only
     * when MaterialDownloader answers "0" in the second element of its result.
     */
    private boolean downloadMaterial(final Material item, String name , int state , int oldVerCode) {
        String musicStr = "0";
        // isMusic asks the server for background music too: "1" when the material has a music id
        // and no stored music record with a path, a pathless record being deleted first; "0"
        // otherwise, including music id 0.
        if(item.music_id >0 ){	//有背景音乐
            SiteInfoBean musicSiteInfo = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getSiteInfo(item.music_id);
            if(musicSiteInfo!=null){
                if (TextUtils.isEmpty(musicSiteInfo.getMusicPath())) {
                    VideoEditorApplication.getInstance().getDbManager().siteInfoDao.deleteSiteInfo(item.music_id);
                    musicStr = "1";
                } else{
                    musicStr = "0";
                }
            } else {
                musicStr = "1";
            }
        }

        // E.g. material 37 at version 5, updated from installed version 3 with its music missing,
        // appends osType=1&materialId=37&verCode=3&newVerCode=5&isMusic=1.
        String downloadParams = downloadUrl + "osType=1"
                + "&materialId=" + item.getId()
                + "&verCode=" + oldVerCode
                + "&newVerCode=" + item.getVer_code()
                + "&isMusic=" + musicStr;

        String savePath = UrlConfig.getThemeMaterialPath();
        // Type 5 materials are saved in the theme-fx folder; every other type goes to the theme
        // folder.
        if(item.getMaterial_type()== 5){
            savePath = UrlConfig.getThemeFxMaterialPath();
        }

        String materialId = "" + item.getId();
        String materialName = item.getMaterial_name();
        String materialIcon = item.getMaterial_icon();
        String materialSiteId = "" + item.getId();
        int musicSiteId = item.music_id;
        int materialType = item.getMaterial_type();
        int temp_ver_code = item.getVer_code();
        int file_size = item.getFile_size();
        double price = item.getPrice();
        String material_paper = item.getMaterial_paper();
        String material_detail = item.getMaterial_detail();
        String pub_time = item.getPub_time();
        int is_new = item.getIs_new();
        String material_pic = item.getMaterial_pic();
        int material_sort = item.getMaterial_sort();
        // The item list is serialized with Gson and stored in the record; an empty result aborts
        // with a toast before anything is queued.
        String itemList = new Gson().toJson(item.getItemlist());
        com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger.debug("MaterialThemeAdapter", "itemList为" + itemList);
        if(itemList==null || itemList.trim().length()<=0) {
            ToastUtil.show(R.string.download_fail_try_again, -1, Toast.LENGTH_SHORT);
            return false;
        }

        String updateFlag = "";
        // State 4 marks the record as an update with the supdate flag; a fresh download passes an
        // empty flag.
        if(state==4) {	//已下载过了,现在有新的更新
            updateFlag = "supdate";
        }

        // Positional constructor, so argument order must match SiteInfoBean; the id, version
        // codes, state and update flag are the values derived above.
        SiteInfoBean newInfo = new SiteInfoBean(0, "", downloadParams, savePath, materialId, 0, materialName, materialIcon, materialSiteId, musicSiteId,
                materialType, oldVerCode, temp_ver_code, price, material_paper, "", material_detail, pub_time, is_new, material_pic, material_sort,
                itemList, file_size, state, "", "", 1, null, null, null, updateFlag);

        String[] taskResult = MaterialDownloader.addDownloadTask(newInfo, context);
        if(taskResult[1] != null && taskResult[1].equals("0")){
            return true;
        }
        return false;
    }

    /**
     * Acts only once pro is owned: it dismisses and drops any pro dialog, shows a success toast
     * and rebinds every row; without a purchase it does nothing.
     */
    public void refreshAfterRemove() {
        if(ActivityUtils.isProPurchased(context)){
            if(proDialog!=null) {
                if(proDialog.isShowing()) {
                    proDialog.dismiss();
                }
                proDialog = null;
            }
            ToastUtil.show(context.getString(R.string.remove_oro_success));
            notifyDataSetChanged();
        }
    }

    /**
     * Set only by the non-subscription purchase path in onClick; null until then and again after
     * refreshAfterRemove clears it.
     */
    private Dialog proDialog;
    public void bindAdView(View adView, ImageView adImage, TextView adDes, TextView adTitle, LinearLayout adChoicesForNative) {
    }

}
