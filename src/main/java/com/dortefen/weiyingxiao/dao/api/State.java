/*
 * Maps API status codes to states: 0 is SUCC, -1 is NEEDLOGIN, and any other code is ERROR.
 */
package com.dortefen.weiyingxiao.dao.api;

/**
 * <p>Description: Api返回状态码<br>
 */
public enum State {

	SUCC, // 请求成功
	NEEDLOGIN, // 该接口需要登录
	ERROR; // 接口异常

	public static State parse(int code) {
		if (0 == code)
			return SUCC;
		if (-1 == code)
			return NEEDLOGIN;
		if (-2 == code)
			return ERROR;
		return ERROR;
	}

}
