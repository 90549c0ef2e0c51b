/*
 * Shows a grid of locally stored materials and loads them lazily, the first time the fragment
 * becomes visible to the user. onCreateView builds the grid, adapter and loading dialog, and
 * setUserVisibleHint starts a background database query once per load cycle. The result is posted
 * back through the handler, which fills the adapter and toggles the empty-state view. onAttach and
 * onDestroyView clear the loaded flag, so the next visibility hint after either one queries again.
 * onResume and onPause report to the analytics agent.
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
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * The two-argument constructor takes arguments, which lint flags because the framework re-creates
 * fragments through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MaterialStickerSettingFragment extends Fragment implements
        OnItemClickListener, FragmentCallback {
    private Context context;
    private Activity activity;
    private SuperHeaderGridview gridView;

    private LoadingDialog progressDialog = null;
    private RelativeLayout emptyView;
    private MaterialAdapter adapter;
    /**
     * The adapter is built over this list, and a successful load replaces this reference with the
     * query result.
     */
    List<Material> materials = new ArrayList<>();
    /**
     * Apart from the constructor, type appears only in log messages here.
     */
    private int type;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Used when the framework re-creates the fragment; context and activity stay null until
     * onAttach, and type stays 0.
     */
    public MaterialStickerSettingFragment() {

    }

    public MaterialStickerSettingFragment(Context context, int type) {
        Logger.debug("MaterialStickerFragment", type + "===>initFragment");
        this.context = context;
        // The cast requires the passed context to be an Activity, otherwise a ClassCastException
        // is thrown.
        activity = (Activity) context;
        this.type = type;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialStickerFragment", type + "===>onAttach");
        this.activity = activity;
        // The attached activity becomes the context, so the later casts of context to Activity in
        // the load callbacks see an Activity on this path.
        this.context = this.activity;
        // 准备加载
        loaded = false;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialStickerFragment", type + "===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialStickerFragment", type + "===>onDestroyView");
        // 准备加载
        loaded = false;
        // A fresh adapter is created by initView on the next onCreateView, so the old one is
        // released with its view.
        if (adapter != null)
            adapter.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialStickerFragment", type + "===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", type + "===>onCreateView");
        // Falls back first to the host activity, then to the application object, so the adapter
        // and dialog always get some non-null context.
        if (context == null) {
            context = getActivity();
        }

        if (context == null) {
            context = VideoEditorApplication.getInstance();
        }

        View v = inflater.inflate(
                R.layout.fragment_material_theme_setting, container, false);
        initView(v);

        return v;
    }

    public void initView(View view) {
        gridView = (SuperHeaderGridview) view
                .findViewById(R.id.listview_material_setting);
        // Pull-to-refresh is turned off, so setUserVisibleHint is the only trigger for loading.
        gridView.getSwipeToRefresh().setEnabled(false);
        gridView.getList().setSelector(R.drawable.listview_select);

        emptyView = (RelativeLayout) view
                 .findViewById(R.id.rl_nodata_material_setting);

        adapter = new MaterialAdapter(context, materials,
                5);
        gridView.setAdapter(adapter);
        // Both load callbacks dismiss this dialog, but only if it is showing.
        progressDialog = LoadingDialog.create(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * The handler binds to the Looper of the thread that constructs the fragment; it handles no
     * message codes and is used only to post runnables onto that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        };
    };

    /**
     * Guards against loading more than once per attach or view cycle.
     */
    private boolean loaded;

    // Queries the local material database off the main thread
    private void loadMaterials(final DataCallback callback) {
        // Each call starts a new thread, and the callback runs on that worker thread, so callers
        // must post any view updates back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for materials of type 1; the fragment's type field plays no part in the
                // query.
                List<Material> materials = VideoEditorApplication.getInstance().getDbManager().materialDao
                        .getMaterialsByType(1);
                // A null result is reported as a failure with the message "error", which ends up
                // in a toast.
                if (materials != null) {
                    callback.onSuccess(materials);
                } else {
                    callback.onFailed("error");
                }
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment", type + "===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialStickerFragment", type + "===>setUserVisibleHint=" + isVisibleToUser);
        // With a ViewPager this hint can arrive before attach; with the no-argument constructor
        // context is then null, loading is skipped, and loaded stays false, so a later visible
        // hint retries.
        if (isVisibleToUser && !loaded && context != null) {
            // Set before the asynchronous query starts, so repeated visible hints do not start
            // duplicate threads.
            loaded = true;
            // If no activity is available the method returns before loading, and loaded stays true
            // until onAttach or onDestroyView clears it.
            if (activity == null) {
                if (getActivity() == null)
                    return;
                activity = getActivity();
            }
            loadMaterials(new DataCallback() {
                @Override
                public void onSuccess(final Object result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing()
                                    && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // This unchecked cast replaces the shared list with the query result,
                            // which is then handed to the adapter.
                            materials = (List<Material>) result;
                            if (materials != null && adapter != null) {
                                adapter.setList(materials);
                            }
                            // For example, an empty result leaves the count at 0, so the empty
                            // view becomes visible; with three materials it is hidden.
                            if (adapter == null || adapter.getCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final String message) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing()
                                    && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // On failure the previous list is kept, so the empty view appears only
                            // if nothing was loaded before.
                            if (adapter == null || adapter.getCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            ToastUtil.show(message, -1, Toast.LENGTH_LONG);
                        }
                    });
                }
            });
        }
        // The superclass records the hint after any load has started.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the cached activity, which may still be null if the fragment came from the
        // no-argument constructor and onAttach has not run.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing reloads here.
        Logger.debug(
                "MaterialStickerFragment",
                "MaterialStickerFragment"
                        + type
                        + "===>onActivityResult: requestCode:"
                        + requestCode + "  resultCode:" + resultCode);
    }

    /**
     * Listeners passed in are ignored.
     */
    @Override
    public void setListener(EventListener listener) {

    }

}
