package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnolin.constant.LegoConstant;
import com.alnolin.utils.DeviceUtils;
import com.alnolin.utils.FileUtils;
import com.alnolin.utils.FormFile;
import com.alnolin.utils.HttpRequester;
import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;
import com.alnolin.utils.NetUtils;
import com.alnolin.utils.SharePersistentUtils;
import com.alnolin.utils.StringUtils;
import com.alnolin.utils.ZipDecompression;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类负责LegoLog功能中创建bundle，写入文件以及发送日志
 */
public class LegoLogHelper {

	// 日志编码
	private static final String LOG_CODE = "2,7_lego";
	// 日志标志
	private static final String CLIENT_IP = "58IPv4ht";

	private static final String LOG_SPLIT = "\u0001";

	// 主版本号
	private static final String LOG_VERSION = "v1.0.0";

	private static final String LOG_EMPTY_VALUE = "-";

	private static final String TAG = LogUtil.makeLogTag(LegoLogHelper.class);

	public static String sLogSession;
	public static String sProcessName;
	public static String sPackageName;

	private static OnSucessSend mOnSucessListener;

	public static Bundle createLegoLogBundle(Context mContext, String pagetype,
			String actiontype, String datapool) {
		return createLegoLogBundle(pagetype, actiontype, datapool);
	}

	public static Bundle createLegoLogBundle(String pagetype,
			String actiontype, String datapool) {
		Bundle logBundle = new Bundle();
		logBundle.putString("actionlog_actiontype", actiontype);
		logBundle.putString("actionlog_pagetype", pagetype);
		logBundle.putString("actionlog_datapool", datapool);

		return logBundle;
	}

	/**
	 * 发送日志
	 * 
	 * @param context
	 */
	public static void sendLegoLog(Context context) {
		/**
		 * 确保dir
		 */
		String data_dir = SharePersistentUtils.getStringWithValue(context,
				"lego_data_dir", context.getApplicationInfo().dataDir);
		String openclient_path = data_dir + "/openclient.txt";
		String openclient_log_dir = data_dir
				+ LegoConstant.LegoLog.LEGO_OEPNCLIENT_DIR_PATH;
		String openclient_zip_path = data_dir
				+ "/openclient.zip";

		String normal_path = data_dir + "/marking.txt";
		String normal_log_dir = data_dir + LegoConstant.LegoLog.LEGO_NORMAL_DIR_PATH;
		String normal_zip_path = data_dir + "/marking.zip";

		sendLegoLog(context, openclient_path, openclient_log_dir,
				openclient_zip_path,
				"https://api.logcollect.example/v1/blood");
		boolean isSendSuccessful = sendLegoLog(context, normal_path,
				normal_log_dir, normal_zip_path,
				"https://api.logcollect.example/v1/coke");

		if (mOnSucessListener != null) {
			mOnSucessListener.onSend(context, isSendSuccessful);
		}
	}

