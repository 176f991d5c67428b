/*
 * Starts UploadService for one item once the item's file path is known. A failed file goes to the
 * callback's onError. A ready file becomes an Intent carrying the access token when one is stored,
 * the session id, the full target URL, the file path, the byte counts, the status, the item
 * identifier and a receiver that routes service results back to the callback.
 */
package com.galvera.Galvera.communication.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.ResultReceiver;

import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.core.session.ItemType;
import com.galvera.Galvera.core.session.SessionListener;
import com.galvera.Galvera.communication.api.ApiClient;

final class UploadStartListener implements SessionListener {
    final UploadCallback callback;
    final UploadItem item;
    final Activity activity;

    UploadStartListener(UploadCallback callback, UploadItem item, Activity activity) {
        this.callback = callback;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onFileFailed(ItemType type, Exception e) {
        callback.onError(e);
    }

    @Override
    public void onFileReady(ItemType type, String file) {

        Intent intent = new Intent(activity.getBaseContext(), UploadService.class);
        if (AccessTokenStore.hasToken()) intent.putExtra("access_token", AccessTokenStore.getCredentials().accessToken);
        intent.putExtra("id", item.session.source.sessionId);
        intent.putExtra("target", ApiClient.getFullUrl(item.getUrl()));
        intent.putExtra("file", file);

        // new Handler() binds to the Looper of the thread running onFileReady, so results are
        // delivered on that thread.
        ResultReceiver receiver = new UploadResultReceiver(new Handler(), item, callback);

        intent.putExtra("result_receiver", receiver);

        intent.putExtra("bytes_total", item.bytesTotal);
        intent.putExtra("bytes_completed", item.bytesCompleted);
        intent.putExtra("status", item.status.name());
        intent.putExtra("item_Identifier", item.itemType.identifier);

        activity.startService(intent);
    }
}
