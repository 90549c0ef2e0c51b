/*
 * Builds the home screen fragment. onCreateView inflates the layout, initview looks up its views
 * and a separately inflated slide-down menu, and actionFragment attaches the button handlers, each
 * of which opens an activity or a bottom dialog. actionFragment also starts two things: a
 * four-page image banner that a Timer advances every three seconds through a main-thread Handler,
 * and a background MediaStore query. That query lists device videos whose path matches a fixed
 * pattern into a horizontal list, or shows an empty-state panel when there are none. onResume
 * reruns the query, and initview must run before actionFragment, whose listeners go on fields
 * initview fills.
 */
package com.valrerex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmedex.iphoneimovie.iosimovie.imovie.activity.CameraActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.EditorChooseActivityTab;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MyNewMp3Activity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.MyStudioActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.SettingActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.VisibilityFragment;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.moder.ModUtils;
import com.valrerex.adapter.CustomAdapterHorizontalListVideo;
import com.valrerex.common.Common;
import com.valrerex.customview.HelveticalTextView;
import com.valrerex.customview.HorizontalListView;
import com.valrerex.customview.ViewPagerCustomDuration;
import com.valrerex.dialog.DialogPremium;
import com.valrerex.guillotine.animation.GuillotineAnimation;
import com.valrerex.objects.MyVideo;
import com.valrerex.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose view fields are all reassigned by initview on every onCreateView, so handlers
 * always refer to the views of the current layout.
 */
