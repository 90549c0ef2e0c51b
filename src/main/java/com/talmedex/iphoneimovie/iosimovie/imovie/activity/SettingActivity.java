/*
 * Builds and runs the settings screen. initViews finds each row and decides which rows to show,
 * using the device, locale, build type, login and purchase state. It then attaches click, switch
 * and touch listeners. Switch rows write their new value straight to SettingsPrefs, ActivityUtils
 * or FxConfig. List-style rows store their category in the static settingType and call
 * showCategoryDialog, whose radio listener reads settingType again to pick the preference to
 * write. Choosing a language sends the SETTING_LANGUAGE_BROADER broadcast, which the receiver
 * registered in onResume turns into finish(). Hidden gestures on the toolbar, the terms row and,
 * in debug builds, a few text views expose device details and server or ad switches.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.adapter.ChangelogAdapter;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdTrafficControl;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.PowerAdResponse;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ChangelogDialog;
import com.valrerex.utils.DensityUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LanguageUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.DialogUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.MetaDataUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StatsUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.UserSession;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.bellalio.analytics.MobclickAgent;
import com.bellalio.videoeditor.videomaker.device.DeviceInfo;
import com.xvideostudio.videoeditor.activity.Tools;

import java.util.ArrayList;
import java.util.Locale;

import hl.productor.fxlib.FxConfig;

import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
    /**
     * Category of the list dialog now open, one of the categoryX values. It is static, so it is
     * shared by every instance and outlives a recreated activity. categoryClick writes it before
     * calling showCategoryDialog, and the dialog's radio listener reads it again when the user
     * picks an option.
     */
    private static int settingType = 1;

    /**
     * Toggle rows; each listener saves the new state as soon as the switch changes.
     */
    private SwitchButton pushSwitch, fileScanSwitch, hardwareAccelSwitch, powerAccelSwitch;
    private LinearLayout pathLayout, languageLayout,
            rateLayout, feedbackLayout, evaluateLayout, aboutLayout, guideLayout, tipsLayout,
            changelogLayout, sendAppLayout, signOutLayout, helpLayout, termsLayout;
    private RelativeLayout powerAccelLayout, updateLayout;


    private Button facebookButton, twitterButton, instagramButton, youtubeButton,
            qqButton, wechatButton, sinaButton, youkuButton, debugButton;
    private Handler handler = null;

    private LinearLayout wipeWatermarkLayout, exportModeLayout;
    private LinearLayout buyProBetaLayout, watermarkLayout, pushLayout, squareModeLayout;
    private LinearLayout videoBackgroundLayout;
    private TextView probetaText, qualitySubtitle, exportSubtitle;
    private Context mContext;
    TextView headerText = null;
    private Toolbar toolbar;

    boolean pendingFlag = false;

    private ImageView updateBadge, powerBadge;
    private LinearLayout groupBuyLayout, hardwareAccelLayout, editorLayout, editGuideLayout;

    /**
     * Stored option indexes matching the radio ids rb_0 to rb_3 in showCategoryDialog, so choosing
     * rb_2 stores 2.
     */
    final int optionZero = 0;
    final int optionOne = 1;
    final int optionTwo = 2;
    final int optionThree = 3;
    /**
     * API level threshold for the export path row: the row can only be visible on SDK levels below
     * this value.
     */
    final int kitKatApiLevel = 19;

    /**
     * initViews sets this to 1 when pro can be bought, 2 for a beta build and 3 for a member
     * build, and leaves 0 otherwise. showPurchaseDialog only fills in texts for 1 and 2.
     */
    int purchaseType = 0; //0 -- 不用给显示购买与升级版； 1 -- 显示 我要升级高级版版本； 2 -- 显示 恢复正常版

    /**
     * Time of the tap that opened the two-second window for the hidden toolbar button; 0 means no
     * tap has been seen yet.
     */
    private long lastClickTime = 0l;
    /**
     * Set on ACTION_DOWN on the terms row and read on ACTION_UP to measure how long the press
     * lasted; it is reset to 0 after each release.
     */
    private long touchDownTime = 0l;

    /**
     * These are final ints with constant initializers, so they count as compile-time constants and
     * can be used as case labels in the switches on settingType.
     */
    public final int categoryEditor = 1;
    public final int categoryPath = 2;
    public final int categoryLanguage = 3;
    public final int categoryPush = 4;
    public final int categorySquare = 5;
    public final int categoryWatermark = 6;
    public final int categoryVideoBackground = 7;
    public final int categoryExportMode = 8;
    /**
     * Channel name read from the manifest meta-data in onCreate; initViews compares it with
     * "CHUANYIN" to hide the purchase rows.
     */
    String channelName;
    /**
     * Registered in onResume for the SETTING_LANGUAGE_BROADER action, which this screen sends
     * after a language choice, so changing the language closes the screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();//修改语言以后将该页面关闭
        }
    };
    final String tag = "SettingActivity";


    /**
     * Loads the layout, creates the handler, reads the channel meta-data and then builds the
     * views. channelName must be read before initViews, because initViews ends by comparing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        handler = new Handler();
        mContext = this;

        // Only a missing package is caught here; in that case channelName stays null.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelName = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initViews();
    }

    /**
     * Pairs the analytics resume call with the pause call in onPause. It also registers the
     * language receiver, inside a try so that a failed registration does not stop the screen from
     * resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SETTING_LANGUAGE_BROADER");
            registerReceiver(finishReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * If the stored main-launched flag is the string "false", MainActivity is started before this
     * screen finishes, so leaving settings lands on the main screen.
     */
    @Override
    public void onBackPressed() {
        if (SettingsPrefs.getMainLaunchedFlag(mContext).equals("false")) {
            Intent intent = new Intent();
            intent.setClass(mContext, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The toolbar's home arrow (android.R.id.home) follows the same path as the back key; any
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Sets up the toolbar as the action bar with an up arrow; onOptionsItemSelected turns that
        // arrow into onBackPressed.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getText(R.string.setting));
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);

        // Transparent 56dp button added to the toolbar, aligned to the right. A second tap within
        // two seconds of the first shows a long toast of device and build details.
        debugButton = new Button(mContext);
        debugButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 56), DensityUtil.dp2px(mContext, 56));
        lp.gravity = Gravity.RIGHT;
        toolbar.addView(debugButton, lp);
        debugButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only records the time. After that, a tap within 2000 ms of
                // lastClickTime shows the details, and a later tap restarts the window. Example:
                // taps at 0, 1500 and 2500 ms. The second tap shows the details, because 1500 ≤
                // 2000. The third tap is 2500 ms after the first, so it resets lastClickTime.
                if (lastClickTime <= 0l) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime <= 2000) {
                    try {
                        // The text is built from manifest meta-data (falling back to
                        // "GOOGLEPLAY"), package, model, brand, Android id, OS level, screen size,
                        // CPU data, DeviceInfo.describe and network type, one value per line.
                        String channel = "umeng:" + MetaDataUtil.getMetaData(mContext, "UMENG_CHANNEL", "GOOGLEPLAY");
                        channel += "\npackagename:" + AppInfoUtil.getPackageName(mContext);
                        channel += "\nphoneModel:" + AppInfoUtil.getModel() + "\nProduct:" + AppInfoUtil.getProduct();
                        channel += "\nbrandHW:" + AppInfoUtil.getBrand();
                        channel += "\nAndroidId:" + AppInfoUtil.getAndroidId(mContext);
                        channel += "\nAndroidOS:" + AppInfoUtil.getOsVersion() + "(" + AppInfoUtil.getSdkInt() + ")";
                        // If the cached screen size reads 0, it is filled in first, so the text
                        // does not print 0*0.
                        if (AppInfoUtil.getScreenHeight(mContext) == 0 || AppInfoUtil.getScreenWidth(mContext) == 0) {
                            AppInfoUtil.initScreenSize(mContext);
                        }
                        channel += "\nwidthHeight=" + AppInfoUtil.getScreenWidth(mContext) + "*" + AppInfoUtil.getScreenHeight(mContext);
                        channel += "\ncurCpuName:" + AppInfoUtil.getCpuName() + "\ncoreNum:" + AppInfoUtil.getCpuCoreCount();
                        channel += "\ncommand=" + AppInfoUtil.getCpuCommand() + "\nmaxCpu:" + AppInfoUtil.getMaxCpuFreq()
                                + "\nminCpu:" + AppInfoUtil.getMinCpuFreq() + "\ncurCpu:" + AppInfoUtil.getCurCpuFreq();
                        channel += DeviceInfo.describe(SettingActivity.this);
                        channel += "\nphoneNet=" + AppInfoUtil.getNetworkType(mContext) + "\n";
                        // The toast stays for 10 * 1000 ms. Any exception while gathering the
                        // values is ignored and no toast is shown.
                        ToastUtil.showWithDuration(channel, -1, 10 * 1000);
                    } catch (Exception e) {
                    }

                } else {
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });


        // Group-buy and buy-pro rows; setBuyProVisible always shows or hides them together.
        groupBuyLayout = (LinearLayout) findViewById(R.id.ln_setting_group_buy);
        //查看Pro
        buyProBetaLayout = (LinearLayout) findViewById(R.id.ln_setting_buyprobeta);
        probetaText = (TextView) findViewById(R.id.tex_setting_probeta);

        wipeWatermarkLayout = (LinearLayout) findViewById(R.id.ln_wipeoff_watermark);
        watermarkLayout = (LinearLayout) findViewById(R.id.ln_setting_watermark);
        videoBackgroundLayout = (LinearLayout) findViewById(R.id.ln_setting_video_background);

        //省电加速开关
        powerAccelLayout = (RelativeLayout) findViewById(R.id.rl_setting_power_hardware_acceleration);
        powerAccelSwitch = (SwitchButton) findViewById(R.id.bt_setting_power_hardware_acceleration);
        powerBadge = (ImageView) findViewById(R.id.iv_new_power_setting);
        // Shows or hides the power acceleration row and wires its switch; setupPowerAd uses
        // powerAccelLayout, powerAccelSwitch and powerBadge, so it must run after the three
        // lookups above.
        setupPowerAd(); //充电加速，校验开关按钮值

        // Despite its name, this local holds the language-country code; every "zh-CN" check below
        // reads it, not channelName.
        String channel = AppInfoUtil.getLanguageCountry();

        // Picks the purchase mode. Only the pro-purchase case can show the buy rows, and not for
        // the zh-CN locale; beta, member and other builds hide them.
        if (VideoEditorApplication.canBuyPro()) {
            purchaseType = 1;
            probetaText.setText(R.string.setting_pay);
            setBuyProVisible(!channel.equals("zh-CN"));
        } else if (VideoEditorApplication.isBetaVersion()) {   //判断是否是Beta版本升级到正常版。
            purchaseType = 2;
            probetaText.setText(R.string.setting_updateto_normal_version);
            setBuyProVisible(false); //Beta升级按钮置一直为False
        } else if (VideoEditorApplication.isMemberVersion()) {
            purchaseType = 3;
            setBuyProVisible(false);
        } else {
            setBuyProVisible(false);
        }

        // The watermark-removal row starts hidden; nothing later in this method shows it again.
        wipeWatermarkLayout.setVisibility(View.GONE);

        editGuideLayout = (LinearLayout) findViewById(R.id.ln_setting_edit_guide);
        editorLayout = (LinearLayout) findViewById(R.id.ln_setting_editor);
        exportModeLayout = (LinearLayout) findViewById(R.id.ln_setting_export_mode);
        // The export mode row stays visible if either FxConfig flag allows background export; it
        // is hidden only when both say no.
        if (!FxConfig.backgroundExportEnabled && !FxConfig.canExportInBackground(this)) {
            exportModeLayout.setVisibility(View.GONE);
        }
        qualitySubtitle = (TextView) findViewById(R.id.tv_setting_quality_subtitle);
        exportSubtitle = (TextView) findViewById(R.id.tv_setting_export_subtitle);

        // The subtitle is chosen by using the stored quality index (0 to 3, default 0) as an index
        // into these four labels.
        String[] stringSm = new String[4];
        stringSm[0] = getString(R.string.export_mode_manual);
        stringSm[1] = getString(R.string.export_mode_fast);
        stringSm[2] = getString(R.string.export_mode_hd);
        stringSm[3] = getString(R.string.export_mode_1080p);

        qualitySubtitle.setText(stringSm[SettingsPrefs.getExportQuality(mContext, 0)]);

        pathLayout = (LinearLayout) findViewById(R.id.ln_setting_path);
        // The export path row can appear only below API 19, and then only when the application
        // reports an extra storage path. From API 19 on it is always hidden.
        if (AppInfoUtil.getSdkInt() < kitKatApiLevel) {
            if (!VideoEditorApplication.hasExtraStoragePath) {
                pathLayout.setVisibility(View.GONE);
            } else {
                pathLayout.setVisibility(View.VISIBLE);
            }
        } else {
            pathLayout.setVisibility(View.GONE);
        }
        // A stored path index beyond the resource array falls back to 0. Example: stored 3 with a
        // two-entry array shows entry 0.
        String[] stringExport = getResources().getStringArray(R.array.set_path_list);
        int pathInt = SettingsPrefs.getExportPath(mContext, 0);
        if (pathInt >= stringExport.length) {
            pathInt = 0;
        }
        exportSubtitle.setText(stringExport[pathInt]);

        languageLayout = (LinearLayout) findViewById(R.id.ln_setting_language);
        rateLayout = (LinearLayout) findViewById(R.id.ln_setting_rate);
        updateLayout = (RelativeLayout) findViewById(R.id.ln_setting_update);
        updateBadge = (ImageView) findViewById(R.id.iv_need_update_setting);
        evaluateLayout = (LinearLayout) findViewById(R.id.ln_setting_evaluate);
        aboutLayout = (LinearLayout) findViewById(R.id.ln_setting_about); //关于
        squareModeLayout = (LinearLayout) findViewById(R.id.ln_square_mode);
        pushLayout = (LinearLayout) findViewById(R.id.ln_setting_push_z);

        //test
        if (Tools.isDebug(VideoEditorApplication.getInstance())) {
            // Debug builds only: a long press on this text flips ConfigServer.isConnRelUrl and
            // shows a toast with the new state. Returning false leaves the event unconsumed.
            final TextView text1 = (TextView) findViewById(R.id.setting_open_conn_rel_url);
            text1.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConfigServer.isConnRelUrl = !ConfigServer.isConnRelUrl;
                    if (ConfigServer.isConnRelUrl) {
                        ToastUtil.show("Release URL Open!");
                    } else {
                        ToastUtil.show("Release URL Close!");
                    }
                    return false;
                }
            });
        }
        if (Tools.isDebug(VideoEditorApplication.getInstance())) {
            final TextView text1 = (TextView) findViewById(R.id.text_about);
            text1.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Debug builds only: a long press on the about text flips the stored flag that
                    // blocks the first ad source and shows a toast naming the new mode.
                    if (ActivityUtils.isFacebookAdBlocked(mContext)) {
                        ActivityUtils.setFacebookAdBlocked(mContext, false);
                        ToastUtil.show("展示facebook广告，获取不到时再展示solo广告");
                    } else {
                        ActivityUtils.setFacebookAdBlocked(mContext, true);
                        ToastUtil.show("屏蔽facebook广告，只展示solo广告");
                    }
                    return false;
                }
            });
        }

        pushSwitch = (SwitchButton) findViewById(R.id.bt_setting_push_switch);
        fileScanSwitch = (SwitchButton) findViewById(R.id.bt_setting_file_scan);
        hardwareAccelLayout = (LinearLayout) findViewById(R.id.rl_setting_hardware_acceleration);
        hardwareAccelSwitch = (SwitchButton) findViewById(R.id.bt_setting_hardware_acceleration);

        facebookButton = (Button) findViewById(R.id.setting_follow_facebook);
        twitterButton = (Button) findViewById(R.id.setting_follow_twitter);
        instagramButton = (Button) findViewById(R.id.setting_follow_instagram);
        youtubeButton = (Button) findViewById(R.id.setting_follow_youtube);

        qqButton = (Button) findViewById(R.id.setting_follow_qq);
        wechatButton = (Button) findViewById(R.id.setting_follow_wechat);
        sinaButton = (Button) findViewById(R.id.setting_follow_sina);
        youkuButton = (Button) findViewById(R.id.setting_follow_youku);

        // Social rows depend on locale: the zh-CN locale shows the four domestic buttons and hides
        // three international ones; other locales do the reverse. The youtube button is handled
        // separately near the end of this method.
        if ("zh-CN".equals(AppInfoUtil.getLanguageCountry())) {
            facebookButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            instagramButton.setVisibility(View.GONE);
            qqButton.setVisibility(View.VISIBLE);
            wechatButton.setVisibility(View.VISIBLE);
            sinaButton.setVisibility(View.VISIBLE);
            youkuButton.setVisibility(View.VISIBLE);
        } else {
            facebookButton.setVisibility(View.VISIBLE);
            twitterButton.setVisibility(View.VISIBLE);
            instagramButton.setVisibility(View.VISIBLE);
            qqButton.setVisibility(View.GONE);
            wechatButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            youkuButton.setVisibility(View.GONE);
        }

        guideLayout = (LinearLayout) findViewById(R.id.ln_setting_guide);
        feedbackLayout = (LinearLayout) findViewById(R.id.ln_setting_feekback);
        tipsLayout = (LinearLayout) findViewById(R.id.ln_setting_tips);
        helpLayout = (LinearLayout) findViewById(R.id.ln_setting_help); //FAQ
        termsLayout = (LinearLayout) findViewById(R.id.ln_setting_terms_privacy); //servise & privacy
        changelogLayout = (LinearLayout) findViewById(R.id.ln_setting_changelog);
        sendAppLayout = (LinearLayout) findViewById(R.id.ln_setting_sendapp);
        signOutLayout = (LinearLayout) findViewById(R.id.ln_setting_sign_out);

        // Login state 0 means signed out: the sign-out row is hidden, and the invite row's divider
        // is made invisible because that row is then the last one.
        if (UserSession.getLoginState() == 0) {
            sendAppLayout.findViewById(R.id.split_line).setVisibility(View.INVISIBLE);
            signOutLayout.setVisibility(View.GONE);
        } else {
            signOutLayout.setVisibility(View.VISIBLE);
        }

        // The sign-out row's own divider is always invisible, since that row sits at the end of
        // the group.
        signOutLayout.findViewById(R.id.split_line).setVisibility(View.INVISIBLE);

        signOutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, shows a toast, then applies the same signed-out layout as above.
                UserSession.logout();
                ToastUtil.show(getResources().getString(R.string.user_logout));
                sendAppLayout.findViewById(R.id.split_line).setVisibility(View.INVISIBLE);
                signOutLayout.setVisibility(View.GONE);
            }
        });


        buyProBetaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads purchaseType at click time, so the dialog text follows the mode chosen in
                // initViews.
                showPurchaseDialog(purchaseType);
            }
        });

        editGuideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑引导
                MobclickAgent.onEvent(mContext, "SETTING_CLICK_EDIT_TIPS");
                ActivityLauncher.launch(mContext, EditGuideActivity.class);
            }
        });
        //邀请朋友
        sendAppLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the store link by locale and shares it as plain text after the invite
                // prefix, through a system chooser.
                String url = "";
                if (AppInfoUtil.getLanguageCountry().equals("zh-CN")) {
                    url = "http://a.apdsfp.qq.com/o/simple.jsp?pkgname=com.talmedex.iphoneimovie.iosimovie.imovie";
                } else {
                    url = "https://play.google.com/store/apps/details?id=com.example.videoeditor";
                }

                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.invite_friend_prefix)
                                + url);
                startActivity(Intent.createChooser(send,
                        getString(R.string.setting_recommend_to_friend)));
            }
        });

        // The whole purchase section is hidden for the paid version.
        LinearLayout layout = (LinearLayout) findViewById(R.id.la_setting_purchase);
        if (VideoEditorApplication.getInstance().isPaidVersion()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        feedbackLayout.setVisibility(View.GONE);

        // Shared by every list-style row. It maps the clicked row id to a category, stores it in
        // settingType, and opens the single-choice dialog for it.
        OnClickListener categoryClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ln_setting_editor:
                        settingType = categoryEditor;
                        break;
                    case R.id.ln_setting_path:
                        settingType = categoryPath;
                        break;
                    case R.id.ln_setting_language:
                        settingType = categoryLanguage;
                        break;
                    case R.id.ln_setting_push_z:
                        settingType = categoryPush;
                        // Push returns before showCategoryDialog, so it only updates settingType
                        // and opens no dialog.
                        return;
                    case R.id.ln_square_mode:
                        settingType = categorySquare;
                        break;
                    case R.id.ln_setting_watermark:
                        settingType = categoryWatermark;
                        break;
                    case R.id.ln_setting_video_background:
                        settingType = categoryVideoBackground;
                        break;
                    case R.id.ln_setting_export_mode:
                        settingType = categoryExportMode;
                        break;
                    // An unknown id leaves settingType unchanged, so the dialog shown is the one
                    // for the last category chosen.
                    default:
                        break;
                }
                showCategoryDialog();
            }
        };

        editorLayout.setOnClickListener(categoryClick);
        exportModeLayout.setOnClickListener(categoryClick);
        watermarkLayout.setOnClickListener(categoryClick);
        videoBackgroundLayout.setOnClickListener(categoryClick);
        pathLayout.setOnClickListener(categoryClick);
        squareModeLayout.setOnClickListener(categoryClick);

        // The switch starts from the stored push preference and saves every change straight back.
        pushSwitch.setChecked(SettingsPrefs.isPushEnabled(this));
        pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setPushEnabled(mContext, isChecked);
            }
        });

        // Pixel count from the application's stored resolution. It stays 0 if that array is
        // missing or has fewer than two entries, and 0 then hides the row through the totalScreen
        // check.
        int totalScreen = 0;
        if (VideoEditorApplication.screenResolution != null && VideoEditorApplication.screenResolution.length >= 2) {
            totalScreen = VideoEditorApplication.screenResolution[0] * VideoEditorApplication.screenResolution[1];
        }
        // The hardware acceleration row is hidden when the total resolution is under 640*600 =
        // 384000 pixels, when the screen size equals that total and is at most 384000, or below
        // API 18. Example: 480*800 = 384000, equal to the total, so the row is hidden. 1080*1920 =
        // 2073600 passes every check, so the row is shown.
        int screenPixels = AppInfoUtil.getScreenWidth(mContext) * AppInfoUtil.getScreenHeight(mContext);
        // 分辨率不足或系统版本低于18时不显示硬件加速开关
        if ((screenPixels <= 640 * 600 && screenPixels == totalScreen)
                || totalScreen < 640 * 600 || AppInfoUtil.getSdkInt() < 18) {
            hardwareAccelLayout.setVisibility(View.GONE);
        } else {
            hardwareAccelLayout.setVisibility(View.VISIBLE);
            // When FxConfig forces the setting, its value is shown and also written to the
            // preferences. Otherwise the switch shows the saved preference.
            if (FxConfig.hwAccelForced) {
                hardwareAccelSwitch.setChecked(FxConfig.hwAccelEnabled);
                SettingsPrefs.setHwAccelEnabled(mContext, FxConfig.hwAccelEnabled);
            } else {
                hardwareAccelSwitch.setChecked(SettingsPrefs.isHwAccelEnabled(this));
            }
        }
        // The listener is attached even when the row is hidden. A change writes the preference,
        // FxConfig.hwAccelEnabled and FxConfig.hwAccelApplied, so the engine uses the new value at
        // once, then shows a toast for on or off.
        hardwareAccelSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setHwAccelEnabled(mContext, isChecked);
                FxConfig.hwAccelEnabled = isChecked;
                FxConfig.hwAccelApplied = FxConfig.hwAccelEnabled;
                if (isChecked) {
                    ToastUtil.show(R.string.setting_hw_acc_toast_2);
                } else {
                    ToastUtil.show(R.string.setting_hw_acc_toast_1);
                }
            }
        });

        // File scan mode: 0 hides the row, 1 shows it switched on, and any other value shows it
        // switched off. Toggling stores 1 for on and 2 for off, so the row stays visible
        // afterwards.
        int scanMode = SettingsPrefs.getFileScanMode(this);
        LinearLayout rlSettingFileScan = (LinearLayout) findViewById(R.id.rl_setting_file_scan);
        if (scanMode == 0) {
            rlSettingFileScan.setVisibility(View.GONE);
        } else {
            boolean isChecked = false;
            if (scanMode == 1) {
                isChecked = true;
            }
            fileScanSwitch.setChecked(isChecked);
            fileScanSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        SettingsPrefs.setFileScanMode(mContext, 1);
                    } else {
                        SettingsPrefs.setFileScanMode(mContext, 2);
                    }
                }
            });
        }

        languageLayout.setOnClickListener(categoryClick);
        rateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "TELL_A_FRIEND");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        mContext.getResources().getString(
                                R.string.settingg_share_friend_title));
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        mContext.getResources().getString(
                                R.string.settingg_share_friend_text));
                intent.putExtra(
                        Intent.EXTRA_TITLE,
                        mContext.getResources().getString(
                                R.string.settingg_share_friend_title));
                mContext.startActivity(Intent.createChooser(intent, "Share Text"));
            }
        });

        // The download-URL lookups below discard their results; only the need_update flag is used,
        // and it shows the update badge.
        SharedPreferences updateInfo = mContext.getSharedPreferences("update_info", 0);
        if (channel.equals("zh-CN")) {
            updateInfo.getString("app_down_url", ConfigServer.SERVER_URL + "/download/X-VideoEditor_latest.apk");
        } else {
            updateInfo.getString("app_down_url", VideoEditorApplication.googlePlayUrl);
        }
        Boolean need_update = updateInfo.getBoolean("need_update", false);
        if (need_update) {
            updateBadge.setVisibility(View.VISIBLE);
        }

        updateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MobclickAgent.onEvent(mContext, "SETTING_CLICK_UPDATE");
                    // Opens a market search by package name; if no activity can handle it, the
                    // exception is caught and only printed.
                    String googleUrl = "market://search?q=pname:" + VideoEditorApplication.marketPackageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        evaluateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SettingActivity.this, "CLICK_SETTING_EVALUATE");
                // Two analytics-tracked buttons: the first only records an event; the second opens
                // the app's store page.
                DialogUtil.showEvaluateDialog(SettingActivity.this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(SettingActivity.this, "CLICK_SETTING_EVALUATE_DIALOG_FEEDBACK");
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(SettingActivity.this, "CLICK_SETTING_EVALUATE_DIALOG_EVALUATE");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // For zh-CN, a market details link built from the package name. Otherwise
                        // the Play Store activity is named when the store is present, and a plain
                        // market link is used when it is not.
                        if (channel.equals("zh-CN")) {
                            intent.setData(Uri.parse("market://details?id=" + VideoEditorApplication.getInstance().getApplicationContext().getPackageName()));
                        } else if (VideoEditorApplication.hasGooglePlay()) {
                            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                            intent.setData(Uri.parse(VideoEditorApplication.googlePlayUrl));
                        } else {
                            intent.setData(Uri.parse("market://details?id=" + VideoEditorApplication.getInstance().getApplicationContext().getPackageName()));
                        }
                        // If nothing resolves the intent, its data is replaced with the web store
                        // URL before starting it.
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent.setData(Uri.parse(VideoEditorApplication.googlePlayUrl));
                        }
                        startActivity(intent);
                    }
                });
            }
        });

        aboutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDialog dialog = new AboutDialog(mContext, R.style.fade_dialog_style);
                dialog.show();
            }
        });

        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        youkuButton.setOnClickListener(this);

        // Debug builds only: a long press opens a text dialog, and OK passes the entered number to
        // AdTrafficControl as the material time. Text that is not a number, such as "abc", sets 0
        // instead.
        twitterButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Tools.isDebug(VideoEditorApplication.getInstance())) {
                    final Dialog dialog = DialogUtil.showEditTextDialog(mContext, null, null);
                    final EditText text = (EditText) dialog.findViewById(R.id.dialog_edit);
                    Button OK = (Button) dialog.findViewById(R.id.bt_dialog_ok);
                    OK.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String material = text.getText().toString();
                            try {
                                AdTrafficControl.getInstace().setMaterialTime(Integer.parseInt(material));
                            } catch (Exception e) {
                                e.printStackTrace();
                                AdTrafficControl.getInstace().setMaterialTime(0);
                            }
                            dialog.dismiss();
                        }
                    });
                    Button cancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
                    cancel.setTextColor(getResources().getColor(R.color.bt_dialog_cancel_color));
                }
                return false;
            }
        });
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every listed guide flag back to true, so the guides show again, then
                // returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. The flags must be written
                // before the navigation so the main screen reads them.
                SharedPreferences guideFirstShare = VideoEditorApplication.getGuidePreferences();
                guideFirstShare.edit().putBoolean("main_menu", true).commit();
                guideFirstShare.edit().putBoolean("choose_menu", true).commit();
                guideFirstShare.edit().putBoolean("choose_menu_new", true).commit();
                guideFirstShare.edit().putBoolean("choose_menu_new_one", true).commit();
                guideFirstShare.edit().putBoolean("editop_menu", true).commit();
                guideFirstShare.edit().putBoolean("editop_trim", true).commit();
                guideFirstShare.edit().putBoolean("editop_text", true).commit();
                guideFirstShare.edit().putBoolean("editor_voice", true).commit();
                guideFirstShare.edit().putBoolean("editor_voice_set", true).commit();
                guideFirstShare.edit().putBoolean("editop_music", true).commit();
                guideFirstShare.edit().putBoolean("editop_fx", true).commit();
                guideFirstShare.edit().putBoolean("editor_text", true).commit();

                Logger.info("dev", "--------------");
                Intent intent = new Intent();
                intent.setClass(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        tipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The tips row has an empty listener and is hidden right away.
        tipsLayout.setVisibility(View.GONE);

        changelogLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the changelog from the path returned for false; if that read gives an
                // empty string, it reads the path returned for true instead.
                String filePath = Tools.getChangelogPath(mContext, false);
                Logger.info(tag, "filePath======" + filePath);
                String stats = Tools.readFile(mContext, filePath);
                if ("".equals(stats)) {
                    filePath = Tools.getChangelogPath(mContext, true);
                    stats = Tools.readFile(mContext, filePath);
                }
                // The parsed entries feed a list adapter shown in a dialog. The result is cast to
                // ChangelogDialog and made non-cancelable.
                ArrayList infList = Tools.parseChangelog(stats);
                Logger.info(tag, "infs======" + infList.size());
                ChangelogAdapter adapter = new ChangelogAdapter(mContext, infList);
                ChangelogDialog changelogDialog = (ChangelogDialog) DialogUtil.showListDialog(mContext,
                        getString(R.string.changelog_setting), adapter, null);
                changelogDialog.applyCancelable(changelogDialog, false);
            }
        });
        helpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "SETTING_CLICK_FAQ");
                // Besides the analytics event, a second tracker records the FAQ click with an
                // empty JSON payload.
                StatsUtil.trackEvent("点击FAQ", new JSONObject());
                Intent intent = new Intent();
                intent.setClass(mContext, SettingHelpActivity.class);
                startActivity(intent);
            }
        });

        // 长按15秒以上弹出服务器切换对话框，否则打开服务条款页面
        termsLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press time is taken on ACTION_DOWN and checked on ACTION_UP. A hold of 15000
                // ms or more opens the server-switch dialog; a shorter press opens the terms and
                // privacy page. Example: 16 s opens the dialog, 2 s opens the page.
                boolean isConsumed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long holdTime = System.currentTimeMillis() - touchDownTime;
                    if (holdTime >= 15000) {
                        String title = "";
                        // The title text depends on whether the release server is active, and ends
                        // with "==" plus the current server URL.
                        if (ActivityUtils.isReleaseServer(SettingActivity.this)) {
                            title = "是否连接测试服务器";
                        } else {
                            title = "已连接";
                        }
                        title += "==" + ActivityUtils.getServerUrl(SettingActivity.this);
                        DialogUtil.showTwoButtonDialog(
                                SettingActivity.this, "", title, false, new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The first button calls setReleaseServer(false), and the
                                        // second calls setReleaseServer(true).
                                        ActivityUtils.setReleaseServer(SettingActivity.this, false);
                                    }
                                }, new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        ActivityUtils.setReleaseServer(SettingActivity.this, true);
                                    }
                                });
                        // Resetting the press time here and in the short-press branch makes each
                        // gesture start from a fresh ACTION_DOWN.
                        touchDownTime = 0l;

                        isConsumed = true;
                    } else {
                        touchDownTime = 0l;
                        MobclickAgent.onEvent(mContext, "SETTING_CLICK_TERMS_PRIVACY");
                        Intent intent = new Intent();
                        intent.setClass(mContext, SettingTermsPrivacyActivity.class);
                        startActivity(intent);
                        isConsumed = true;
                    }

                }
                return isConsumed;
            }
        });

        // Both branches hide the youtube button, so it stays hidden for every locale.
        if (channel.equals("zh-CN")) {
            youtubeButton.setVisibility(View.GONE);

        } else {
            youtubeButton.setVisibility(View.GONE);
        }

        // For this channel the watermark-removal and buy rows are hidden, whatever purchase mode
        // was chosen above.
        if (channelName.equals("CHUANYIN")) {
            wipeWatermarkLayout.setVisibility(View.GONE);
            setBuyProVisible(false);
        }
    }

    /**
     * Always sets both purchase rows to the same visibility.
     */
    private void setBuyProVisible(boolean visible) {
        if (!visible) {
            groupBuyLayout.setVisibility(View.GONE);
            buyProBetaLayout.setVisibility(View.GONE);
        } else {
            buyProBetaLayout.setVisibility(View.VISIBLE);
            groupBuyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 购买高级版或升级到正常版的对话框
     */
    private void showPurchaseDialog(final int type) {

        // Texts start empty and are filled only for type 1 (pro purchase) and type 2 (move from
        // beta to the normal version).
        String okString = "";
        String titleString = "";
        String msgString = "";
        switch (type) {
            case 1:
                MobclickAgent.onEvent(SettingActivity.this, "SETTING_BUY_PRO_VERSION");
                okString = getString(R.string.setting_purchase);
                titleString = getString(R.string.app_pro_version);
                msgString = getString(R.string.buy_pro_tip_content_new);
                break;
            case 2:
                MobclickAgent.onEvent(SettingActivity.this, "SETTING_UPDATE_TO_NORMAL_VERSION");
                okString = getString(R.string.setting_updateto_normal_version_ok);
                titleString = getString(R.string.setting_updateto_normal_version_title);
                msgString = getString(R.string.setting_updateto_normal_version_content);
                break;
        }

        // Opens a confirm dialog. Its OK action starts the pro purchase with a tracking parameter
        // for type 1, or opens the normal version's store URL for type 2.
        Dialog dialog = DialogUtil.showConfirmDialog(SettingActivity.this, titleString, msgString, true, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1)
                //我要升级高级版本
                {
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_BUY_PRO_VERSION_OK");
                    VideoEditorApplication.startProPurchase(mContext, "utm_source%3Dsetting_pro");
                } else if (type == 2) {
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_UPDATE_TO_NORMAL_VERSION_OK");
                    openMarketUrl(VideoEditorApplication.normalVersionUrl);
                }
            }
        });
        // The dialog's OK and cancel buttons are looked up by id after it is shown, to set the OK
        // label and the cancel text color.
        Button OK = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        OK.setText(okString);
        Button cancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancel.setTextColor(getResources().getColor(R.color.bt_dialog_cancel_color));
    }

    /**
     * 打开链接，有google play时用google play打开
     *
     * @param urlPath
     */
    private void openMarketUrl(String urlPath) {
        // A null URL does nothing. If the Play Store is present, the intent names its activity;
        // otherwise the system picks a handler. Exceptions on start are ignored.
        if (urlPath != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (VideoEditorApplication.hasGooglePlay()) {
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                }
                intent.setData(Uri.parse(urlPath));
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置对话
     */
    private void showCategoryDialog() {
        // Built again on each call. It checks settingType when a radio is picked, not when the
        // dialog opens, so one listener serves every category.
        OnCheckedChangeListener optionListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (settingType) {
                    case categoryEditor:
                        // An id outside rb_0 to rb_3 writes nothing, but the subtitle is still
                        // refreshed from the stored value.
                        switch (checkedId) {
                            case R.id.rb_0:
                                SettingsPrefs.setExportQuality(mContext,
                                        optionZero);
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setExportQuality(mContext,
                                        optionOne);
                                break;
                            case R.id.rb_2:
                                SettingsPrefs.setExportQuality(mContext,
                                        optionTwo);
                                break;
                            case R.id.rb_3:
                                SettingsPrefs.setExportQuality(mContext,
                                        optionThree);
                                break;
                        }

                        String[] eString = new String[4];
                        eString[0] = getString(R.string.export_mode_manual);
                        eString[1] = getString(R.string.export_mode_fast);
                        eString[2] = getString(R.string.export_mode_hd);
                        eString[3] = getString(R.string.export_mode_1080p);

                        // Uses the same four labels as initViews, so a stored 3 (1080p) still
                        // shows its label even when the dialog offered only three options.
                        qualitySubtitle.setText(eString[SettingsPrefs.getExportQuality(mContext, 0)]);
                        break;
                    case categoryPath:
                        switch (checkedId) {
                            case R.id.rb_0:
                                SettingsPrefs.setExportPath(mContext,
                                        optionZero);
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setExportPath(mContext,
                                        optionOne);
                                break;
                            case R.id.rb_2:
                                SettingsPrefs.setExportPath(mContext,
                                        optionTwo);
                                break;
                        }

                        // After the new path index is stored, the storage paths are reset and
                        // built again, the storage state is saved for the current root, and the
                        // application data is refreshed; the subtitle is then read from the stored
                        // index.
                        VideoEditorApplication.getInstance().resetStoragePaths();
                        VideoEditorApplication mVideoEditorApplication = (VideoEditorApplication) getApplicationContext();

                        mVideoEditorApplication.initStoragePaths();

                        SettingsPrefs.saveStorageState(mContext,
                                false, AppInfoUtil.getStorageRoot(mContext));
                        mVideoEditorApplication.refreshData(true, true, true, true, true);

                        String[] stringSs = getResources()
                                .getStringArray(R.array.set_path_list);
                        exportSubtitle.setText(stringSs[SettingsPrefs.getExportPath(mContext, 0)]);

                        break;
                    case categoryLanguage:
                        // Option 0 stores the automatic language, and option 1 stores English and
                        // also reports the device's default locale.
                        switch (checkedId) {
                            case R.id.rb_0:
                                LanguageUtil.setLanguage(mContext, optionZero);
                                break;
                            case R.id.rb_1:
                                LanguageUtil.setLanguage(mContext, optionOne);
                                reportLanguageDefault();
                                break;
                        }
                        // settingType is always categoryLanguage here, so the broadcast is always
                        // sent; the receiver registered in onResume then finishes this screen.
                        switch (settingType) {
                            case categoryLanguage:
                                sendBroadcast(new Intent("SETTING_LANGUAGE_BROADER"));
                                break;
                        }
                        break;
                    case categoryPush:
                        // These writes only run if settingType is 4, and categoryClick returns
                        // before opening a dialog for that case.
                        switch (checkedId) {
                            case R.id.rb_0:
                                SettingsPrefs.setPushEnabled(mContext, true);
                                MobclickAgent.onEvent(mContext, "SETTING_RECEIVE_NOTIFICATIONS_ON");
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setPushEnabled(mContext, false);
                                MobclickAgent.onEvent(mContext, "SETTING_RECEIVE_NOTIFICATIONS_OFF");
                                break;
                        }

                        break;
                    case categorySquare:
                        switch (checkedId) {
                            case R.id.rb_0:
                                // Square mode indexes match the dialog order: 0 manual, 1 crop, 2
                                // fit.
                                SettingsPrefs.setSquareMode(mContext, 0);
                                MobclickAgent.onEvent(mContext, "SETTING_SQUARE_MODE_MANUALLY");
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setSquareMode(mContext, 1);
                                MobclickAgent.onEvent(mContext, "SETTING_SQUARE_MODE_ON");
                                break;
                            case R.id.rb_2:
                                SettingsPrefs.setSquareMode(mContext, 2);
                                MobclickAgent.onEvent(mContext, "SETTING_SQUARE_MODE_OFF");
                                break;
                        }

                        break;
                    case categoryWatermark:
                        switch (checkedId) {
                            case R.id.rb_0:
                                // Watermark index 0 turns it on and 1 turns it off, matching the
                                // dialog order.
                                SettingsPrefs.setWatermarkMode(mContext, 0);
                                MobclickAgent.onEvent(mContext, "SETTING_WATERMARK_ON");
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setWatermarkMode(mContext, 1);
                                MobclickAgent.onEvent(mContext, "SETTING_WATERMARK_OFF");
                                break;
                        }
                        break;
                    case categoryVideoBackground:
                        switch (checkedId) {
                            case R.id.rb_0:
                                // Backgrounds are stored as 1 white, 2 black and 3 blur, one more
                                // than the radio index. FxConfig is updated at the same time, with
                                // gaussBackground true only for 3.
                                SettingsPrefs.setVideoBackground(mContext, 1);
                                FxConfig.gaussBackground = false;
                                FxConfig.backgroundMode = 1;
                                MobclickAgent.onEvent(mContext, "SETTING_VIDEO_BACKGROUND_WHITE");
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setVideoBackground(mContext, 2);
                                FxConfig.gaussBackground = false;
                                FxConfig.backgroundMode = 2;
                                MobclickAgent.onEvent(mContext, "SETTING_VIDEO_BACKGROUND_BLACK");
                                break;
                            case R.id.rb_2:
                                SettingsPrefs.setVideoBackground(mContext, 3);
                                FxConfig.gaussBackground = true;
                                FxConfig.backgroundMode = 3;
                                MobclickAgent.onEvent(mContext, "SETTING_VIDEO_BACKGROUND_GAUSE");
                                break;
                        }
                        break;
                    case categoryExportMode:
                        switch (checkedId) {
                            case R.id.rb_0:
                                // The stored export mode is the radio index: 0 background, 1
                                // foreground. rb_2 also stores 2, though this dialog builds only
                                // two items.
                                SettingsPrefs.setExportMode(mContext, 0);
                                break;
                            case R.id.rb_1:
                                SettingsPrefs.setExportMode(mContext, 1);
                                break;
                            case R.id.rb_2:
                                SettingsPrefs.setExportMode(mContext, 2);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // These defaults describe the dialog when settingType matches no case: an empty title, no
        // items and index 0.
        int selectedIndex = 0;
        String dialogTitle = "";
        String[] items = new String[0];
        switch (settingType) {
            case categoryEditor:
                selectedIndex = SettingsPrefs.getExportQuality(this, 0);
                dialogTitle = getString(R.string.set_quality_info1);
                // The 1080p option needs FxConfig support, a high-performance device and a shorter
                // screen side of at least 1080. Example: 1080x1920 gives min 1080, so four items;
                // 720x1280 gives three.
                if (FxConfig.support1080p && VideoEditorApplication.isHighPerformanceDevice() &&
                        Math.min(VideoEditorApplication.screenWidth, VideoEditorApplication.screenHeight) >= 1080) {
                    items = new String[4];
                    items[0] = getString(R.string.export_mode_manual);
                    items[1] = getString(R.string.export_mode_fast);
                    items[2] = getString(R.string.export_mode_hd);
                    items[3] = getString(R.string.export_mode_1080p);
                } else {
                    items = new String[3];
                    items[0] = getString(R.string.export_mode_manual);
                    items[1] = getString(R.string.export_mode_fast);
                    items[2] = getString(R.string.export_mode_hd);
                }
                break;
            case categoryPath:
                // Only the first two entries of the path array are offered, matching the rb_0 and
                // rb_1 writes in the listener.
                selectedIndex = SettingsPrefs.getExportPath(this, 0);
                dialogTitle = getString(R.string.export_output_set);
                String[] stringSg = getResources()
                        .getStringArray(R.array.set_path_list);
                items = new String[2];
                items[0] = stringSg[0];
                items[1] = stringSg[1];
                break;
            case categoryLanguage:
                selectedIndex = LanguageUtil.getLanguage(this);
                dialogTitle = getString(R.string.setting_language);
                items = new String[2];
                items[0] = getString(R.string.setting_language_auto);
                items[1] = getString(R.string.setting_language_english);
                break;
            case categoryPush:
                // The push case sets only the index and leaves the title and items empty.
                selectedIndex = 0;
                break;
            case categorySquare:
                selectedIndex = SettingsPrefs.getSquareMode(this);
                dialogTitle = getString(R.string.setting_edit_mode);
                items = new String[3];
                items[0] = getString(R.string.setting_edit_mode_manually);
                items[1] = getString(R.string.setting_edit_mode_crop);
                items[2] = getString(R.string.setting_edit_mode_fit);
                break;
            case categoryWatermark:
                selectedIndex = SettingsPrefs.getWatermarkMode(this);
                dialogTitle = getString(R.string.set_watermark);
                items = new String[2];
                items[0] = getString(R.string.setting_watermark_open);
                items[1] = getString(R.string.setting_watermark_close);
                break;
            case categoryVideoBackground:
                // Subtracts 1 to turn the stored 1..3 into a radio index 0..2. With nothing stored
                // the default 3 gives index 2, the blur option.
                selectedIndex = SettingsPrefs.getVideoBackground(this, 3) - 1;
                dialogTitle = getString(R.string.set_video_background);
                items = new String[3];
                items[0] = getString(R.string.setting_video_background_white);
                items[1] = getString(R.string.setting_video_background_black);
                items[2] = getString(R.string.setting_video_background_gause);
                break;
            case categoryExportMode:
                selectedIndex = SettingsPrefs.getExportMode(this, 0);
                dialogTitle = getString(R.string.set_export_mode);
                items = new String[2];
                items[0] = getString(R.string.export_mode_background);
                items[1] = getString(R.string.export_mode_foreground);
                break;
            default:
                break;
        }
        // Shows the items with the current value pre-selected; picking a radio calls
        // optionListener, which saves the choice.
        DialogUtil.showSingleChoiceDialog(SettingActivity.this,
                dialogTitle, items, selectedIndex, optionListener);
    }


    private void reportLanguageDefault() {
        // Reports the device's default locale as language_country, for example "en_US", with the
        // language-default event.
        String country = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();
        MobclickAgent.onEvent(mContext, "SETTING_LANGUAGE_DEFAULT", lang + "_" + country);
    }

    /**
     * 打开跳转页面
     */
    private void openWebUrl(String url) {

        // A null URL does nothing. Unlike openMarketUrl, nothing here catches a failed
        // startActivity.
        if (url != null) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code, result code and data; no result is acted on.
        Logger.debug("onActivityResult", "onActivityResult(" + requestCode + ","
                + resultCode + "," + data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the language receiver; the try keeps an unregister failure from breaking
            // destroy.
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the social buttons wired in initViews, chosen by view id.
        switch (v.getId()) {
            case R.id.setting_follow_facebook:
                // Tries the app deep link first; if starting it throws, for example because no app
                // handles it, the mobile web page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/100000000000000")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://m.facebook.com/exampleapp")));
                }
                break;
            case R.id.setting_follow_instagram:
                openWebUrl("https://www.instagram.com/exampleapp");
                break;
            case R.id.setting_follow_twitter:
                openWebUrl("https://twitter.com/exampleapp");
                break;
            case R.id.setting_follow_sina:
                openWebUrl("http://www.social.example/u/1000000000");
                break;
            case R.id.setting_follow_qq:
                // The QQ number and group come from SettingsPrefs and are put into a format string
                // resource, which is shown in a message dialog.
                String qqNumber = SettingsPrefs.getQqNumber();
                String qqGroup = SettingsPrefs.getQqGroup();
                String qqText = String.format(getString(R.string.join_qq_group_way), qqNumber, qqGroup);
                DialogUtil.showMessageDialog(mContext, qqText, true);
                break;
            case R.id.setting_follow_wechat:
                // The WeChat id is put into its format string and shown in a message dialog.
                String wechat = SettingsPrefs.getWechatId();
                String wechatText = String.format(getString(R.string.join_wechat_way), wechat);
                DialogUtil.showMessageDialog(mContext, wechatText, true);
                break;
            case R.id.setting_follow_youku:
                openWebUrl("http://i.video.example/exampleapp");
                break;
        }
    }

    /**
     * 设置充电加速开关状态
     */
    private void setupPowerAd() {
        // Reads the stored power-ad JSON config. An empty or null string hides the row without
        // parsing.
        String ads_config = ActivityUtils.getPowerAdConfig(mContext);
        if (!TextUtils.isEmpty(ads_config)) {
            Gson gson = new Gson();
            // Parses the config into PowerAdResponse with Gson; the row is shown only when ads are
            // not disabled and the unlock interval in days is above 0.
            PowerAdResponse adsContent = gson.fromJson(ads_config.toString(), PowerAdResponse.class);
            if (!VideoEditorApplication.isAdFree() && adsContent.getUnlock_interval_day() > 0) {
                powerAccelLayout.setVisibility(View.VISIBLE);
                // The "new" badge stays until the stored flag says the setting has been seen.
                if (!ActivityUtils.isPowerSettingSeen(mContext)) {
                    powerBadge.setVisibility(View.VISIBLE);
                } else {
                    powerBadge.setVisibility(View.GONE);
                }

                // The switch starts from the stored fast-charge flag. Any change marks the setting
                // as clicked and changed, hides the badge, sends an on or off event and stores the
                // new flag.
                powerAccelSwitch.setChecked(ActivityUtils.isFastChargeEnabled(this));
                powerAccelSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ActivityUtils.setPowerSettingClicked(SettingActivity.this, true);
                        ActivityUtils.setPowerSettingChanged(SettingActivity.this, true);
                        if (powerBadge.getVisibility() == View.VISIBLE) {
                            powerBadge.setVisibility(View.GONE);
                        }
                        if (isChecked) {
                            MobclickAgent.onEvent(SettingActivity.this, "FAST_CHARGE_ON", "主页设置");
                            ActivityUtils.setFastChargeEnabled(SettingActivity.this, true);
                        } else {
                            MobclickAgent.onEvent(SettingActivity.this, "FAST_CHARGE_OFF", "主页设置");
                            ActivityUtils.setFastChargeEnabled(SettingActivity.this, false);
                        }
                    }
                });

            } else {
                powerAccelLayout.setVisibility(View.GONE);
            }
        } else {
            powerAccelLayout.setVisibility(View.GONE);
        }
    }
}
