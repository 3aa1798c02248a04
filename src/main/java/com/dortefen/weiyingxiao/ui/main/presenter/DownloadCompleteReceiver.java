/*
 * Listens for download-complete broadcasts and installs the video app only when the finished
 * download is the one whose id the presenter saved in preferences.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

class DownloadCompleteReceiver extends BroadcastReceiver {
    private final MinePresenter presenter;

    DownloadCompleteReceiver(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadTaskId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (downloadTaskId != -1L) {
            PrefsHelper ph = PrefsHelper.getInstance(context, PrefsHelper.DEFAULT_NAME);
            long taskId = ph.getLong(MinePresenter.VIDEO_DOWNLOAD_ID, -1L);
            // -1 marks both a missing extra and a missing saved id, so unrelated downloads, or a
            // preference that was never written, end here without installing.
            if (taskId == -1L || downloadTaskId != taskId) {
                return;
            }
            presenter.installVideoApk();
        }
    }
}
