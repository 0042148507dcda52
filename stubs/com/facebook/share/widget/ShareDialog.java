// Stand-in for the Facebook SDK's ShareDialog, not Facebook's code. Facebook's share screen is not
// rebuilt: it is started from the activity with ACTION_SHARE and the link's URL as data.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 0xFACF;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE, content.contentUrl), REQUEST_CODE);
    }
}
