/*
 * Base for periodic tasks run by a BaseTaskExecutor. run() refuses overlapping runs of the same
 * instance, skips work when the config is foreground and Wi-Fi is down, and calls the subclass's
 * doExecute. Whatever happens, it then hands a repeating config back to the executor. Subclasses
 * supply createConfig, which getConfig builds on first call and reuses afterwards.
 */
package com.dortefen.weiyingxiao.survival;

import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskRunnable;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;

import java.io.IOException;

import org.json.JSONException;

public abstract class AbstractTimeTask implements TaskRunnable{

    private TaskConfig taskConfig;

    private BaseTaskExecutor executor;

    protected AbstractTimeTask(BaseTaskExecutor executor){
        this.executor = executor;
    }

    private void rescheduleIfNeeded(){
        TaskConfig config = getConfig();
        if (config.getRepeating()){
            executor.scheduleTask(config);
        }
    }


    @Override
    public TaskConfig getConfig() {
        if (taskConfig == null){
            taskConfig = createConfig();
        }
        return taskConfig;
    }

    /**
     * Checked and set under the instance lock, so when two threads enter run() together only one
     * proceeds and the other logs and returns. It is volatile because the finally block clears it
     * outside that lock.
     */
    private volatile boolean running = false;

    public synchronized boolean isRunning(){
        return running;
    }




    protected abstract TaskConfig createConfig();

    protected abstract void doExecute() throws IOException, JSONException;

    @Override
    public void run() {

        TaskConfig config = getConfig();
        String name = config.getName();
        synchronized (this) {
            if (isRunning()){
                Log.d("TimeTask",  "another task is running,task is "+name);
                return;
            }
            running = true;
        }
        try {

            Log.d("TimeTask", String.format("run task %s",name));
            // Only the foreground flag gates this check. The early return still passes through
            // finally, so a skipped repeating task is rescheduled.
            if (config.getForeground() && !SystemUtil.getInstance().isWifiConnected()){
                Log.d("TimeTask", String.format("不是wifi环境 task %s",name));
                return;
            }


            doExecute();
            Log.d("TimeTask", String.format("finish task %s",name));
        }catch (Exception e){
            Log.e("TimeTask","execute task error",e);
        }finally {
            // Reschedule failures are swallowed so that running is still cleared; otherwise every
            // later run would be refused.
            try {
                rescheduleIfNeeded();
            } catch (Exception ignore) {


            }

            running = false;
        }

    }
}
