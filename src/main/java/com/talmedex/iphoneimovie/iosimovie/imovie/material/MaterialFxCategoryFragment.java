/*
 * Lists effect categories fetched from the server in a paged grid, and opens a category screen
 * when one is tapped. Loading waits until the view is built and the page is visible, so
 * onCreateView and setUserVisibleHint both go through loadIfReady. The reload button,
 * swipe-to-refresh and scrolling to the end all set page, nextStartId and loadType, then call
 * loadData. loadData sends the request on a worker thread and posts message 1 to handler. handler
 * parses the JSON, stamps each category with the version stored in categoryStore, then either
 * replaces or extends the adapter's list, as loadType says.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.MaterialCategoryAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.ActivityLauncher;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.AppHttpClient;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.MaterialCategoryDao;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialCategory;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialFxCategoryResult;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LoadingDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.OnLoadMoreListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview.SuperHeaderGridview;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialFxCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
	private Context context;
	private Activity activity;
	private MaterialCategoryAdapter categoryAdapter;
	private View noDataView;
	private Button reloadButton;
	private SuperHeaderGridview gridView;

	/**
	 * Server cursor sent as startId. It is reset to 0 for a fresh load, and handler overwrites it
	 * only with a positive nextStartId.
	 */
	private int nextStartId;

	private boolean pushOpen;

	private String requestData;
	
	private int type;
	/**
	 * handler reads this to choose setList or addList, and to decide whether a failed response
	 * rolls page back.
	 */
	private int loadType;//数据加载方式  0：下拉刷新  1：加载更多
	private int categoryType;

	/**
	 * loadIfReady loads only when both are true.
	 */
	private boolean viewCreated = false, visibleToUser = false;

	// 分页加载
	private int page = 1;
	/**
	 * onLoadMore uses integer division on this. With 50 items on page 1, 50 / 50 = 1 >= 1, so page
	 * 2 is fetched. With 70 items on page 2, 70 / 50 = 1 < 2, so nothing more is asked for.
	 */
	private int pageSize = 50;

	/**
	 * Built in onAttach and handed to the adapter in onCreateView. It keeps the version last seen
	 * for each category id.
	 */
	private MaterialCategoryDao categoryStore;
	
	private LoadingDialog loadingDialog;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException here.
	 */
	public static MaterialFxCategoryFragment newInstance(Context context, int type, Boolean pushOpen, int categoryType) {
		Logger.debug("MaterialFxCategoryFragment", type + "===>initFragment");
		MaterialFxCategoryFragment f = new MaterialFxCategoryFragment();
		f.context = context;
		f.activity = (Activity) context;
		Bundle bdl = new Bundle();
		bdl.putInt("type", type);
		bdl.putBoolean("pushOpen", pushOpen);
		bdl.putInt("categoryType", categoryType);
		f.setArguments(bdl);
		// onAttach reads them again, for a page the system recreates from its arguments.
		f.type = f.getType();
		f.pushOpen = f.isPushOpen();
		f.categoryType = f.getCategoryType();
		return f;
	}
	
	/**
	 * Each of these three getters falls back to its default (0 or false) when no arguments were
	 * set.
	 */
	private int getType() {
		if (getArguments() != null) {
			return getArguments().getInt("type", 0);
		} else {
			return 0;
		}
	}
	
	private boolean isPushOpen() {
		if (getArguments() != null) {
			return getArguments().getBoolean("pushOpen", false);
		} else {
			return false;
		}
	}
	
	private int getCategoryType() {
		if (getArguments() != null) {
			return getArguments().getInt("categoryType", 0);
		} else {
			return 0;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		Logger.debug("MaterialFxCategoryFragment", type + "===>onAttach");
		this.activity = activity;
		context = this.activity;
		type = getType();
		pushOpen = isPushOpen();
		categoryType = getCategoryType();
		super.onAttach(activity);
		
		categoryStore = new MaterialCategoryDao(getActivity());
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("MaterialFxCategoryFragment", type + "===>onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.debug("MaterialFxCategoryFragment", type + "===>onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug("MaterialFxCategoryFragment", type + "===>onDetach");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("MaterialFxCategoryFragment", type + "===>onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_material_fx, container, false);

		gridView = (SuperHeaderGridview) rootView.findViewById(R.id.material_fx_listview);
		gridView.setOnItemClickListener(this);
		gridView.setRefreshListener(this);
		gridView.setRefreshColors(
				getResources().getColor(R.color.orange),
				getResources().getColor(R.color.blue),
				getResources().getColor(R.color.green),
				getResources().getColor(R.color.red));
		gridView.setOnLoadMoreListener(this, 1);
		gridView.getList().setSelector(R.drawable.listview_select);

		noDataView = rootView.findViewById(R.id.rl_nodata_material);
		reloadButton = (Button) rootView.findViewById(R.id.btn_reload_material_list);
		loadingDialog = LoadingDialog.create(getActivity());
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Restarts paging from the first page. When offline it only shows a toast and leaves the
		// grid unchanged.
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkUtil.isNetworkAvailable(context)){
					loadingDialog.show();
					page = 1;
					nextStartId = 0;
					loadType = 0;
					loadData(0);
				} else {
					ToastUtil.show(R.string.network_bad,-1,Toast.LENGTH_SHORT);
				}
			}
		});

		categoryAdapter = new MaterialCategoryAdapter(getActivity(), pushOpen, categoryType, categoryStore);
		gridView.setAdapter(categoryAdapter);		
		// Set before loadIfReady so that the check in loadIfReady can pass when the page is
		// already visible.
		viewCreated = true;
		loadIfReady();
		
		return rootView;
	}
	
	/**
	 * Needs both a built view and a true visibility hint, so onCreateView and setUserVisibleHint
	 * both call it. It fetches only while the grid is empty. When offline, the no-data view shows
	 * only if there is nothing to display.
	 */
	private void loadIfReady() {
		if (viewCreated && visibleToUser) {
			if(NetworkUtil.isNetworkAvailable(context)){
				noDataView.setVisibility(View.GONE);
				if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
					nextStartId = 0;
					loadingDialog.show();
					page = 1;
					loadType = 0;
					loadData(0);
				}
			} else {
				if(categoryAdapter == null || categoryAdapter.getCount() == 0){
					noDataView.setVisibility(View.VISIBLE);
				}
				dismissLoading();
			}
		}
	}
	
	/**
	 * Runs for message 1 only. A response without nextStartId or retCode ends in the catch, which
	 * leaves both the list and page unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dismissLoading();
				String request_data = msg.getData().getString("request_data");
				if(request_data!=null && !request_data.equals("")){
					noDataView.setVisibility(View.GONE);
					try {
						JSONObject json = new JSONObject(request_data);
						// Read before retCode is checked. A value of 0 or less keeps the cursor
						// from the earlier response.
						int _nextStartId = json.getInt("nextStartId");
						if(_nextStartId > 0){
							nextStartId = _nextStartId;
						}
						int retCode = json.getInt("retCode");
						if (retCode == 1) {
							Gson gson = new Gson();
							MaterialFxCategoryResult result = gson.fromJson(request_data, MaterialFxCategoryResult.class);
							List<MaterialCategory> list = result.getFxTypelist();
							for(int i = 0; i < list.size(); i++) {
								MaterialCategory category = list.get(i);
								// old_code gets the stored version so that onItemClick, and the
								// adapter, can compare it with ver_code.
								category.setOld_code(categoryStore.getVersion(category.getId()));
							}
							if (loadType == 0) {
								categoryAdapter.setList(list);	
							} else {
								categoryAdapter.addList(list);								
							}
						} else {
							// page was raised in onLoadMore before the request, so lowering it
							// here makes the next scroll ask for the same page again.
							if (loadType == 1) {
								page--;
							}
							ToastUtil.show(R.string.network_bad,-1,Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// An empty or null response counts as an error only when nothing is already
					// displayed. A failed page is asked for again on the next scroll.
					if (loadType == 1) {
						page--;
					}
					if(categoryAdapter==null || categoryAdapter.getCount() == 0){
						ToastUtil.show(R.string.network_bad);
						noDataView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Offline, it only clears the spinners while the grid is empty. Online, a worker thread posts
	 * message 1 with the response. A failed request answers an empty body, and a fault here posts
	 * message 1 without one.
	 */
	private void loadData(int type) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (categoryAdapter == null || categoryAdapter.getCount() == 0) {
				noDataView.setVisibility(View.VISIBLE);
				if (gridView != null) {
					gridView.getSwipeToRefresh().setRefreshing(false);
				}
				dismissLoading();
			}
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						JSONObject json = new JSONObject();
						// The request body carries the cursor plus app language, version and
						// package fields. The actionId repeats the endpoint path.
						json.put("startId", nextStartId);
						json.put("lang", VideoEditorApplication.languageCode);
						json.put("versionCode", VideoEditorApplication.versionCode);
						json.put("versionName", VideoEditorApplication.versionName);
						json.put("actionId", "/fxClient/getFxTypeList.htm?");
						json.put("osType", 1);
						json.put("pkgName", VideoEditorApplication.appPackageName);
						String _requestData = json.toString();
						// If this returns null, the toString on the next call throws. The catch
						// then sends an empty message 1, and handler treats it as an empty
						// response.
						requestData = AppHttpClient.request("/fxClient/getFxTypeList.htm?",
								_requestData);
						Logger.info("MaterialFxCategoryFragment",
								requestData.toString());
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("request_data", requestData);
						msg.setData(bundle);
						// The body goes through the message bundle, so handler reads it from the
						// bundle and not from the requestData field.
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}
	
	/**
	 * The loading dialog is dismissed only while its activity is still alive. The load-more
	 * progress and the refresh spinner are always hidden, so gridView must already be set.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing() &&
				VideoEditorApplication.isActivityDestroyed(activity) == false) {
			loadingDialog.dismiss();
		}
		gridView.hideMoreProgress();
		gridView.getSwipeToRefresh().setRefreshing(false);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A category whose ver_code differs from its old_code is saved and marked as seen. The
		// grid is then redrawn before the new screen opens.
		MaterialCategory category = categoryAdapter.getCategory(position);
		if (category.getVer_code() != category.getOld_code()) {
			categoryStore.save(category);
			category.setOld_code(category.getVer_code());
			categoryAdapter.notifyDataSetChanged();
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("category_type", category.getId());
		bundle.putString("categoryTitle", category.getName());
		bundle.putBoolean("pushOpen", pushOpen);
		// categoryType travels under this key. A categoryType of 1 opens the screen for a result
		// with request code 0.
		bundle.putInt("is_show_add_icon",categoryType);
		
		if(categoryType == 1){
			ActivityLauncher.openMaterialCategoryForResult(getActivity(), bundle,0);
		} else{
			ActivityLauncher.openMaterialCategory(getActivity(), bundle);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.debug("MaterialFxCategoryFragment", type + "===>onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.debug("MaterialFxCategoryFragment", type + "===>setUserVisibleHint=" + isVisibleToUser);
		// A page shown after its view was built loads now; before that, onCreateView loads it.
		if (isVisibleToUser) {
			visibleToUser = true;
			loadIfReady();
		} else {
			visibleToUser = false;
		}
		// super runs after the local flag and load, so a load on becoming visible starts before
		// the base class records the hint.
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, bound to the host activity.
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
	
	
	
	
	@Override
	public void onRefresh() {
		// Swipe-to-refresh handler. Offline, it stops the spinner itself, because loadData is
		// never called to do it.
		if (NetworkUtil.isNetworkAvailable(context)) {
			page = 1;
			nextStartId = 0;
			loadType = 0;
			loadData(0);
		} else {
			if (gridView != null) {
				gridView.getSwipeToRefresh().setRefreshing(false);
			}
			ToastUtil.show(R.string.network_bad,-1,Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onLoadMore(int itemCount, int lastPosition, int totalItemCount) {
		// Only a full last page, one holding at least page * pageSize items, asks for more. Any
		// other case just hides the footer progress.
		if (itemCount / pageSize >= page) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				// Raised before the request. handler lowers it again if the response fails.
				page++;
				gridView.showMoreProgress();
				loadType = 1;
				loadData(1);
			} else {
				ToastUtil.show(R.string.network_bad,-1,Toast.LENGTH_SHORT);
				gridView.hideMoreProgress();
			}
		} else {
			gridView.hideMoreProgress();
		}
	}
}
