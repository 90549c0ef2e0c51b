/*
 * Shows a paged grid of downloadable theme materials, fetched from the server with a start-id
 * cursor and drawn through MaterialThemeAdapter. Loading starts lazily in loadIfReady, once the
 * view exists and the fragment is visible. requestThemes sends the request, and
 * VideoShowActionApiCallBake stores the raw response and posts message 10 (replace the list), 11
 * (append a page) or 2 (failure) to messageHandler, which updates the views. Download callbacks
 * post messages 3, 4 and 5 to update per-item icons and progress pies, which are found by view
 * tag. Refresh, load-more, reload and the response handler all share loadMode, pageIndex and
 * nextStartId, so each entry point sets them before calling requestThemes.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialNativeAdActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.VisibilityFragment;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreIncentiveAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialThemeAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.ThemeRequestParam;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.DownloadManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadUtil;
import com.valrerex.utils.DensityUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.OnLoadMoreListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.talmedex.iphoneimovie.iosimovie.imovie.view.ProgressPieView;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSApiInterFace;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSCommunityRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The framework recreates fragments through the no-argument constructor. In that case themeType
 * stays 0 and fromPush stays false, and context comes from onCreateView.
 */
@SuppressLint("ValidFragment")
public class MaterialThemeStoreFragment extends VisibilityFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, VSApiInterFace, MaterialDownloadListener,
        OnLoadMoreListener {
    public Handler handler;
    private SuperHeaderGridview gridView;
    private MaterialThemeAdapter adapter;
    private LoadingDialog progressDialog;
    private RelativeLayout emptyView;
    private Button reloadButton;
    private Context context;
    private Activity activity;
    private boolean loaded;
    private VSCommunityRequest request;
    /**
     * Raw JSON of the latest successful response. Messages 10 and 11 parse it, and the ad_up
     * broadcast replays it, so it is stored before either message is posted.
     */
    private String responseData;
    /**
     * Sent as startId in each request. It is reset to 0 for a first page and replaced by the
     * server's nextStartId after each successful response.
     */
    private int nextStartId = 0;//下一个开始ID
    private int themeType = 0;
    /**
     * The whole list as last drawn, including any inserted ad placeholder. Message 11 appends each
     * later page to it.
     */
    private ArrayList<Material> materials;
    /**
     * Holds only the page from the latest load-more response.
     */
    private ArrayList<Material> moreMaterials;
    //判断view是否被创建
    private boolean viewCreated = false;
    //判断fragment是否是或者可见状态
    private boolean userVisible = false;
    /**
     * Local record of downloaded materials, created in onAttach. Messages 10 and 11 use it to
     * clear the new flag, and the adapter also receives it.
     */
    private DownloadManager materialDb;
    private boolean fromPush;
    /**
     * Number of pages held, counted from 1. onLoadMore raises it before a request, and message 2
     * lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Page length that onLoadMore uses to judge whether the last page came back full.
     */
    private int pageSize = 50;
    /**
     * 0为刷新，1为加载更多
     */
    private int loadMode;
    /**
     * Registered on context in onStart and unregistered in onDestroyView, so broadcasts only reach
     * it while the view is alive.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("test", "Shareactity has reached ");
            final String action = intent.getAction();
            // In ad update mode, "ad_up" re-renders the whole list from the last stored
            // responseData through message 10, while that first page is all the list holds.
            // Otherwise "ad_install_material" refreshes the adapter and drops the ad header.
            if (VideoEditorApplication.getInstance().isAdUpdateMode()) {
                if (action.equals("ad_up") && responseData != null && pageIndex == 1) {
                    messageHandler.sendEmptyMessage(10);
                }
            } else {
                if (action.equals("ad_install_material")) {
                    adapter.refreshAfterRemove();
                    if (adView != null)
                        gridView.getList().removeHeaderView(adView);
                }
            }

        }
    };
    private View adView = null;
    /**
     * All view updates for network and download results run here, on the thread this handler was
     * created on. msg.what selects the case: 2 failure, 3 download failed, 4 download finished, 5
     * progress, 10 first page, 11 next page.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    dismissProgress();
                    // A failed page is asked for again on the next scroll, and a failed refresh
                    // can be pulled again.
                    if (loadMode == 1) {
                        pageIndex--;
                    }
                    // Both the load-more footer and the pull-to-refresh spinner are stopped, since
                    // either kind of request may have failed.
                    gridView.hideMoreProgress();
                    gridView.getSwipeToRefresh().setRefreshing(false);
                    // The empty view appears only when nothing has ever loaded and the adapter
                    // holds no items, so a failed later page keeps the current list on screen.
                    if ((responseData == null || responseData.equals(""))
                            && (adapter == null || adapter.getCount() == 0)){
                            emptyView.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                    break;
                case 3:
                    //下载失败更新下载进度和状态
                    SiteInfoBean bean = (SiteInfoBean) msg.getData().getSerializable("item");
                    if (bean != null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (gridView != null) {
                            // findViewWithTag returns null when no view carries the tag, so items
                            // scrolled off screen get no icon change here and pick up the new
                            // state through notifyDataSetChanged.
                            ImageView ivPlay = (ImageView) gridView.findViewWithTag("play" + bean.materialID);
                            if (ivPlay != null) {
                                ivPlay.setVisibility(View.VISIBLE);
                                ivPlay.setImageResource(R.drawable.ic_store_pause);
                            }
                        }
                        // Free storage is compared with the bytes still missing. For a 20,000-byte
                        // file with 5,000 bytes done, less than 15,000 free bytes gives the
                        // storage-full toast. Otherwise the network toast appears only when the
                        // device is offline.
                        if (MaterialDownloadUtil.getAvailableStorage() < (bean.fileSize - bean.downloadLength)) {
                            ToastUtil.show(R.string.download_sd_full_fail,-1, Toast.LENGTH_SHORT);
                        } else {
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 4:
                    //更新下载完成状态
                    int finishedId = msg.getData().getInt("materialID");
                    if (gridView != null) {
                        ImageView ivPlay = (ImageView) gridView.findViewWithTag("play" + finishedId);
                        if (ivPlay != null) {
                            ivPlay.setVisibility(View.VISIBLE);
                            ivPlay.setImageResource(R.drawable.ic_store_add);
                        }
                    } else {
                        Logger.info("MaterialThemeFragment", "gv_album_list为空");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Logger.info("MaterialThemeFragment", "albumGridViewAdapter为空");
                    }
                    break;
                case 5:
                    //下载改变进度
                    int materialId = msg.getData().getInt("materialID");
                    int progress = msg.getData().getInt("process");
                    // Caps the value at 100 before it reaches the pie view.
                    if (progress > 100) progress = 100;
                    if (gridView != null) {
                        // A progress of 0 leaves the pie untouched.
                        if (progress != 0) {
                            ProgressPieView ppv = (ProgressPieView) gridView.findViewWithTag("process" + materialId);
                            if (ppv != null) {
                                ppv.setProgress(progress);
                            }
                        }
                    }
                    break;

                case 10:
                    dismissProgress();
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Icon and picture paths arrive relative to resource_url, so each one is
                    // prefixed. An item already present in materialDb also loses its new flag.
                    MaterialResult result = gson.fromJson(responseData, MaterialResult.class);
                    String resource_url = result.getResource_url();
                    materials = result.getMateriallist();
                    for (int i = 0; i < materials.size(); i++) {
                        materials.get(i).setMaterial_icon(resource_url + materials.get(i).getMaterial_icon());
                        materials.get(i).setMaterial_pic(resource_url + materials.get(i).getMaterial_pic());
                        if (materialDb.getMaterialById(materials.get(i).getId()) != null) {
                            materials.get(i).setIs_new(0);
                        }
                    }
                    // Download states are merged in before the list reaches the adapter, so the
                    // first render already shows them.
                    MaterialDownloadUtil.updateMaterialStates(context, materials);

                    // With the list ad loaded, not hidden, and at least two materials, one
                    // placeholder with adType 1 is inserted at 1 plus a random offset. For 3
                    // materials the index is 1, 2 or 3, and 3 appends it last. For 10 materials it
                    // is also 1 to 3. The ad is never first.
                    if (MaterialStoreListAdHandle.getInstance().isAdSuccess()
                            && !ActivityUtils.shouldHideListAd(activity) && materials.size() >= 2) {
                        int position = 1;
                        if (materials.size() <= 3) {
                            position += (int) (Math.random() * materials.size());
                        } else {
                            position += (int) (Math.random() * 3);
                        }
                        Material ad = new Material();
                        ad.setAdType(1);
                        materials.add(position, ad);
                    }

                    // The ad header is hidden when the page is empty and shown otherwise.
                    if (materials.size() <= 0) {
                        adView.setVisibility(View.GONE);
                    } else {
                        adView.setVisibility(View.VISIBLE);
                    }
                    // This case replaces rather than appends: pageIndex goes back to 1 and the
                    // adapter is cleared before the new list is set.
                    pageIndex = 1;
                    adapter.clear();
                    adapter.setList2(materials,true);
                    gridView.hideMoreProgress();
                    break;

                case 11:
                    dismissProgress();
                    emptyView.setVisibility(View.GONE);
                    Gson gson2 = new Gson();
                    // Parses the appended page the same way as message 10, but no ad placeholder
                    // is inserted.
                    MaterialResult result2 = gson2.fromJson(responseData, MaterialResult.class);
                    String resource_url2 = result2.getResource_url();
                    moreMaterials = result2.getMateriallist();
                    for (int i = 0; i < moreMaterials.size(); i++) {
                        moreMaterials.get(i).setMaterial_icon(resource_url2 + moreMaterials.get(i).getMaterial_icon());
                        moreMaterials.get(i).setMaterial_pic(resource_url2 + moreMaterials.get(i).getMaterial_pic());
                        if (materialDb.getMaterialById(moreMaterials.get(i).getId()) != null) {
                            moreMaterials.get(i).setIs_new(0);
                        }
                    }
                    MaterialDownloadUtil.updateMaterialStates(context, moreMaterials);
                    // Keeps materials as the full list while the adapter receives only the new
                    // page.
                    materials.addAll(moreMaterials);
                    adapter.setList2(moreMaterials,true);
                    gridView.hideMoreProgress();
                    break;
            }
        }

    };

    public MaterialThemeStoreFragment() {
    }

    /**
     * Normal entry point. context must be an Activity because it is cast. fromPush is later passed
     * to the adapter in initViews.
     */
    public MaterialThemeStoreFragment(Context context, int themeType, Boolean fromPush) {
        Logger.d("MaterialThemeFragment", themeType + "===>initFragment");
        this.context = context;
        this.activity = (Activity) context;
        loaded = false;
        this.themeType = themeType;
        this.fromPush = fromPush;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_material_theme, container, false);
        // Falls back to the host activity and then to the application, because the no-argument
        // constructor leaves context unset.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        initViews(inflater, rootView);
        progressDialog = LoadingDialog.create(context);
        progressDialog.setCancelable(true);//设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);//设置在点击Dialog外是否取消Dialog进度条
        // Setting viewCreated and then calling loadIfReady covers the case where the fragment
        // became visible before its view existed.
        viewCreated = true;
        loadIfReady();
        return rootView;
    }

    /**
     * Loads only when both viewCreated and userVisible are true, so whichever of onCreateView and
     * setUserVisibleHint comes last starts the first load.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                emptyView.setVisibility(View.GONE);
                // A request is made only when the adapter is empty, so returning to a tab that
                // already has items does not reload it.
                if (adapter == null || adapter.getCount() == 0) {
                    nextStartId = 0;
                    progressDialog.show();
                    pageIndex = 1;
                    loadMode = 0;
                    loaded = true;
                    requestThemes(0);
                }
            } else {
                // Offline with nothing loaded shows the empty view and hides the ad header.
                // Offline with items keeps them and only closes the dialog.
                if (adapter == null || adapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                        ToastUtil.show(R.string.network_bad);
                }
                dismissProgress();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        loaded = false;
        this.context = this.activity;
        this.activity = activity;
        // materialDb is created here, before any view or response uses it.
        handler = new Handler();
        super.onAttach(activity);
        materialDb = new DownloadManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes back the application's single download listener slot when this page is the visible
        // one, then redraws to show any state changes.
        if (userVisible) {
            VideoEditorApplication.getInstance().currentDownloadListener = this;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);

    }


    private void initViews(LayoutInflater inflater, View view) {
        gridView = (SuperHeaderGridview) view.findViewById(R.id.lv_theme_list_material);
        gridView.setRefreshListener(this);
        // The same accent colour is used for all four refresh spinner colours.
        gridView.setRefreshColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent));
        gridView.setOnLoadMoreListener(this, 1);
        gridView.getList().setSelector(R.drawable.listview_select);
        adView = LayoutInflater.from(activity).inflate(R.layout.item_material_ad_view, null);
        // The header is 20 dp narrower than the screen and 50 dp tall. For example, a 1080 px
        // screen at density 3 gives 1080 − 60 = 1020 px.
        int adWidth = VideoEditorApplication.getScreenWidth(context, true) - DensityUtil.dp2px(context, 20.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adWidth, DensityUtil.dp2px(context, 50.0F));
        adView.setLayoutParams(layoutParams);
        // The header is only added when ads are enabled, the incentive ad has loaded, and neither
        // the header-ad nor the incentive-ad check hides it.
        if (VideoEditorApplication.isAdEnabled() && MaterialStoreIncentiveAdHandle.getInstance().isAdSuccess() && !ActivityUtils.shouldHideHeaderAd(context) && !ActivityUtils.shouldHideIncentiveAd(context)) {
            gridView.getList().addHeaderView(adView);
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared incentive type and clears the reward flag before launching the
                // ad activity.
                AdConfig.incentiveADType = "download_pro_material";
                VideoEditorApplication.incentiveAdRewarded = false;
                Intent intent = new Intent(context, MaterialNativeAdActivity.class);
                startActivity(intent);

            }
        });
        // The adapter receives gridView and materialDb so it can draw items and their download
        // states.
        adapter = new MaterialThemeAdapter(inflater, context, gridView, fromPush, materialDb);
        gridView.setAdapter(adapter);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and the error only logged.
        try {
            context.unregisterReceiver(adReceiver);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onStart() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Listens for the two actions the receiver handles, ad_install_material and ad_up.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ad_install_material");
        filter.addAction("ad_up");
        context.registerReceiver(adReceiver, filter);
        super.onStart();
    }

    @Override
    public void setActive(boolean active) {

    }

    /**
     * Records visibility. A visible page takes the application's download listener slot, so
     * progress callbacks reach the page on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = true;
            VideoEditorApplication.getInstance().currentDownloadListener = this;
        } else {
            userVisible = false;
        }
        // Only the first visible call made after attachment with a context marks the page loaded
        // and goes on to loadIfReady. Every other call just forwards to super.
        if (isVisibleToUser && !loaded && context != null) {
            loaded = true;
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }

        if (activity == null) {
            if (getActivity() == null) {
                return;
            }
            activity = getActivity();
        }

        loadIfReady();

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Offline with an empty list, it shows the empty view and stops both spinners. Otherwise it
     * builds the request from nextStartId and app info, and the reply comes back to this fragment
     * through VideoShowActionApiCallBake.
     */
    private void requestThemes(int loadMode) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
                if (adapter == null || adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                    if (gridView != null)
                        gridView.getSwipeToRefresh().setRefreshing(false);
                    ToastUtil.show(R.string.network_bad);
                    dismissProgress();
                }
        } else {
            try {
                ThemeRequestParam themeRequestParam = new ThemeRequestParam();

                themeRequestParam.setStartId(nextStartId);
                themeRequestParam.setActionId("/themeClient/getThemes.htm");
                themeRequestParam.setLang(VideoEditorApplication.languageCode);
                themeRequestParam.setMaterialType("5");
                themeRequestParam.setOsType("1");
                themeRequestParam.setPkgName(VideoEditorApplication.appPackageName);
                themeRequestParam.setVersionCode(VideoEditorApplication.versionCode + "");
                themeRequestParam.setVersionName(VideoEditorApplication.versionName);
                themeRequestParam.setScreenResolution(VideoEditorApplication.screenWidth + "*" + VideoEditorApplication.screenHeight);
                request = VSCommunityRequest.getInstance();
                request.putParam(themeRequestParam, getActivity(), this);
                request.sendRequest("/themeClient/getThemes.htm");
            } catch (Exception ee) {
                ee.printStackTrace();
                dismissProgress();
            }
        }
    }

    /**
     * The reply counts as success only for the themes action with msgWhat 1. The JSON is parsed
     * here, and the view work is left to messageHandler.
     */
    @Override
    public void VideoShowActionApiCallBake(String actionID, int msgWhat, String msg) {
        Logger.info("AppStoreFragment", String.format("actionID = %d and msg = %s", msgWhat, msg));
        if (actionID.equals("/themeClient/getThemes.htm") && msgWhat == 1) {


            try {
                JSONObject jb = new JSONObject(msg);
                // The shared interface URL is replaced only when the response carries
                // interface_url.
                if (jb.has("interface_url")) {
                    VideoEditorApplication.interfaceUrl = jb.getString("interface_url");
                    // Any interface URL containing ".cloudfront" switches the shared useCloudFront
                    // flag on. Any other URL switches it off.
                    if (VideoEditorApplication.interfaceUrl.contains(".cloudfront")) {
                        VideoEditorApplication.useCloudFront = true;
                    } else {
                        VideoEditorApplication.useCloudFront = false;
                    }
                }
                // JSONObject.getInt throws when nextStartId is missing, which routes the response
                // to message 2. The raw text is kept only after the cursor has been read.
                nextStartId = jb.getInt("nextStartId");
                responseData = msg;
                if (msgWhat == 1) {
                    Logger.info("MaterialThemeFragment", "result" + msg);
                    // The loadMode field set by the caller of requestThemes decides between
                    // replacing the list and appending to it.
                    if (loadMode == 0) {
                        messageHandler.sendEmptyMessage(10);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    Logger.info("MaterialThemeFragment", "获取失败,没有更新......");
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(2);

            }

        } else {
            // Any other action or result code is handled as a failure.
            dismissProgress();
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Turns the bean's progress into a message for case 5. A raw value of 537 becomes 53 after the
     * division by 10.
     */
    @Override
    public void onDownloadProgress(Object object) {

        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            int progress = bean.getProgress() / 10;
            Message msg1 = messageHandler.obtainMessage();
            // Integer.parseInt throws on a non-numeric materialID, so the id must be numeric.
            msg1.getData().putInt("materialID", Integer.parseInt(bean.materialID));
            msg1.getData().putInt("process", progress);
            msg1.what = 5;
            messageHandler.sendMessage(msg1);
        }
    }

    @Override
    public synchronized void onDownloadFailed(Exception e, String msg, Object object) {
        Logger.info("MaterialThemeFragment", "updateProcess(Exception e, String msg,Object object)");
        Logger.info("MaterialThemeFragment", "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            Logger.info("MaterialThemeFragment", "bean.materialID为" + bean.materialID);
            Logger.info("MaterialThemeFragment", "bean.state为" + bean.state);
            bean.state = 6;
            Bundle b = new Bundle();
            b.putString("msg", msg);
            b.putSerializable("item", bean);
            Message up1 = Message.obtain();
            up1.setData(b);
            up1.what = 3;
            messageHandler.sendMessage(up1);
        }
    }

    @Override
    public void onDownloadFinished(Object object) {
            Logger.info("MaterialThemeFragment", "updateFinish");
            SiteInfoBean bean = (SiteInfoBean) object;
            Logger.info("MaterialThemeFragment", "materialID" + bean.materialID);
            Logger.info("MaterialThemeFragment", "bean.sFileName" + bean.sFileName);
            Logger.info("MaterialThemeFragment", "bean.sFilePath" + bean.sFilePath);
            Logger.info("MaterialThemeFragment", "bean.materialOldVerCode" + bean.materialOldVerCode);
            Logger.info("MaterialThemeFragment", "bean.materialVerCode" + bean.materialVerCode);
            Logger.info("MaterialThemeFragment", "bean.fileSize" + bean.fileSize);
            Logger.info("MaterialThemeFragment", "filePath" + bean.sFilePath + File.separator + bean.sFileName);
            String zipName = bean.sFileName;
            String zipPath = bean.sFilePath;
            String filePath = zipPath + File.separator + zipName;
            String sizePath = filePath + ".size";
            Logger.info("MaterialThemeFragment", "filePath" + filePath);
            Logger.info("MaterialThemeFragment", "zipPath" + zipPath);
            Logger.info("MaterialThemeFragment", "zipName" + zipName);
            Logger.info("MaterialThemeFragment", "解压完成状态");
            // Resets the bean's downloaded byte count to 0 once the download has finished.
            bean.downloadLength = 0;
            Bundle b = new Bundle();
            b.putInt("materialID", Integer.parseInt(bean.materialID));
            Message up1 = Message.obtain();
            up1.setData(b);
            up1.what = 4;
            messageHandler.sendMessage(up1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Restarts from the first page with the progress dialog showing. The cursor is reset
            // so the server starts from the beginning.
            case R.id.btn_reload_material_list:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    progressDialog.show();
                    pageIndex = 1;
                    nextStartId = 0;
                    loadMode = 0;
                    requestThemes(0);
                } else {
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
                break;

        }

    }

    /**
     * The dialog is only dismissed while it is showing and a host activity is set that is neither
     * finishing nor destroyed. Otherwise the call does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (activity != null) {
                if (activity.isFinishing())
                    return;
                if (VideoEditorApplication.isActivityDestroyed(activity))
                    return;
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Requests the next page only when the list holds at least pageIndex full pages. With pageSize
     * 50 and pageIndex 1, 50 items gives 50/50 = 1 ≥ 1, so a request is made and pageIndex becomes
     * 2. With 37 items, 0 < 1 and the footer is simply hidden.
     */
    @Override
    public void onLoadMore(int adapterViewCount, int firstVisiblePosition, int itemCount) {

        if (adapterViewCount / pageSize >= pageIndex) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                pageIndex++;
                gridView.showMoreProgress();
                loadMode = 1;
                requestThemes(1);
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                gridView.hideMoreProgress();
            }

        } else {
            gridView.hideMoreProgress();

        }

    }

    /**
     * Pull-to-refresh resets the page and cursor, then asks for the first page again. When
     * offline, only the spinner is stopped.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageIndex = 1;
            nextStartId = 0;
            loadMode = 0;
            requestThemes(0);
        } else {
            if (gridView != null)
                gridView.getSwipeToRefresh().setRefreshing(false);
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
        }
    }
}
