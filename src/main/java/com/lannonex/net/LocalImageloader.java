/*
 * Shows a locally cached image in an ImageView, or the img_top drawable when there is none. The
 * cache file name comes from the URL's last path segment and is read from the Mop/cache folder on
 * external storage. The drawable is used when storage is not mounted, the name can't be derived,
 * the file is missing or its bytes don't decode.
 */
package com.lannonex.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.lannonex.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalImageloader {
	
	public void download(String url,ImageView iv)
	{
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			Bitmap bitmap = getBitmapFromLocal(url);
			if(bitmap==null)
			{
				iv.setImageResource(R.drawable.img_top);
			}else
			{
				iv.setImageBitmap(bitmap);
			}
		}else
		{
			iv.setImageResource(R.drawable.img_top);
		}
	}
	
	private Bitmap getBitmapFromLocal(String url)
	{
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) 
		{
			
			try {
				// Keeps the text between the last '/' and the last '.', so "a/b/pic.png" gives
				// "pic". A URL with no '.' after its last '/' throws here, which returns null.
				url = url.substring(url.lastIndexOf('/') + 1,
						url.lastIndexOf("."));
				url = url +",jpg";
			} catch (Exception e) {
				return bitmap;
			}
			String path = Environment.getExternalStorageDirectory()+"/Mop/cache/";
			InputStream is =null;
			try {
				File file = new File(path+url);
				is = new FileInputStream(file);
				// The buffer is sized from the file length, and 512-byte reads fill it in order
				// before anything is decoded.
				byte[] all_temp = new byte[(int) file.length()];
				byte[] buffer = new byte[512];
				int len = 0, count = 0;
				while ((len = is.read(buffer)) > 0) {
					System.arraycopy(buffer, 0, all_temp, count, len);
					count += len;
				}
				// decodeByteArray returns null for bytes it can't decode, which makes download
				// fall back to the drawable.
				bitmap = BitmapFactory.decodeByteArray(all_temp, 0, all_temp.length);
			} catch (FileNotFoundException e) {
				// no cached copy, return null
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}finally
			{
				// Closes the stream on every path, including failed reads.
				if(is!=null)
				{
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}	
		}
		return bitmap;
	}
}
