/*
 * Extracts every entry of a zip archive beneath a destination directory and rejects entries whose
 * canonical path would fall outside it. unzip walks the entries in order, making directories
 * directly and writing files through resolveEntryFile, which also creates parent folders. isInside
 * guards both cases, and close releases resources on early exits. The result is true only when
 * every entry was written and the archive closed.
 */
package yyc.app.sticker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip格式的压缩文件到指定位置
 */
public class ZipUtil {

	/**
	 * 解压缩zip包
	 * @param zipFilePath zip的路径
	 * @param unzipFilePath 解压后zip的路径
	 * @return 解压成功或失败
	 */
	public static boolean unzip(String zipFilePath,String unzipFilePath){
		boolean success=false;
		File file;
		InputStream inzipIs = null;
		ZipFile zipFile=null;
		try {
			zipFile = new ZipFile(zipFilePath);
		} catch (IOException e) {
			e.printStackTrace();
			return(false);
		}

		Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
		ZipEntry zipEntry=null;
		String strtemp;

		byte[] buffer=new byte[1024];
		while (zipEnum.hasMoreElements()) {
			zipEntry = zipEnum.nextElement();
			if (zipEntry.isDirectory()) {
				// 获取部件的文件夹名
				strtemp = unzipFilePath + zipEntry.getName();
				strtemp.trim();
				file = new File(strtemp);
				if (!isInside(unzipFilePath, file)) {
					close(zipFile);
					return(success);
				}
				file.mkdir();
				continue;
			}
			// Backslashes become slashes first, so an entry like ..\x is checked the same way
			// resolveEntryFile will resolve it.
			if (!isInside(unzipFilePath, new File(unzipFilePath, zipEntry.getName().replace("\\", "/")))) {
				// Extraction stops at the first rejected or failing entry and returns false;
				// earlier files stay on disk and the zip file is closed.
				close(zipFile);
				return(success);
			}
			File mFile=resolveEntryFile(unzipFilePath,zipEntry.getName());
			try {
				FileOutputStream fos=new FileOutputStream(mFile);
				OutputStream bos=new BufferedOutputStream(fos);
				try {
					inzipIs = new BufferedInputStream(zipFile.getInputStream(zipEntry));
					int size;
					while ( (size =inzipIs.read(buffer, 0, buffer.length)) != -1) {
						bos.write(buffer, 0, size);
					}
					inzipIs.close();
					bos.close();
				} catch (IOException e) {
					close(inzipIs, bos, zipFile);
					return(success);
				}
			} catch (FileNotFoundException e) {
				close(zipFile);
				return(success);
			}
		}

		try {
			zipFile.close();
		} catch (IOException e) {
			return(success);
		}
		success=true;
		return (success);
	}
	// Closes what an early return leaves open; a failure to close changes nothing.
	private static void close(Closeable... open) {
		for (Closeable c : open) {
			try {
				if (c != null) c.close();
			} catch (IOException e) {
			}
		}
	}
	private static boolean isInside(String baseDir, File target) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = target.getCanonicalPath();
			// Adding the separator keeps /data/out from counting as inside /data/o; the base
			// directory itself passes through the equals test.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	public static File resolveEntryFile(String destDir, String zipEntryName) {
		File mFile = null;
		zipEntryName = zipEntryName.replace("\\", "/");

		// The last segment becomes the file name and the earlier ones become folders, so
		// "a/b/c.png" under /dest gives /dest/a/b/c.png, with /dest/a/b created if absent.
		String array[] = zipEntryName.split("/");
		File lastFile = new File(destDir);
		if (array.length > 1) { // 内包含文件夹
			for (int i = 0; i < array.length - 1; i++) {
				lastFile = new File(lastFile, array[i]);
			}
			if (!lastFile.exists()) {
				lastFile.mkdirs();// 创建文件夹
			}
			mFile = new File(lastFile, array[array.length - 1]);
		} else {
			mFile = new File(lastFile, zipEntryName);
		}
		return mFile;
	}
}
