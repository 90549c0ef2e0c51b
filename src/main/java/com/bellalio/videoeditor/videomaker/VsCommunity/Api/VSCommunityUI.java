package com.bellalio.videoeditor.videomaker.VsCommunity.Api;

/**
 * A screen that shows a request's progress.
 */
public interface VSCommunityUI {
    void OnVideoShowInitUI();

    void OnVideoShowUpdateUI(int progress);
}
