/*
 * Turns a JSON API reply into a state plus a raw data string. parse maps the integer "code"
 * through State.parse and reads the string "data". Any failure is logged and yields the shared
 * ERROR result.
 */
package com.dortefen.weiyingxiao.dao.api;

import com.dortefen.wyxlib.libcommon.log.WLog;

import org.json.JSONObject;

/**
 * <p>Description: api接口返回结果实体类<br>
 */
public class ApiResult {

	/**
	 * Shared failure result: its state is ERROR and its data is null.
	 */
	public static final ApiResult ERROR = new ApiResult(State.ERROR, null);
	private State state;
	private String data;
	
	private ApiResult(){
		
	}
	
	private ApiResult(State state, String data){
		this.state = state;
		this.data = data;
	}

	public static ApiResult parse(String json){
		try {
			JSONObject jobj = new JSONObject(json);
			int code = jobj.getInt("code");
			State s = State.parse(code);
			String data = jobj.getString("data");
			return new ApiResult(s, data);
		} catch (Exception e) {
			WLog.recordError("ApiResult", "parse", "Api返回数据格式有误", e, 0);
		}
		return ERROR;
	}
	
	public String getData(){
		return data;
	}
	
	public State getState(){
		return state;
	}
	
}
