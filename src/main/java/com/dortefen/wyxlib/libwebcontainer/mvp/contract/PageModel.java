package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

/**
 * Presenter层的Model合约
 */
public class PageModel {

}
