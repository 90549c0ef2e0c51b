/*
 * Shows a grid of Giphy stickers: trending ones when no keyword is set, search results otherwise,
 * each with its download state. Every request goes through fetchUrl, whose callback parses a page
 * into the shared giphyResult, records offset and posts message 10 (replace) or 11 (append) to
 * uiHandler. The handler then rebinds the adapter with the downloaded-items map read from the
 * database. A submitted keyword is first sent to a translation service, and the translated text
 * becomes the search term. Download callbacks post messages 3, 4 and 5 to the same handler, so
 * their view updates run on the handler's thread. The first load needs both viewCreated and
 * visibleToUser, which onCreateView and setUserVisibleHint set in either order before each calls
 * loadData.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.VisibilityFragment;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.GiphyAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.callback.DataCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.AppHttpClient;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.DownloadManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.GifTranslateResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.GiphyResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.OnLoadMoreListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.talmedex.iphoneimovie.iosimovie.imovie.view.ProgressPieView;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSApiInterFace;

import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;

import lib.crypto.sign.util.SignUtils;

/**
 * Giphy 贴纸素材列表页面，支持搜索（先翻译为英文）与下载
 */
@SuppressLint("ValidFragment")
public class GiphyFragment extends VisibilityFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, VSApiInterFace, MaterialDownloadListener, OnLoadMoreListener {

    private SuperHeaderGridview gridView;
    /**
     * Created anew in initViews for each view; its item count decides in loadData, fetchUrl,
     * message 2 and onClick whether the list still counts as empty.
     */
    private GiphyAdapter adapter;

    private RelativeLayout noDataLayout;
    private Button reloadButton;

    private LoadingDialog loadingDialog;
    private Context context;
    private Activity activity;
    /**
     * 0 means the next page replaces the list (first load, search, reload, refresh) and the
     * handler takes message 10. 1 means a load-more page that is appended with message 11, and
     * that message 2 undoes by decrementing page.
     */
    private int loadType;
    private DownloadManager downloadManager;
    /**
     * Downloaded items read from siteInfoDao. It is reread on resume, on each loaded page and
     * after each finished download, and passed to the adapter together with giphyResult.
     */
    private Hashtable<String, SiteInfoBean> siteInfoMap;

    private EditText searchEdit;


    /**
     * Set from the nextStartId field of a themes response in VideoShowActionApiCallBake, and reset
     * to 0 whenever loading starts over.
     */
    private int nextStartId = 0;
    private int mediaType = 0;
    private boolean selectable;

    /**
     * 视图是否已创建
     */
    private boolean viewCreated = false;


    /**
     * 是否已经加载过了
     */
    private boolean dataRequested;
    /**
     * Mirrors the last setUserVisibleHint value; loadData and onResume act only while it is true.
     */
    private boolean visibleToUser = false;

    /**
     * Count of pages loaded so far. onLoadMore compares it with totalItemCount / pageSize to
     * decide whether another page is due, and every fresh load sets it back to 1.
     */
    private int page = 1;
    /**
     * Matches the limit=25 in each request URL; the onLoadMore check relies on a full page holding
     * exactly this many items.
     */
    private int pageSize = 25;
    /**
     * Accumulated list shown by the adapter. It is created from the first response, then cleared
     * or extended in place by later pages.
     */
    private GiphyResult giphyResult = null;
    /**
     * Giphy offset for the next request, set to the accumulated item count after each page. For
     * example, after two full pages it is 50, so load more asks for items from 50 on. A search or
     * a refresh resets it to 0.
     */
    private int offset = 0;
    /**
     * Raw body of the last themes response; message 2 shows the no-data layout only while this is
     * empty and the adapter has no items.
     */
    private String responseJson;

    /**
     * Casts the given context to Activity, so it must be one. dataRequested starts false so that
     * the first visible hint triggers a load.
     */
    public GiphyFragment(Context context, int mediaType, Boolean selectable, Handler workHandler) {
        Logger.d("MaterialGiphyFragment", mediaType + "===>initFragment");
        this.context = context;
        this.activity = (Activity) context;
        this.dataRequested = false;
        this.mediaType = mediaType;
        this.selectable = selectable;
    }

