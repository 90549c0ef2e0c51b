package com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload;

import android.app.ActivityManager;
import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.SiteInfoDao;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the material downloads.
 */
public class MaterialDownloadUtil {

    /** Whether a process of the given name is running, such as the app's badge service process. */
    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Free bytes on the storage that the materials are downloaded to. */
    public static long getAvailableStorage() {
        return new File(VideoEditorApplication.getStorageRoot()).getUsableSpace();
    }

    /**
     * Puts each material's download state in the application's state map: 1 downloading (or
     * failed and unfinished), 5 paused, 2 downloaded, 4 downloaded in an older version, 0 not
     * downloaded.
     */
    public static void updateMaterialStates(Context context, List<Material> materials) {
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        Map<String, Integer> states = app.getMaterialStateMap();
        SiteInfoDao dao = app.getDbManager().siteInfoDao;
        for (Material material : materials) {
            String key = String.valueOf(material.getId());
            SiteInfoBean task = app.getTaskList().get(key);
            SiteInfoBean done = task == null ? dao.getSiteInfo(material.getId()) : null;
            if (task != null) {
                states.put(key, task.state == 5 ? 5 : 1);
            } else if (done == null) {
                states.put(key, 0);
            } else {
                states.put(key, done.materialVerCode < material.getVer_code() ? 4 : 2);
            }
        }
    }
}
