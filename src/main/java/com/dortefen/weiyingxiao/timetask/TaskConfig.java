/*
 * Holds one scheduled task's settings. The fields and the constructor are package-private and are
 * filled by TaskConfigBuilder; other code reads them through the getters. immediate starts false,
 * and the other fields keep Java defaults until set.
 */
package com.dortefen.weiyingxiao.timetask;

import java.util.concurrent.TimeUnit;

public class TaskConfig {
  String name;
  boolean repeating;
  int period;
  TimeUnit periodUnit;
  boolean wifiOnly;
  boolean foreground;
  boolean immediate = false;

  TaskConfig() {

  }

  public String getName() {
    return name;
  }

  public boolean getRepeating() {
    return repeating;
  }

  public int getPeriod() {
    return  period;
  }

  public TimeUnit getPeriodUnit() {
    return periodUnit;
  }

  public boolean getWifiOnly() {
    return  wifiOnly;
  }

  public boolean getForeground() {
    return foreground;
  }

  public boolean getImmediate() {
    return immediate;
  }

}