    public Handler workHandler;
    /**
     * Text of the search box, kept current by searchWatcher and replaced by the translated term
     * after a translated search. Empty means the trending endpoint is used.
     */
    private String searchKeyword = "";
    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates the fragment. Network and download callbacks post here rather than
     * touching views themselves.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String material_id;
            Bundle bundle;
            ProgressPieView progressbar;
            switch (msg.what) {
                // Search submitted from the keyboard: clears paging so the results replace the
                // list, then shows trending for an empty box or goes through translateKeyword.
                case 0:
                    searchKeyword = msg.getData().getString("editsext_search");
                    loadingDialog.show();
                    page = 1;
                    loadType = 0;
                    offset = 0;
                    if (TextUtils.isEmpty(searchKeyword)) {
                        String url = "http://api.gipeapphy.com/v1/stickers/trending?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset;
                        fetchUrl(url);
                    } else {
                        translateKeyword();
                    }

                    break;
                // Failure of a request or of parsing its response.
                case 2:
                    dismissLoading();
                    // A failed page is asked for again on the next scroll, and a failed refresh can
                    // be pulled again.
                    if (loadType == 1) {
                        page--;
                    }
                    gridView.hideMoreProgress();
                    gridView.getSwipeToRefresh().setRefreshing(false);
                    if ((responseJson == null || responseJson.equals(""))
                            && (adapter == null || adapter.getCount() == 0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);

                    break;
                // A download failed: redraws the list and puts the pause icon on the item's view
                // tagged "play" plus id. It then explains the failure if storage or network
                // accounts for it.
                case 3:

                    bundle = msg.getData();
                    SiteInfoBean bean = (SiteInfoBean) bundle.getSerializable("item");
                    if (bean != null) {

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (gridView != null) {
                            ImageView iv_download = (ImageView) gridView
                                    .findViewWithTag("play" + bean.materialGiphyId);
                            if (iv_download != null) {
                                iv_download.setVisibility(View.VISIBLE);
                                iv_download.setImageResource(R.drawable.ic_store_pause);
                            }
                        }
                        // Compares free storage with the bytes still missing. For example,
                        // fileSize 5000 and downloadLength 2000 need 3000 bytes; if less is free,
                        // the storage message wins over the network check.
                        if (MaterialDownloadUtil.getAvailableStorage() < bean.fileSize - bean.downloadLength) {
                            ToastUtil.show(R.string.download_sd_full_fail, -1, Toast.LENGTH_SHORT);
                        } else if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                // A download finished: rereads the downloaded map so the adapter redraws the item
                // as downloaded.
                case 4:
                    MobclickAgent.onEvent(context, "GIF_GIPHY_DOWNLOAD_SUCCESS");
                    if (adapter != null) {
                        siteInfoMap = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getDownloadedMap();
                        adapter.setData(giphyResult, siteInfoMap, true);

                    } else {
                        Logger.log("MaterialGiphyFragment", "albumGridViewAdapter为空");
                    }
                    break;
                case 5:
                    bundle = msg.getData();
                    material_id = bundle.getString("materialGiphyId");

                    // Progress for one item, matched to its pie view by the tag "process" plus id.
                    // Values above 100 are clamped, and 0 is not applied.
                    int pro = bundle.getInt("process");
                    if (pro > 100) {
                        pro = 100;
                    }
                    if (gridView != null && pro != 0) {
                        progressbar = (ProgressPieView) gridView.findViewWithTag("process" + material_id);
                        if (progressbar != null) {
                            progressbar.setProgress(pro);
                        }
                    }

                    break;
                // A replacing page (loadType 0) arrived: hides the no-data layout and rebinds.
                // page goes back to 1 so load more counts from this first page.
                case 10:

                    dismissLoading();
                    noDataLayout.setVisibility(View.GONE);
                    siteInfoMap = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getDownloadedMap();
                    page = 1;
                    if (adapter != null) {
                        adapter.setData(giphyResult, siteInfoMap, true);
                    }
                    gridView.hideMoreProgress();
                    break;
                // A load-more page was appended to giphyResult; rebinding shows the longer list.
                case 11:
                    dismissLoading();
                    siteInfoMap = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getDownloadedMap();
                    if (adapter != null) {
                        adapter.setData(giphyResult, siteInfoMap, true);
                    }
                    gridView.hideMoreProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Without network nothing is sent, and the no-data layout and toast appear only while the list
     * is empty. On success the page is merged into giphyResult and message 10 or 11 is posted
     * according to loadType; a parse error or failed request posts message 2.
     */
    private void fetchUrl(String path) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (adapter == null || adapter.getCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (gridView != null) {
                    gridView.getSwipeToRefresh().setRefreshing(false);
                }
                ToastUtil.show(R.string.network_bad);
                dismissLoading();
            }
        } else {
            Logger.debug("MaterialGiphyFragment", "path ==" + path);

            AppHttpClient.requestGiphy(path, new DataCallback() {
                @Override
                public void onSuccess(Object data) {
                    Gson gson = new Gson();
                    try {
                        // The first response becomes the list itself; later responses are parsed
                        // separately and merged into it.
                        if (giphyResult == null) {
                            giphyResult = gson.fromJson(data.toString(), GiphyResult.class);
                        } else {
                            GiphyResult pageResult = gson.fromJson(data.toString(), GiphyResult.class);
                            if (!TextUtils.isEmpty(searchKeyword)) {
                                if (pageResult.getData().size() == 0) {
                                    ToastUtil.show(getString(R.string.giphy_noresult));
                                }
                            }
                            // A first page replaces the old items only when it has any. An empty
                            // search result therefore leaves the previous stickers on screen,
                            // along with the no-result toast.
                            if (page == 1 && pageResult.getData().size() > 0) {
                                giphyResult.getData().clear();
                            }
                            if (pageResult.getData().size() > 0) {
                                giphyResult.getData().addAll(pageResult.getData());
                            }
                        }
                        // Example: 25 items loaded, then a 25-item page appended, gives offset 50
                        // for the next request.
                        offset = giphyResult.getData().size();
                        Logger.debug("MaterialGiphyFragment", giphyResult.toString());

                        if (loadType == 0) {
                            uiHandler.sendEmptyMessage(10);
                        } else {
                            uiHandler.sendEmptyMessage(11);
                        }

                        if (TextUtils.isEmpty(searchKeyword)) {
                            MobclickAgent.onEvent(context, "MATERIAL_GIPHY_SUCCESS");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailed(String errorInfo) {
                    Logger.debug("MaterialGiphyFragment", errorInfo);
                    uiHandler.sendEmptyMessage(2);
                    if (TextUtils.isEmpty(searchKeyword)) {
                        MobclickAgent.onEvent(context, "MATERIAL_GIPHY_FAILED");
                    }
                }
            });
        }
    }

    /** The keyword as it goes into a URL. */
    private String encodedKeyword() {
        // UTF-8 is a charset every Java platform must support, so the fallback to the raw keyword
        // only satisfies the checked exception.
        try {
            return URLEncoder.encode(searchKeyword, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return searchKeyword;
        }
    }

    /**
     * 先将搜索词翻译为英文，再用译文搜索 Giphy
     */
    private void translateKeyword() {
        String translateUrl;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (adapter == null || adapter.getCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                // 提示用户重试
                ToastUtil.show(R.string.network_bad);
                dismissLoading();
            }

        } else {
            // The sign is a digest of appid, the raw keyword, salt and secret key joined in that
            // order. The keyword is URL-encoded only afterwards, for the query string.
            String q = searchKeyword;
            // Source language is the device language code from AppInfoUtil; the target is always
            // English.
            String from = AppInfoUtil.getLanguageCode();
            String to = "en";
            // The current time in milliseconds serves as salt, so each request carries a different
            // sign.
            String salt = String.valueOf(System.currentTimeMillis());
            String appid = "YOUR_BAIDU_APP_ID";
            String secretKey = "YOUR_BAIDU_SECRET_KEY";
            String sign = appid + q + salt + secretKey;
            String signMD5;
            signMD5 = SignUtils.digest(sign, "UTF-8");
            try {
                q = URLEncoder.encode(q, "UTF-8");
                Logger.debug("MaterialGiphyFragment", "Translate =q=" + q);
            } catch (Exception e) {
                e.printStackTrace();
                q = searchKeyword;
            }

            translateUrl = "http://api.faeappnyi.baidu.com/api/trans/vip/translate?"
                    + "q=" + q + "&from=" + from + "&to=" + to
                    + "&salt=" + salt + "&appid=" + appid
                    + "&sign=" + signMD5;

            Logger.debug("MaterialGiphyFragment", "TranslatePath ==" + translateUrl);


            AppHttpClient.requestTranslate(translateUrl, new DataCallback() {

                @Override
                public void onSuccess(Object data) {

                    Logger.debug("MaterialGiphyFragment", "TranslatePath ==" + data.toString());

                    try {
                        Gson gson = new Gson();
                        GifTranslateResult translation = gson.fromJson(data.toString(), GifTranslateResult.class);
                        // The first translation replaces searchKeyword, so later load-more and
                        // refresh requests search with the English term.
                        searchKeyword = translation.getTrans_result().get(0).getDst();
                        page = 1;
                        String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();
                        fetchUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        page = 1;
                        String url = "http://api.gieappphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();
                        fetchUrl(url);
                    }
                }

                @Override
                public void onFailed(String errorInfo) {
                    // A failed translation also falls back to the original keyword. In each branch
                    // page goes back to 1, and offset keeps the 0 set by message 0.
                    page = 1;
                    String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();
                    fetchUrl(url);
                }
            });
        }


    }

    /**
     * Used when the framework recreates the fragment; activity is then filled in by onAttach and
     * context by onCreateView.
     */
    public GiphyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_material_giphy, container, false);

        // Falls back first to the host activity and then to the application, so the adapter and
        // later network checks have a context.
        if (this.context == null) {
            this.context = getActivity();
        }
        if (this.context == null) {
            this.context = VideoEditorApplication.getInstance();
        }
        initViews(inflater, v);

        this.loadingDialog = LoadingDialog.create(context);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);

        // Set before loadData so that the first load can start here when the fragment is already
        // visible.
        viewCreated = true;

        this.loadData();


        return v;
    }

    /**
     * 根据是否可见，加载素材
     */
    private void loadData() {
        // Runs only once the view exists and the fragment is visible. It fetches only when the
        // adapter is empty, so returning to a filled list sends no request.
        if (viewCreated && visibleToUser) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                noDataLayout.setVisibility(View.GONE);
                if (adapter == null || adapter.getCount() == 0) {

                    nextStartId = 0;
                    loadingDialog.show();
                    page = 1;
                    loadType = 0;
                    dataRequested = true;
                    if (TextUtils.isEmpty(searchKeyword)) {
                        String url = "http://api.gipheappy.com/v1/stickers/trending?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset;

                        fetchUrl(url);
                    } else {
                        String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();

                        fetchUrl(url);
                    }
                }
            } else {
                if (adapter == null || adapter.getCount() == 0) {
                    // 提示用户重试
                    noDataLayout.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.network_bad);

                }
                dismissLoading();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // context takes the activity stored by the constructor before activity is replaced by the
        // one now attaching. For a fragment built without arguments both start null, so context
        // stays null until onCreateView. A new DownloadManager is made on each attach and handed
        // to the adapter in initViews, which runs later.
        this.dataRequested = false;
        this.context = this.activity;
        this.activity = activity;
        workHandler = new Handler();
        super.onAttach(activity);

        downloadManager = new DownloadManager(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        this.siteInfoMap = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getDownloadedMap();
        if (visibleToUser) {
            VideoEditorApplication.getInstance().currentDownloadListener = this;
            if (adapter != null) {
                if (giphyResult != null && siteInfoMap != null) {
                    //把信息的传给adapter
                    adapter.setData(giphyResult, siteInfoMap, true);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Paired with MobclickAgent.onPause in onPause for the analytics session.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    /**
     * Wires the grid's refresh and load-more callbacks to this fragment and builds the adapter
     * with the downloadManager created in onAttach.
     */
    private void initViews(LayoutInflater inflater, View v) {

        gridView = (SuperHeaderGridview) v.findViewById(R.id.lv_theme_list_material);
        gridView.setRefreshListener(this);
        gridView.setRefreshColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent)
                , getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent));
        gridView.setOnLoadMoreListener(this, 1);
        gridView.getList().setSelector(R.drawable.listview_select);

        adapter = new GiphyAdapter(inflater, this.context, mediaType, gridView, selectable, downloadManager);

        gridView.setAdapter(adapter);

        noDataLayout = (RelativeLayout) v.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) v.findViewById(R.id.btn_reload_material_list);
        reloadButton.setOnClickListener(this);


        // The box updates searchKeyword on every edit through searchWatcher, and the keyboard's
        // search or enter action submits it as message 0.
        this.searchEdit = (EditText) v.findViewById(R.id.edt_toolbar_search);
        searchEdit.addTextChangedListener(this.searchWatcher);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setCursorVisible(true);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // A soft-keyboard action arrives with no event, while a hardware enter sends a
                // down and an up event. Accepting only null or ACTION_DOWN submits each press
                // once.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_NULL)) {
                    // 当键盘监听到用户点击search或者enter时
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("editsext_search", v.getText().toString());
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                    // mediaType 1 is logged under its own analytics event.
                    if (mediaType == 1) {
                        MobclickAgent.onEvent(activity, "GIF_GIPHY_SEARCH");

                    } else {
                        MobclickAgent.onEvent(activity, "MATERIAL_GIPHY_SEARCH");

                    }
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing dataRequested lets the next visible hint load again into the new view.
        dataRequested = false;
        // Downloads no longer report to the dead views; onResume claims the slot again.
        if (VideoEditorApplication.getInstance().currentDownloadListener == this) {
            VideoEditorApplication.getInstance().currentDownloadListener = null;
        }
    }


    @Override
    public void onStart() {
        // Redraws the items as the fragment starts, so download states shown are current.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        // Called on page switches. Becoming visible takes the download-listener slot and, once per
        // view, starts loadData. Nothing is requested while context is null, and the method
        // returns without loading if neither the stored nor the current activity exists.
        if (visibleToUser) {
            this.visibleToUser = true;
            VideoEditorApplication.getInstance().currentDownloadListener = this;
        } else {
            this.visibleToUser = false;
        }

        if (visibleToUser && !dataRequested && null != this.context) {
            dataRequested = true;
            if (this.activity == null) {
                if (getActivity() == null) {
                    return;
                }
                activity = getActivity();
            }

            loadData();

        }
        super.setUserVisibleHint(visibleToUser);

    }

    @Override
    public void VideoShowActionApiCallBake(String path, int actionId,
            String msg) {
        // Acts only on the themes path with actionId 1: keeps nextStartId and the raw body, then
        // posts message 10 or 11 according to loadType. Malformed JSON posts message 2, and any
        // other callback just closes the loading dialog.
        Logger.log(
                "AppStoreFragment",
                String.format("actionID = %d and msg = %s", actionId,
                        msg));
        if (path.equals("/themeClient/getThemes.htm") && actionId == 1) {
            try {
                this.nextStartId = new JSONObject(msg).getInt("nextStartId");
                this.responseJson = msg;
                if (actionId == 1) {// 获取信息成功
                    Logger.log("MaterialGiphyFragment", "result" + msg);
                    if (loadType == 0) {
                        uiHandler.sendEmptyMessage(10);
                    } else {
                        uiHandler.sendEmptyMessage(11);
                    }
                } else {
                    Logger.log("MaterialGiphyFragment", "获取失败,没有更新......");
                    uiHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                uiHandler.sendEmptyMessage(2);
                e.printStackTrace();
            }

        } else {
            dismissLoading();
        }
    }

    @Override
    public void onDownloadProgress(Object object) {
        // The progress is divided by 10 before message 5 is posted, so a reported 550 becomes 55,
        // and anything above 1000 is clamped to 100 by the handler.
        SiteInfoBean bean = (SiteInfoBean) object;
        if (bean != null) {
            int pro = bean.getProgress() / 10;
            Message msg = uiHandler.obtainMessage();
            msg.getData().putString("materialGiphyId", bean.materialGiphyId);
            msg.getData().putInt("process", pro);

            Logger.log("MaterialGiphyFragment", "updateProcess==" + pro);
            msg.what = 5;
            uiHandler.sendMessage(msg);
        }

    }

    @Override
    public synchronized void onDownloadFailed(Exception e, String msg, Object obj) {
        Message temp;
        Bundle data;
        Logger.log("MaterialGiphyFragment",
                "updateProcess(Exception e, String msg,Object object)");

        Logger.log("MaterialGiphyFragment", "msg为" + msg);

        SiteInfoBean bean = (SiteInfoBean) obj;
        if (bean != null) {
            Logger.log("MaterialGiphyFragment", "bean.materialID为"
                    + bean.materialGiphyId);
            Logger.log("MaterialGiphyFragment", "bean.state为" + bean.state);
        }

        if (bean != null) {
            bean.state = 6;

            data = new Bundle();
            data.putString("msg", msg);
            data.putSerializable("item", bean);

            temp = Message.obtain();
            temp.setData(data);
            temp.what = 3;
            uiHandler.sendMessage(temp);

        }

    }

    @Override
    public void onDownloadFinished(Object object) {

        Message temp;
        Bundle data;

        Logger.log("MaterialGiphyFragment", "updateFinish");

        SiteInfoBean bean = (SiteInfoBean) object;
        data = new Bundle();
        data.putString("materialGiphyId", bean.materialGiphyId);
        temp = Message.obtain();
        temp.setData(data);
        temp.what = 4;
        uiHandler.sendMessage(temp);

    }


    @Override
    public void onClick(View v) {
        // Reload button on the no-data layout: starts the list over as a replacing load, with the
        // same trending-or-search choice as loadData.
        switch (v.getId()) {
            case R.id.btn_reload_material_list:
                if (NetworkUtil.isNetworkAvailable(this.context)) {

                    loadingDialog.show();
                    page = 1;
                    nextStartId = 0;
                    loadType = 0;
                    if (TextUtils.isEmpty(searchKeyword)) {
                        String url = "http://api.gipeapphy.com/v1/stickers/trending?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset;

                        fetchUrl(url);
                    } else {
                        String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();

                        fetchUrl(url);
                    }
                } else {
                    // 提示用户重试
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
                break;
        }

    }

    /**
     * Leaves the dialog alone once the activity is missing, finishing or destroyed, because
     * dismissing a dialog whose window is gone can throw.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {// 判断当前Activity是否还存在
                return;
            } else if (VideoEditorApplication.isActivityDestroyed(activity)) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Caps the keyword at 200 characters. Longer text is replaced by the last accepted keyword,
     * which fires onTextChanged again with the short text and stores it, and the cursor moves to
     * the end.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 200) {
                searchEdit.setText(searchKeyword);
                // 将光标追踪到内容的最后
                searchEdit.setSelection(searchEdit.length());
                ToastUtil.show(getString(R.string.gif_search_text_over));
            } else {
                searchKeyword = s.toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 当下拉到底部加载更多时回调此方法
     */
    @Override
    public void onLoadMore(int totalItemCount, int firstVisibleItem, int visibleItemCount) {
        // Another page is due only while every loaded page was full. Example: 25 items and page 1
        // give 25/25 = 1 ≥ 1, so page 2 is requested; if it brings 10 items, 35/25 = 1 < 2 and no
        // further page is asked for.
        if (totalItemCount / pageSize >= page) {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                // page is advanced before the request so the loaded page count stays in step with
                // the list size; a failed request takes it back (message 2).
                page++;
                gridView.showMoreProgress();
                // loadType 1 makes the result append through message 11, and lets a failure undo
                // the page increment.
                loadType = 1;
                if (TextUtils.isEmpty(searchKeyword)) {
                    String url = "http://api.gipeapphy.com/v1/stickers/trending?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset;

                    fetchUrl(url);
                } else {
                    String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();

                    fetchUrl(url);
                }
            } else {

                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                gridView.hideMoreProgress();
            }
        } else {
            gridView.hideMoreProgress();

        }
    }

    /**
     * 当下拉刷新时回调此方法
     */
    @Override
    public void onRefresh() {
        // Starts over from offset 0 as a replacing load, and the first page's items then clear the
        // old list in fetchUrl. Without network only the refresh spinner is stopped.
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            page = 1;
            nextStartId = 0;
            loadType = 0;
            offset = 0;
            if (TextUtils.isEmpty(searchKeyword)) {
                String url = "http://api.gieappphy.com/v1/stickers/trending?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset;

                fetchUrl(url);
            } else {
                String url = "http://api.gipeapphy.com/v1/stickers/search?api_key=YOUR_GIPHY_API_KEY&limit=25&offset=" + offset + "&q=" + encodedKeyword();

                fetchUrl(url);
            }
        } else {
            if (gridView != null) {
                gridView.getSwipeToRefresh().setRefreshing(false);
            }
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Also hides the cursor, which the search box's click listener shows again.
     */
    private void hideKeyboard() {
        //隐藏光标
        searchEdit.setCursorVisible(false);
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is not hidden if the user opened it explicitly.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setActive(boolean isActive) {

    }

}
