/*
 * Contract for a timer backend: init hands it the named tasks, execute runs it on a channel, stop
 * shuts it down, and network changes are passed on to it.
 */
package com.dortefen.weiyingxiao.timetask;

import android.content.Context;

import com.dortefen.wyxlib.libcommon.util.SystemUtil;

import java.util.Map;

public interface TimeTaskExecutor<T> {
  /**
   * taskMap is keyed by TaskConfig name.
   */
  void init(Context context, Map<String, TaskRunnable> taskMap);
  void execute(T channel) throws Exception;
  void stop();
  void onNetChanged(SystemUtil.NetState state);
}
