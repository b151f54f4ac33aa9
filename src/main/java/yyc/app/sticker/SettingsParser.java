/*
 * Reads setting.txt from the app's assets as UTF-8 and turns its records, in order, into a list of
 * Setting values.
 */
package yyc.app.sticker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SettingsParser{
	List<Setting> parseSettings(Context appContext) {
		List<Setting> ret = new ArrayList<>();
		String s = readSettingsFile(appContext);

		// Records are split on "¢#". The text before the first separator is skipped, and every
		// record except the last loses its final character.
		String[] lines = s.split("¢#");
		for (int i = 1; i < lines.length - 1; i++) {
			String line = lines[i];
			lines[i] = line.substring(0, line.length() - 1);
		}
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i];
			// The first character picks the kind: "s" gives text and "b" a flag from "是" or "否",
			// taken after ":¢:". Other records are skipped, so list positions follow the file.
			if (line.substring(0, 1).equals("s")) {
				String value = line.split(":¢:")[1];
				ret.add(new Setting(value));
			} else if (line.substring(0, 1).equals("b")) {
				String value = line.split(":¢:")[1];
				if (value.equals("是")) {
					ret.add(new Setting(true));
				} else if (value.equals("否")) {
					ret.add(new Setting(false));
				}
			}
		}

		return ret;
	}
	String readSettingsFile(Context appContext) {
		String ret;
		try {
			InputStream assets = appContext.getAssets().open("setting.txt");
			int available = assets.available();
			byte[] buffer = new byte[available];
			assets.read(buffer);
			assets.close();
			ret = new String(buffer, "utf-8");
			return(ret);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ("读取错误，请检查文件名");
	}
}
