/*
 * Shows the stored materials of type 10 from the local database in a grid, with no refresh and no
 * paging. The first visible hint with a context starts loadMaterials, which queries the database
 * on a new thread and reports through a DataCallback. Each callback posts its UI work to handler,
 * which either installs a new MaterialAdapter or keeps the current one, and toggles the no-data
 * view. The loaded flag allows one load until onAttach or onDestroyView clears it. onDestroyView
 * also releases the adapter, so the next visible hint loads again.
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
 * The fragment has a constructor with arguments. A fragment rebuilt through the no-argument
 * constructor has type 0 and a null context until onAttach sets it.
 */
@SuppressLint("ValidFragment")
public class MaterialStickerFragment extends Fragment implements FragmentCallback {
	private SuperHeaderGridview gridView;
	private MaterialAdapter adapter;

	private int type;
	private Context context;
	private Activity activity;

	private LoadingDialog loadingDialog = null;

	private RelativeLayout noDataView;

	/**
	 * Cleared in onAttach and onDestroyView, so a rebuilt view loads again.
	 */
	private boolean loaded;// 是否已经加载
	List<Material> materials = new ArrayList<Material>();

	public MaterialStickerFragment() {

	}

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException.
	 */
	public MaterialStickerFragment(Context context, int type) {
		Logger.debug("MaterialStickerFragment", type + "===>initFragment");
		this.context = context;
		activity = (Activity) context;
		this.type = type;
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.debug("MaterialStickerFragment", type + "===>onAttach");
		this.activity = activity;
		context = this.activity;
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
		loaded = false;
		// The adapter is released together with the view. The next load creates a new adapter and
		// does not reuse this one.
		if(adapter!=null)
			adapter.release();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug("MaterialStickerFragment", type + "===>onDetach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("MaterialStickerFragment", type + "===>onCreateView");
		// Falls back to the activity and then to the application, because initView builds
		// loadingDialog from this context.
		if (context == null)
			context = getActivity();
		if (context == null)
			context = VideoEditorApplication.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_material_theme_setting, container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View view) {
		gridView = (SuperHeaderGridview) view.findViewById(R.id.listview_material_setting);
		// Refresh is switched off, so setUserVisibleHint is the only thing that starts a load.
		gridView.getSwipeToRefresh().setEnabled(false);
		gridView.getList().setSelector(R.drawable.listview_select);
		noDataView = (RelativeLayout) view.findViewById(R.id.rl_nodata_material_setting);
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.debug("MaterialStickerFragment", type + "===>onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.debug("MaterialStickerFragment", type + "===>setUserVisibleHint=" + isVisibleToUser);
		if (isVisibleToUser && !loaded && context != null) {
			loaded = true;
			// With no activity available yet, this returns before super.setUserVisibleHint runs.
			if (activity == null) {
				if (getActivity() != null) {
					activity = getActivity();
				} else {
					return;
				}
			}
			loadMaterials(new DataCallback() {

				@Override
				public void onSuccess(final Object result) {
					// The callbacks run on the loading thread, so all view updates are posted to
					// handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (context != null && !((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// Each success replaces both the list and the adapter. An empty list
							// shows the no-data view.
							materials = (List<Material>) result;
							adapter = new MaterialAdapter(context, materials, 2);
							gridView.setAdapter(adapter);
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
							if (context != null && !((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// A failure keeps whatever adapter is already set. The no-data view
							// shows only when that adapter is missing or empty.
							if (adapter == null || adapter.getCount() == 0) {
								noDataView.setVisibility(View.VISIBLE);
							} else {
								noDataView.setVisibility(View.GONE);
							}
							ToastUtil.show(error,-1,Toast.LENGTH_LONG);
						}
					});
				}
			});
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Used only through post, to run callback results on its looper. No message types are handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		};
	};

	/**
	 * A null query result reports failure with the text "error". Any list, even an empty one, goes
	 * to onSuccess.
	 */
	private void loadMaterials(final DataCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Material> materials = VideoEditorApplication.getInstance().getDbManager().materialDao.getMaterialsByType(10);
				if (materials == null) {
					callback.onFailed("error");
				} else {
					callback.onSuccess(materials);
				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, bound to the activity.
		MobclickAgent.onResume(activity);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result; nothing else is done with it.
		Logger.debug("MaterialStickerFragment", "MaterialStickerFragment" + type + "===>onActivityResult: requestCode:" + requestCode + "  resultCode:" + resultCode);
	}

	@Override
	public void setListener(EventListener listener) {

	}
}
