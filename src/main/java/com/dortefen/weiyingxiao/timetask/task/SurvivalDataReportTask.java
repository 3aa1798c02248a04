package com.dortefen.weiyingxiao.timetask.task;

import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskConfigBuilder;
import com.dortefen.weiyingxiao.survival.AbstractTimeTask;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 生存时间的上报类
 * 每次执行向 survivalData{日期}.log 追加当前小时，并上传非当天的文件
 */

public class SurvivalDataReportTask extends AbstractTimeTask {
    private String tag = "ReportSurvivalTimeTask";
    private String dataParamName = "survivalData";
    private String fileNamePattern = dataParamName + "{date}.log";
    private String logDirName = "wapp_logs";
    private String uploadUrl = "http://report.example/clientup/survival";


    public SurvivalDataReportTask(BaseTaskExecutor taskExecutor) {
        super(taskExecutor);
    }

    @Override
    protected TaskConfig createConfig() {
        return new TaskConfigBuilder()
                .setName("SurvivalDataReportTimeTask")
                .setPeriod(1, TimeUnit.HOURS)
                .setWifiOnly(true)
                .setRepeating(true)
                .setImmediate()
                .build();
    }

    @Override
    protected void doExecute() throws IOException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(calendar.getTime());

        File logDir = FileUtil.getInstance().getStorageDir(logDirName);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        uploadPreviousFiles(date, logDir);
        String fileName = fileNamePattern.replace("{date}", date);

        boolean isCreate = false;
        File logFile = new File(logDir, fileName);
        if (!logFile.exists()) {
            isCreate = true;
            logFile.createNewFile();
        }

        RandomAccessFile randomAccessFile = new RandomAccessFile(logFile, "rw");
        if (isCreate) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(date).append("\u0001").append(hourOfDay).append("\u0001");
            Log.d(tag, "WriteData: " + stringBuilder.toString());
            randomAccessFile.write(stringBuilder.toString().getBytes());
        } else {
            randomAccessFile.seek(randomAccessFile.length());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(hourOfDay).append("\u0001");
            randomAccessFile.write(stringBuilder.toString().getBytes());
            Log.d(tag, "WriteData: " + stringBuilder.toString());
        }
        randomAccessFile.close();

    }

    private void uploadPreviousFiles(String date, File logDir) {

        File[] files = logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String name = file.getName();
                    if (name.startsWith(dataParamName) && !name.contains(date)) {
                        //说明他是一个待上传的文件
                        uploadFile(file);
                    }
                }
            }
        }

    }

    private void uploadFile(File file) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            Log.d(tag, "uploadFile： " + file.getName());
            String data = bufferedReader.readLine();
            while (!TextUtils.isEmpty(data)) {
                HttpEngine.getInstance().postJson(uploadUrl, true, dataParamName, data);
                Log.d(tag, "uploadData: " + data);
                data = bufferedReader.readLine();
            }
            bufferedReader.close();
            file.delete();
            Log.d(tag, "deleteFile: " + file.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
