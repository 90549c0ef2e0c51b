package com.bellalio.videoeditor.videomaker.VsCommunity.Api;

/**
 * Answer to a request sent through {@link VSCommunityRequest}: the action path, the result code
 * (1 when the server answered the action) and the body.
 */
public interface VSApiInterFace {
    void VideoShowActionApiCallBake(String actionId, int code, String msg);
}
