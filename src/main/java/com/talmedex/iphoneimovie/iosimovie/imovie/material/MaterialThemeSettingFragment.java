/*
 * Shows, in a grid, the materials of type 5 read from the local database, and loads them only the
 * first time the fragment becomes visible to the user. setUserVisibleHint starts loadMaterials,
 * which queries the database on a new thread and reports through a DataCallback. Both callback
 * paths post their work to handler, which runs it on the looper of the thread that built the
 * fragment. That work updates gridView and emptyLayout, so initView must already have run. The
 * dataLoaded flag is shared across these steps, and onAttach and onDestroyView reset it so the
 * next visibility loads again.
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

/**
 * The system recreates fragments through the no-argument constructor, so after recreation index is
 * 0 and context and activity come only from onAttach.
 */
@SuppressLint("ValidFragment")
public class MaterialThemeSettingFragment extends Fragment implements FragmentCallback {
    /**
     * Used only in log messages here.
     */
    private int index;
    private Activity activity;
    private Context context;

    private LoadingDialog loadingDialog = null;
    private RelativeLayout emptyLayout;
    private SuperHeaderGridview gridView;
    private MaterialAdapter adapter;
    List<Material> materials = new ArrayList<Material>();
    /**
     * Set before a load starts, so repeated visibility callbacks do not start a second query.
     */
    private boolean dataLoaded;

    public MaterialThemeSettingFragment(){

    }

    /**
     * The context must be an Activity, because it is cast to one here.
     */
    public MaterialThemeSettingFragment(Context context, int index){
        Logger.debug("MaterialStickerFragment",index+"===>initFragment");
        this.context = context;
        this.activity = (Activity) context;
        this.index = index;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug("MaterialStickerFragment",index+"===>onAttach");
        // This overrides whatever the constructor stored, so the attached activity is the one used
        // from here on.
        this.activity = activity;
        this.context = this.activity;
        dataLoaded = false;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("MaterialStickerFragment",index+"===>onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("MaterialStickerFragment",index+"===>onDestroyView");
        // Cleared so that a recreated view gets its data again the next time it becomes visible.
        // The old adapter is released along with the view.
        dataLoaded = false;
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("MaterialStickerFragment",index+"===>onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment",index+"===>onCreateView");
        // Falls back first to the host activity, then to the application instance, so inflation
        // and the loading dialog always have a context.
        if(this.context == null){
            this.context = getActivity();
        }
        if(this.context == null){
            this.context = VideoEditorApplication.getInstance();
        }
        View view = inflater.inflate(R.layout.fragment_material_theme_setting, container,false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        gridView = (SuperHeaderGridview) view.findViewById(R.id.listview_material_setting);
        gridView.getList().setSelector(R.drawable.listview_select);
        gridView.getSwipeToRefresh().setEnabled(false);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata_material_setting);

        loadingDialog = LoadingDialog.create(context);
        // Can be dismissed with the back key but not by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MaterialStickerFragment",index+"===>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("MaterialStickerFragment",index+"===>setUserVisibleHint="+isVisibleToUser);
        // This hint can arrive before attachment, while context is still null, and then no load
        // starts.
        if(isVisibleToUser && !dataLoaded && this.context != null){
            // When both activity and getActivity() are null, the method returns with this flag
            // already true. No load then happens until onAttach or onDestroyView clears the flag.
            dataLoaded = true;
            if(this.activity == null){
                if(getActivity() == null){
                    return;
                } else {
                    this.activity = getActivity();
                }
            }
            loadMaterials(new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The callback runs on the worker thread, so all view changes are posted to
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing()) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                            }
                            // Each success replaces the list and builds a fresh adapter, with mode
                            // argument 0, rather than updating the old one.
                            materials = (List<Material>) result;
                            adapter = new MaterialAdapter(context, materials, 0);
                            gridView.setAdapter(adapter);
                            // An empty list is still a success, but it shows the empty layout, for
                            // example when the query returns zero rows.
                            if(adapter == null || adapter.getCount() == 0){
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else{
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }



                @Override
                public void onFailed(String error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !((Activity) context).isFinishing()) {
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                            }
                            // On failure the grid keeps whatever adapter it had, so the empty
                            // layout reflects the earlier content.
                            if (adapter == null || adapter.getCount() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            // Shows the message from loadMaterials, which is the literal "error",
                            // for a long toast duration.
                            ToastUtil.show(error, -1, Toast.LENGTH_LONG);
                        }
                    });

                }
            });
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    // Loads the materials of type 5 on a background thread
    private void loadMaterials(DataCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a null result counts as failure, and any list, even an empty one, goes to
                // onSuccess.
                List<Material> ms = VideoEditorApplication.getInstance().getDbManager().materialDao.getMaterialsByType(5);
                if(ms != null){
                    callback.onSuccess(ms);
                }else{
                    callback.onFailed("error");
                }
            }
        }).start();
    }
    /**
     * No message codes are handled, and the handler serves only as the target for post().
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            }
        }
    };

    @Override
    public void setListener(EventListener event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports session start and pause to analytics, paired with onPause and using the attached
        // activity.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes and takes no other action.
        Logger.debug("MaterialStickerFragment","MaterialStickerFragment"+index+"===>onActivityResult: requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

}
