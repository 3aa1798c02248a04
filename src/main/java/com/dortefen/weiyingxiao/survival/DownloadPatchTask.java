/*
 * Repeating task that every 30 minutes asks HotFixUtil whether a patch is available and downloads
 * it when one is returned; a null result is only logged. Errors are caught and recorded here, so
 * they never reach AbstractTimeTask.run.
 */
package com.dortefen.weiyingxiao.survival;

import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskConfigBuilder;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.concurrent.TimeUnit;

public class DownloadPatchTask extends AbstractTimeTask {

    public DownloadPatchTask(BaseTaskExecutor executor){
        super(executor);
    }


    @Override
    protected TaskConfig createConfig() {
        // Foreground is false, so AbstractTimeTask.run skips its Wi-Fi check for this task; what
        // the wifiOnly flag does is up to TaskConfig's consumers.
        return new TaskConfigBuilder()
                .setName("DownloadPatchTimeTask")
                .setPeriod(30, TimeUnit.MINUTES)
                .setWifiOnly(true)
                .setForeground(false)
                .setImmediate()
                .setRepeating(true)
                .build();
    }

    @Override
    protected void doExecute() {
        try {
            HotFixUtil.PatchInfo patchInfo = HotFixUtil.checkHasPatch(true);
            if (patchInfo == null) {

                WLog.debug("DownloadPatchTask", "no patch info");
            } else {

                HotFixUtil.downloadPatch(patchInfo);
            }
        }
        catch (Exception ex) {
            WLog.errorWithThrowable("DownloadPatchTask", "check patch error", ex);
            WLog.recordError("DownloadUpdateTimeTask", "onExecuteTask", "check patch error", ex, 0);

        }
    }
}
