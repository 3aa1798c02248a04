/*
 * Empty public class with no fields, methods or constructors.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

public class LoginBridge {
}
