/*
 * Runs one page of a subtitle material store: it fetches subtitle materials from the server in
 * pages, shows them in a grid with pull-to-refresh and load-more, and reflects download progress
 * in the rows. Becoming visible and having a view both lead to loadFirstPageIfReady, which calls
 * loadMaterials; the server answer arrives in VideoShowActionApiCallBake. That callback stores the
 * raw JSON in jsonResult and posts message 10 for a first page or 11 for a further page to
 * messageHandler, which parses it with Gson and fills the adapter. Download callbacks are also
 * turned into messages, so row views are touched only on the handler's thread. requestType,
 * pageIndex and nextStartId link each request to how its answer is handled.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.VisibilityFragment;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialThemeAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.ThemeRequestParam;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.DownloadManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadUtil;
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
 * The framework recreates fragments through the empty constructor, so after a restore context,
 * themeType, fromPush and displayMode keep their defaults; onCreateView recovers context.
 */
@SuppressLint("ValidFragment")
public class MaterialSubtitleStoreFragment extends VisibilityFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
        VSApiInterFace, MaterialDownloadListener, OnLoadMoreListener {

    /**
     * Replaced with a new Handler on every onAttach.
     */
    public Handler handler;

    private RelativeLayout emptyView; // 界面异常提示 （包含无网络、无数据 s）
    private Button reloadButton; // 重新加载按钮 （网络请求失败/无网络等情况准备重新加载 上次 请求的 数据）

    private MaterialThemeAdapter adapter; // 专辑界面容器 适配

    private Context context;
    private Activity activity;
    private SuperHeaderGridview gridView; // 专辑界面 适配 容器
    /**
     * Stops setUserVisibleHint from starting the first load more than once; onAttach and
     * onDestroyView set it back to false so a new view can load again.
     */
    private boolean loaded;
    /**
     * The whole list behind the grid, including any ad placeholder inserted in message 10; message
     * 11 appends each further page to it.
     */
    private ArrayList<Material> materials; // 具体界面 适配 容器
    /**
     * Holds only the latest extra page, which is all that message 11 hands to the adapter.
     */
    private ArrayList<Material> moreMaterials;
    private LoadingDialog loadingDialog;
    private boolean fromPush;
    private int displayMode;

    /**
     * Paging cursor sent as startId. It is reset to 0 for a first page and afterwards taken from
     * the "nextStartId" field of each successful response.
     */
    private int nextStartId = 0;
    private int themeType = 0;
    /**
     * Together with visibleToUser this gates the first load. The pager may report visibility
     * before or after the view exists, so whichever of the two events comes last triggers the
     * fetch.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    /**
     * 0 for a first page or refresh, 1 for load-more. The response callback reads it to choose
     * message 10 or 11, and message 2 reads it to undo the page count.
     */
    private int requestType;

    /**
     * Count of pages taken to be loaded. onLoadMore compares it with totalItemCount / pageSize to
     * decide whether the last page came back full.
     */
    private int pageIndex = 1;
    /**
     * Not sent with the request; it is only used to judge whether a page was full. For example, 50
     * items gives 50 / 50 = 1, which is not below pageIndex 1, so another page is requested, while
     * 30 items gives 0 and loading stops.
     */
    private int pageSize = 50;

    /**
     * Raw body of the last successful response. Messages 10 and 11 parse it, and the "ad_up"
     * broadcast rebuilds the first page from it without a new request.
     */
    private String jsonResult;

    /**
     * Record of downloaded materials. A material found here gets is_new cleared when pages are
     * parsed. It is created in onAttach, before initViews hands it to the adapter.
     */
    private DownloadManager materialRecordStore;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("test", "Shareactity has reached ");

            String action = intent.getAction();

            // "ad_up" re-renders the stored response only while that first page is all the list
            // holds.
            if (VideoEditorApplication.getInstance().isAdUpdateMode()) {
                if (action.equals("ad_up") && jsonResult != null && pageIndex == 1) {

                    messageHandler.sendEmptyMessage(10);
                }

            } else {

                // "ad_install_material" is handled only outside ad-update mode, and "ad_up" only
                // inside it.
                if (action.equals("ad_install_material")) {
                    adapter.refreshAfterRemove();
                }
            }
        }
    };

    private VSCommunityRequest request;

    /**
     * Used by the framework when it recreates the fragment.
     */
    public MaterialSubtitleStoreFragment() {
    }

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException. The
     * boxed fromPush is unboxed, so a null value throws NullPointerException.
     */
    public MaterialSubtitleStoreFragment(Context context, int themeType, Boolean fromPush, int displayMode) {
        super();
        Logger.info("MaterialThemeFragment", themeType + "===>initFragment");
        this.context = context;
        this.activity = (Activity) context;
        this.loaded = false;
        this.themeType = themeType;
        this.fromPush = fromPush;
        this.displayMode = displayMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_theme, container, false);
        // A fragment built through the empty constructor has no context, so it falls back to the
        // host activity and then to the application.
        if (context == null) {
            context = this.getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        initViews(inflater, view);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // viewCreated is set before the call, so a page that is already visible loads at once;
        // otherwise the load waits for setUserVisibleHint.
        viewCreated = true;
        loadFirstPageIfReady();
        return view;
    }

    /**
     * Fetches only while the adapter is empty, so returning to a page that already has data does
     * not reload it. When offline with an empty list, it shows the empty view and a toast instead.
     */
    private void loadFirstPageIfReady() {
        if (viewCreated && visibleToUser) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                emptyView.setVisibility(View.GONE);
                //如果没有数据，就请求
                if (adapter == null || adapter.getCount() == 0) {
                    nextStartId = 0;
                    loadingDialog.show();
                    pageIndex = 1;
                    requestType = 0;
                    // Marks the page as loaded here too, so a later visible hint does not start a
                    // second first-page request.
                    loaded = true;
                    loadMaterials(0);
                }
            } else {
                if (adapter == null || adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.network_bad);
                }

                // Closes any loading dialog even when the list already has data.
                dismissLoading();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // context is given the activity kept from the constructor, which is null for a recreated
        // fragment; onCreateView then fills it in. Only after that is activity replaced with the
        // attached one.
        loaded = false;
        context = this.activity;
        this.activity = activity;
        handler = new Handler();
        super.onAttach(activity);
        // Must run before onCreateView, because initViews passes this store to the adapter.
        materialRecordStore = new DownloadManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page becomes the application's single currentDownloadListener, so
        // progress callbacks reach the page the user is looking at.
        if (visibleToUser) {
            VideoEditorApplication.getInstance().currentDownloadListener = this;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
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
        // The same accent colour is passed for all four refresh colours.
        gridView.setRefreshColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent));
        gridView.setOnLoadMoreListener(this, 1);

        gridView.getList().setSelector(R.drawable.listview_select);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);

        // Captures fromPush and materialRecordStore as they are at this point.
        adapter = new MaterialThemeAdapter(inflater, context, gridView, fromPush, materialRecordStore);
        gridView.setAdapter(adapter);

        reloadButton.setOnClickListener(this);
        gridView.setOnItemClickListener(MaterialSubtitleStoreFragment.this);
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that isn't registered, and the catch only logs
        // that.
        try {
            context.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onStart() {
        // Redraws rows so download states changed while the page was stopped are shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ad_install_material");
        filter.addAction("ad_up");

        // Relies on context having been set in onCreateView, which runs before onStart.
        context.registerReceiver(actionReceiver, filter);
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            visibleToUser = true;
            VideoEditorApplication.getInstance().currentDownloadListener = this;
        } else {
            visibleToUser = false;
        }

        // context is null until onCreateView for a fragment made through the empty constructor. In
        // that case the load is left to onCreateView, which calls loadFirstPageIfReady itself.
        if (isVisibleToUser && !loaded && context != null) {
            loaded = true;
            if (activity == null) {
                if (this.getActivity() == null) {
                    return;
                }
                activity = this.getActivity();
            }
            // If the view does not exist yet this does nothing, and onCreateView performs the load
            // later.
            loadFirstPageIfReady();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * 从服务端获取更新后的网络数据数据
     */
    private void loadMaterials(final int loadType) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline with data already shown, nothing is signalled here.
            if (adapter == null || adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (gridView != null) {
                    gridView.getSwipeToRefresh().setRefreshing(false);
                }
                ToastUtil.show(R.string.network_bad);
                dismissLoading();
            }
        } else {
            try {
                ThemeRequestParam param = new ThemeRequestParam();
                param.setStartId(nextStartId);
                param.setActionId("/subtitleClient/getSubtitles.htm");
                param.setLang(VideoEditorApplication.languageCode);
                param.setMaterialType("8");
                param.setOsType("1");
                param.setPkgName(VideoEditorApplication.appPackageName);
                param.setVersionCode("" + VideoEditorApplication.versionCode);
                param.setVersionName(VideoEditorApplication.versionName);
                // Sent as width*height, for example 1080*1920.
                param.setScreenResolution(VideoEditorApplication.screenWidth + "*" + VideoEditorApplication.screenHeight);
                request = VSCommunityRequest.getInstance();
                // Registers this fragment as the callback, so the response goes to
                // VideoShowActionApiCallBake.
                request.putParam(param, getActivity(), this);
                request.sendRequest("/subtitleClient/getSubtitles.htm");
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    @Override
    public void VideoShowActionApiCallBake(String actionID, int actionType, String msg) {
        // Message for actionType 1 and the matching action ID reaches parsing; anything else is
        // handled as a failure.
        Logger.log("AppStoreFragment", String.format("actionID = %d and msg = %s", actionType, msg));
        // Any other action or result closes the loading dialog and is handled as a failure.
        if (actionID.equals("/subtitleClient/getSubtitles.htm") && actionType == 1) {
            try {
                JSONObject response = new JSONObject(msg);
                // interface_url is optional; when it is present it replaces the global interface
                // URL.
                if (response.has("interface_url")) {
                    VideoEditorApplication.interfaceUrl = response.getString("interface_url");
                    // Any interface URL containing ".cloudfront" switches useCloudFront on; any
                    // other URL switches it off.
                    if (VideoEditorApplication.interfaceUrl.contains(".cloudfront")) {
                        VideoEditorApplication.useCloudFront = true;
                    } else {
                        VideoEditorApplication.useCloudFront = false;
                    }
                }
                // nextStartId is required. If the key is missing, JSONException is thrown before
                // jsonResult is replaced, and message 2 is posted.
                nextStartId = response.getInt("nextStartId");
                this.jsonResult = msg;
                if (actionType == 1) { //状态码 =1 表示请求成功
                    Logger.log("MaterialThemeFragment", "result" + msg);
                    // Chosen from requestType as it stands when the answer arrives, not as it was
                    // when the request was sent.
                    if (requestType == 0) {
                        this.messageHandler.sendEmptyMessage(10);
                    } else {
                        this.messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    Logger.log("MaterialThemeFragment", "获取失败,没有更新......");
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {

                e.printStackTrace();
                messageHandler.sendEmptyMessage(2);
            }

        } else {
            dismissLoading();
            messageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onDownloadProgress(Object object) {
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            // Progress is divided by ten, so a reported 1000 becomes 100. Case 5 clamps anything
            // above 100.
            int process = bean.getProgress() / 10;
            Message message = messageHandler.obtainMessage();
            // The material ID travels as an int; a non-numeric ID throws NumberFormatException.
            message.getData().putInt("materialID", Integer.parseInt(bean.materialID));
            message.getData().putInt("process", process);
            message.what = 5;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Marks the bean with state 6 and sends it in the message. Case 3 later uses its fileSize and
     * downloadLength to pick the toast.
     */
    @Override
    public synchronized void onDownloadFailed(Exception e, String msg,
                                              Object object) {
        Logger.log("MaterialThemeFragment", "updateProcess(Exception e, String msg,Object object)");
        Logger.log("MaterialThemeFragment", "msg为" + msg);
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            Logger.log("MaterialThemeFragment", "bean.materialID为" + bean.materialID);
            Logger.log("MaterialThemeFragment", "bean.state为" + bean.state);
            bean.state = 6;
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putSerializable("item", bean);
            Message message = Message.obtain();
            message.setData(bundle);
            message.what = 3;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadFinished(Object object) {
        Logger.log("MaterialThemeFragment", "updateFinish");

        SiteInfoBean bean = (SiteInfoBean) object;
        Logger.log("MaterialThemeFragment", "materialID" + bean.materialID);
        Logger.log("MaterialThemeFragment", "bean.sFileName" + bean.sFileName);
        Logger.log("MaterialThemeFragment", "bean.sFilePath" + bean.sFilePath);
        Logger.log("MaterialThemeFragment", "bean.materialOldVerCode" + bean.materialOldVerCode);
        Logger.log("MaterialThemeFragment", "bean.materialVerCode" + bean.materialVerCode);
        Logger.log("MaterialThemeFragment", "bean.fileSize" + bean.fileSize);

        Logger.log("MaterialThemeFragment", "filePath" + bean.sFilePath + File.separator + bean.sFileName);
        String zipPath = bean.sFilePath;
        String zipName = bean.sFileName;
        // The paths are built only for logging. The message carries just the material ID, after
        // downloadLength is reset to 0.
        String filePath = zipPath + File.separator + zipName;
        String sizePath = filePath + ".size";

        Logger.log("MaterialThemeFragment", "filePath" + filePath);
        Logger.log("MaterialThemeFragment", "zipPath" + zipPath);
        Logger.log("MaterialThemeFragment", "zipName" + zipName);
        Logger.log("MaterialThemeFragment", "解压完成状态");
        bean.downloadLength = 0;
        Bundle fleBundle = new Bundle();
        fleBundle.putInt("materialID", Integer.parseInt(bean.materialID));
        Message message = Message.obtain();
        message.setData(fleBundle);
        message.what = 4;
        messageHandler.sendMessage(message);
    }

    /**
     * Reload resets paging exactly as a first load does and shows the loading dialog; offline it
     * only shows a toast.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_reload_material_list:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    pageIndex = 1;
                    nextStartId = 0;
                    requestType = 0;
                    loadMaterials(0);
                } else {
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long idd) {

        // Apart from the bounds check, a click does nothing here.
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
    }

    private void dismissLoading() {
        // Dismisses only when the dialog is showing and its activity is neither finishing nor
        // destroyed, because dismissing a dialog whose window is going away can throw.
        if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing() && !VideoEditorApplication.isActivityDestroyed(activity)) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onLoadMore(int totalItemCount, int lastVisibleItem, int visibleItemCount) {
        // Worked case: after one full page of 50, 50 / 50 = 1 is not below pageIndex 1, so page 2
        // is requested. After 80 items and pageIndex 2, 80 / 50 = 1 < 2, so loading stops.
        if (totalItemCount / pageSize < pageIndex) {
            //last item has been loaded, so we have to stop load more item
            gridView.hideMoreProgress();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) { //有网络
            // Incremented before the request, so the next check expects one more full page; a
            // failed request takes it back (message 2).
            ++pageIndex;
            gridView.showMoreProgress();
            requestType = 1;
            loadMaterials(1);
        } else { //没网络
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
            gridView.hideMoreProgress();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike reload, refresh relies on the swipe spinner and shows no loading dialog.
        if (NetworkUtil.isNetworkAvailable(context)) {
            pageIndex = 1;
            nextStartId = 0;
            requestType = 0;
            loadMaterials(0);
        } else {
            if (gridView != null) {
                gridView.getSwipeToRefresh().setRefreshing(false);
            }
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 更新UI
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Replaces the whole list. Icon and picture paths are prefixed with resource_url,
                // materials already in the download store lose their new flag, download states are
                // applied, and an ad slot may be inserted.
                case 10: //网络获取有数据时
                    dismissLoading();
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    MaterialResult materialResult = gson.fromJson(jsonResult, MaterialResult.class);
                    String resource_url = materialResult.getResource_url();
                    materials = materialResult.getMateriallist();
                    for (int i = 0; i < materials.size(); i++) {
                        materials.get(i).setMaterial_icon(resource_url + materials.get(i).getMaterial_icon());
                        materials.get(i).setMaterial_pic(resource_url + materials.get(i).getMaterial_pic());
                        if (materialRecordStore.getMaterialById(materials.get(i).getId()) != null) {
                            materials.get(i).setIs_new(0);
                        }
                    }

                    MaterialDownloadUtil.updateMaterialStates(context, materials);
                    //开始封装广告
                    boolean adSuccess = MaterialStoreListAdHandle.getInstance().isAdSuccess();
                    if (adSuccess && !ActivityUtils.isAdFree(activity)) {
                        // The ad is placed at a random position from 1 to size when there are two
                        // or three items; at index == size it is appended. With four or more items
                        // the position is 1 to 4. For example, 2 items give index 1 or 2.
                        if (materials.size() >= 2) {
                            //展示
                            int index = 1;
                            if (materials.size() <= 3) {
                                //随机数
                                index = (int) (Math.random() * materials.size()) + 1;
                            } else {
                                index = (int) (Math.random() * 4) + 1;
                            }
                            Material material = new Material();
                            material.setAdType(1);
                            materials.add(index, material);
                        }
                    }
                    // Also brings the page count back to 1 after an "ad_up" rebuild, which
                    // re-renders only the first page.
                    pageIndex = 1;
                    // Clears first so the new first page replaces rather than extends what was
                    // shown.
                    adapter.clear();
                    adapter.setList2(materials, true);
                    gridView.hideMoreProgress();
                    break;
                case 11: //自旋刷新获取更多数据
                    dismissLoading();
                    emptyView.setVisibility(View.GONE);
                    Gson googleJson1 = new Gson();
                    MaterialResult result1 = googleJson1.fromJson(jsonResult, MaterialResult.class);
                    String resource_url1 = result1.getResource_url();
                    // The extra page is prepared the same way as in case 10, but without an ad
                    // slot.
                    moreMaterials = result1.getMateriallist();
                    for (int i = 0; i < moreMaterials.size(); i++) {
                        moreMaterials.get(i).setMaterial_icon(resource_url1 + moreMaterials.get(i).getMaterial_icon());
                        moreMaterials.get(i).setMaterial_pic(resource_url1 + moreMaterials.get(i).getMaterial_pic());
                        if (materialRecordStore.getMaterialById(moreMaterials.get(i).getId()) != null) {
                            moreMaterials.get(i).setIs_new(0);
                        }
                    }
                    MaterialDownloadUtil.updateMaterialStates(context, moreMaterials);
                    // The full list keeps every page, while the adapter receives only the new
                    // items.
                    materials.addAll(moreMaterials);

                    adapter.setList2(moreMaterials, true);
                    gridView.hideMoreProgress();
                    break;
                case 2:
                    dismissLoading();
                    // A failed page is asked for again on the next scroll, and a failed refresh
                    // can be pulled again.
                    if (requestType == 1) {
                        pageIndex--;
                    }
                    gridView.hideMoreProgress();
                    gridView.getSwipeToRefresh().setRefreshing(false);
                    // The empty view appears only when no response has ever been stored and the
                    // grid is empty, so a failed load-more keeps the existing rows.
                    if ((jsonResult == null || jsonResult.equals("")) && (adapter == null || adapter.getCount() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);//显示网络缺失界面
                    }
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                    break;
                case 5://下载有进度
                    Bundle progressBundle = msg.getData();
                    int materialID = progressBundle.getInt("materialID");
                    int process = progressBundle.getInt("process");

                    if (process > 100) {
                        process = 100;
                    }
                    // A progress of 0 is skipped. The pie view is found by the tag "process" plus
                    // the material ID, so rows that are not on screen are simply not updated.
                    if (gridView != null && process != 0) {
                        ProgressPieView progressPieView = (ProgressPieView) gridView.findViewWithTag("process" + materialID);
                        if (progressPieView != null) {
                            progressPieView.setProgress(process);
                        }
                    }

                    break;
                case 3: //下载失败时
                    // The bean is read back from the bundle under "item"; without it the message
                    // is ignored.
                    SiteInfoBean bean = (SiteInfoBean) msg.getData().getSerializable("item");

                    if (bean != null) {

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (gridView != null) {
                            // The row's "play" icon is shown again with the pause image, so the
                            // download appears stopped.
                            ImageView imageView = (ImageView) gridView.findViewWithTag("play" + bean.materialID);
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.ic_store_pause);
                            }
                        }

                        // A lack of space is reported when the available storage is below the
                        // bytes still missing (fileSize minus downloadLength). Otherwise the
                        // network toast is shown only when offline, and in any other case there is
                        // no toast.
                        if (MaterialDownloadUtil.getAvailableStorage() < bean.fileSize - bean.downloadLength) {
                            ToastUtil.show(R.string.download_sd_full_fail, -1, Toast.LENGTH_SHORT);
                        } else if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                        }

                    }
                    break;
                case 4://下载完成时
                    Bundle fleBundle = msg.getData();
                    int ID = fleBundle.getInt("materialID");
                    if (gridView != null) {
                        // The finished row's "play" icon switches to the add image; the adapter
                        // refresh then redraws the rest of the row.
                        ImageView imageView = (ImageView) gridView.findViewWithTag("play" + ID);
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ic_store_add);
                        }
                    } else {
                        Logger.log("MaterialThemeFragment", "gv_album_list为空");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Logger.log("MaterialThemeFragment", "albumGridViewAdapter为空");
                    }
                    break;
            }
        }
    };

}
