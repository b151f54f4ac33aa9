/*
 * Copies one packaged asset into a file at a given path, streaming it in 1024-byte chunks, and
 * reports success as a boolean.
 */
package yyc.app.sticker;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier{
	
	//将assets文件夹下指定文件拷贝到指定目录
	public boolean copyAsset(Context mContext,String assetsResourceName,String copyToPath){
		InputStream is=null;
		FileOutputStream fos=null;
		try{
			is=mContext.getAssets().open(assetsResourceName);
			File file=new File(copyToPath);
			if(!file.exists()){
				file.createNewFile();
			}
			fos=new FileOutputStream(file);
			byte[] buffer=new byte[1024];
			int len;
			// The loop ends when read returns -1 at end of stream. FileOutputStream truncates, so
			// any old content at copyToPath is replaced, not appended to.
			while((len=is.read(buffer))>0){
				fos.write(buffer,0,len);
			}
			is.close();
			fos.close();
			return(true);
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{ if(is!=null) is.close(); }catch(IOException e){}
			try{ if(fos!=null) fos.close(); }catch(IOException e){}
		}
		return(false);
	}
}
