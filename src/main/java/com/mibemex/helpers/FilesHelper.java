/*
 * Reads image locations from device storage. allAlbums asks MediaStore for one row per image
 * bucket and turns each row into an Album of bucket name and folder path. getListFiles lists the
 * .jpg and .png files of one folder as absolute paths. Both return an empty list rather than null
 * when nothing is found.
 */
package com.mibemex.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mibemex.models.Album;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FilesHelper {
	
	public static ArrayList<Album> allAlbums(Context c){
		ArrayList<Album> albums = new ArrayList<Album>();
		
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    String[] projection = { MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
	    String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
	    // Selection built around a closing and an opening parenthesis: placed inside the
	    // provider's WHERE (...), it reads WHERE (1) GROUP BY 1,(2), which groups on bucket id and
	    // bucket name, the first two projection columns.
	    String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";

	    Cursor imagecursor = c.getContentResolver().query(images,
	        projection, // Which columns to return
	        BUCKET_GROUP_BY,       // Selection with a GROUP BY appended, one row per album
	        null,       // Selection arguments (none)
	        BUCKET_ORDER_BY        // Ordering
	        );
	    if(imagecursor!=null){
	        for (int i = 0; i < imagecursor.getCount(); i++)
	        {
	        	imagecursor.moveToPosition(i);

	            int bucketColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
	            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	           
	            
	           
	                
	                String bucketName = imagecursor.getString(bucketColumnIndex);
	                String dataPath = imagecursor.getString(dataColumnIndex);
	                // The folder is the file path without its trailing file name:
	                // /sdcard/DCIM/Camera/a.jpg with the name a.jpg gives /sdcard/DCIM/Camera.
	                String filePath = dataPath.replace(File.separator + imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)), "");
	                albums.add(new Album(bucketName, filePath));
	            
	        }
	        imagecursor.close();
	      
	    }
	 
	  
	    
	    
		return albums;
	}

	public static ArrayList<String> getListFiles(Context c,String cameraPath) {
	    ArrayList<String> inFiles = new ArrayList<String>();
	    File parentDir = new File(cameraPath);
	    if (parentDir != null) {
	        FilenameFilter jpgFilter = new FilenameFilter() {
	            @Override
	            public boolean accept(File dir, String name) {
	                // Lower-cased first, so IMG.JPG and x.PNG also match.
	                String lowercaseName = name.toLowerCase();
	             if (lowercaseName.endsWith(".jpg") || lowercaseName.endsWith(".png")) {
	                    return true;
	                } else {
	                    return false;
	                }
	            }
	        };
	        String[] files = parentDir.list(jpgFilter);
	        // list returns null when the path is not a directory or cannot be read, which leaves
	        // the list empty.
	        if (files != null && files.length > 0) {
	        	inFiles = new ArrayList<String>(Arrays.asList(files));
	        	for (int i = 0; i < inFiles.size(); i++) {
	        		// Names from list are bare, so each gets the folder path in front: a.jpg in
	        		// /sdcard/Pics becomes /sdcard/Pics/a.jpg.
	        		inFiles.set(i, parentDir.getAbsolutePath() + File.separator + inFiles.get(i));
				}
	        	
	        }
	        
	    }
	  

	    return inFiles;
	}
}