public class MainFragment extends VisibilityFragment {
    private View mRootView;
    private ImageButton btnVideoEdit;
    private ImageButton btnCamera;
    private ImageButton btnVideoShow;
    private HelveticalTextView txvAllVideo;
    private ImageButton btnAllVideo;
    private ViewPagerCustomDuration vpgBannerMain;
    /**
     * Index of the next banner page to show. The update runnable resets it from 4 to 0, so it
     * stays in 0..4 and only pages 0..3 are requested.
     */
    int currentPage = 0;
    private ImageButton btnTrim;
    private ImageButton btnCreateOne;
    /**
     * The overlay of this fragment's root view, set by each initview.
     */
    public View overLay;
    private HorizontalListView horizontalListView;
    private View contentHamburger;
    private View content_premium;
    private FrameLayout root;
    /**
     * Resolves each view from a resource name through ModUtils, not from a generated id constant.
     * Views of the main layout come from mRootView, so onCreateView must inflate it first. The
     * menu buttons come from guillotineMenu, which is separate from mRootView.
     */
    public void initview() {
        btnVideoEdit = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"btn_video_edit"));
        btnCamera = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"btn_camera"));
        btnVideoShow = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"btn_video_show"));
        txvAllVideo = (HelveticalTextView) mRootView.findViewById(ModUtils.findViewId(getContext(),"txv_all_video"));
        btnAllVideo = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"imv_main_all_video"));
        vpgBannerMain = (ViewPagerCustomDuration) mRootView.findViewById(ModUtils.findViewId(getContext(),"vpg_main_banner"));
        btnTrim = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"btn_quick_trim"));
        ll_no_video = (LinearLayout) mRootView.findViewById(ModUtils.findViewId(getContext(),"ll_no_video"));
        btnCreateOne = (ImageButton) mRootView.findViewById(ModUtils.findViewId(getContext(),"btn_create_video"));
        // overLay is assigned only further down, so this logs whatever an earlier view creation
        // of this fragment left in the field.
        if (overLay==null) {
            Log.e("test","NULL");
        }
        else {
            Log.e("test","k NULL");
        }
        horizontalListView = (HorizontalListView) mRootView.findViewById(ModUtils.findViewId(getContext(),"hrlv_video_draft"));
        root = (FrameLayout) mRootView.findViewById(ModUtils.findViewId(getContext(),"root"));
        content_premium = mRootView.findViewById(ModUtils.findViewId(getContext(),"content_premium"));
        contentHamburger = mRootView.findViewById(ModUtils.findViewId(getContext(),"content_hamburger"));
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Diagnostic only. The inflate below calls LayoutInflater.from again instead of using this
        // local.
        if (layoutInflater==null) {
            Log.e("test","AAA");
        }
        // Inflated with no parent, so the menu is not on screen yet and has no layout params.
        // actionFragment gives it params and adds it to root.
        guillotineMenu = LayoutInflater.from(getContext()).inflate(ModUtils.getIdLayout(getContext(),"guillotine"), null);
        btnSetting = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_setting"));
        btnUltralCut = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_ultra_cut"));
        btnGifMaker = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_gif_maker"));
        btnConvertVideo = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_convert_video"));
        btnCompress = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_compress_video"));
        btnRateUs = (ImageButton) guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"btn_rate_us"));
        // Looked up last, after the null check above has already logged the field's earlier value.
        overLay = mRootView.findViewById(ModUtils.findViewId(getContext(),"overlay"));

    }

    /**
     * Intentionally empty: a change of active state has no effect on this screen.
     */
    @Override
    public void setActive(boolean active) {

    }

    /**
     * Start delay passed to the menu animation builder at the end of actionFragment.
     */
    private static final long RIPPLE_DURATION = 250;
    private LinearLayout ll_no_video;
    /**
     * Attaches every handler, starts the banner timer and launches the first video query. It reads
     * fields set by initview, so calling it before initview fails with a NullPointerException on
     * the first listener. Each call stores a new Timer in swipeTimer.
     */
    public void actionFragment() {

        // Video editor entry. It opens the picker with load_type image/video, a bottom bar and
        // editortype editor_video; btnCreateOne below sends the same four extras.
        btnVideoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "image/video");
                localIntent.putExtra("bottom_show", "true");
                localIntent.putExtra("editortype", "editor_video");
                startActivity(localIntent);
            }
        });
        // The intent already names CameraActivity, so that component is started; the action string
        // is only carried along for the activity to read.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.setAction("com.talmedex.iphoneimovie.iosimovie.imovie.intent.action.CAMERA");
                startActivity(intent);
            }
        });
        // Same extras as the video editor button except load_type image and editortype
        // editor_photo.
        btnVideoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "image");
                localIntent.putExtra("bottom_show", "true");
                localIntent.putExtra("editortype", "editor_photo");
                startActivity(localIntent);
            }
        });
        // The label and the icon beside it (btnAllVideo) open MyStudioActivity with identical
        // extras, so either tap has the same effect.
        txvAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), MyStudioActivity.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "image");
                localIntent.putExtra("bottom_show", "true");
                localIntent.putExtra("editortype", "editor_photo");
                startActivity(localIntent);
            }
        });
        btnAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), MyStudioActivity.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "image");
                localIntent.putExtra("bottom_show", "true");
                localIntent.putExtra("editortype", "editor_photo");
                startActivity(localIntent);
            }
        });
        // A new premium dialog is built on each tap.
        content_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPremium dialogPremium = new DialogPremium(getContext());
                dialogPremium.show();
            }
        });


        // Fixed four-page adapter. instantiateItem returns the page view itself as the page key,
        // which is why isViewFromObject compares by identity and destroyItem can cast the key back
        // to a View to remove it.
        vpgBannerMain.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = LayoutInflater.from(getContext()).inflate(ModUtils.getIdLayout(getContext(), "item_vpg"), container, false);
                ImageView imageView = (ImageView) itemView.findViewById(ModUtils.findViewId(getContext(), "imv_item_vpg"));

                // Positions 0..3 map one to one onto the four sky drawables. getCount keeps
                // position in that range, so no default case is needed.
                switch (position) {
                    case 0: {
                        imageView.setImageDrawable(ModUtils.getDrawableByName(getContext(), "background_sky1"));
                        break;
                    }
                    case 1: {
                        imageView.setImageDrawable(ModUtils.getDrawableByName(getContext(), "background_sky2"));
                        break;
                    }
                    case 2: {
                        imageView.setImageDrawable(ModUtils.getDrawableByName(getContext(), "background_sky3"));
                        break;
                    }
                    case 3: {
                        imageView.setImageDrawable(ModUtils.getDrawableByName(getContext(), "background_sky4"));
                        break;
                    }


                }
                // A PagerAdapter must add the page to the container itself. This is also why the
                // page was inflated with attachToRoot false.
                container.addView(itemView);
                return itemView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The true argument asks the pager to draw pages in reverse order while CubeOutTransformer
        // animates the turn.
        vpgBannerMain.setPageTransformer(true, new CubeOutTransformer());
        vpgBannerMain.setScrollDurationFactor(4);
        // Created on the thread running onCreateView, the main thread, so the posted runnable runs
        // there. The Timer's own thread must not touch the ViewPager.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // Ticks show pages 0, 1, 2 and 3. currentPage then reaches 4 and is reset here, so
                // the fifth tick shows page 0 again. The post-increment keeps currentPage one
                // ahead of the page just shown.
                if (currentPage == 4) {
                    currentPage = 0;
                }
                vpgBannerMain.setCurrentItem(currentPage++, true);
            }
        };
        // The first tick comes after 500 ms and the rest every 3000 ms, on the Timer's background
        // thread. The only work done there is handing update to the Handler.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 3000);

        // Quick trim opens the picker for videos only, with no bottom bar and editortype trim.
        btnTrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "video");
                localIntent.putExtra("bottom_show", "false");
                localIntent.putExtra("editortype", "trim");
                startActivity(localIntent);
            }
        });
        // The overlay starts hidden, and a tap on it closes the menu. menuAnimation is read at
        // click time and is built at the end of this method; the catch also absorbs any error
        // close throws.
        overLay.setVisibility(View.INVISIBLE);
        overLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    menuAnimation.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same extras as btnVideoEdit, so both buttons open the same video editor picker.
        btnCreateOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "image/video");
                localIntent.putExtra("bottom_show", "true");
                localIntent.putExtra("editortype", "editor_video");
                startActivity(localIntent);
            }
        });
        // Plays the tapped video by handing a file Uri with type video/mp4 to whatever app handles
        // ACTION_VIEW.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes videoList, so that list has to match the adapter's list
                // item for item. A bad index or a missing viewer app throws, and the catch
                // swallows it.
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(videoList.get(position).getUri())), "video/mp4");
                    startActivity(intent);

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs on the shared thread pool, so the query does not wait behind serially queued
        // AsyncTasks. doInBackground must not touch views, and onPostExecute applies the result on
        // the main thread.
        new AsyncTask<Void,Void,ArrayList<MyVideo>>() {
            @Override
            protected ArrayList<MyVideo> doInBackground(Void... params) {
                // A local list: the field the item click handler reads is assigned only in
                // onPostExecute, on the main thread, with the adapter.
                ArrayList<MyVideo> videoList = new ArrayList<>();
                String [] projection ={
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME
                };
                // LIKE with the argument wrapped in % on both sides matches any DATA path
                // containing that text anywhere. No sort order is given, so rows come in the
                // provider's default order.
                String selection= MediaStore.Video.Media.DATA + " like?";
                String[] selectionArgs ={"%" + "1iMovie" + "%"};
                Cursor cursor =
                        mRootView.getContext().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                                selection,
                               selectionArgs,
                        null

                        );
                try {
                    // With no rows, moveToFirst leaves the cursor before any row, so the first
                    // getString throws. The catch then ends the loop with an empty list. A null
                    // cursor throws on this call the same way, and finally then skips close.
                    cursor.moveToFirst();
                    do {
                        Log.e("test_list_video",  " : " + cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                        // Each row becomes a MyVideo built from its file path. The item click
                        // handler turns getUri() back into a File.
                        MyVideo myVideo = new MyVideo(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        videoList.add(myVideo);
                    } while (cursor.moveToNext());
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the cursor on every path, including after an exception thrown inside
                    // the loop.
                    if (cursor != null) cursor.close();
                }
                return videoList;

            }

            @Override
            protected void onPostExecute(ArrayList<MyVideo> myVideos) {
                super.onPostExecute(myVideos);
                Log.e("test_file_video","size of list : " + myVideos.size());
                // A non-empty result replaces the adapter and swaps the empty-state panel for the
                // list. An empty result hides the list and shows the panel, and leaves videoList
                // at its earlier value.
                if (myVideos.size()!=0) {
                    videoList = myVideos;
                    CustomAdapterHorizontalListVideo mAdapter = new CustomAdapterHorizontalListVideo(ModUtils.getIdLayout(mRootView.getContext(),"item_video"),mRootView.getContext(),myVideos);
                    horizontalListView.setAdapter(mAdapter);
                    ll_no_video.setVisibility(View.GONE);
                    horizontalListView.setVisibility(View.VISIBLE);
                    // These two listeners only log.
                    horizontalListView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("test_list_video","clicked!!!");

                        }
                    });
                    horizontalListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
                        @Override
                        public void onScrollStateChanged(ScrollState scrollState) {
                            Log.e("test_list_video","Scrolled!!!");
                        }
                    });
                }
                else {
                    horizontalListView.setVisibility(View.GONE);
                    ll_no_video.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Menu entries start here. Their buttons live in guillotineMenu, not in mRootView.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        // Like quick trim, but with editortype multi_trim.
        btnUltralCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "video");
                localIntent.putExtra("bottom_show", "false");
                localIntent.putExtra("editortype", "multi_trim");
                startActivity(localIntent);
            }
        });
        // Asks in a bottom dialog whether the GIF is made from a video or from photos.
        btnGifMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForGifMaker();
            }
        });

        // Asks in a bottom dialog whether to start a new conversion or view earlier results.
        btnConvertVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForConvertVideo();
            }
        });
        // Picker for videos only, with no bottom bar and editortype compress.
        btnCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setClass(getContext(), EditorChooseActivityTab.class);
                localIntent.putExtra("type", "input");
                localIntent.putExtra("load_type", "video");
                localIntent.putExtra("bottom_show", "false");
                localIntent.putExtra("editortype", "compress");
                startActivity(localIntent);

            }
        });
        // Passes this app's own package name to Common.goToMarket.
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.goToMarket(getContext(),getContext().getPackageName());
            }
        });
        // Full width, with height wrapping the menu content. The params are set before addView so
        // root lays the menu out with them from the start.
        FrameLayout.LayoutParams paramMenu = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guillotineMenu.setLayoutParams(paramMenu);
        guillotineMenu.bringToFront();
        // addView appends the menu as root's last child, and a FrameLayout draws its last child on
        // top of the others.
        root.addView(guillotineMenu);
        // Built only after the menu is in root. The builder gets the menu, the hamburger view
        // inside it and contentHamburger from the main layout; setClosedOnStart(true) requests the
        // closed state initially.
        menuAnimation = new GuillotineAnimation.GuillotineBuilder(guillotineMenu,
                guillotineMenu.findViewById(ModUtils.findViewId(getContext(),"guillotine_hamburger")),
                contentHamburger)
                .setStartDelay(RIPPLE_DURATION)
                .setClosedOnStart(true)
                .build();
    }
    /**
     * Null until actionFragment finishes. The overlay's click handler reads it at click time.
     */
    GuillotineAnimation menuAnimation;
    private ImageButton btnGifMaker;
    private ImageButton btnConvertVideo;
    private ImageButton btnCompress;
    private ImageButton btnSetting;
    private ImageButton btnUltralCut;
    private ImageButton btnRateUs;

    /**
     * Intentionally empty: nothing on this screen refreshes through this call.
     */
    public void onRefresh() {

    }
    /**
     * Inflated in initview, and added to root and animated in actionFragment.
     */
    View guillotineMenu;
    /**
     * Set only in the query tasks' onPostExecute, on the main thread, and read by the item click
     * handler. It is null until the first non-empty result.
     */
    ArrayList<MyVideo> videoList;
    /**
     * Ticks the banner from actionFragment on; cancelled in onDestroyView.
     */
    private Timer swipeTimer;
    /**
     * Order matters: mRootView must exist before initview looks views up, and initview must finish
     * before actionFragment attaches listeners. Each call rebuilds all view fields and starts a
     * new banner Timer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(ModUtils.getIdLayout(getContext(),"activity_my_main"), container, false);
        initview();
        actionFragment();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the banner timer so it schedules no more updates for a ViewPager whose view is
        // being torn down.
        swipeTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Shows a dialog anchored to the bottom of the screen, with two choices. Each choice opens the
     * picker for GIF creation, one from a video and one from photos; touching outside the dialog
     * cancels it.
     */
    private void showForGifMaker() {
        final Dialog bottomDialog = new Dialog(getContext(), ModUtils.getIdStyle(getContext(), "BottomDialog"));
        View contentView = LayoutInflater.from(getContext()).inflate(ModUtils.getIdLayout(getContext(), "dialog_content_for_gift"), null);
        final ImageButton imgFromVideo = (ImageButton) contentView.findViewById(ModUtils.findViewId(getContext(), "imv_from_video"));
        final ImageButton imgFromPhoto = (ImageButton) contentView.findViewById(ModUtils.findViewId(getContext(), "imv_from_photo"));
        imgFromVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "video");
                intent.putExtra("bottom_show", "false");
                intent.putExtra("editortype", "gif_video");
                startActivity(intent);
            }
        });
        imgFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "image");
                intent.putExtra("bottom_show", "true");
                intent.putExtra("editortype", "gif_photo");
                startActivity(intent);
            }
        });
        bottomDialog.setContentView(contentView);
        // Read only after setContentView. The view was inflated with no parent, so it gets layout
        // params only once the dialog places it. For example, if dp2px gives 48 for 16 dp on a
        // 1080-pixel-wide screen, the width becomes 1032, with an 8 dp bottom margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getContext(), 16f);
        params.bottomMargin = DensityUtil.dp2px(getContext(), 8f);
        contentView.setLayoutParams(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        // BOTTOM gravity anchors the window to the screen's lower edge, and the bottom margin set
        // above keeps the content slightly off that edge.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(ModUtils.getIdStyle(getContext(), "BottomDialog_Animation"));
        bottomDialog.show();
    }
    /**
     * Same bottom dialog build as showForGifMaker, with a different layout. Its choices start a
     * new conversion with editortype mp3 or open MyNewMp3Activity.
     */
    private void showForConvertVideo() {
        final Dialog bottomDialog = new Dialog(getContext(), ModUtils.getIdStyle(getContext(), "BottomDialog"));
        View contentView = LayoutInflater.from(getContext()).inflate(ModUtils.getIdLayout(getContext(), "dialog_content_convert_video"), null);
        final ImageButton imgConvertNew = (ImageButton) contentView.findViewById(ModUtils.findViewId(getContext(), "imv_new"));
        final ImageButton imgConvertView = (ImageButton) contentView.findViewById(ModUtils.findViewId(getContext(), "imv_view"));
        imgConvertNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), EditorChooseActivityTab.class);
                intent.putExtra("type", "input");
                intent.putExtra("load_type", "video");
                intent.putExtra("bottom_show", "false");
                intent.putExtra("editortype", "mp3");
                startActivity(intent);
            }
        });
        imgConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getContext(), MyNewMp3Activity.class);
               startActivity(intent);
            }
        });
        bottomDialog.setContentView(contentView);
        // Same sizing as in showForGifMaker: screen width less 16 dp, with an 8 dp bottom margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getContext(), 16f);
        params.bottomMargin = DensityUtil.dp2px(getContext(), 8f);
        contentView.setLayoutParams(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(ModUtils.getIdStyle(getContext(), "BottomDialog_Animation"));
        bottomDialog.show();
    }

    /**
     * Reruns the same MediaStore query on each resume, so the list picks up videos saved while
     * another screen was on top. On first display this runs right after the task from
     * actionFragment. Both use the thread pool, so either may finish last and set the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        new AsyncTask<Void,Void,ArrayList<MyVideo>>() {
            @Override
            protected ArrayList<MyVideo> doInBackground(Void... params) {
                ArrayList<MyVideo> videoList = new ArrayList<>();
                String [] projection ={
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME
                };
                String selection= MediaStore.Video.Media.DATA + " like?";
                String[] selectionArgs ={"%" + "1iMovie" + "%"};
                Cursor cursor =
                        mRootView.getContext().getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                selection,
                                selectionArgs,
                                null

                        );
                // Same empty and null cursor handling as the first query: any exception ends the
                // loop, keeping the rows read so far.
                try {
                    cursor.moveToFirst();
                    do {

                        MyVideo myVideo = new MyVideo(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        videoList.add(myVideo);
                    } while (cursor.moveToNext());
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
                return videoList;

            }

            @Override
            protected void onPostExecute(ArrayList<MyVideo> myVideos) {
                super.onPostExecute(myVideos);
                // Unlike the first load, this sets no logging listeners. The item click listener
                // from actionFragment stays on horizontalListView when only the adapter changes.
                if (myVideos.size()!=0) {
                    ll_no_video.setVisibility(View.GONE);
                    // keep the item click handler in step with the list now shown
                    videoList = myVideos;
                    CustomAdapterHorizontalListVideo mAdapter = new CustomAdapterHorizontalListVideo(ModUtils.getIdLayout(mRootView.getContext(),"item_video"),mRootView.getContext(),myVideos);
                    horizontalListView.setAdapter(mAdapter);
                    horizontalListView.setVisibility(View.VISIBLE);

                }
                else {
                    horizontalListView.setVisibility(View.GONE);
                    ll_no_video.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
