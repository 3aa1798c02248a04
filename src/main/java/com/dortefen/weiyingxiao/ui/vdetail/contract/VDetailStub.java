/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortefen.weiyingxiao.ui.vdetail.contract;

public class VDetailStub {
}