	public static boolean sendLegoLog(Context context, String logFilePath,
			String logDir, String zipPath, String url) {
		boolean isSendSuccessful = false;
		try {
			File dirfile = new File(logDir);
			if (!dirfile.exists()) {
				// 不存在日志文件夹，创建
				dirfile.mkdirs();
			}

			Logger.d(TAG, "logDir" + dirfile);

			File curFile = new File(logFilePath);
			if (curFile != null && (curFile.exists() || dirfile.list().length > 0)) {
				curFile.renameTo(new File(logDir + File.separator
						+ System.currentTimeMillis() + ".txt"));

				File deleteFile = new File(zipPath);
				if (deleteFile.exists()) {
					// 清除上次压缩文件
					FileUtils.delete(zipPath);
				}

				// 压缩文件
				ZipDecompression.zipCompressionDirectory(logDir
						+ File.separator, zipPath);

				String result = sendToServer(context, zipPath, url);

				Logger.d(TAG, "**sendNewLogMessage response=" + result);
				if ("true".equals(result)) {
					isSendSuccessful = true;
					Logger.d(TAG, "send successful");
					boolean isDelete = FileUtils.delete(zipPath);
					Logger.d(TAG, "send success zipfile delete:" + isDelete);
					isDelete = FileUtils.delete(logDir);
					Logger.d(TAG, "fileDelete delete:"
							+ isDelete);
				} else {
					Logger.d(TAG, "send failed");
					boolean isDelete = FileUtils.delete(zipPath);
					Logger.d(TAG, "send failed zipfile delete:" + isDelete);
				}
			} else {
				if (mOnSucessListener != null) {
					mOnSucessListener.onNoContent(context);
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}

		return isSendSuccessful;
	}



	/**
	 * 发送日志，走服务
	 * 
	 * @param context
	 */
	public static void sendLog(Context context) {
		Intent intent = new Intent(context, LegoSendAndWriteService.class);
			intent.putExtra("action_name",
					"actionlog_send_process");
			context.startService(intent);
	}

	private static String sendToServer(Context context, String filepath,
			String url) throws Exception {
		BufferedInputStream bis = null;
		ByteArrayOutputStream bos = null;

		try {
			Logger.d(TAG, "url" + url);
			FormFile formFile = null;

			Map<String, String> params = new HashMap<String, String>();

			String mModel = StringUtils.nvl(Build.MODEL);
			String mReleaseVersion = StringUtils.nvl(Build.VERSION.RELEASE);// 系统版本
			String mAppVersion = StringUtils.nvl(
					SharePersistentUtils.getStringWithValue(context,
							"lego_version", ""));// 客户端版本
			String mOs = "android";// 系统
			String mBrand = Build.BRAND;
			String mNetType = StringUtils.nvl(NetUtils.getNetType(context));
			String mResolution = DeviceUtils.getDisplay(context);// 分辨率
			String mDevId = DeviceUtils.getImei(context); // imei
			String mAk = "";
			String productorId = StringUtils.nvl(
					SharePersistentUtils.getStringWithValue(context,
							"lego_productorid", ""));
			String channelId = StringUtils.nvl(
					SharePersistentUtils.getStringWithValue(context,
							"lego_channelid", ""));
			
			String mAppId = StringUtils.nvl(SharePersistentUtils
					.getStringWithValue(context, "lego_appid", ""));
			String lat = StringUtils.nvl(
					SharePersistentUtils.getStringWithValue(
							context, "lego_lat", ""));
			String lon = StringUtils.nvl(
					SharePersistentUtils.getStringWithValue(
							context, "lego_lon", ""));

			params.put("lego_resolution", mResolution);
			params.put("lego_devid", mDevId);
			params.put("lego_productorid", productorId);
			params.put("lego_channelid", channelId);
			params.put("lego_ua",
					URLEncoder.encode(mModel, "utf-8"));
			params.put("lego_version", mAppVersion);
			params.put("lego_os", mOs);
			params.put("lego_osv",
					URLEncoder.encode(mReleaseVersion, "utf-8"));
			params.put("lego_lat", lat);
			params.put("lego_lon", lon);
			params.put("lego_appid", mAppId);
			params.put("lego_ak47", mAk);
			params.put("lego_brand", mBrand);
			params.put("lego_mac",
					DeviceUtils.getMacAddress(context));
			params.put("lego_apn",
					URLEncoder.encode(mNetType, "utf-8"));
			params.put("lego_clienttime",
					"" + System.currentTimeMillis());
			params.put("f", "58");

			bis = new BufferedInputStream(new FileInputStream(filepath));
			bos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];

			for (int len = 0; (len = bis.read(buffer)) > 0;) {
				bos.write(buffer, 0, len);
			}

			formFile = new FormFile(filepath, bos.toByteArray(), "logfile",
					"application/octet-stream", "");

			String response = HttpRequester.post(url, params, formFile, context);

			Logger.d(TAG, "response: = "
					+ response);

			return response;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bos != null) {
				bos.flush();
				bos.close();
			}

			if (bis != null) {
				bis.close();
			}
		}
	}

