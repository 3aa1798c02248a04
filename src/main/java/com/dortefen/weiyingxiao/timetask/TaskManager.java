/*
 * Process-wide singleton that sets up and drives background timed tasks. init picks an executor by
 * API level, registers four tasks by their config names into taskMap, and hands that map to the
 * executor. Ticks and network changes from outside are then forwarded to the executor. A static
 * lock guards init, and the volatile initialized flag lets onTick and onNetChanged initialize
 * lazily first. stop() clears the flag, so a later init creates a new executor and registers the
 * tasks again.
 */
package com.dortefen.weiyingxiao.timetask;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dortefen.weiyingxiao.timetask.executor.AlarmTaskExecutor;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.weiyingxiao.timetask.executor.JobSchedulerTaskExecutor;
import com.dortefen.weiyingxiao.survival.DownloadPatchTask;
import com.dortefen.weiyingxiao.survival.DownloadUpdateTask;
import com.dortefen.weiyingxiao.survival.LogReportTask;
import com.dortefen.weiyingxiao.timetask.task.SurvivalDataReportTask;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class TaskManager {
  private static TaskManager instance = new TaskManager();

  private TaskManager() {
  }
  public static TaskManager getInstance() {
    return instance;
  }

  private String tag = "TimeTaskManager";

  private Context context;
  private static ReentrantLock lock = new ReentrantLock();
  private static volatile boolean initialized = false;

  private Map<String, List<TaskConfig>> taskLists;
  private TimeTaskExecutor executor;
  /**
   * Keyed by each task's TaskConfig name, so two tasks with the same name overwrite each other.
   * Filled in registerTasks while init holds the lock.
   */
  private Map<String, TaskRunnable> taskMap;

  {
    taskLists = new ConcurrentHashMap<>();
    taskMap = new HashMap<String, TaskRunnable>();
  }

  private void createExecutor() {
    // API 21 and later get the JobScheduler-based executor; older devices get the alarm-based one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      executor = new JobSchedulerTaskExecutor();
    } else {
      executor = new AlarmTaskExecutor();
    }
  }


  /**
   * Errors are logged and passed on, so init does not mark itself initialized if the executor fails
   * to init.
   */
  private void initExecutor() {
    try {
      executor.init(context, taskMap);
    } catch (Exception err) {
      Log.e(tag, "init task executor error", err);
      throw err;
    }
  }

  private void registerTasks() {
    // Each task receives the executor cast to BaseTaskExecutor; an executor of another type would
    // throw ClassCastException and stop init.
    TaskRunnable downloadUpdateTask = new DownloadUpdateTask((BaseTaskExecutor) executor);
    TaskRunnable uploadStateTask = new SurvivalDataReportTask((BaseTaskExecutor) executor);
    TaskRunnable downloadPatchTask = new DownloadPatchTask((BaseTaskExecutor) executor);
    TaskRunnable reportLogTask = new LogReportTask((BaseTaskExecutor) executor);
    taskMap.put(downloadUpdateTask.getConfig().getName(), downloadUpdateTask);
    taskMap.put(uploadStateTask.getConfig().getName(), uploadStateTask);
    taskMap.put(downloadPatchTask.getConfig().getName(), downloadPatchTask);
    taskMap.put(reportLogTask.getConfig().getName(), reportLogTask);

  }

  public void init(Context context) {
    lock.lock();
    try {
      // Rechecked under the lock, so concurrent callers initialize only once.
      if (!initialized) {

        this.context = context;
        // Order matters: the executor must exist before the tasks are built with it, and taskMap
        // must be filled before initExecutor hands it over.
        createExecutor();
        registerTasks();
        initExecutor();
        // Reached only if every step succeeded. On error the flag stays false and the exception is
        // logged and swallowed below, so a later tick retries init.
        initialized = true;
        Log.d(tag, "TimetaskManager init succes");
      }
    } catch (Exception err) {
      Log.e(tag, "TimetaskManager init error", err);
    } finally {
      lock.unlock();
    }

  }



  /**
   * A tick before init initializes first; then the tick's channel is executed, so its job is
   * scheduled again.
   */
  public <T> void onTick(Context context, T channel) {
    try {

      // Checked without the lock. If init fails, execute runs on an executor that is uninitialized
      // or null, and the exception is logged at debug level below.
      if (!initialized) {
        init(context);
      }
      executor.execute(channel);
    } catch (Exception err) {
      Log.d(tag, "time ticked error", err);
    }
  }

  public void onNetChanged(SystemUtil.NetState state) {

    try {

      // Uses the context stored by an earlier init, which is null if init never ran. A network
      // change that triggers init is not itself forwarded.
      if (!initialized) {
        init(context);
      } else {
        executor.onNetChanged(state);
      }
    } catch (Exception err) {
      Log.d(tag, "time ticked error", err);
    }
  }

  /**
   * Leaves taskMap and context in place; a later init replaces the task entries by name.
   */
  public void stop() {
    if (executor != null) {
      executor.stop();
    }
    // the executor's pool is shut down: the next init builds a new one
    initialized = false;
  }

}
