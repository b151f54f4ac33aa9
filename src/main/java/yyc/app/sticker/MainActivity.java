package yyc.app.sticker;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity
{
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.main);

// The first setting names the sticker pack in assets; it is copied out and unpacked into a folder
// of its own, whose path ends with "/" since ZipUtil joins folder and entry names as they are.
String pack = new SettingsParser().parseSettings(this).get(0).getStringValue();
File zip = new File(getExternalFilesDir(null), pack);
File dir = new File(getExternalFilesDir(null), "sticker");
dir.mkdirs();
new AssetCopier().copyAsset(this, pack, zip.getPath());
ZipUtil.unzip(zip.getPath(), dir.getPath() + "/");

List<ImageItem> items = new ArrayList<>();
// Sorted by path, so the grid follows file names: 1.png comes before 2.png.
File[] files = dir.listFiles();
Arrays.sort(files);
for (File file : files)
{
// Folders unpacked from the zip are skipped; only files become stickers.
if (file.isFile())
items.add(new ImageItem(file.getPath()));
}
RecyclerView grid = findViewById(R.id.mainRecyclerView1);
grid.setAdapter(new ImageAdapter(this, items, getResources().getDisplayMetrics().widthPixels));
}
}
