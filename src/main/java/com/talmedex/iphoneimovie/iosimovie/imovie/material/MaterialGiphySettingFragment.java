/*
 * A grid page that lists site records read from the app's database, loading them on a background
 * thread the first time the page becomes visible and showing an empty-state view when no rows come
 * back. The loading flag limits this to one load per view: it is set when a load starts and
 * cleared in onAttach and onDestroyView. The worker thread reports through a DataCallback, and
 * each callback posts its UI work to handler, which runs it on the thread that built the fragment.
 * There the dialog is closed, the adapter receives siteList and the empty view is toggled. The
 * context comes from the constructor or onAttach, with fallbacks in onCreateView.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.SiteAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.callback.DataCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.listener.EventListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.listener.FragmentCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences the lint check on the two-argument constructor. A copy the system
 * recreates goes through the empty constructor, so type keeps 0 and context stays unset until
 * onAttach.
 */
@SuppressLint("ValidFragment")
public class MaterialGiphySettingFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        FragmentCallback {
    /**
     * Passed to SiteAdapter and written into every log line; nothing else in this class reads it.
     */
    private int type;
    private Activity activity;
    private Context context;
    /**
     * Guards against starting a second load while one has run for the current view. It is cleared
     * in onAttach and onDestroyView so a rebuilt view loads again.
     */
    private boolean loading;
    private LoadingDialog progressDialog = null;
    private SuperHeaderGridview gridView;
    private SiteAdapter adapter;
    private RelativeLayout noDataView;
    /**
     * loadSites replaces this reference with the database result on a worker thread. The adapter
     * starts with the empty list created here and only sees the new one through setSites.
     */
    List<SiteInfoBean> siteList = new ArrayList<SiteInfoBean>();

    public MaterialGiphySettingFragment() {

    }

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException here.
     */
    public MaterialGiphySettingFragment(Context context, int type) {
        Logger.debug("MaterialGiphySettingFragment", type + "===>initFragment");
        this.context = context;
        this.activity = (Activity) context;
        this.type = type;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialGiphySettingFragment", type + "===>onAttach");
        this.activity = activity;
        this.context = this.activity;
        loading = false;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialGiphySettingFragment", type + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialGiphySettingFragment", type + "===>onDestroyView");
        loading = false;
        // When the view goes away, the adapter is released. Because loading was just cleared, the
        // next visible view reloads the sites.
        if (adapter != null)
            adapter.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialGiphySettingFragment", type + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("MaterialGiphySettingFragment", type + "===>onCreateView");
        // The context is resolved in order: the constructor or onAttach value, then the host
        // activity, then the application object, so the adapter and dialog below always get a
        // non-null context.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }
        View view = inflater.inflate(R.layout.fragment_material_giphy_setting, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        gridView = (SuperHeaderGridview) view.findViewById(R.id.listview_material_setting);
        adapter = new SiteAdapter(context, siteList, type);
        gridView.setAdapter(adapter);
        noDataView = (RelativeLayout) view.findViewById(
                R.id.rl_nodata_material_setting);
        // The dialog can be closed with the back key but not by touching outside it.
        progressDialog = LoadingDialog.create(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialGiphySettingFragment",
                type + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialGiphySettingFragment",
                type + "===>setUserVisibleHint=" + isVisibleToUser);
        // A load starts only when the page turns visible, no load has run for this view and a
        // context exists. If no activity can be found, the method returns before the load.
        if (isVisibleToUser && !loading && context != null) {
            loading = true;
            if (this.activity == null) {
                if (getActivity() == null) {
                    return;
                }
                this.activity = getActivity();
            }
            loadSites(new DataCallback() {
                @Override
                public void onSuccess(final Object data) {
                    // The callbacks run on the worker thread, so every view change is posted
                    // through handler instead of being made directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed only while its activity is still running.
                            if (context != null && !((Activity) context).isFinishing()
                                    && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // setSites receives the siteList field, which loadSites has just
                            // replaced with the same object that was passed in as data.
                            if (siteList != null && adapter != null) {
                                adapter.setSites(siteList);
                            }
                            // An empty result, such as a table with no rows, counts as success and
                            // shows the no-data view.
                            if (adapter == null || adapter.getCount() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final String error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing()
                                    && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (adapter == null || adapter.getCount() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                            // The callback's error text, "error" from loadSites, is shown as a
                            // long toast.
                            ToastUtil.show(error, -1, Toast.LENGTH_LONG);
                        }
                    });
                }
            });
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads the full site list on a new thread. A null result is reported through onFailed, and
     * any other result, including an empty list, through onSuccess.
     */
    private void loadSites(final DataCallback callback) {
        //加载数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                siteList = VideoEditorApplication.getInstance().getDbManager().siteInfoDao.getSiteInfoList();

                if (siteList != null) {
                    callback.onSuccess(siteList);
                } else {
                    callback.onFailed("error");
                }
            }
        }).start();
    }

    @Override
    public void setListener(EventListener event) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.debug("MaterialGiphySettingFragment",
                "MaterialGiphySettingFragment" + type + "===>onActivityResult: requestCode:" + requestCode + "  resultCode:" + resultCode);

    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * fragment. handleMessage ignores every message code, and the class uses the handler only for
     * post.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

}
