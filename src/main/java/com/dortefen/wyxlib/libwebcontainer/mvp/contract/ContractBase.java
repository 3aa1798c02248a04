package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

/**
 * Description：整个合约的基类
 */
public class ContractBase {
}
