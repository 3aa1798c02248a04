/*
 * DialogFragment passes its built container here. LeftAndRightIMenuModule keeps it only if it is
 * an IDialogController.
 */
package com.dortefen.weiyingxiao.dialog;

public interface IModule {
   void setWindow(Object windowObject);
}
