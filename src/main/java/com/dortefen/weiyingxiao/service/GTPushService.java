package com.dortefen.weiyingxiao.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，运行在 :pushservice 进程
 */
public class GTPushService extends PushService {
}
