/*
 * Maps file names to one of two folders under external storage: one chosen when the type is "mp3",
 * the other for anything else. Saving creates the folder and an empty placeholder file there.
 * Lookups build the same path without touching the disk. The image check then decodes that path as
 * a bitmap to confirm an image is present.
 */
package com.lanmeren.rainy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileDownloadStorage {
	
	/**
	 * Create an empty file in the app folder on the sdcard
	 * @param filename the name of the file.
	 * @param fileType "mp3" for the sound folder, anything else for the image folder
	 * @return "success" if the file was created, otherwise null
	*/
    public static String saveToSdCard(String filename, String fileType) {
    	
    	String folderName = null;
    	String result = null;
    	// The match is case-sensitive, so "MP3" or "Mp3" select the other folder.
    	if("mp3".equals(fileType)) folderName = Environment.getExternalStorageDirectory().getAbsolutePath() +"/.sys_rainy/rs22a09"; 
    	else folderName = Environment.getExternalStorageDirectory().getAbsolutePath() +"/.sys_rainy/ri22a09"; 
        File fileFolder = new File(folderName);
        if (!fileFolder.exists()) {
        	// mkdir creates only the last folder. If the parent is missing, it fails, the stream
        	// below cannot open, and null is returned.
        	fileFolder.mkdir();
        }
        Log.w("Created fileFolder", fileFolder.getAbsolutePath());
        File fileStorage = new File(fileFolder.getAbsoluteFile(), filename);
        // An existing file is left untouched and null is returned, the same result as a failed
        // write.
        if(!fileStorage.exists())
        {
        	 try {
			     // Opening and closing the stream with nothing written leaves an empty file.
			     FileOutputStream writer = new FileOutputStream(fileStorage);
			     writer.flush();
			     writer.close();
			     result = "success";
			 } catch(Exception e) {
			     e.printStackTrace();
			 }
        }
		return result;
    	
    }
    public static File getImage(String imagename, String typeFolder) {

        File mediaImage = null;
        try {
            String root = Environment.getExternalStorageDirectory()
                    .toString();
            File myDir = new File(root );

            // Returns null only when the storage root is missing; otherwise the returned File may
            // name a file that does not exist.
            if (!myDir.exists())
                return null;
            else{
            	if("mp3".equals(typeFolder))
            	{
            		mediaImage = new File(myDir.getPath() + "/.sys_rainy/rs22a09/" + imagename);
            	}
            	else
            	{
            		mediaImage = new File(myDir.getPath() + "/.sys_rainy/ri22a09/" + imagename);
            	}
            	
            }
            

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }
    
    /**
	 * return true - Bitmap exists
	*/
    public static boolean checkifImageExists(String imagename, String typeFolder){
    	Bitmap bitmap = null;
        // The leading slash doubles the separator in the built path. java.io.File collapses
        // repeated slashes, so the path resolves the same.
        File file = FileDownloadStorage.getFile("/"+imagename, typeFolder);
        String path = file != null ? file.getAbsolutePath() : null;
        if (path != null)
            bitmap = BitmapFactory.decodeFile(path);
        
        // True only when the file decodes as a bitmap, so a missing file, an empty file from
        // saveToSdCard, or a non-image file all give false.
        return bitmap != null;
    }
    
    /**
     * Builds the same path as getImage and is what checkifImageExists uses. The file's existence
     * is not checked.
     */
    public static File getFile (String imagename, String typeFolder) {

        File mediaImage = null;
        try {
            String root = Environment.getExternalStorageDirectory()
                    .toString();
            File myDir = new File(root );

            if (!myDir.exists())
                return null;
            else{
            	if("mp3".equals(typeFolder))
            	{
            		mediaImage = new File(myDir.getPath() + "/.sys_rainy/rs22a09/" + imagename);
            	}
            	else
            	{
            		mediaImage = new File(myDir.getPath() + "/.sys_rainy/ri22a09/" + imagename);
            	}
            	
            }
            

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }
}
