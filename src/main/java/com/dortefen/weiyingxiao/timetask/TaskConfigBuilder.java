/*
 * Fluent builder for TaskConfig: each setter writes into the one TaskConfig created with the
 * builder and returns this for chaining. build() returns that same instance, not a copy. Setters
 * called after build() therefore still change the returned config, and repeated build() calls
 * share it.
 */
package com.dortefen.weiyingxiao.timetask;

import java.util.concurrent.TimeUnit;

public class TaskConfigBuilder  {
  private TaskConfig config = new TaskConfig();

  /**
   * Has no way to turn immediate off again once set.
   */
  public TaskConfigBuilder setImmediate() {
    config.immediate = true;
    return this;
  }

  public TaskConfigBuilder setPeriod(int period, TimeUnit unit) {
    config.period = period;
    config.periodUnit = unit;
    return this;
  }

  public TaskConfigBuilder setName(String name) {
    config.name = name;
    return this;
  }

  public TaskConfigBuilder setRepeating(boolean repeating) {
    config.repeating = repeating;
    return this;
  }

  public TaskConfig build() {
    return config;
  }

  public TaskConfigBuilder setWifiOnly(boolean wifiOnly) {
    config.wifiOnly = wifiOnly;
    return this;
  }

  public TaskConfigBuilder setForeground(boolean foreground) {
    config.foreground = foreground;
    return this;
  }

}