	public static void setOnSucessSend(OnSucessSend listener) {
		mOnSucessListener = listener;
	}

	/**
	 * 写入lego日志
	 * 
	 * @param context
	 *            Context
	 * @param bundle
	 *            Bundle
	 */
	public static void write(Context context, Bundle bundle,
			boolean isOpenClientLog) {
		if (context != null) {
			if (bundle != null) {
				String debugInfo = "|"
						+ bundle.getString("actionlog_pagetype") + "|"
						+ bundle.getString("actionlog_actiontype")
						+ "|"
						+ bundle.getString("actionlog_datapool");
				Logger.da(TAG, "action=" + debugInfo);
			}
			// 启动服务写入行为日志
			Intent intent = new Intent(context, LegoSendAndWriteService.class);
			intent.putExtra("bundle_content", bundle);
			intent.putExtra("action_name",
					"actionlog_write_bundle");
			intent.putExtra("lego_isopenclient", isOpenClientLog);
			context.startService(intent);
		}
	}


	/**
	 * 写入日志
	 */
	public static void writeLegoLog(Context mContext, Bundle bundle,
			boolean isOpenClientLog) {
		try {
			String cateId = StringUtils.parseString(SharePersistentUtils
					.getStringWithValue(mContext, "lego_cateid", ""));
			String cityId = StringUtils.parseString(SharePersistentUtils
					.getStringWithValue(mContext, "lego_cityid", ""));

			// 需要从bundle中获取action，pagetype，datapool
			String pagetype = StringUtils.parseString(bundle.getString("actionlog_pagetype"));
			String actiontype = StringUtils.parseString(bundle.getString("actionlog_actiontype"));
			String datapool = StringUtils.parseString(bundle.getString("actionlog_datapool"));
			
			StringBuffer logBuffer = new StringBuffer();
			logBuffer
					.append(StringUtils.parseString(LOG_EMPTY_VALUE) + LOG_SPLIT)
					.append(StringUtils.parseString(LOG_EMPTY_VALUE)
							+ LOG_SPLIT)
					.append(CLIENT_IP + LOG_SPLIT)
					.append(LOG_CODE + LOG_SPLIT)
					.append(LOG_VERSION + LOG_SPLIT)
					.append(StringUtils.parseString(System.currentTimeMillis()+"") + LOG_SPLIT)
					.append(StringUtils.parseString(cateId)+LOG_SPLIT)
					.append(StringUtils.parseString(cityId)+LOG_SPLIT)
					.append(LOG_EMPTY_VALUE+LOG_SPLIT).append(StringUtils.parseString(pagetype)+LOG_SPLIT)
					.append(StringUtils.parseString(actiontype)+LOG_SPLIT)
					.append(StringUtils.parseString(LOG_EMPTY_VALUE)+LOG_SPLIT)
					.append(LOG_EMPTY_VALUE+LOG_SPLIT).append(StringUtils.parseString(datapool));

			String log = logBuffer.toString().trim();
			Logger.d(TAG, "writelog content** " + log);
			writeLogToFile(mContext, log, isOpenClientLog);
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
	}

	public static void writeLogToFile(Context context, String log,
			boolean isOpenClientLog) {
		if (TextUtils.isEmpty(log)) {
			return;
		}

		String datadir = SharePersistentUtils.getStringWithValue(context,
				"lego_data_dir", context.getApplicationInfo().dataDir);

		String filepath = datadir + "/marking.txt";
		try {
			if (isOpenClientLog) {
				filepath = datadir + "/openclient.txt";
			}
			log = URLEncoder.encode(log, "utf-8");
			StringBuffer buffer = new StringBuffer(log).append("\r\n");

			FileUtils.saveContentToFile(filepath, buffer.toString());

		} catch (IOException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}

	public interface OnSucessSend {
		/**
		 * 有结果返回
		 * @param context
		 * @param isSuc
		 */
		void onSend(Context context, boolean isSuc);

		/**
		 * 无内容不执行发送
		 * @param context
		 */
		void onNoContent(Context context);
	}

}
