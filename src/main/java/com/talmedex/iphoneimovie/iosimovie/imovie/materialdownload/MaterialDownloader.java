package com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.DbManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads materials one after another on its own thread: the file goes to the download's
 * folder (continuing from the bytes already there), a material zip is unzipped into a folder
 * named by its id, and the download is recorded in the app's database. The task list and the
 * state map of VideoEditorApplication follow each download, and the application's download
 * listener hears its progress, failure and end.
 */
public class MaterialDownloader {
    private static final String TAG = "MaterialDownloader";
    private static final int TIME_OUT = 15 * 1000;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Queues the download; answers {key, "0"} when queued, {key, "1"} when it is already running. */
    public static String[] addDownloadTask(SiteInfoBean bean, Context context) {
        String key = bean.getKey();
        SiteInfoBean task = VideoEditorApplication.getInstance().getTaskList().get(key);
        if (task != null && task.state == 1) {
            return new String[]{key, "1"};
        }
        if (TextUtils.isEmpty(bean.sFileName)) {
            bean.sFileName = key + (bean.materialGiphyId != null ? ".gif" : ".zip");
        }
        start(bean);
        return new String[]{key, "0"};
    }

    /** Continues a paused or failed download from the bytes already downloaded. */
    public static void resumeDownload(SiteInfoBean bean, Context context) {
        start(bean);
    }

    /** Stops the download after the bytes in hand; it stays in the task list to be resumed. */
    public static void pauseDownload(SiteInfoBean bean) {
        if (bean != null) {
            bean.state = 5;
        }
    }

    private static void start(final SiteInfoBean bean) {
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        bean.state = 1;
        app.getTaskList().put(bean.getKey(), bean);
        app.getMaterialStateMap().put(bean.getKey(), 1);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(bean);
            }
        });
    }

    private static void download(SiteInfoBean bean) {
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        if (bean.state != 1 || app.getTaskList().get(bean.getKey()) != bean) {
            return; // paused again or finished before its turn
        }
        File file = new File(bean.sFilePath, bean.sFileName);
        try {
            file.getParentFile().mkdirs();
            bean.downloadLength = file.exists() ? (int) file.length() : 0;
            HttpURLConnection http = (HttpURLConnection) new URL(bean.sURL).openConnection();
            http.setConnectTimeout(TIME_OUT);
            http.setReadTimeout(TIME_OUT);
            if (bean.downloadLength > 0) {
                http.setRequestProperty("Range", "bytes=" + bean.downloadLength + "-");
            }
            int code = http.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                bean.downloadLength = 0; // the whole file comes again
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (http.getContentLength() > 0) {
                bean.fileSize = bean.downloadLength + http.getContentLength();
            }
            InputStream in = http.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.setLength(bean.downloadLength);
                out.seek(bean.downloadLength);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (bean.state == 5) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    bean.downloadLength += len;
                    tell(bean, null);
                }
            } finally {
                out.close();
                in.close();
            }
            finish(app, bean, file);
        } catch (Exception e) {
            Logger.e(TAG, "download " + bean.getKey() + " failed: " + e);
            bean.state = 6;
            tell(bean, e);
        }
    }

    /**
     * Tells the application's download listener of the progress, the failure (e) or the end
     * (state 2). The listener is whichever page is shown, so a fault of its own is logged and
     * leaves the download as it is.
     */
    private static void tell(SiteInfoBean bean, Exception e) {
        MaterialDownloadListener listener = VideoEditorApplication.getInstance().currentDownloadListener;
        if (listener == null) {
            return;
        }
        try {
            if (e != null) {
                listener.onDownloadFailed(e, String.valueOf(e.getMessage()), bean);
            } else if (bean.state == 2) {
                listener.onDownloadFinished(bean);
            } else {
                listener.onDownloadProgress(bean);
            }
        } catch (RuntimeException fault) {
            Logger.e(TAG, "listener of " + bean.getKey() + " failed: " + fault);
        }
    }

    /** Unzips a material, records the download and tells the listener. */
    private static void finish(VideoEditorApplication app, SiteInfoBean bean, File file) throws IOException {
        DbManager db = app.getDbManager();
        if (bean.materialGiphyId == null) {
            File dir = new File(bean.sFilePath, bean.materialID);
            unzip(file, dir);
            file.delete();
            File music = new File(dir, "music");
            if (bean.musicId > 0 && music.isDirectory()) {
                SiteInfoBean musicInfo = new SiteInfoBean();
                musicInfo.materialID = String.valueOf(bean.musicId);
                musicInfo.musicPath = music.getPath();
                musicInfo.sFilePath = music.getPath();
                musicInfo.state = 2;
                db.siteInfoDao.save(musicInfo);
            }
            db.materialDao.save(toMaterial(bean), true);
        }
        bean.state = 2;
        db.siteInfoDao.save(bean);
        app.getTaskList().remove(bean.getKey());
        app.getMaterialStateMap().put(bean.getKey(), 2);
        tell(bean, null);
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /** The store material that the download was made from. */
    private static Material toMaterial(SiteInfoBean bean) {
        JsonObject json = new JsonObject();
        json.addProperty("id", Integer.parseInt(bean.materialID));
        json.addProperty("material_name", bean.materialName);
        json.addProperty("material_icon", bean.materialIcon);
        json.addProperty("material_pic", bean.materialPic);
        json.addProperty("material_paper", bean.materialPaper);
        json.addProperty("material_detail", bean.materialDetail);
        json.addProperty("pub_time", bean.pubTime);
        json.addProperty("material_type", bean.materialType);
        json.addProperty("ver_code", bean.materialVerCode);
        json.addProperty("file_size", bean.fileSize);
        json.addProperty("price", bean.price);
        json.addProperty("material_sort", bean.materialSort);
        json.addProperty("music_id", bean.musicId);
        return new Gson().fromJson(json, Material.class);
    }
}
