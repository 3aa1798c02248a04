/*
 * Static file helpers for copying, recursive deletion, reading text from files or assets,
 * appending text, storage-space checks, extension-based type checks, resolving a content Uri to a
 * path, and loading asset lines into a SQLite table. delete dispatches to deleteFile or
 * deleteDirectory, and deleteDirectory recurses through the tree. Failure styles differ by method:
 * some throw IOException, some log and return null, false or an empty string, and getFromAssets
 * rethrows a missing asset unchecked through sneakyThrow.
 */
package com.alnolin.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * FileUtils 文件操作类
 */
public final class FileUtils {
  private static final String TAG = "FileUtils";
  
  
  public static void copyFile(File source,File dest)
              throws IOException {
          
          if (!dest.exists()) {
              dest.createNewFile();
          }
          
          FileInputStream is = new FileInputStream(source);
          BufferedInputStream bis = new BufferedInputStream(is);
          
          // FileOutputStream truncates an existing dest, so the copy replaces its content; data
          // moves through a 4096-byte buffer until read returns -1.
          FileOutputStream os = new FileOutputStream(dest);
          BufferedOutputStream bos = new BufferedOutputStream(os);
          
          byte[] bt = new byte[4096];
          int len=0;
          
          while((len=bis.read(bt))!= -1){
              bos.write(bt,0,len);
          }
          bos.flush();
          bis.close();
          bos.close();
          os.close();
          is.close();
      }


	/**
	 * 删除文件/文件夹（调用文件夹、文件删除的递归方法）
	 * 
	 * @param path
	 *            需要删除的文件（夹）绝对路径
	 * @return 如果文件（夹）存在，返回删除结果，否则返回false
	 */
	public static boolean delete(String path) {
		File file = new File(path);
		if (!file.exists()) {
			Logger.d(TAG, "删除文件失败：" + path + "文件不存在");
			return false;
		} else {
			if (file.isFile()) {
				return deleteFile(path);
			} else {
				return deleteDirectory(path);
			}
		}
	}

