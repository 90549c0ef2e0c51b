/*
 * Screen where the user picks the output frame mode (widescreen 0, square 1, vertical 2) and the
 * background fill (white 1, black 2, Gaussian 3) for a project that arrives as a serialized
 * MediaDatabase. onCreate measures the screen, reads the intent and then builds the views, because
 * the labels depend on the values read from the intent. A background pick is written at once to
 * SettingsPrefs and to the static FxConfig fields, while a mode pick goes into videoMode and
 * mediaDatabase.videoMode. On exit, finishSetting either returns result 13 to the editor or
 * applies a default theme and music and starts EditorActivity.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.badge.UrlConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.bellalio.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

import hl.productor.fxlib.FxConfig;

import org.xvideo.videoeditor.database.MediaDatabase;

/**
 * 设置号视频分辨率的Activity
 */
public class SettingVideoActivity extends BaseActivity implements
		OnClickListener {
	private Context context;
	private Toolbar toolbar;
	private int screenWidth;
	private RelativeLayout resolutionLayout;
	private TextView resolutionPopupView;
	private RelativeLayout backgroundLayout;
	private TextView backgroundPopupView;
	private TextView backgroundLabel;
	private TextView resolutionLabel;
	/**
	 * Index into the background names array built in showBackgroundMenu: 0 white, 1 black, 2
	 * Gaussian.
	 */
	private int backgroundIndex = 0;
	/**
	 * Index into modeNames, kept equal to the chosen videoMode so the label lookup matches the
	 * picked item.
	 */
	private int modeIndex = 0;
	private MediaDatabase mediaDatabase;
	/**
	 * Frame mode sent back or applied on exit: 0 widescreen, 1 square, 2 vertical, matching the
	 * analytics events in finishSetting.
	 */
	private int videoMode = 0;
	/**
	 * The preview width and height are only filled when opened from the editor, and initViews uses
	 * them to label the current mode.
	 */
	private int glViewWidth;
	private int glViewHeight;
	/**
	 * First entry of the project's clip types, cast to Integer; a value of 2 is the only case that
	 * can offer the vertical mode in showResolutionMenu.
	 */
	private int clipType;
	private boolean isFromEditor = false;
	private String language;
	private boolean isGauseBackground = false;
	/**
	 * Rebuilt every time the resolution menu opens, so its length (1 to 3) follows the options
	 * that are shown.
	 */
	private String[] modeNames;
	private boolean isFromEditorChoose;
	private String loadType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_setting);
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is taken before loadIntentData runs, because it is used there as the default
		// for both preview dimensions.
		screenWidth = dm.widthPixels;
		language = AppInfoUtil.getLanguageCountry();
		loadIntentData();
		initViews();
	}

	private void loadIntentData() {
		isFromEditor = getIntent().getBooleanExtra("is_from_editoractivity",
				false);
		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
				"serializableImgData");

		videoMode = mediaDatabase.videoMode;
		System.out.println("SettingVideo--->" + videoMode);

		// With a theme id above 1 and a square or vertical project, the starting mode follows the
		// editor's display mode instead: square display gives 1, anything else gives 0, so a
		// vertical project starts out as widescreen here.
		if (mediaDatabase != null
				&& (mediaDatabase.videoMode == 2 || mediaDatabase.videoMode == 1)
				&& mediaDatabase.getFxThemeU3DEntity() != null
				&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1) {
			if (EditorActivity.displayMode == EditorActivity.squareDisplayMode) {
				videoMode = 1;
			} else {
				videoMode = 0;
			}
			System.out.println("SettingVideo2--->" + videoMode);
		}
		// Keeps the global Gaussian flag as it was on entry; initViews may overwrite FxConfig
		// right after this.
		isGauseBackground = FxConfig.gaussBackground;
		if (!isFromEditor) {

			// Only the launch path needs load_type and is_from_editor_choose, since these values
			// are later passed on to EditorActivity.
			loadType = getIntent().getStringExtra("load_type");
			isFromEditorChoose = getIntent().getBooleanExtra(
					"is_from_editor_choose", false);

		} else {
			// Both extras default to the screen width, so if either is missing the dimensions tend
			// to compare equal and the label reads square, for example 1080 by 1080.
			glViewWidth = getIntent().getIntExtra("glViewWidth", screenWidth);
			glViewHeight = getIntent()
					.getIntExtra("glViewHeight", screenWidth);
		}
		// Unboxes the first element, so the project must have at least one clip type and it must
		// be an Integer.
		clipType = (Integer) mediaDatabase.getClipType()[0];
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getText(R.string.video_setting));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back_white);
		resolutionLayout = (RelativeLayout) findViewById(R.id.setting_resolution);
		resolutionPopupView = (TextView) findViewById(R.id.set_resolution_show_pop);

		backgroundLayout = (RelativeLayout) findViewById(R.id.setting_background);
		backgroundPopupView = (TextView) findViewById(R.id.set_bg_show_pop);

		backgroundLabel = (TextView) findViewById(R.id.label_background);
		resolutionLabel = (TextView) findViewById(R.id.label_resolution);

		resolutionLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);

		String resolution = "";
		// From the editor the label comes from the preview shape rather than videoMode, for
		// example 1080x608 is wider than tall and reads widescreen.
		if (!isFromEditor) {// 编辑器外打开时没有视图尺寸, 按视频模式显示
			resolution = getString(videoMode == 1 ? R.string.video_setting_square_mode
					: videoMode == 2 ? R.string.video_setting_vertical_mode : R.string.video_setting_widescreen_mode);
		} else if (glViewHeight == glViewWidth) {
			resolution = getString(R.string.video_setting_square_mode);
		} else if (glViewHeight > glViewWidth) {
			resolution = getString(R.string.video_setting_vertical_mode);
		} else if (glViewHeight < glViewWidth) {
			resolution = getString(R.string.video_setting_widescreen_mode);
		}
		resolutionLabel.setText(resolution);

		// Copies the project's background into the global FxConfig, so the renderer agrees with
		// what the label shows; any value other than 1 to 3 leaves FxConfig unchanged and the
		// label empty.
		int backgroundmode = mediaDatabase.background_color;
		String bgColor = "";
		if (backgroundmode == 1) {
			FxConfig.gaussBackground = false;
			FxConfig.backgroundMode = 1;
			bgColor = getString(R.string.setting_video_background_white);
		} else if (backgroundmode == 2) {
			FxConfig.gaussBackground = false;
			FxConfig.backgroundMode = 2;
			bgColor = getString(R.string.setting_video_background_black);
		} else if (backgroundmode == 3) {
			FxConfig.gaussBackground = true;
			FxConfig.backgroundMode = 3;
			bgColor = getString(R.string.setting_video_background_gause);
		}

		backgroundLabel.setText(bgColor);

	}

	@Override
	public void onBackPressed() {
		// The toolbar up button also lands here, so on the launch path both routes start
		// EditorActivity before closing this screen.
		finishSetting();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key is consumed here, so onBackPressed is not reached; on the launch
		// path it only closes the screen and no editor is started.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFromEditor) {
				finishSetting();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishSetting() {
		// Editor path: records analytics for the final mode and the FxConfig background, then
		// hands the mode back as an activity result.
		if (isFromEditor) {// 从编辑进入
			if (language.equals("zh-CN")) {
			}

			if (videoMode == 0) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_MODE_WIDESCREEN");
			} else if (videoMode == 1) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_MODE_SQUARE");
			} else if (videoMode == 2) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_MODE_VERTICAL");
			}
			if (FxConfig.backgroundMode == 1) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_BACKGROUND_COLOR_WHITE");
			} else if (FxConfig.backgroundMode == 2) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_BACKGROUND_COLOR_BLACK");
			} else if (FxConfig.backgroundMode == 3) {
				MobclickAgent.onEvent(context,"CLICK_VIDEO_SETTING_BACKGROUND_COLOR_GAUSE");
			}

			// For a theme with id above 1 that lacks size-3 support, a square or vertical project
			// keeps the mode stored in the project. This undoes the display-mode override from
			// loadIntentData when no menu choice replaced it.
			if (mediaDatabase != null
					&& (mediaDatabase.videoMode == 2 || mediaDatabase.videoMode == 1)
					&& mediaDatabase.getFxThemeU3DEntity() != null
					&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1
					&& !mediaDatabase.getIsThemeSupportSize(3)) {
				videoMode = mediaDatabase.videoMode;
			}

			Intent intent = new Intent();

			intent.putExtra("is_complete_setting_video", true);
			intent.putExtra("videoMode", videoMode);

			// The editor is expected to read result code 13 together with the
			// is_complete_setting_video and videoMode extras.
			setResult(13, intent);
		} else {// 开始进入
			if (language.equals("zh-CN")) {
			}

			// Launch path: the default theme is applied with the chosen mode before any music is
			// added and the project is handed to the editor.
			mediaDatabase.addThemeDefault(false, videoMode, "video");
			// The default music entry is looked up by its asset name; if the map has no such key,
			// the project simply gets no music.
			Map<String, String> m = VideoEditorApplication
					.getDefaultMusicMap().get(("music_new_york_love.aac"));
			if (m != null) {
				String musicPath = UrlConfig.getMusicDir() + m.get("fileName");
				if (new File(musicPath).exists()) {
					// The stored duration must be a decimal integer string, otherwise
					// Integer.valueOf throws a NumberFormatException. The track is placed from 0
					// to the project's total duration.
					int duration = Integer.valueOf(m.get("duration"));
					int totalTime = mediaDatabase.getTotalDuration();
					mediaDatabase.addClipAudio(m.get("musicName"), musicPath, 0,
							duration, duration, true,
							0, totalTime,false,true);
				} else {
					// the default music file is missing: reset the flag and reload the defaults
					SettingsPrefs.setDefaultMusicReady(context, false, AppInfoUtil.getVersionName(context));
					((VideoEditorApplication) getApplicationContext()).initDefaultMaterials(true, false, false, false, false);
				}
			}

			Intent intent = new Intent(context, EditorActivity.class);
			intent.putExtra("load_type", loadType);
			intent.putExtra("serializableImgData", mediaDatabase);
			// is_from_editor_choose is always sent as true here, whatever value this screen
			// received.
			intent.putExtra("is_from_editor_choose", true);

			startActivity(intent);
		}
	}

	/**
	 * Builds a background popup anchored at the given view with an extra item added and the white
	 * item hidden; its click listener changes nothing.
	 */
	public void showSetBgColorPopup(View view) {
		final Context wrapper = this;
		final android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(wrapper, view);
		popup.getMenuInflater().inflate(R.menu.video_set_menu_bg_color,
				popup.getMenu());
		popup.getMenu().add(R.string.share_info_weibo);
		popup.getMenu().findItem(R.id.action_by_white).setVisible(false);
		popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				return false;
			}
		});
		popup.show();
	}

	/**
	 * Builds a resolution popup anchored at the given view; its click listener changes nothing, so
	 * every actual choice goes through showResolutionMenu.
	 */
	public void showSetResolutionPopup(View view) {
		final Context wrapper = this;
		final android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(wrapper, view);
		popup.getMenuInflater().inflate(R.menu.video_set_menu_resolution,
				popup.getMenu());

		popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				return false;
			}
		});
		popup.show();
	}

	@Override
	public void onClick(View v) {
		// Each settings row opens its own popup, anchored at the row's popup text view.
		switch (v.getId()) {
		case R.id.setting_resolution:// 分辨率
			showResolutionMenu();

			break;

		case R.id.setting_background:// 背景
			showBackgroundMenu();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示背景的选择菜单
	 */
	private void showBackgroundMenu() {
		// Both branches behave the same; Lollipop and later use the support-library PopupMenu and
		// older releases use the framework one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final String[] backgroundNames = new String[] {
					getString(R.string.setting_video_background_white),
					getString(R.string.setting_video_background_black),
					getString(R.string.setting_video_background_gause) };
			final android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(this,
					backgroundPopupView);
			MenuInflater inflater = popup.getMenuInflater();
			Menu menu = popup.getMenu();
			inflater.inflate(R.menu.video_set_menu_bg_color,
					menu);
			// Titles are set from the same array the click handler indexes, so the label always
			// matches the item that was picked.
			menu.findItem(R.id.action_by_white).setTitle(backgroundNames[0]);
			menu.findItem(R.id.action_by_black).setTitle(backgroundNames[1]);
			menu.findItem(R.id.action_by_gause).setTitle(backgroundNames[2]);

			popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.action_by_white:
						backgroundIndex = 0;
						// The choice is saved in preferences and pushed to FxConfig right away;
						// backing out afterwards does not undo it.
						SettingsPrefs.setVideoBackground(context, 1);// 记录白色
						FxConfig.gaussBackground = false;
						FxConfig.backgroundMode = 1;
						break;
					case R.id.action_by_black:
						backgroundIndex = 1;
						SettingsPrefs.setVideoBackground(context, 2);// 记录黑色
						FxConfig.gaussBackground = false;
						FxConfig.backgroundMode = 2;
						break;
					case R.id.action_by_gause:
						backgroundIndex = 2;
						SettingsPrefs.setVideoBackground(context, 3);
						FxConfig.gaussBackground = true;
						FxConfig.backgroundMode = 3;
						break;
					default:
						break;
					}
					// An unknown item hits the default case, leaves backgroundIndex unchanged and
					// shows the previous choice again.
					backgroundLabel.setText(backgroundNames[backgroundIndex]);
					return false;
				}
			});

			popup.show();
		} else {
			final String[] backgroundNames = new String[] {
					getString(R.string.setting_video_background_white),
					getString(R.string.setting_video_background_black),
					getString(R.string.setting_video_background_gause) };
			PopupMenu popup = new PopupMenu(this, backgroundPopupView);

			MenuInflater inflater = popup.getMenuInflater();
			Menu menu = popup.getMenu();

			inflater.inflate(R.menu.video_set_menu_bg_color,
					menu);
			menu.findItem(R.id.action_by_white).setTitle(backgroundNames[0]);
			menu.findItem(R.id.action_by_black).setTitle(backgroundNames[1]);
			menu.findItem(R.id.action_by_gause).setTitle(backgroundNames[2]);

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.action_by_white:
						backgroundIndex = 0;
						SettingsPrefs.setVideoBackground(context, 1);// 记录白色
						FxConfig.gaussBackground = false;
						FxConfig.backgroundMode = 1;
						break;
					case R.id.action_by_black:
						backgroundIndex = 1;
						SettingsPrefs.setVideoBackground(context, 2);// 记录黑色
						FxConfig.gaussBackground = false;
						FxConfig.backgroundMode = 2;
						break;
					case R.id.action_by_gause:
						backgroundIndex = 2;
						SettingsPrefs.setVideoBackground(context, 3);
						FxConfig.gaussBackground = true;
						FxConfig.backgroundMode = 3;
						break;
					default:
						break;
					}
					backgroundLabel.setText(backgroundNames[backgroundIndex]);

					return false;
				}
			});

			popup.show();
		}
	}

	private void showResolutionMenu() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(this,
					resolutionPopupView);
			MenuInflater inflater = popup.getMenuInflater();
			Menu menu = popup.getMenu();

			inflater.inflate(R.menu.video_set_menu_resolution,
					popup.getMenu());

			MenuItem widescreenItem = menu
					.findItem(R.id.action_by_widescreen_mode);
			MenuItem squareItem = menu.findItem(R.id.action_by_square_mode);
			MenuItem verticalItem = menu.findItem(R.id.action_by_vertical_mode);

			// The options depend on the theme and clip type. A theme with id above 1 and no size-3
			// support gives widescreen only. Otherwise a clipType other than 2 gives widescreen
			// and square. A clipType of 2 with a size-3 theme also gives widescreen and square,
			// and a clipType of 2 without such a theme gives all three.
			if (mediaDatabase.getFxThemeU3DEntity() != null
					&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1
					&& !mediaDatabase.getIsThemeSupportSize(3)
			) {
				modeNames = new String[] { getString(R.string.video_setting_widescreen_mode) };

				widescreenItem.setTitle(modeNames[0]);
				squareItem.setVisible(false);
				verticalItem.setVisible(false);
			} else if (clipType != 2) {
				modeNames = new String[] {
						getString(R.string.video_setting_widescreen_mode),
						getString(R.string.video_setting_square_mode) };
				widescreenItem.setTitle(modeNames[0]);
				squareItem.setTitle(modeNames[1]);
				verticalItem.setVisible(false);
			} else {
				if (mediaDatabase.getFxThemeU3DEntity() != null
						&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1
						&& mediaDatabase.getIsThemeSupportSize(3)
				) {

					modeNames = new String[] {
							getString(R.string.video_setting_widescreen_mode),
							getString(R.string.video_setting_square_mode) };
					widescreenItem.setTitle(modeNames[0]);
					squareItem.setTitle(modeNames[1]);
					verticalItem.setVisible(false);
				} else {

					modeNames = new String[] {
							getString(R.string.video_setting_widescreen_mode),
							getString(R.string.video_setting_square_mode),
							getString(R.string.video_setting_vertical_mode) };
					widescreenItem.setTitle(modeNames[0]);
					squareItem.setTitle(modeNames[1]);
					verticalItem.setTitle(modeNames[2]);
				}
			}

			popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Hidden items cannot be clicked, so modeIndex stays within the length of the
					// modeNames built above.
					switch (item.getItemId()) {
					case R.id.action_by_widescreen_mode:
						videoMode = 0;
						modeIndex = 0;
						break;
					case R.id.action_by_square_mode:
						videoMode = 1;
						modeIndex = 1;
						break;
					case R.id.action_by_vertical_mode:
						videoMode = 2;
						modeIndex = 2;
						break;
					default:
						break;
					}
					// Writing the mode into the project lets finishSetting and addThemeDefault see
					// the choice.
					mediaDatabase.videoMode = videoMode;
					resolutionLabel.setText(modeNames[modeIndex]);

					return false;
				}
			});

			popup.show();
		} else {
			// Same option rules and click handling as the branch above, using the framework
			// PopupMenu for releases before Lollipop.
			PopupMenu popup = new PopupMenu(this, resolutionPopupView);

			MenuInflater inflater = popup.getMenuInflater();
			Menu menu = popup.getMenu();

			inflater.inflate(R.menu.video_set_menu_resolution,
					popup.getMenu());

			MenuItem widescreenItem = menu
					.findItem(R.id.action_by_widescreen_mode);
			MenuItem squareItem = menu.findItem(R.id.action_by_square_mode);
			MenuItem verticalItem = menu.findItem(R.id.action_by_vertical_mode);

			if (mediaDatabase.getFxThemeU3DEntity() != null
					&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1
					&& !mediaDatabase.getIsThemeSupportSize(3)
			) {

				modeNames = new String[] { getString(R.string.video_setting_widescreen_mode) };
				widescreenItem.setTitle(modeNames[0]);
				squareItem.setVisible(false);
				verticalItem.setVisible(false);
			} else if (clipType != 2) {
				modeNames = new String[] {
						getString(R.string.video_setting_widescreen_mode),
						getString(R.string.video_setting_square_mode) };
				widescreenItem.setTitle(modeNames[0]);
				squareItem.setTitle(modeNames[1]);
				verticalItem.setVisible(false);
			} else {
				if (mediaDatabase.getFxThemeU3DEntity() != null
						&& mediaDatabase.getFxThemeU3DEntity().fxThemeId > 1
						&& mediaDatabase.getIsThemeSupportSize(3)
				) {

					modeNames = new String[] {
							getString(R.string.video_setting_widescreen_mode),
							getString(R.string.video_setting_square_mode) };
					widescreenItem.setTitle(modeNames[0]);
					squareItem.setTitle(modeNames[1]);
					verticalItem.setVisible(false);
				} else {

					modeNames = new String[] {
							getString(R.string.video_setting_widescreen_mode),
							getString(R.string.video_setting_square_mode),
							getString(R.string.video_setting_vertical_mode) };
					widescreenItem.setTitle(modeNames[0]);
					squareItem.setTitle(modeNames[1]);
					verticalItem.setTitle(modeNames[2]);
				}
			}

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.action_by_widescreen_mode:
						videoMode = 0;
						modeIndex = 0;
						break;
					case R.id.action_by_square_mode:
						videoMode = 1;
						modeIndex = 1;
						break;
					case R.id.action_by_vertical_mode:
						videoMode = 2;
						modeIndex = 2;
						break;
					default:
						break;
					}
					// The mode is stored on the project the same way the support-library branch
					// does it.
					mediaDatabase.videoMode = videoMode;
					resolutionLabel.setText(modeNames[modeIndex]);

					return false;
				}
			});

			popup.show();
		}
	}
}
