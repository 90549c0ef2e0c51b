/*
 * Shows locally stored materials of type 8 in a grid inside a tab fragment, and loads them only
 * the first time the tab becomes visible. setUserVisibleHint sets loadRequested and calls
 * loadMaterials, which queries the database on a new worker thread and reports back through a
 * DataCallback. Both callback paths post to handler, so the adapter, grid and empty view change on
 * the handler's thread rather than the worker. Those posted runnables use gridView, emptyView and
 * loadingDialog, which initViews sets from onCreateView. onAttach and onDestroyView clear
 * loadRequested, so each new view loads once more.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.callback.DataCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.listener.EventListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.listener.FragmentCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** The downloaded subtitle materials (type 8), read from the local database. */
@SuppressLint("ValidFragment")
public class MaterialSubtitleSettingFragment extends Fragment implements FragmentCallback {

    /**
     * Once attached, activity and context hold the same object.
     */
    private Activity activity;
    private Context context;
    /**
     * Used here only in log messages.
     */
    private int tabIndex;  // ==fragment index
    private SuperHeaderGridview gridView;
    private MaterialAdapter adapter;

    /**
     * Set before a load starts and cleared in onAttach and onDestroyView, so each attached view
     * loads at most once.
     */
    private boolean loadRequested;

    private RelativeLayout emptyView;

    private LoadingDialog loadingDialog = null;

    /**
     * Replaced whole by the list a successful load returns.
     */
    List<Material> materials = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and the
     * load callbacks post their UI work to it.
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
    /**
     * Leaves context and activity null, and onAttach fills them in later.
     */
    public MaterialSubtitleSettingFragment() {
        super();

    }

    /**
     * The cast throws ClassCastException unless c is an Activity.
     */
    public MaterialSubtitleSettingFragment(Context c, int tabIndex) {
        super();
        Logger.debug("MaterialStickerFragment", tabIndex + "===>initFragment");
        this.context = c;
        this.activity = (Activity) context;
        this.tabIndex = tabIndex;

    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onAttach");
        // Replaces whatever the constructor stored, so the attached activity is the one used.
        this.activity = activity;
        this.context = this.activity;
        // A newly attached fragment must load again the next time it is shown.
        loadRequested = false;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onDestroyView");
        // Clearing the flag lets the next visible hint reload into the recreated view, and the old
        // adapter is released before the view goes.
        loadRequested = false;
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onCreateView");
        // Falls back in order: the context from the constructor or attach, then getActivity(),
        // then the application instance.
        if (this.context == null) {
            this.context = getActivity();
        }
        if (this.context == null) {
            this.context = VideoEditorApplication.getInstance();
        }
        View view = inflater.inflate(R.layout.fragment_material_theme_setting, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View rootview) {
        gridView = (SuperHeaderGridview) rootview.findViewById(R.id.listview_material_setting);
        // Pull-to-refresh is off because the list loads only once per view.
        gridView.getSwipeToRefresh().setEnabled(false);
        gridView.getList().setSelector(R.drawable.listview_select);

        emptyView = (RelativeLayout) rootview.findViewById(R.id.rl_nodata_material_setting);

        // A new dialog is made for each view, and the load callbacks dismiss it if it is showing.
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", tabIndex + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 在可见时才加载素材数据, 只加载一次
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialStickerFragment", tabIndex + "===>setUserVisibleHint=" + isVisibleToUser);

        // Only a change to visible, with a context and no earlier request, starts a load; other
        // calls go straight to super.
        if (isVisibleToUser) {
            if (!loadRequested && context != null) {

                // Set before the activity check, so if no activity is found the load is not
                // retried until the flag is cleared.
                loadRequested = true;

                if (activity == null) {
                    if (getActivity() == null)
                        return;
                    else
                        activity = getActivity();
                }

                loadMaterials(new DataCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        //刷新UI界面
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // The dialog is dismissed only while the activity is not
                                // finishing.
                                if (context != null && !((Activity) context).isFinishing()
                                        && loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                // The unchecked cast holds because loadMaterials passes only the
                                // List<Material> from the DAO.
                                materials = (List<Material>) result;
                                // A fresh adapter is made on each success and replaces the grid's
                                // old one.
                                adapter = new MaterialAdapter(context, materials, 3);
                                gridView.setAdapter(adapter);

                                // The adapter was just created, so the result rests on getCount;
                                // an empty list shows the empty view.
                                if (adapter == null || adapter.getCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailed(final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (context != null && !((Activity) context).isFinishing()
                                        && loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                // After a failure the grid keeps its earlier adapter. If the first
                                // load fails, adapter is still null and the empty view shows.
                                if (adapter == null || adapter.getCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Shows the failure text, which is "error" when the query returned
                                // null.
                                ToastUtil.show(msg, -1, Toast.LENGTH_LONG);

                            }
                        });
                    }
                });

            }

        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadMaterials(final DataCallback callback) {

        // A new thread is started on each call, and the callback runs on that worker thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<Material> list = VideoEditorApplication.getInstance().getDbManager().materialDao.getMaterialsByType(8);

                // Only a null list counts as failure; an empty list goes to onSuccess.
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailed("error");
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause for the analytics library's session tracking.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged and change no state.
        Logger.debug("MaterialStickerFragment", "MaterialStickerFragment" +
                tabIndex + "===>onActivityResult: requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    /**
     * The listener passed in is ignored.
     */
    @Override
    public void setListener(EventListener event) {

    }
}
