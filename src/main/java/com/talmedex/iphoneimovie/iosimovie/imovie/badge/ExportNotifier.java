/*
 * Shows video export progress as a system notification with a custom layout, and cancels it when
 * the export finishes. The outer class gets the NotificationManager and builds one
 * NotificationView when it is constructed. NotificationView owns a single Notification and
 * RemoteViews, which each update rewrites and posts again under the same ID. Tapping the
 * notification opens the activity whose name was given last, resolved inside the app package.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.badge;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.ExportNotifyBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.entity.ThirdPartVaultHelper;

/**
 * video export notifier
 *
 */
public class ExportNotifier {
	/** Notification manager */
	private NotificationManager notificationManager = null;
	/** Notification box */
	private NotificationView notificationView = null;
	/** Reference Count */
	private int refCount = 0;
	private Context context = null;

	/**
	 *
	 * @param context
	 */
	public ExportNotifier(Context context) {
		this.context = context;
		// The count starts at 0 on each new instance and is raised only here, so every instance
		// uses 1 as its notification ID and posts into the same notification slot.
		refCount++;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (notificationView == null) {
			notificationView = new NotificationView(context);
		}
	}

	/**
	 * @param exportNotifyBean  progress info
	 */
	public void showExportNotify(ExportNotifyBean exportNotifyBean, boolean flagFinish) {
		// Nothing is posted or cancelled while this check returns false, so even a finish call
		// then leaves an existing notification in place.
		if(ThirdPartVaultHelper.isThirdPartSessionEmpty()) {
			notificationView.updateNotification(exportNotifyBean, refCount, flagFinish);
		}
	}

	/**
	 * Export Length Progress Bar Class
	 *
	 */
	class NotificationView {
		private Notification notification = null;
		private Context context = null;
		private String activityName = null;
		private RemoteViews remoteViews = null;

		/**
		 *
		 * @param context
		 */
		public NotificationView(Context context) {
			this.context = context;
			buildNotification();
		}

		private void buildNotification() {
			// The notification must exist before createContentIntent runs, because that method
			// sets FLAG_AUTO_CANCEL on it.
			notification = new Notification();
			// From API 21 one icon serves every edition. Older versions choose by edition, in the
			// order beta, pro, lite, default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.mipmap.ic_launcher_white;
			} else {
				if (VideoEditorApplication.isBetaVersion()) {
					notification.icon = R.mipmap.ic_launcher_beta;
				} else if (VideoEditorApplication.isPro()) {
					notification.icon = R.mipmap.ic_launcher_pro;
				} else if (VideoEditorApplication.isLiteVersion()) {
					notification.icon = R.mipmap.ic_launcher_lite;
				} else {
					notification.icon = R.mipmap.ic_launcher;
				}
			}
			// context must be an Activity, because it is cast here to read the local class name.
			// Any other Context throws ClassCastException.
			PendingIntent contentIntent = createContentIntent(context, ((Activity) context).getLocalClassName());
			notification.contentIntent = contentIntent;
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_export_video_notify_view);
			notification.contentView = remoteViews;
		}

		/**
		 *
		 * @param context
		 * @param activityName
		 * @return
		 */
		public PendingIntent createContentIntent(Context context, String activityName) {
			// Remembered so that updateNotification can tell when the target activity changes.
			this.activityName = activityName;
			Intent nofificationIntent = new Intent();
			// Names that already contain the app package are used as given. Short names get it
			// prepended, so VideoActivity becomes
			// com.talmedex.iphoneimovie.iosimovie.imovie.VideoActivity.
			if (activityName.contains("com.talmedex.iphoneimovie.iosimovie.imovie")) {
				nofificationIntent.setComponent(new ComponentName(context.getPackageName(), activityName));
			} else {
				nofificationIntent.setComponent(new ComponentName(context.getPackageName(), "com.talmedex.iphoneimovie.iosimovie.imovie." + activityName));
			}
			nofificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The request code from uptimeMillis differs from call to call, so each intent gets
			// its own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one if the codes
			// ever match.
			PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), nofificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			return contentIntent;
		}

		/**
		 * @param taskID
		 * @param exportNotifyBean  progress info
		 */
		public void updateNotification(ExportNotifyBean exportNotifyBean, int taskID, boolean flagFinish) {
			// Finishing cancels before the null check, so a null bean is allowed when flagFinish
			// is true.
			if (flagFinish) {
				cancelNotification(taskID);
				return;
			}
			if (exportNotifyBean == null) {
				return;
			}

			remoteViews.setTextViewText(R.id.tv_export_video_notify_name, exportNotifyBean.title);
			remoteViews.setTextViewText(R.id.tv_export_video_notify_speed, exportNotifyBean.tip);
			remoteViews.setTextViewText(R.id.tv_export_video_notify_progress, exportNotifyBean.progress + "%");
			if (VideoEditorApplication.isBetaVersion()) {
				remoteViews.setImageViewResource(R.id.iv_export_video_notify_icon, R.mipmap.ic_launcher_beta);
			} else if (VideoEditorApplication.isPro()) {
				remoteViews.setImageViewResource(R.id.iv_export_video_notify_icon, R.mipmap.ic_launcher_pro);
			} else if (VideoEditorApplication.isLiteVersion()) {
				remoteViews.setImageViewResource(R.id.iv_export_video_notify_icon, R.mipmap.ic_launcher_lite);
			} else {
				remoteViews.setImageViewResource(R.id.iv_export_video_notify_icon, R.mipmap.ic_launcher);
			}
			// The maximum of 100 makes progress a percentage, matching the % text set above.
			remoteViews.setProgressBar(R.id.pb_export_video_notify_progress_datalen, 100, exportNotifyBean.progress, false);

			notification.tickerText = exportNotifyBean.title;
			// Point the click intent at the new activity when it changed
			if (exportNotifyBean.clsName != null && activityName != null && !activityName.equals(exportNotifyBean.clsName)) {
				// createContentIntent also updates activityName, so later updates with the same
				// clsName skip this branch.
				PendingIntent contentIntent = createContentIntent(context, exportNotifyBean.clsName);
				notification.contentIntent = contentIntent;
			}
			postNotification(taskID);
		}

		private void postNotification(int TaskID) {
			notificationManager.notify(TaskID, notification);
		}

		private void cancelNotification(int TaskID) {
			notificationManager.cancel(TaskID);
		}
	}
}
