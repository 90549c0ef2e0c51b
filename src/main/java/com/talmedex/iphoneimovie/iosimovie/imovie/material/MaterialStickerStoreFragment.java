/*
 * Shows a paged grid of downloadable materials fetched from a server, with pull-to-refresh,
 * load-more paging, an ad header view and ad placeholders mixed into the list, and live updates
 * from material downloads. Loading starts only once the view exists and the fragment is visible.
 * `requestMaterials` then runs the HTTP request on a background thread and posts the outcome as a
 * `Message` to `handler`, which updates the views and the adapter. Download callbacks post to that
 * same handler. `currentPage`, `materials` and `responseJson` are shared between the paging
 * methods, the background thread and the handler.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialNativeAdActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialThemeAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.DownloadManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreIncentiveAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadUtil;
import com.valrerex.utils.DensityUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppVersionUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.OnLoadMoreListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

/**
 * The lint suppression allows the argument constructor. A fragment the system recreates goes
 * through the no-arg constructor, so `materialType`, `fromPush` and `displayMode` keep their
 * defaults, and `context` stays null until `onAttach` or `onCreateView` fills it.
 */
@SuppressLint("ValidFragment")
public class MaterialStickerStoreFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        MaterialDownloadListener, OnLoadMoreListener {
    /**
     * The full list last handed to the adapter, including any ad placeholder. Case 10 replaces it
     * and case 11 appends to it.
     */
    private ArrayList<Material> materials;
    /**
     * Only the most recent page received by case 11, before it is added to `materials`.
     */
    private ArrayList<Material> moreMaterials;
    private MaterialThemeAdapter adapter = null;
    private LoadingDialog loadingDialog;
    private SuperHeaderGridview materialGrid;
    private RelativeLayout noDataLayout;
    private Button reloadButton;
    /**
     * The raw body of the last HTTP 200 response, written on the request thread. Case 2 reads it
     * to decide whether the empty-state layout should appear.
     */
    private String responseJson;
    /**
     * Together with `visibleToUser`, this gates `loadIfVisible`. `onCreateView` and
     * `setUserVisibleHint` can arrive in either order, and whichever makes both true starts the
     * first load.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    /**
     * The highest page number requested so far. Load-more raises it before it asks for a page, a
     * failed load-more lowers it again, and a refresh or a successful first load sets it back to
     * 1.
     */
    private int currentPage = 1;
    /**
     * The item count sent with every request. `onLoadMore` also divides by it to decide whether
     * the next page is due.
     */
    private int pageSize = 50;
    /**
     * Stops `setUserVisibleHint` from starting another load each time the tab becomes visible.
     * `onAttach` and `onDestroyView` clear it, so a recreated view loads once again.
     */
    private boolean loadRequested;

    private Context context;
    private Activity activity;
    private int materialType;
    private boolean fromPush;
    private View adView = null;
    private int displayMode;

    public MaterialStickerStoreFragment() {
    }

    /**
     * `context` must be an `Activity`, because it is cast here and any other type throws
     * `ClassCastException`.
     */
    public MaterialStickerStoreFragment(Context context, int materialType, Boolean fromPush, int displayMode) {
        Logger.debug("MaterialStickerFragment", materialType + "===>initFragment");
        this.context = context;
        activity = (Activity) context;
        this.materialType = materialType;
        this.fromPush = fromPush;
        this.displayMode = displayMode;
    }

