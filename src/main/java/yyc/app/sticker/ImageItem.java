/*
 * Holds one image file's path and its lazily created thumbnail, which stays null until set.
 */
package yyc.app.sticker;

import android.graphics.Bitmap;

class ImageItem {
	Bitmap thumbnail=null;
	String path;
	public ImageItem(String path){
		this.path=path;
	}
	public String getPath(){
		return path;
	}
	public void setThumbnail(Bitmap bitmap){
		this.thumbnail=bitmap;
	}
	public Bitmap getThumbnail(){
		return (thumbnail);
	}
}
