package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

class ShareActivity$31
{
    final ShareActivity activity;
    
    ShareActivity$31(ShareActivity shareactivity)
    {
        super();
        activity = shareactivity;
    }
}