    /**
     * This replaces the constructor's references with the attached activity, which also covers
     * instances made by the no-arg constructor.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialStickerFragment", materialType + "===>onAttach");
        this.activity = activity;
        context = this.activity;
        loadRequested = false;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialStickerFragment", materialType + "===>onDestroy");
    }

    /**
     * Clearing the flag lets the next `setUserVisibleHint(true)` load again into the views that
     * get rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialStickerFragment", materialType + "===>onDestroyView");
        loadRequested = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialStickerFragment", materialType + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", materialType + "===>onCreateView");

        View view = inflater.inflate(R.layout.fragment_material_sticker, container, false);
        // Fallbacks for a fragment built with the no-arg constructor and not yet attached: first
        // the host activity, then the application context.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        initViews(inflater, view);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        viewCreated = true;
        loadIfVisible();

        return view;
    }

    /**
     * Loads only when the adapter is empty, so returning to a filled tab does not fetch again.
     * When offline with an empty list, it shows the empty-state layout and hides the ad header. In
     * either case it closes the loading dialog.
     */
    private void loadIfVisible() {
        if (viewCreated && visibleToUser) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                noDataLayout.setVisibility(View.GONE);

                if (adapter == null || adapter.getCount() == 0) {
                    loadingDialog.show();
                    currentPage = 1;
                    // This marks the load as started, so a later `setUserVisibleHint(true)` does
                    // not issue a duplicate request.
                    loadRequested = true;
                    requestMaterials(currentPage, pageSize, 1, 0);

                }
            } else {
                if (adapter == null || adapter.getCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                    ToastUtil.show(R.string.network_bad);
                }
                dismissLoading();
            }
        }
    }

    /**
     * Dismissing is skipped while the activity is finishing or destroyed, since dismissing a
     * dialog whose window is gone can throw.
     */
    private void dismissLoading() {
        if (loadingDialog != null
                && loadingDialog.isShowing()
                && activity != null
                && !activity.isFinishing()
                && !VideoEditorApplication.isActivityDestroyed(activity)) {
            loadingDialog.dismiss();
        }
    }

    public void initViews(LayoutInflater inflater, View view) {

        materialGrid = (SuperHeaderGridview) view.findViewById(R.id.lv_emoji_list_material);
        materialGrid.setRefreshListener(this);
        materialGrid.setRefreshColors(getResources().getColor(R.color.orange), getResources().getColor(R.color.blue), getResources().getColor(R.color.green), getResources().getColor(R.color.red));
        materialGrid.setOnLoadMoreListener(MaterialStickerStoreFragment.this, 1);
        materialGrid.getList().setSelector(R.drawable.listview_select);

        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);

        // The ad header is sized to the screen width minus 20dp and to 50dp in height. On a
        // 1080px-wide screen at 3x density, that gives a 1020x150px view.
        adView = LayoutInflater.from(activity).inflate(R.layout.item_material_ad_view, null);
        int adWidth = VideoEditorApplication.getScreenWidth(context, true) - DensityUtil.dp2px(context, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adWidth, DensityUtil.dp2px(context, 50));
        adView.setLayoutParams(layoutParams);

        // The header is added only when ads are enabled, the incentive ad reports success, and the
        // user is neither VIP nor ad-free. `onResume` removes it again if any of these change.
        if (VideoEditorApplication.isAdEnabled() && MaterialStoreIncentiveAdHandle.getInstance().isAdSuccess() && !ActivityUtils.isVip(context) && !ActivityUtils.isAdFree(context)) {
            materialGrid.getList().addHeaderView(adView);
        }
        // A tap marks the incentive type as `"download_pro_material"` and clears the reward flag
        // before it opens the native ad screen. Whatever is shown there sets the flag again only
        // if the reward is earned.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.incentiveADType = "download_pro_material";
                VideoEditorApplication.incentiveAdRewarded = false;
                Intent intent = new Intent(context, MaterialNativeAdActivity.class);
                startActivity(intent);
            }
        });
        // The adapter is set after the header is added, because `ListView` on older platforms
        // rejects `addHeaderView` once an adapter is attached.
        adapter = new MaterialThemeAdapter(inflater, context, materialGrid, fromPush, new DownloadManager(context));
        materialGrid.setAdapter(adapter);
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload_material_list:
                // The reload button always fetches page 1 as a replace load (`loadType` 0), so a
                // success reaches case 10 and rebuilds the list.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    currentPage = 1;
                    requestMaterials(currentPage, pageSize, 1, 0);
                } else {
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", materialType + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialStickerFragment", materialType + "===>setUserVisibleHint=" + isVisibleToUser);
        // The visible tab registers itself as the application's current download listener, so
        // download progress reaches whichever store page the user sees.
        if (isVisibleToUser) {
            VideoEditorApplication.getInstance().currentDownloadListener = this;
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // This runs only on the first visible hint after attach, and only once a context exists.
        // If neither field nor host gives an activity, it returns without calling `super`.
        if (isVisibleToUser && !loadRequested && context != null) {
            loadRequested = true;
            if (activity == null) {
                if (getActivity() == null) {
                    return;
                }
                activity = getActivity();
            }
            loadIfVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * This re-registers as download listener when resuming a visible tab, and pairs the analytics
     * resume with the `onPause` call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            VideoEditorApplication.getInstance().currentDownloadListener = this;
        }
        MobclickAgent.onResume(activity);
        // The ad header is dropped when the user became VIP or ad-free, or the incentive ad was
        // turned off while the fragment was away.
        if (ActivityUtils.isVip(context) || ActivityUtils.isAdFree(context) || !VideoEditorApplication.getInstance().isIncentiveAdEnabled()) {
            materialGrid.getList().removeHeaderView(adView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onStart() {
        // Redrawing the adapter picks up download states that may have changed while the fragment
        // was stopped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The `materialType` parameter shadows the field, and every caller passes 1. `loadType` 0
     * means replace and 1 means append, and it decides which message a success posts.
     */
    private void requestMaterials(final int page, final int pageItem, final int materialType, final int loadType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // For example, page 2 with `pageItem` 50 adds `&page=2&item=50` to the query,
                    // along with the package, language, version and screen size.
                    String requestUrl = ConfigServer.getMaterialUrl(true) + "getMaterialList";

                    requestUrl += "&pkgname=" + VideoEditorApplication.appPackageName
                            + "&page=" + page
                            + "&item=" + pageItem
                            + "&lang=" + VideoEditorApplication.languageCode
                            + "&osType=1"
                            + "&materialType=" + materialType
                            + "&versionCode=" + VideoEditorApplication.versionCode
                            + "&versionName=" + AppVersionUtil.formatVersionName(VideoEditorApplication.versionName)
                            + "&screenResolution=" + VideoEditorApplication.screenWidth + "*" + VideoEditorApplication.screenHeight;

                    HttpClient client = new DefaultHttpClient();
                    // The 15000 ms limit applies to connecting. Any timeout or I/O error falls
                    // into the catch block and posts message 2.
                    client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
                    HttpGet getMethod = new HttpGet(requestUrl);
                    HttpResponse response = client.execute(getMethod);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String json = EntityUtils.toString(entity);
                            // The raw body is kept even when `ret` reports failure, so case 2 then
                            // does not show the empty-state layout for a response that did arrive.
                            responseJson = json;
                            JSONObject jsonObject = new JSONObject(json);
                            // The server can redirect later calls through `interface_url`. The
                            // CloudFront flag is set or cleared on every response that carries it.
                            if (jsonObject.has("interface_url")) {
                                VideoEditorApplication.interfaceUrl = jsonObject.getString("interface_url");
                                if (VideoEditorApplication.interfaceUrl.contains(".cloudfront")) {
                                    VideoEditorApplication.useCloudFront = true;
                                } else {
                                    VideoEditorApplication.useCloudFront = false;
                                }
                            }
                            // ret 1 posts 10 to replace the list when loadType is 0, and 11 to
                            // append otherwise, each with its own response. Any failure posts 2
                            // with the loadType.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 1) {
                                if (loadType == 0) {
                                    handler.obtainMessage(10, json).sendToTarget();
                                } else {
                                    handler.obtainMessage(11, json).sendToTarget();
                                }
                            } else {
                                Logger.debug("MaterialStickerFragment", "获取失败,没有更新......");
                                handler.obtainMessage(2, loadType, 0).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(2, loadType, 0).sendToTarget();
                        }

                    } else {
                        handler.obtainMessage(2, loadType, 0).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("MaterialStickerFragment", "连接服务器失败.....");
                    handler.obtainMessage(2, loadType, 0).sendToTarget();
                }
            }
        }).start();
    }

    //下载中
    @Override
    public void onDownloadProgress(Object object) {
        // Progress is divided by 10 with integer division, so 550 gives 55 and 9 gives 0.
        // `materialID` must be numeric, or `parseInt` throws on the download thread.
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            int process = bean.getProgress() / 10;
            Message msg = handler.obtainMessage();
            Bundle bundle = msg.getData();
            bundle.putInt("materialID", Integer.parseInt(bean.materialID));
            bundle.putInt("process", process);
            msg.what = 5;
            handler.sendMessage(msg);
        }
    }

    //素材下载失败
    @Override
    public synchronized void onDownloadFailed(Exception e, String msg, Object object) {
        Logger.debug("MaterialStickerFragment", "updateProcess(Exception e, String msg,Object object)");
        Logger.debug("MaterialStickerFragment", "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            Logger.debug("MaterialStickerFragment", "bean.materialID为" + bean.materialID);
            Logger.debug("MaterialStickerFragment", "bean.state为" + bean.state);
            // The bean's state is set to 6 before it is serialized into the message, so case 3
            // receives the updated state.
            bean.state = 6;
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putSerializable("item", bean);
            Message message = Message.obtain();
            message.setData(bundle);
            message.what = 3;
            handler.sendMessage(message);
        }
    }

    //下载完成
    @Override
    public void onDownloadFinished(Object object) {
        Logger.debug("MaterialStickerFragment", "updateFinish");
        SiteInfoBean bean = (SiteInfoBean) object;
        Logger.debug("MaterialStickerFragment", "materialID" + bean.materialID);
        Logger.debug("MaterialStickerFragment", "bean.sFileName" + bean.sFileName);
        Logger.debug("MaterialStickerFragment", "bean.sFilePath" + bean.sFilePath);
        Logger.debug("MaterialStickerFragment", "bean.materialOldVerCode" + bean.materialOldVerCode);
        Logger.debug("MaterialStickerFragment", "bean.materialVerCode" + bean.materialVerCode);
        Logger.debug("MaterialStickerFragment", "bean.fileSize" + bean.fileSize);
        Logger.debug("MaterialStickerFragment", "filePath" + bean.sFilePath + File.separator + bean.sFileName);
        String zipName = bean.sFileName;
        String zipPath = bean.sFilePath;
        String filePath = zipPath + File.separator + zipName;
        String size_path = filePath + ".size";
        String materialID = bean.materialID;
        Logger.debug("MaterialStickerFragment", "filePath" + filePath);
        Logger.debug("MaterialStickerFragment", "zipPath" + zipPath);
        Logger.debug("MaterialStickerFragment", "zipName" + zipName);
        Logger.debug("MaterialStickerFragment", "解压完成状态");
        // The downloaded length is reset once the download is complete. Only the numeric
        // `materialID` is sent on to case 4.
        bean.downloadLength = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("materialID", Integer.parseInt(materialID));
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 4;
        handler.sendMessage(message);
    }


    /**
     * The handler is created with no `Looper` argument, so it binds to the looper of the thread
     * that constructs the fragment. Every view change posted from the request and download threads
     * therefore runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    dismissLoading();
                    // Views change here, on the handler's thread. A failed page is asked for again
                    // on the next scroll, and a failed refresh can be pulled again.
                    if (msg.arg1 == 1) {
                        currentPage--;
                    }
                    materialGrid.hideMoreProgress();
                    materialGrid.getSwipeToRefresh().setRefreshing(false);
                    // The empty-state layout appears only when no response body was ever stored
                    // and the adapter holds nothing. A failure after content has loaded leaves the
                    // grid as it is.
                    if ((responseJson == null || responseJson.equals(""))
                            && (adapter == null || adapter.getCount() == 0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                    break;

                case 3:   //更新下载失败的状态
                    SiteInfoBean bean = (SiteInfoBean) msg.getData().getSerializable("item");
                    if (bean != null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Failure is reported as storage full when free space is below the
                        // remaining bytes. For example, `fileSize` 1000 and `downloadLength` 400
                        // need 600. In that case the network check is skipped.
                        if (MaterialDownloadUtil.getAvailableStorage() < bean.fileSize - bean.downloadLength) {
                            ToastUtil.show(R.string.download_sd_full_fail, -1, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 4:  //下载完成  更新

                    int materialid = msg.getData().getInt("materialID");
                    ImageView playView;
                    if (materialGrid != null) {
                        // Each item's play icon is found by tag, for example `"play12"` for
                        // material 12. It is made visible with the add icon, then the adapter
                        // redraws every row.
                        playView = (ImageView) materialGrid.findViewWithTag("play" + materialid);
                        if (playView != null) {
                            playView.setVisibility(View.VISIBLE);
                            playView.setImageResource(R.drawable.ic_store_add);
                        }
                    } else {
                        Logger.debug("MaterialStickerFragment", "gv_album_list为空");
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Logger.debug("MaterialStickerFragment", "albumGridViewAdapter为空");
                    }

                    break;
                case 5:
                    int materialID = msg.getData().getInt("materialID");
                    int process = msg.getData().getInt("process");
                    if (process > 100) {
                    }

                    break;
                case 10:
                    dismissLoading();
                    noDataLayout.setVisibility(View.GONE);
                    // Parses the response this message carries, so a refresh and a page load that
                    // overlap each get their own.
                    MaterialResult result = new Gson().fromJson((String) msg.obj, MaterialResult.class);
                    String resourceUrl = result.getResource_url();
                    materials = result.getMateriallist();
                    // Relative paths are made absolute: with `resource_url` `"base/"`, the icon
                    // `"x.png"` becomes `"base/x.png"`.
                    for (int i = 0; i < materials.size(); i++) {
                        Material mi = materials.get(i);
                        mi.setMaterial_icon(resourceUrl + mi.getMaterial_icon());
                        mi.setMaterial_pic(resourceUrl + mi.getMaterial_pic());
                    }
                    MaterialDownloadUtil.updateMaterialStates(context, materials);
                    // One placeholder item with ad type 1 is inserted at index 1 to min(size, 4).
                    // With 2 items the index is 1 or 2, and 2 appends. With 10 items it is 1 to 4,
                    // so the first item is never displaced.
                    if (MaterialStoreListAdHandle.getInstance().isAdSuccess() && !ActivityUtils.isListAdHidden(activity)) {
                        if (materials.size() >= 2) {
                            int randomNumber;
                            if (materials.size() <= 3) {
                                randomNumber = (int) (Math.random() * (materials.size())) + 1;
                            } else {
                                randomNumber = (int) (Math.random() * 4) + 1;
                            }
                            Material materialad = new Material();
                            materialad.setAdType(1);
                            materials.add(randomNumber, materialad);
                        }
                    }
                    // The ad header is hidden for an empty page and shown otherwise.
                    if (materials.size() <= 0) {
                        adView.setVisibility(View.GONE);
                    } else {
                        adView.setVisibility(View.VISIBLE);
                    }
                    // A replace load always resets paging to page 1, even when a load-more was in
                    // progress.
                    currentPage = 1;
                    adapter.clear();
                    adapter.setList2(materials, true);
                    materialGrid.hideMoreProgress();
                    break;
                case 11:
                    dismissLoading();
                    noDataLayout.setVisibility(View.GONE);
                    // Builds the appended page's absolute URLs the same way as case 10. The
                    // adapter receives only the new page, while `materials` keeps the whole list.
                    MaterialResult result_more = new Gson().fromJson((String) msg.obj, MaterialResult.class);
                    String resourceUrl_more = result_more.getResource_url();
                    moreMaterials = result_more.getMateriallist();
                    for (int i = 0; i < moreMaterials.size(); i++) {
                        Material mi = moreMaterials.get(i);
                        mi.setMaterial_icon(resourceUrl_more + mi.getMaterial_icon());
                        mi.setMaterial_pic(resourceUrl_more + mi.getMaterial_pic());
                    }
                    MaterialDownloadUtil.updateMaterialStates(context, moreMaterials);
                    materials.addAll(moreMaterials);
                    adapter.setList2(moreMaterials, true);
                    materialGrid.hideMoreProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadMore(int lastVisibleItem, int totalItem, int pos) {
        // Integer division decides whether the next page is due. With `pageSize` 50 and
        // `currentPage` 1, a `lastVisibleItem` of 49 gives 0 and only hides the spinner, while 50
        // gives 1 and requests page 2.
        int total = lastVisibleItem / pageSize;
        if (total >= currentPage) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                currentPage = currentPage + 1;
                materialGrid.showMoreProgress();
                requestMaterials(currentPage, pageSize, 1, 1);
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                materialGrid.hideMoreProgress();
            }
        } else {
            materialGrid.hideMoreProgress();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is always a replace load of page 1, and case 10 or case 2 ends the refresh.
        // When offline, the refresh spinner is stopped here.
        if (NetworkUtil.isNetworkAvailable(context)) {
            currentPage = 1;
            requestMaterials(currentPage, pageSize, 1, 0);
        } else {
            if (materialGrid != null) {
                materialGrid.getSwipeToRefresh().setRefreshing(false);
            }
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
        }
    }
}
