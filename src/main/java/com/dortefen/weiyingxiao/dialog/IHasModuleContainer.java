/*
 * Single setter through which an implementer receives a DialogCallback module.
 */
package com.dortefen.weiyingxiao.dialog;

import com.dortefen.weiyingxiao.update.DialogCallback;

/**
 * 封装 dialog 使其可以持有 MenuModule
 */
public interface IHasModuleContainer {
  void setMenuModule(DialogCallback dialogCallback);
}
