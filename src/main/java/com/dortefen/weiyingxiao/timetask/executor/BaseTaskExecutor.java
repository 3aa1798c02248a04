/*
 * Groups timed tasks by period and unit, keeps one timer per group, and runs a group's tasks on a
 * cached thread pool when its timer fires. init stores the tasks and lets the subclass set up its
 * backend through initialize; scheduleAll then fills the groups and starts a timer for each one.
 * The subclass calls fireTimeTask with the group key when a timer goes off. A group with no
 * repeating task is then dropped and its timer cancelled. A network change runs every pending task
 * marked immediate, and the methods that touch the groups are synchronized on the instance.
 */
package com.dortefen.weiyingxiao.timetask.executor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskRunnable;
import com.dortefen.wyxlib.libcommon.util.SystemUtil.NetState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseTaskExecutor<T> implements com.dortefen.weiyingxiao.timetask.TimeTaskExecutor<T> {
    /**
     * Tasks keyed by name, as passed to init; fireTimeTask and the network path look tasks up here
     * by TaskConfig name.
     */
    protected Map<String,TaskRunnable> timeTasks;

    /**
     * Pending configs grouped by taskKey; the map is created fresh in init.
     */
    protected Map<String,List<TaskConfig>> pendingTasks;
    /**
     * After stop calls shutdown, the pool lets running tasks finish and rejects any later
     * executeTask call.
     */
    protected ExecutorService executorService = Executors.newCachedThreadPool();


    private String executorName;

    protected Context context;


    private void executeTask(TaskRunnable task){
        executorService.execute(task);
    }


    private String taskKey(TaskConfig config){
        // Configs with the same period and unit share one key. For example, period 5 with a unit
        // whose toString is MINUTES gives weiyingxiao_timetask_5_MINUTES.
        return "weiyingxiao_timetask_"+config.getPeriod()+"_"+config.getPeriodUnit().toString();
    }

    private long delayMillis(TaskConfig taskConfig) {
        // For example, period 2 with an hour unit gives 7200000 ms.
        return taskConfig.getPeriodUnit().toMillis(taskConfig.getPeriod());
    }


    /**
     * 所有定时器的初始化
     */


    private synchronized void scheduleAll() {

        // Every task goes into its group, and tasks marked repeating also run once right away,
        // before any timer fires.
        for (Map.Entry<String, TaskRunnable> entry : timeTasks.entrySet()) {

            TaskRunnable runnableItem = entry.getValue();
            TaskConfig config = runnableItem.getConfig();

            String timeString = taskKey(config);

            List<TaskConfig> pendingTimeTask = pendingTasks.get(timeString);
            if (pendingTimeTask == null) {
                pendingTimeTask = new LinkedList<>();
            }
            pendingTimeTask.add(config);
            if (config.getRepeating()){
                executeTask(runnableItem);
            }

            // The list is put back after the config is added, so a new group's list reaches the
            // map only here.
            pendingTasks.put(timeString, pendingTimeTask);


        }

        for (Map.Entry<String, List<TaskConfig>> entry : pendingTasks.entrySet()) {
            String timeString = entry.getKey();
            if (entry.getValue() != null && entry.getValue().size() > 0) {
                // One timer per group, with its delay taken from the group's first config. All
                // configs in a group share the same period and unit text, so any of them gives the
                // same delay.
                scheduleTimer(timeString, delayMillis(entry.getValue().get(0)));
            }
        }
    }

    /**
     * 初始并且启动定时器 ，注意此方法为非线程安全
     * @param context
     * @return 定时器的名字
     */
    protected abstract String initialize(Context context);

    @Override
    public final void stop() {
        try {
            // The pool is shut down before the subclass releases its timers; any exception is
            // logged and swallowed, so stop never throws.
            executorService.shutdown();
            release();

        }catch (Exception e){
            Log.e("VTimeTask","shutdown error",e);
        }
    }


    @Override
    public final void init(Context context, Map<String, TaskRunnable> tasks) {

        // Null arguments are rejected before any state is touched.
        if (context == null || tasks == null) {
            throw new IllegalArgumentException("参数为null");
        }
        this.context = context;

        this.timeTasks = tasks;
        // A fresh map on each init, so calling init again drops the earlier pending groups.
        this.pendingTasks = new ConcurrentHashMap<>();
        // initialize runs before scheduleAll, so the subclass backend exists when scheduleTimer is
        // first called.
        executorName = initialize(context);
        // A null or empty name from initialize falls back to unknown.
        if (TextUtils.isEmpty(executorName)) {
            executorName = "unknown";
        }
        scheduleAll();


    }


    /**
     * 注册运行
     */
    public final synchronized void scheduleTask(TaskConfig taskConfig){
        // Re-registers one config: it creates the group if missing, schedules the group's timer,
        // and adds the config unless an equal one is already pending.
        String timeString = taskKey(taskConfig);
        List<TaskConfig> pendingTaskList = pendingTasks.get(timeString);
        if (!pendingTasks.containsKey(timeString)){
            pendingTaskList = new ArrayList<>();
            pendingTasks.put(timeString,pendingTaskList);
        }

        // scheduleTimer is called on every registration, duplicates included.
        scheduleTimer(timeString, delayMillis(taskConfig));

        // contains uses TaskConfig.equals, so a config equal to one already pending is added only
        // once.
        if (!pendingTaskList.contains(taskConfig)){
            Log.d("VTimeTask", "reReg time task,taskname:" + taskConfig.getName());
            pendingTaskList.add(taskConfig);
        }
    }



    protected abstract void cancelTask(String timeString);


    /**
     * 注册启动定时器
     */

    protected abstract void scheduleTimer(String timeString,long delayMillis);

    protected abstract void release();

    /**
     * The subclass calls this with the key its timer was scheduled under.
     */
    protected final synchronized void fireTimeTask(String timeString){


        if (TextUtils.isEmpty(timeString))
            return;


        // Only keys built by taskKey carry this prefix; any other key is ignored.
        if (!timeString.startsWith("weiyingxiao_timetask_"))
            return;

        List<TaskConfig> pendingTask = pendingTasks.get(timeString);
        if (pendingTask != null) {


            boolean reSchedule = false;

            for (TaskConfig config : pendingTask) {

                // A config whose name has no task in timeTasks is skipped without a log entry.
                TaskRunnable timeTask = timeTasks.get(config.getName());
                if (timeTask != null) {
                    // The repeating flag is read from the task's own config, not from the pending
                    // entry.
                    if (timeTask.getConfig()
                            .getRepeating()) {
                        reSchedule = true;
                    }
                    executeTask(timeTask);

                    Log.d("VTimeTask", "execute task,task:" + timeTask.getConfig().getName());
                }

            }


            // The list is emptied even when the group is kept. For example, with one repeating
            // config the first firing runs it and keeps the key with an empty list. If
            // scheduleTask does not add it back, the second firing finds nothing repeating,
            // removes the key and cancels the timer.
            pendingTask.clear();
            if (!reSchedule){
                pendingTasks.remove(timeString);
                cancelTask(timeString);
            }
        }
    }

    private synchronized void runNetChangeTasks(){
        // Only configs still pending are checked, so a task that was already fired and cleared
        // does not run again on a network change.
        for(Map.Entry<String,List<TaskConfig>> entry:pendingTasks.entrySet()){
           List<TaskConfig> configs = entry.getValue();
            if (configs!=null){
                for(TaskConfig config:configs){
                    // Immediate tasks run at once, and neither their pending entry nor their timer
                    // changes.
                    if (config.getImmediate()){
                        TaskRunnable timeTask = timeTasks.get(config.getName());
                        executeTask(timeTask);
                        Log.d("VTimeTask", "execute task on netchange,task:" + timeTask.getConfig().getName());

                    }
                }
            }
        }
    }


    @Override
    public void onNetChanged(NetState netState) {
        Log.d("VTimeTask","network change");
        // Task bodies run on the pool, not on the thread that reports the change.
        runNetChangeTasks();

    }


}
