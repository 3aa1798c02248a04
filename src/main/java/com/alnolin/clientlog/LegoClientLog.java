/*
 * Configures and drives a client action-log pipeline. getInstance builds one shared instance whose
 * constructor records the app data directory. initParams stores identifying and location values
 * through SharePersistentUtils, writes a start/connect handshake line and starts reporting. Every
 * writeClientLog overload ends in the five-argument form, which packs page type, action and
 * datapool into a Bundle for LegoLogHelper.write. The static observer methods send
 * LegoReportStrategyService an Intent whose integer "state" extra selects the alarm or send work.
 */
package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;
import com.alnolin.utils.SharePersistentUtils;
import com.alnolin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LegoClientLog {

	private static final String TAG = LogUtil.makeLogTag(LegoClientLog.class);

	private Context mContext;

	/**
	 * LegoLogHelper reads "lego_data_dir" to locate marking.txt, openclient.txt and their upload
	 * folders, falling back to this same directory when the key is absent.
	 */
	private LegoClientLog(Context context) {
		mContext = context;
		SharePersistentUtils.saveStringInSevice(
				mContext,
				"lego_data_dir",
				context.getApplicationInfo().dataDir);
	}

	private static volatile LegoClientLog legoClientLog = null;

	/**
	 * 获取单例
	 */

	public static LegoClientLog getInstance(Context context) {
		// Double-checked locking: the volatile field plus the second null check inside the lock
		// make concurrent first callers share one instance. Only the first caller's context is
		// kept; later context arguments are ignored.
		if (legoClientLog == null) {
			synchronized (LegoClientLog.class) {
				if (legoClientLog == null) {
					legoClientLog = new LegoClientLog(context);
				}
			}
		}
		return legoClientLog;
	}

	/**
	 * Sets the same static Logger.IS_OUTPUT_ANDROIDLOG switch that openOrCloseLog sets.
	 */
	public static void setLogOutput(Context context, boolean isOutput) {
		Logger.IS_OUTPUT_ANDROIDLOG = isOutput;
	}

	/**********************************************************************/
	/** 有关sdk的参数设置start **/
	/**********************************************************************/
	/**
	 * 初始化业务开始必须调用该方法
	 */
	public void initParams(String appId, String devId, String productorId,
			String channelId, String version, String lon, String lat,
			String cityId, String categoryId) {
		/**
		 * 客户端df
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_appid", appId);
		/**
		 * 机器名imei
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_devid", devId);
		/**
		 * 厂商id
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_productorid", productorId);
		/**
		 * 渠道
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_channelid", channelId);
		/**
		 * 客户端版本号
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_version", version);
		/**
		 * 经度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon",
				lon);
		/**
		 * 纬度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat",
				lat);
		/**
		 * 城市id
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_cityid", cityId);
		/**
		 * 圈子id
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_cateid", categoryId);

		/**
		 * 请求握手
		 */
		LegoClientLog.writeClientLog(mContext, "start", "connect", null, true);
		/**
		 * 开启定时任务
		 */
		LegoClientLog.startForceAlarmObserv(mContext);
		// Queues state 16 (cancel the alarm and send now) and then state 11 with source -1
		// (repeating alarm starting now). Source -1 matches neither 23 nor 25, so the single-send
		// flag is left unchanged.
		LegoClientLog.startActionLogObserv(mContext, -1);
	}

	/**
	 * 初始化业务开始必须调用该方法
	 */
	public void initParams(Map<String, String> map) {
		/**
		 * 客户端df
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_appid", map.get("lego_appid"));
		/**
		 * 机器名imei
		 */
		SharePersistentUtils.saveStringInSevice(mContext,
				"lego_devid", map.get("lego_devid"));
		/**
		 * 厂商id
		 */
		SharePersistentUtils
				.saveStringInSevice(mContext, "lego_productorid",
						map.get("lego_productorid"));
		/**
		 * 渠道
		 */
		SharePersistentUtils
				.saveStringInSevice(mContext, "lego_channelid",
						map.get("lego_channelid"));
		/**
		 * 客户端版本号
		 */
		SharePersistentUtils
				.saveStringInSevice(mContext, "lego_version",
						map.get("lego_version"));
		/**
		 * 纬度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat",
				map.get("lego_lat"));
		/**
		 * 经度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon",
				map.get("lego_lon"));
		/**
		 * 城市id
		 */
		SharePersistentUtils
				.saveStringInSevice(mContext, "lego_cityid",
						map.get("lego_cityid"));
		/**
		 * 圈子id
		 */
		SharePersistentUtils
				.saveStringInSevice(mContext, "lego_cateid",
						map.get("lego_cateid"));

		/**
		 * 请求握手
		 */
		LegoClientLog.writeClientLog(mContext, "start", "connect", null, true);
		/**
		 * 开启定时任务
		 */
		LegoClientLog.startForceAlarmObserv(mContext);
		// Each value is fetched with the key it is saved under, so the map must use names such as
		// "lego_appid".
		LegoClientLog.startActionLogObserv(mContext, -1);
	}

	/**
	 * 在运行过程中如果需要更新参数，调用该方法
	 */
	public void updateParam(String lon, String lat, String cityId,
			String categoryId) {

		/**
		 * 城市id
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cityid",
				cityId);
		/**
		 * 经度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon", lon);
		/**
		 * 纬度
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat", lat);
		/**
		 * 圈子id
		 */
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cateid",
				categoryId);
	}

	/**
	 * 打开或关闭日志信息 openOrClose true:打开输出日志 false:关闭输出日志
	 */
	public static void openOrCloseLog(boolean openOrClose,
			boolean openOrCloseActionLog) {
		// These are static Logger flags, so the setting is process-wide and needs no instance.
		Logger.IS_OUTPUT_ANDROIDLOG = openOrClose;
		Logger.IS_OUTPUT_ANDROIDLOG_ACTION = openOrCloseActionLog;
	}

	/**********************************************************************/
	/** 有关sdk的参数设置end **/
	/**********************************************************************/

	/********************************************************************/
	/** 写入action日志开始 **/
	/********************************************************************/

	/**
	 * 写入日志
	 */
	public static void writeClientLog(Context context, String pagetype,
			String action) {
		// A boolean cannot be null, so the two nulls select the (String url, HashMap datapool)
		// overload, which yields a datapool of {param=null}.
		writeClientLog(context, pagetype, action, null, null);
	}

	/**
	 * 写入日志
	 */
	public static void writeClientLog(Context context, String pagetype,
			String action, String url) {
		// For example, url "a.html" gives the datapool {param=a.html}.
		Map<String, String> datapool = new HashMap<String, String>();
		datapool.put("param", url);
		writeClientLog(context, pagetype, action, datapool);
	}

	/**
	 * 写入日志
	 */
	public static void writeClientLog(Context context, String pagetype,
			String action, String url, HashMap<String, String> datapool) {
		if (datapool == null) {
			datapool = new HashMap<String, String>();
		}
		// A non-null map is the caller's own object, so any existing "param" entry in it is
		// overwritten.
		datapool.put("param", url);
		writeClientLog(context, pagetype, action, datapool);
	}

	/**
	 * 写入日志
	 * 
	 * @param context
	 * @param pagetype
	 * @param action
	 * @param datapool
	 */
	public static void writeClientLog(Context context, String pagetype,
			String action, Map<String, String> datapool) {
		// isOpenClientLog defaults to false, so ordinary events go to marking.txt rather than
		// openclient.txt.
		writeClientLog(context, pagetype, action, datapool, false);
	}

	/**
	 * 写入日志
	 * 
	 * @param context
	 * @param pagetype
	 * @param action
	 * @param datapool
	 * @param isOpenClientLog
	 */
	public static void writeClientLog(Context context, String pagetype,
			String action, Map<String, String> datapool,
			boolean isOpenClientLog) {
		// Page type and action are passed through StringUtils.parseString, and the map through
		// StringUtils.getJsonFromMap, before being stored under the actionlog_* keys that
		// LegoLogHelper.writeLegoLog reads back.
		Bundle legoBundle = LegoLogHelper.createLegoLogBundle(context,
				StringUtils.parseString(pagetype),
				StringUtils.parseString(action),
				StringUtils.getJsonFromMap(datapool));
		// No file I/O happens here: LegoLogHelper.write starts LegoSendAndWriteService with the
		// Bundle.
		LegoLogHelper.write(context, legoBundle, isOpenClientLog);
	}

	/********************************************************************/
	/** 写入日志结束 **/
	/********************************************************************/

	/********************************************************************/
	/** 有关服务的时间控制开始 **/
	/********************************************************************/

	/**
	 * 启动上报服务，立即开始定时上报
	 * 
	 * @param context
	 * @param source 触发来源
	 */
	public static void startActionLogObserv(Context context, int source) {
		// State 11 cancels any existing alarm and schedules a repeating two-minute alarm whose
		// first trigger is now. Source 23 or 25 also clears the single-send flag.
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state", 11);
		intent.putExtra("source", source);
		context.startService(intent);
	}

	/**
	 * 通过服务取消计时事件
	 * 
	 * @param context
	 */
	public static void cancelAlarmObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService cancelAlarmObserv()");
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		// State 12 cancels the repeating alarm without sending. The send listener issues it before
		// deciding whether to reschedule.
		intent.putExtra("state", 12);
		context.startService(intent);
	}

	/**
	 * 通过服务强制触发发送，并取消一次活动触发
	 * 
	 * @param context
	 */
	public static void startForceSendAndCanelAlarmObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService startForceSendAndCanelAlarmObserv()");
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		// State 13 sets the persistent single-send flag and continues into the state 16 and 14
		// steps. After the send, the listener clears the flag instead of restarting the alarm, so
		// periodic reporting stops.
		intent.putExtra("state", 13);
		context.startService(intent);
	}

	public static void startForceAlarmObserv(Context context) {
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		// State 16 cancels the alarm through a separate state 12 Intent and then continues into
		// the state 14 send, leaving the single-send flag alone.
		intent.putExtra("state", 16);
		context.startService(intent);
	}
	
	/**
	 * 通过服务延时2分钟开启定时上报
	 * 
	 * @param context
	 */
	public static void startDelayActionLogObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService startDelayActionLogObserv()");
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		// State 15 schedules the repeating alarm with its first trigger 120000 ms from now. The
		// same PendingIntent replaces any alarm already set on it.
		intent.putExtra("state", 15);
		context.startService(intent);
	}

	/********************************************************************/
	/** 有关服务的时间控制结束 **/
	/********************************************************************/

	/**
	 * 发送日志
	 */
	public static void startSendLog(Context context) {
		// State 14 sends without touching the alarm; the alarm broadcast reaches this path through
		// LegoRecevier. An exception from building or starting the Intent is logged and not
		// rethrown.
		try {
			Intent intent = new Intent(context, LegoReportStrategyService.class);
			intent.putExtra("state", 14);
			context.startService(intent);
		} catch (Exception e) {
			Logger.e(TAG, "startSendLog error", e);
		}
	}

	/********************************************************************/
	/** 写入action日志结束 **/
	/********************************************************************/
}
