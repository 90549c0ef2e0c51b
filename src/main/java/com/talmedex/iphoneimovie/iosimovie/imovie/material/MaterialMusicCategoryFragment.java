/*
 * A page of music categories that is fetched from the server in cursor-driven pages and shown in a
 * grid, headed by a horizontal strip of tags. Loading waits until the view exists and the page is
 * visible, and both conditions meet in tryLoad. requestCategories either replays a cached first
 * page or posts a JSON request from a worker thread. Both routes send message 1 to requestHandler,
 * which closes the spinners, parses the reply, and then replaces the list (and rebuilds the tags)
 * when refreshMode is 0 or appends to it when refreshMode is 1. Clicks on categories and tags open
 * follow-up screens, and a clicked category's version code is stored in oldCodeStore.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.ActivityLauncher;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialCategoryAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.TagAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MaterialMusicAllTagActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.ControlConstants;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.AppHttpClient;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.MaterialCategoryDao;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialCategory;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialMusicCategoryResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MusicTag;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.OnLoadMoreListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MaterialMusicCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, OnLoadMoreListener {
    private int type;
    private Activity activity;
    private Context context;
    /**
     * pushOpen and showAddIcon are forwarded to every screen this page opens. A showAddIcon of 1
     * makes those launches use the for-result form.
     */
    private boolean pushOpen;
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    private LoadingDialog progressDialog;

    private SuperHeaderGridview gridView;
    private TagAdapter tagAdapter ;
    private Button reloadButton;
    /**
     * The paging cursor sent to the server. Each fresh load sets it to 0, and requestHandler moves
     * it forward only when the reply's nextStartId is positive.
     */
    private int startId;
    /**
     * requestHandler reads this field to choose between replacing the list, which also caches the
     * reply and rebuilds the tags, and appending the new categories.
     */
    private int refreshMode; //0下拉刷新, 1上拉加载
    /**
     * The number of pages requested so far. onLoadMore compares it with the scroll position, and a
     * failed load-more lowers it by one.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * The last raw reply, written by the worker thread or taken from the cache.
     */
    private String requestData;

    private View tagHeader;
    private MaterialCategoryAdapter categoryAdapter;
    private View noDataView;
    private int showAddIcon;
    /**
     * Holds a stored version code for each category. It is created in onAttach, fills each
     * category's old_code and is updated when a category is clicked.
     */
    private MaterialCategoryDao oldCodeStore;
    /**
     * The context fields assigned here are set directly and do not survive recreation. onAttach
     * sets them again from the attaching activity.
     */
    public static MaterialMusicCategoryFragment newInstance(Context context, int type,
                                                            Boolean pushOpen, int isShowAddIcon) {
        Logger.debug("MaterialMusicCategoryFragment", type + "===>initFragment");
        MaterialMusicCategoryFragment fragment = new MaterialMusicCategoryFragment();
        fragment.context = context;
        fragment.activity = (Activity) context;

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("pushOpen", pushOpen);
        args.putInt("is_show_add_icon", isShowAddIcon);
        fragment.setArguments(args);

        // Read back right away so the fields match the bundle, and again in onAttach for a page the
        // system recreates. Without arguments the getters return 0 or false.
        fragment.type = fragment.getType();
        fragment.pushOpen = fragment.getPushOpen();
        fragment.showAddIcon=fragment.getShowAddIcon();
        return fragment;
    }

    /**
     * getType, getPushOpen and getShowAddIcon read the arguments bundle and fall back to 0 or
     * false when it is missing.
     */
    private int getType() {
        if (getArguments() != null) {
            int type = getArguments().getInt("type", 0);
            return type;
        } else {
            return 0;
        }
    }

    private boolean getPushOpen() {
        if (getArguments() != null) {
            Boolean pushOpen = getArguments().getBoolean("pushOpen", false);
            return pushOpen;
        } else {
            return false;
        }
    }
    private int getShowAddIcon() {
        if (getArguments() != null) {
            int isShowAddIcon = getArguments().getInt("is_show_add_icon", 0);
            return isShowAddIcon;
        } else {
            return 0;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialMusicCategoryFragment", type + "===>onAttach");
        this.activity = activity;
        this.context = this.activity;
        type = getType();
        pushOpen = getPushOpen();
        showAddIcon = getShowAddIcon();
        super.onAttach(activity);
        // The store is created after super.onAttach so that getActivity already returns the host.
        oldCodeStore = new MaterialCategoryDao(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialMusicCategoryFragment", type + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialMusicCategoryFragment", type + "===>onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialMusicCategoryFragment", type + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("MaterialMusicCategoryFragment", type + "===>onCreateView");
        View view = inflater.inflate(R.layout.fragment_material_music, container, false);
        gridView = (SuperHeaderGridview) view.findViewById(R.id.gv_material_music_category);
        gridView.setOnItemClickListener(this);
        gridView.setRefreshListener(this);
        gridView.setRefreshColors(
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.red));
        gridView.setOnLoadMoreListener(this, 1);
        gridView.getList().setSelector(R.drawable.listview_select);

       // The header is inflated without a parent and kept INVISIBLE, which keeps its space, until
       // the first successful page supplies tags.
       tagHeader=LayoutInflater.from(activity).inflate(R.layout.layout_tag_header, null);
        gridView.getList().addHeaderView(tagHeader);
        tagHeader.setVisibility(View.INVISIBLE);
        RecyclerView tagLV=(RecyclerView) tagHeader.findViewById(R.id.hlv_music_tag);
        tagAdapter = new TagAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagLV.setLayoutManager(layoutManager);
        tagLV.setAdapter(tagAdapter);
        tagAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Position 0 is the "all tags" entry that requestHandler places first. Any other
                // position opens that tag's category screen, titled with a leading "#", so a tag
                // named Pop gives "#Pop".
                if(position!=0){
                    // The clicked MusicTag is found through the view holder stored in the row's
                    // tag and then the tag stored on its tagView.
                    MusicTag tag =(MusicTag) ((TagAdapter.TagViewHolder)view.getTag()).tagView.getTag();
                    MobclickAgent.onEvent(context, "TAG_CLICK", tag.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("material_music_tag_from", "materialMusicHeaderTag");
                    bundle.putInt("category_type", tag.getId());
                    bundle.putString("categoryTitle", "#"+tag.getName());
                    bundle.putString("tag_name", tag.getName());
                    bundle.putBoolean("pushOpen", pushOpen);
                    bundle.putInt("is_show_add_icon", showAddIcon);
                    // With showAddIcon 1, the screen is opened for result with request code 0 so
                    // that it can send a choice back.
                    if(showAddIcon==1){
                        ActivityLauncher.openMusicCategoryForResult(context, bundle, 0);
                    }else{
                        ActivityLauncher.openMusicCategory(context, bundle);
                    }

                }
                else{
                    MobclickAgent.onEvent(context, "ALL_TAG_CLICK");
                    Intent intent=new Intent(context, MaterialMusicAllTagActivity.class);
                    Bundle extra = new Bundle();
                    extra.putBoolean("pushOpen", pushOpen);
                    extra.putInt("is_show_add_icon", showAddIcon);
                    intent.putExtras(extra);
                    if(showAddIcon==1){
                        ((Activity)context).startActivityForResult(intent, 0);
                    }else{
                        context.startActivity(intent);
                    }
                }
  
            }
        });
        noDataView = view.findViewById(R.id.rl_nodata_material);
        reloadButton = (Button) view.findViewById(R.id.btn_reload_material_list);
        progressDialog = LoadingDialog.create(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A reload clears the cursor and page and uses mode 1, which skips the cached
                // first page and always asks the network.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    progressDialog.show();
                    page = 1;
                    startId = 0;
                    refreshMode = 0;
                    requestCategories(1);
                } else {
                    ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                }
            }
        });
        categoryAdapter = new MaterialCategoryAdapter(getActivity(), pushOpen, showAddIcon,oldCodeStore);
        gridView.setAdapter(categoryAdapter);
        // viewCreated must be set before tryLoad, which only loads once the view exists and the
        // fragment is marked visible. setUserVisibleHint calls it too, for a page shown later.
        viewCreated = true;
        tryLoad();
        return view;
    }


    /**
     * Runs only once both flags are set, whether it is reached from onCreateView or
     * setUserVisibleHint. It fetches only while the list is empty, so showing the page again does
     * not refetch. When offline with an empty list, it shows the no-data view.
     */
    private void tryLoad() {
        if (viewCreated && visibleToUser) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                noDataView.setVisibility(View.GONE);
                if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
                    startId = 0;
                    progressDialog.show();
                    page = 1;
                    refreshMode = 0;
                    requestCategories(0);
                }
            } else {
                if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.network_bad);
                }
                // The spinners are cleared even though no request was made.
                finishLoading();
            }
        }
    }


    /**
     * Mode 0 is the first load and may use the cache. Mode 1 (refresh or reload) and mode 2
     * (load-more) always use the network. For example, mode 0 with startId 0, a cached version
     * equal to dataVersion and a non-empty cache sends the cached string as message 1 without any
     * network call.
     */
    private void requestCategories(int mode) {
        // the first load uses the cached first page while its data version is unchanged
        if (mode == 0 && ControlConstants.dataVersion == ActivityUtils.getMusicCategoryCacheVersion(activity) && startId == 0
                && !ActivityUtils.getMusicCategoryCache(activity).isEmpty()) {
            requestData = ActivityUtils.getMusicCategoryCache(activity);
            Logger.info("MaterialMusicCategoryFragment", requestData.toString());
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("request_data", requestData);
            msg.setData(bundle);
            requestHandler.sendMessage(msg);
        } else {
            // When offline, this branch acts only while the list is empty: it shows the no-data
            // view and stops the spinners.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    if (gridView != null) {
                        gridView.getSwipeToRefresh().setRefreshing(false);
                    }
                    ToastUtil.show(R.string.network_bad);
                    finishLoading();
                }
            } else {
                // The request runs on a new thread, and its reply reaches the UI only through
                // requestHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The body carries the cursor, language, app version values, action path,
                        // osType 1 and package name.
                        JSONObject postData = new JSONObject();
                        try {
                            String actionId = "/musicClient/getMusicTypeList.htm?";
                            postData.put("startId", startId);
                            postData.put("lang", VideoEditorApplication.languageCode);
                            postData.put("versionCode", VideoEditorApplication.versionCode);
                            postData.put("versionName", VideoEditorApplication.versionName);
                            postData.put("actionId", actionId);
                            postData.put("osType", 1);
                            postData.put("pkgName", VideoEditorApplication.appPackageName);
                            String requestStr = postData.toString();
                            requestData = AppHttpClient.request(actionId, requestStr);
                            Logger.info("MaterialMusicCategoryFragment", requestData.toString());
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("request_data", requestData);
                            msg.setData(bundle);
                            requestHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Handled as an empty answer, so the spinners close.
                            requestHandler.sendEmptyMessage(1);
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * The dialog is closed only while the activity is neither finishing nor destroyed, because
     * dismissing a dialog whose window is gone can throw. The load-more footer and the refresh
     * spinner are hidden in every case.
     */
    private void finishLoading() {
        if (progressDialog != null && progressDialog.isShowing() && activity != null
                && !activity.isFinishing() && !VideoEditorApplication.isActivityDestroyed(activity)) {
            progressDialog.dismiss();
        }
        gridView.hideMoreProgress();
        gridView.getSwipeToRefresh().setRefreshing(false);
    }

    /**
     * Created in a field initializer, so it runs on the looper of the thread that built the
     * fragment. Only what 1 is handled.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The spinners close first, whatever the outcome of parsing.
                    finishLoading();
                    String result = msg.getData().getString("request_data");
                    // The empty message from the exception path has no data, so getString returns
                    // null and the failure branch runs.
                    if (result != null && !result.equals("")) {
                        noDataView.setVisibility(View.GONE);
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            // A missing nextStartId or retCode throws, and the catch below
                            // swallows it, so nothing is shown. A nextStartId of 0 keeps the
                            // current cursor.
                            int nextStartId = resultObj.getInt("nextStartId");
                            if (nextStartId > 0) {
                                startId = nextStartId;
                            }
                            int retCode = resultObj.getInt("retCode");
                            // A retCode of 1 means success. Any other value is a failure that is
                            // shown as a network toast.
                            if (retCode == 1) {
                                Gson  gson = new Gson();
                                MaterialMusicCategoryResult categoriesResult = gson.fromJson(result, MaterialMusicCategoryResult.class);
                                List<MaterialCategory> categories = categoriesResult.getMusicTypelist();
                                MaterialCategory cate;
                                for(int i = 0;i<categories.size();i++){
                                    cate = categories.get(i);
                                    // Each category's old_code is filled from the stored version
                                    // so the adapter can compare it with ver_code.
                                    cate.setOld_code(oldCodeStore.getVersion(cate.getId()));
                                }
                                if (refreshMode == 0) {
                                    // Only a fresh load is cached, and the cached value is the
                                    // whole raw reply.
                                    ActivityUtils.saveMusicCategoryCache(activity, result); //缓存第一页数据
                                    categoryAdapter.setList(categories);
                                    //add  tag
                                    final List<MusicTag> tagList = new ArrayList<MusicTag>();
                                    // A synthetic entry with id 0 always sits at position 0, the
                                    // slot the tag click listener treats as "all tags".
                                    MusicTag allTag = new MusicTag();
                                    allTag.setId(0);
                                    allTag.setName(getString(R.string.all_tags));
                                    tagList.add(allTag);
                                    if(categoriesResult.getMusicTaglist()!=null&&categoriesResult.getMusicTaglist().size()>0){
                                        tagList.addAll(categoriesResult.getMusicTaglist());
                                    }
                                    tagHeader.setVisibility(View.VISIBLE);
                                    tagAdapter.setTagList(tagList);
                                    // The version is stored after the cache is written, so the
                                    // next mode 0 load with the same dataVersion replays this
                                    // reply.
                                    ActivityUtils.setMusicCategoryCacheVersion(activity, ControlConstants.dataVersion);
                                } else {
                                    categoryAdapter.addList(categories);
                                }
                            } else {
                                // Lowering page lets the same scroll threshold trigger this page
                                // again.
                                if (refreshMode == 1) {
                                    page--;
                                }
                                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A failed page is asked for again on the next scroll.
                        if (refreshMode == 1) {
                            page--;
                        }
                        if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
                            ToastUtil.show(R.string.network_bad);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The click position is shifted by 2 before lookup, so a click at position 2 reads
        // category 0.
        MaterialCategory category  = categoryAdapter.getCategory(position-2);
    	// When the server version differs from the stored one, the new version is saved and copied
    	// into old_code, and the grid is redrawn.
    	if(category.getVer_code() != category.getOld_code()){
            oldCodeStore.save(category);
            category.setOld_code(category.getVer_code());
            categoryAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onEvent(context, "CATEGORY_CLICK", category.getName());
        Bundle bundle = new Bundle();
        bundle.putString("material_music_tag_from", "materialMusicCategory");
        bundle.putInt("category_type", category.getId());
        bundle.putString("categoryTitle", category.getName());
        bundle.putBoolean("pushOpen", pushOpen);
        bundle.putInt("is_show_add_icon", showAddIcon);
        if(showAddIcon==1){
            ActivityLauncher.openMusicCategoryForResult(getActivity(), bundle, 0);
        }else{
            ActivityLauncher.openMusicCategory(getActivity(), bundle);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialMusicCategoryFragment",
                type + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialMusicCategoryFragment",
                type + "===>setUserVisibleHint=" + isVisibleToUser);

        // Becoming visible may start the first load. Becoming hidden only clears the flag.
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoad();
        } else {
            visibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A pull-down refresh resets the cursor and page and uses mode 1, so it bypasses the cache and
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            page = 1;
            startId = 0;
            refreshMode = 0;
            requestCategories(1);
        } else {
            if (gridView != null) {
                gridView.getSwipeToRefresh().setRefreshing(false);
            }
            ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLoadMore(int firstVisibleItem,int visibleItemCount,int totalItemCount) {
        // With pageSize 50 and page 1, a firstVisibleItem of 49 gives 0, which hides the footer,
        // while 50 gives 1, which requests page 2. The next request then needs 100.
        if (firstVisibleItem / pageSize >= page) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                page = page + 1;
                gridView.showMoreProgress();
                // Mode 1 makes the reply append to the list instead of replacing it.
                refreshMode = 1;
                requestCategories(2);
            } else {
                ToastUtil.show(R.string.network_bad, -1, Toast.LENGTH_SHORT);
                gridView.hideMoreProgress();
            }
        } else {
            gridView.hideMoreProgress();
        }
    }
}
