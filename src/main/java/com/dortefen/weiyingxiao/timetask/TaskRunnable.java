/*
 * A Runnable that also exposes its TaskConfig, whose name TaskManager uses as its registry key.
 */
package com.dortefen.weiyingxiao.timetask;

public interface TaskRunnable extends Runnable {
  TaskConfig getConfig();
}
