package com.bellalio.videoeditor.videomaker.VsCommunity.entity;

import com.google.gson.Gson;

/**
 * Parameters of a request to the app's server; the body sent is the JSON of the fields.
 */
public class VsCommunityRequestParam {
    /** 0 POST. */
    private transient int httpMothod = 0;
    private String actionId;

    public int getHttpMothod() {
        return httpMothod;
    }

    public String getActionID() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDataToString() {
        return new Gson().toJson(this);
    }
}
