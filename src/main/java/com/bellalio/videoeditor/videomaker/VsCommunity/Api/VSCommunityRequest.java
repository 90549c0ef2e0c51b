package com.bellalio.videoeditor.videomaker.VsCommunity.Api;

import android.content.Context;

import com.bellalio.videoeditor.videomaker.VsCommunity.entity.VsCommunityRequestParam;

import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

/**
 * Sends a parameter set to the app's server as an encrypted POST and answers the listener given
 * with it. The singleton is shared: putParam and sendRequest go together, and each request keeps
 * its own listener.
 */
public class VSCommunityRequest {
    public static final int CODE_OK = 1;
    public static final int CODE_FAILED = 0;
    private static VSCommunityRequest instance;
    private VsCommunityRequestParam param;
    private Context context;
    private VSApiInterFace listener;

    public static synchronized VSCommunityRequest getInstance() {
        if (instance == null) {
            instance = new VSCommunityRequest();
        }
        return instance;
    }

    public synchronized void putParam(VsCommunityRequestParam param, Context context, VSApiInterFace listener) {
        this.param = param;
        this.context = context;
        this.listener = listener;
    }

    public synchronized void sendRequest(final String actionId) {
        final VSApiInterFace callback = listener;
        VsCommunityRequestParam requestParam = param;
        VSCommunityUI ui = context instanceof VSCommunityUI ? (VSCommunityUI) context : null;
        param = null;
        context = null;
        listener = null;
        VSCommunityConfig.SERVE_URL = ConfigServer.getZoneUrl(false);
        new VSAsyncRequestEntity(ui, new VSAsyncRequestEntity.ResponseListener() {
            @Override
            public void ResponseCallBack(String content) {
                if (callback != null) {
                    callback.VideoShowActionApiCallBake(actionId, resultCode(content), content);
                }
            }
        }).execute(requestParam);
    }

    /** 1 when the body is the server's JSON answer with no failing retCode, else 0. */
    static int resultCode(String content) {
        try {
            return new JSONObject(content).optInt("retCode", CODE_OK) == CODE_OK ? CODE_OK : CODE_FAILED;
        } catch (Exception e) {
            return CODE_FAILED;
        }
    }
}