	/**
	 * 删除目录及目录下的文件
	 * 
	 * @param path
	 *            要删除的目录的绝对路径
	 * @return 目录删除成功返回true,否则返回false
	 */
	public static boolean deleteDirectory(String path) {
		// 如果path不以文件分隔符结尾，自动添加文件分隔符
		if (!path.endsWith(File.separator)) {
			// File normalises a trailing separator away, so this only changes the path text used
			// in the log messages.
			path = path + File.separator;
		}
		File dirFile = new File(path);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			Logger.d(TAG, "删除目录失败" + path + "目录不存在！");
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Children are removed depth first; the loop stops at the first failure and returns false,
		// which leaves the remaining entries and this directory in place.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag) {
			Logger.d(TAG, "删除目录失败");
			return false;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			Logger.d(TAG, "删除目录" + path + "成功！");
			return true;
		} else {
			Logger.d(TAG, "删除目录" + path + "失败！");
			return false;
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param path
	 *            删除的文件的路径
	 * @return 若删除成功则返回true，否则返回false
	 */
	public static boolean deleteFile(String path) {
		boolean flag = false;
		File file = new File(path);
		// 如果此路径下的文件存在，并且是文件，则直接删除
		if (file.isFile() && file.exists() && file.delete()) {
			flag = true;
			Logger.d(TAG, "删除单个文件" + path + "成功！");
		} else {
			Logger.d(TAG, "删除单个文件" + path + "失败！");
		}
		return flag;
	}

	/**
	 * 返回某个文件夹所在磁盘的容量
	 * 
	 * @param file
	 * @return 返回某个文件夹所在磁盘的可用容量 MB
	 */
	public static long getCapability(File file) {
		long result = 0;
		if (file != null && file.exists()) {
			StatFs sf = new StatFs(file.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Available space in whole MB: 2,621,440 free blocks of 4096 bytes gives
			// 10,737,418,240 / 1024 / 1024 = 10240. A null or missing file returns 0.
			result = availCount * blockSize / 1024 / 1024;
			Logger.d("" + file, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:"
					+ blockCount * blockSize / 1024 / 1024 + "MB");
			Logger.d("" + file, "可用的block数目：:" + availCount + ",可用大小:"
					+ availCount * blockSize / 1024 / 1024 + "MB");
		}
		return result;
	}

	/**
	 * 根据文件路径读取文件内容,返回的是字符串
	 * 
	 * @param filePath
	 *            文件路径包含文件名
	 * @return 文件内容
	 * @throws IOException
	 */
	public static String getFileContent(String filePath) throws IOException {
		String value = null;
		StringBuffer stringBuffer = new StringBuffer();
		// The file is opened outside the try, so a missing file throws IOException to the caller,
		// while read errors below are logged and make the method return null.
		FileInputStream fileInputStream = new FileInputStream(filePath);
		InputStreamReader streamReader = new InputStreamReader(fileInputStream, "utf-8");
		BufferedReader br = null;
		try {
			br = new BufferedReader(streamReader);
			String line = "";
			while ((line = br.readLine()) != null) {
				// readLine drops line terminators and none are added back, so "a\nb" comes back as
				// "ab".
				stringBuffer.append(line);
			}
			value = stringBuffer.toString();
		} catch (Exception ex) {
			Logger.e(TAG, ex.getMessage(), ex);
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return value;

	}

	/**
	 * 
	 * 从Assets中读取文本内容
	 * 
	 */
	public static String getFromAssets(Context context, String fileName) {
		String result = "";
		try (InputStream in = context.getResources().getAssets().open(fileName)) {
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];

			in.read(buffer);

			// The bytes are decoded as UTF-8; any other IOException is logged and the method
			// returns an empty string.
			result = EncodingUtils.getString(buffer, "UTF-8");

		} catch (FileNotFoundException e) {

			// Rethrows the missing-asset error unchanged without a throws clause; the throw
			// keyword here only satisfies flow analysis, because sneakyThrow never returns.
			throw sneakyThrow(e);
		} catch (IOException e) {
			Logger.e(TAG, "IOException", e);
		}

		return result;
	}

	/**
	 * 根据文件的后缀名查找到文件的MIME类型
	 * 
	 * @param file
	 * @return
	 */
	public static String getMIMEType(File file) {
		String type = "";
		String fName = file.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	/**
	 * 根据Uri获取文件的真实路径
	 * 
	 * @param context
	 * @param fileUri
	 * @return
	 */
	public static final String getRealPathFromURI(Activity context, Uri fileUri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		String result = fileUri.toString();

		// The Uri's own text is the fallback; when the query returns a cursor, the DATA column of
		// its first row replaces it.
		Cursor cursor = context.managedQuery(fileUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} else {
			int index = result.lastIndexOf("file://");

			result = result.substring(index + "file://".length(), result.length());

		}
		return result;

	}

	public static boolean isImage(String path) {
		boolean result = false;
		try {
			if (!StringUtils.isEmpty(path)) {
				// The extension keeps its dot; a path without a dot makes substring throw, which
				// is caught and gives false.
				String type = path.substring(path.lastIndexOf(".")).toLowerCase();

				if (".gif".equals(type) || ".jpg".equals(type) || ".jpeg".equals(type) || ".bmp".equals(type) || ".png".equals(type)) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (Exception ex) {
			
		}
		return result;
	}

	/**
	 * 判断内置存储空间是否满了
	 */
	public static boolean isInnerStorageFull(String path) {
		// Starts as true, so any exception during the check reports the storage as full.
		boolean result = true;
		try {
			File file = null;
			if (!TextUtils.isEmpty(path)) {
				file = new File(path);
			} else {
				file = Environment.getExternalStorageDirectory();
			}

			// An empty path and a path that does not exist both fall back to external storage.
			if (!file.exists()) {
				file = Environment.getExternalStorageDirectory();
			}
			StatFs sf = new StatFs(file.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			String msg = "block大小:" + blockSize + "," + "block数目:" + blockCount + "," + "总大小:" + blockSize * blockCount / 1024 + "KB";
			Logger.d(TAG, msg);
			msg = "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB";

			Logger.d(TAG, msg);
			// Storage counts as full at 10240 KB or less available: 2500 blocks of 4096 bytes is
			// 10,240,000 bytes, or 10000 KB, so the result is true.
			result = availCount * blockSize / 1024 > 10 * 1024 ? false : true;
		} catch (Exception ex) {
			Logger.e(TAG, ex.getMessage());
		}
		return result;

	}

	public static int readFileinsertDB(Context context, String tableName, String keys, String assetPath, SQLiteDatabase db) throws IOException {

		// 读取文件操作
		int result = 0;

		InputStreamReader in = new InputStreamReader(context.getResources().getAssets().open(assetPath), "utf-8");
		BufferedReader reader = new BufferedReader(in);
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {

				// Each trimmed line becomes one row, with its text wrapped in quotes as the single
				// value for the given column list.
				String sql = "insert into " + tableName + " (" + keys + ") values(" + "'" + line.trim() + "')";
				try {
					// A failing insert is ignored and the next line is tried; result is never
					// changed, so the method returns 0 every time.
					db.execSQL(sql);
				} catch (Exception ex) {

				}

			}
		} finally {
			reader.close();
		}

		return result;

	}

	public static void save(OutputStream os, String result) throws IOException {

		// Uses the platform default charset and closes the caller's stream, so the caller cannot
		// write to it again afterwards.
		os.write(result.getBytes());
		os.close();

	}

	/**
	 * 根据文件路径保存文件内容
	 * 
	 * @param filePath
	 *            保存路径
	 * @param content
	 *            要保存写入到文件的内容
	 */
	public static String saveContentToFile(String filePath, String content) throws IOException {
		String value = null;
		File file = new File(filePath);
		// 如果存在则不处理
		if (!file.exists()) {
			file.createNewFile();
		}
		FileWriter fileWriter = null;

		try {
			// The file is opened in append mode, so repeated calls add to the end of an existing
			// file.
			fileWriter = new FileWriter(file, true);
			fileWriter.write(content);
			fileWriter.flush();

			// An empty string signals success; null means the write threw and was logged, while
			// failures creating or closing the file propagate as IOException.
			value = "";
		} catch (Exception ex) {
			Logger.e(TAG, ex.getMessage(), ex);
		} finally {
			if (fileWriter != null) {
				fileWriter.close();
			}
		}
		return value;
	}

	// 抛出受检异常而无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so it never fails and the original throwable
		// propagates as is, checked or not.
		throw (T) thrown;
	}
}
