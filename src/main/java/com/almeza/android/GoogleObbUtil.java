/*
 * Locates the app's main expansion file for its installed version code, opens a downloader
 * activity when the file is absent, and otherwise extracts it into
 * Android/obb/<package>/<versionCode>/ on external storage. Extraction is skipped when a size list
 * in assets matches what is already there. Init must run first to set the activity, expected size
 * and listener; CheckObb then fills the static version code and path that unZipObb reads.
 * Extraction runs on a worker thread behind a progress dialog, and results reach the ObbListener
 * either from that thread, from the Handler, or directly.
 */
package com.almeza.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.Helpers;
import com.unity3d.plugin.downloader.UnityDownloaderActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleObbUtil {
	
	private static final String LOG_TAG = "Obb";
	/**
	 * Lazily created singleton; CheckObb hands extraction to it.
	 */
	private static GoogleObbUtil instance;

	public static GoogleObbUtil getInstance() {
		if (instance ==null) {
			instance = new GoogleObbUtil();
		}
		return instance;
	}
	
	public static  String BASE64_PUBLIC_KEY;
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Set by CheckObb and read by unZipObb and checkNeedUnzip; static, so every instance shares
	 * them.
	 */
	private static int obbVersionCode = 0;
	private static String obbPath = "";
	/**
	 * Total uncompressed bytes of the archive, set by unzip and used there as the progress
	 * denominator.
	 */
	public  static long zipFileSize = 0;
	/**
	 * Expected expansion file size in bytes from Init, checked by CheckObb.
	 */
	public static long fileSize =0;
	
	private ObbListener mObbListener;
	
	private Activity mActivity;
	private Context mContext;

	/**
	 * Message codes for the Handler, whose switch acts only on these two.
	 */
	private final int SDCARD_NOMOUNTED = 3;
	private final int DECOM_ERROR = 4;

	
	public GoogleObbUtil(){
		
	}
	
	/**
	 * Must be called before CheckObb; the activity serves both as the context and as the owner of
	 * the progress dialog.
	 */
	public void Init(Activity act,long obbfileSize,String base64PublicKey,ObbListener obbListener){
		mContext=act;
		mActivity=act;
		fileSize=obbfileSize;
		BASE64_PUBLIC_KEY=base64PublicKey;
		SetObbEvent(obbListener);
	}
	
	// Extracts the OBB into Android/obb/<package>/<versionCode>/ when needed
	public void unZipObb(Context context)
	{
		if(obbPath==null){
			Log.e(LOG_TAG, "unZipObb------------->>>bb\u6587\u4ef6\u8def\u5f84null" + obbPath);
			GetObbListener().ObbFailCallBack();
			return;
		}
		File obbFile=new File(obbPath);
		// When the file is absent this returns without any listener call, since CheckObb sends
		// that case to the downloader instead.
		if(obbFile.exists()==false){
			Log.e(LOG_TAG, "unZipObb------------->>>\u9700\u8981\u4e0b\u8f7dobb\u6587\u4ef6???:" + obbPath);
			return;
		}
		
		// Must match the folder built in checkNeedUnzip; with version code 12 the output goes to
		// .../Android/obb/<package>/12/.
		String outputFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/obb/"+ context.getPackageName()+"/"+obbVersionCode+"/";
		File outputFolder=new File(outputFolderPath);

		// A missing folder means nothing has been extracted yet, so extraction starts without
		// comparing sizes.
		if(!outputFolder.exists())
		{
			Log.e(LOG_TAG, "unZipObb------------->>>\u76ee\u5f55\u672a\u521b\u5efa,\u521b\u5efa\u89e3\u538b\u76ee\u5f55:" + outputFolderPath);
			outputFolder.mkdirs();
			
			try
			{
				String outputPath=outputFolder.getAbsolutePath();
				Log.e(LOG_TAG, "unZipObb------------->>>\u89e3\u538b\u76ee\u6807\u76ee\u5f55:" + outputPath);
				
				UnzipProcessDialog(obbFile,outputPath);
			}
			catch (Exception e1)
			{
				Log.e(LOG_TAG, "unZipObb------------->>>\u89e3\u538b\u76ee\u6807\u76ee\u5f55(\u9519\u8bef)" +obbFile+"    "+outputFolder+"  errorMessage:"+e1.getMessage());
				GetObbListener().ObbFailCallBack();
				e1.printStackTrace();
			}
		}
		else
		{
			// listFiles returns null when the path cannot be listed; both that and an empty folder
			// force a full extraction.
			if(outputFolder.listFiles()==null||outputFolder.listFiles().length == 0)
			{
				
				Log.e(LOG_TAG, "2unZipObb------------->>>\u89e3\u538bObb:\u89e3\u538b\u8fc7\u7684\u6587\u4ef6\u88ab\u5220\u9664,\u5168\u90e8\u91cd\u65b0\u89e3\u538b!");
				
				try
				{
					String outputPath=outputFolder.getAbsolutePath();
					Log.e(LOG_TAG, "2unZipObb------------->>>\u89e3\u538b\u76ee\u6807\u76ee\u5f55:" +obbFile+"    "+ outputPath);
					UnzipProcessDialog(obbFile,outputPath);
				}
				catch (Exception e1)
				{
					Log.e(LOG_TAG, "2unZipObb------------->>>\u89e3\u538b\u76ee\u6807\u76ee\u5f55(\u9519\u8bef)" +obbFile+"    "+outputFolder+"  errorMessage:"+e1.getMessage());
					GetObbListener().ObbFailCallBack();
					e1.printStackTrace();
				}
			}
			else
			{
				Log.e(LOG_TAG, "3unZipObb------------->>>\u68c0\u6d4b\u662f\u5426\u9700\u8981\u89e3\u538bObb:" + obbFile +"    "+ outputFolder);
				try{
					String outputPath=outputFolder.getAbsolutePath();
					// Only a populated folder is compared with the asset size list; when every
					// listed file matches, the success callback fires at once and no dialog is
					// shown.
					if(checkNeedUnzip(obbFile, outputPath)){
						Log.e(LOG_TAG, "3unZipObb------------->>>\u9700\u8981\u89e3\u538bObb(\u5f39\u8d77\u89e3\u538b\u8fdb\u5ea6\u6761):" + obbFile +"    "+ outputPath);
						UnzipProcessDialog(obbFile,outputPath);
					}else{
						Log.e(LOG_TAG, "3unZipObb------------->>>\u5df2\u89e3\u538b\u8fc7Obb(\u4e0d\u9700\u8981\u91cd\u65b0\u89e3\u538b):" + obbFile +"    "+ outputPath);
						GetObbListener().ObbCallBack();
					}
					

				}
				catch (Exception e1)
				{
					Log.e(LOG_TAG, "3unZipObb------------->>>\u89e3\u538b\u76ee\u6807\u76ee\u5f55(\u9519\u8bef)" +obbFile+"    "+outputFolder+"  errorMessage:"+e1.getMessage());
					GetObbListener().ObbFailCallBack();
					e1.printStackTrace();
				}
			}
		}
	}
	
	// Compares the extracted files with the list in assets (path "p", size "s")
	private boolean checkNeedUnzip(File zipFile, String outPathString) throws IOException{
		// An unreadable asset comes back as an empty string, which makes the JSONArray constructor
		// throw and so forces extraction.
		String jsonStr=GetJsonStr("and/obbunpack.json", mActivity);
		String outputFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/obb/"+ mContext.getPackageName()+"/"+obbVersionCode+"/";
		
		boolean needUnzip=false;
		try{
				Log.e(LOG_TAG, "\u5f00\u59cb\u6bd4\u5bf9-->>");
				JSONArray jsonArray=new JSONArray(jsonStr);
				int length=jsonArray.length();
				// Stops at the first missing or wrong-sized file: an entry
				// {"p":"a/b.bin","s":2048} whose file on disk holds 1024 bytes sets needUnzip and
				// breaks. An empty array leaves the flag false.
				for(int i=0;i<length;i++)
			    {
					JSONObject jsonObj=jsonArray.getJSONObject(i);
				    String path=jsonObj.getString("p");
				    
				    String filePath = outputFolderPath+path;
				    File file=new File(filePath);
				    if(file.exists()==false){
				    	Log.e(LOG_TAG, "checkNeedUnzip------------->>>\u6587\u4ef6\u4e0d\u5b58\u5728:"+path);
				    	Log.e(LOG_TAG, "\u7ed3\u675f\u6bd4\u5bf9(\u9700\u8981\u91cd\u65b0\u89e3\u538b)-->>");
				    	needUnzip=true;
				    	break;
				    }
				    long size=jsonObj.getLong("s");
				    
				    if(file.length()!=size){
				    	needUnzip=true;
				    	Log.e(LOG_TAG, "checkNeedUnzip------------->>>\u6587\u4ef6\u5b58\u5728,\u4f46\u662f\u5927\u5c0f\u4e0d\u5bf9:"+path+"  \u5f53\u524d\u6587\u4ef6\u5927\u5c0f\uff1a"+file.length()+"  \u6b63\u786e\u6587\u4ef6\u5927\u5c0f\uff1a"+size);
				    	Log.e(LOG_TAG, "\u7ed3\u675f\u6bd4\u5bf9(\u9700\u8981\u91cd\u65b0\u89e3\u538b)-->>");
				    	break;
				    }
				    else{
				    	needUnzip=false;
				    }

			    }
				if(!needUnzip){
					Log.e(LOG_TAG, "\u7ed3\u675f\u6bd4\u5bf9(\u4e0d\u9700\u8981\u91cd\u65b0\u89e3\u538b)-->>");
				}
		}catch(Exception e)
		{
			// Any parse error, missing key or other exception is treated as needing extraction.
			Log.e(LOG_TAG, "checkNeedUnzip-------------fail>>>"+e.getMessage());
			needUnzip=true;
		}

		return needUnzip;
	}
	
	/**
	 * Creates the folder and its parents when the path is absent or is not a directory, and
	 * returns the path unchanged.
	 */
	public static String createDirectoryIfNeeded(String folderPath) {
		 File folder = new File(folderPath);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	
	/**
	 * Streams every entry into outPathString and reports progress as the share of uncompressed
	 * bytes written out of the total from getZipTrueSize.
	 */
	private void unzip(File zipFile, String outPathString) throws IOException {
		InputStream inputStream=new FileInputStream(zipFile);

		createDirectoryIfNeeded(outPathString);
		ZipInputStream inZip=new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry zipEntry = null;
		String szName = "";
		zipFileSize=getZipTrueSize(zipFile.getPath());
		long count=0;
		// Every entry must resolve under this canonical prefix; the trailing separator keeps a
		// sibling folder such as 12x from passing as 12.
		String outCanonical = new File(outPathString).getCanonicalPath() + File.separator;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				// Strip the trailing separator of the directory entry
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(outPathString + File.separator + szName);
				// An entry that resolves outside the output folder, for example through ../
				// segments, aborts the whole extraction with an IOException, which the caller
				// reports as a failure.
				if (!(folder.getCanonicalPath() + File.separator).startsWith(outCanonical)) {
					throw new IOException("zip entry outside the folder: " + szName);
				}
				folder.mkdirs();
			} else {
				File file = new File(outPathString + File.separator + szName);
				if (!file.getCanonicalPath().startsWith(outCanonical)) {
					throw new IOException("zip entry outside the folder: " + szName);
				}
				// Parent folders are created here because an archive need not list a directory
				// entry before the files inside it.
				createDirectoryIfNeeded(file.getParent());
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inZip.read(buffer)) != -1) {
					count=count+len;
					// Bytes are counted across all entries: with 2,000,000 total bytes, 500,000
					// written gives 100*500000/2000000 = 25. The product is formed in long before
					// the int cast.
					int progress=(int) (100*count/zipFileSize);
					updateProgress(progress);
					out.write(buffer, 0, len);
					
					out.flush();
				}
				out.close();
			}
		}
		inZip.close();
		inputStream.close();
	}
	
	/**
	 * Highest percentage sent to the dialog; UnzipProcessDialog resets it to 0 before each run.
	 */
	int lastProgress;
	/**
	 * Forwards only increases, so the many repeated percentages from 1024-byte reads do not each
	 * update the dialog.
	 */
	private void updateProgress(int progress){
		if(progress>lastProgress){
			lastProgress=progress;
			progressDialog.setProgress(progress);
		}
	}
	
	
	/**
	 * Sums the uncompressed sizes listed in the archive; on an IOException it returns the sum
	 * reached so far, which is 0 when the file cannot be opened.
	 */
	public long getZipTrueSize(String filePath){
        long totalSize = 0;
        try{
	        ZipFile zipFile = new ZipFile(filePath);
	        
	        Enumeration<? extends ZipEntry> entries = zipFile.entries();
	        while (entries.hasMoreElements()) {
	        	ZipEntry entry = entries.nextElement();
	            totalSize += entry.getSize();
	        }
	        zipFile.close();
        }catch(IOException e){
        	e.printStackTrace();
        }
        
        return totalSize;
    }

	/**
	 * Shared by UnzipProcessDialog, unzip's progress updates and the Handler's failure case; each
	 * extraction replaces it.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Shows a horizontal 0 to 100 dialog, then either starts the extraction thread or reports
	 * unmounted storage through the Handler.
	 */
	protected void UnzipProcessDialog(final File zipFile, final String outPathString) {  
		progressDialog = new ProgressDialog(mActivity);	
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("\u8cc7\u6e90\u89e3\u58d3\u4e2d...");
        progressDialog.setMax(100); 
        progressDialog.show();
        
        lastProgress=0;
        
			// Without mounted external storage, SDCARD_NOMOUNTED goes to the Handler, which shows
			// a toast and calls the failure callback, while the dialog is closed here.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				new Thread(){ 
		            public void run(){   
		                //ToUncompress
		                try { 
		                	Log.e(LOG_TAG, "\u5f00\u59cb\u89e3\u538b------------->>");
		                	unzip(zipFile, outPathString);
		                	Log.e(LOG_TAG, "\u89e3\u538b\u5b8c\u6210------------->>");
		                	progressDialog.setProgress(100);// Set the current progress to 100%
		                    // Keeps the dialog at 100 for 100 ms before it closes.
		                    sleep(100);
		                    Log.e(LOG_TAG, "\u89e3\u538b\u5b8c\u6210(\u5173\u95ed\u8fdb\u5ea6\u6761)------------->>");
		                    progressDialog.dismiss();
		                    // The success callback runs on this worker thread, not on the
		                    // Handler's thread.
		                    GetObbListener().ObbCallBack();
		             
		                    
		                } catch (Exception e) { 
		                    // Any exception from unzip, including an entry outside the folder,
		                    // goes to the Handler, so the toast, the dismissal and the failure
		                    // callback run on its thread.
		                    Message msg = new Message(); 
		                    msg.what = DECOM_ERROR;
		                    handler.sendMessage(msg);
		                    e.printStackTrace();
		                }
		            }
		        }.start(); 
			}
			else {
				Message msg=new  Message(); 
            	msg.what = SDCARD_NOMOUNTED;
            	handler.sendMessage(msg);
            	progressDialog.dismiss();
			}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * that thread must have one; failure toasts and callbacks run there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case SDCARD_NOMOUNTED:  
				Toast.makeText(mContext, "SD\u5361\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
				GetObbListener().ObbFailCallBack();
				break;
			case DECOM_ERROR:
				Toast.makeText(mContext, "\u89e3\u58d3OBB\u5931\u6557", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				GetObbListener().ObbFailCallBack();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * Reads mContext and mActivity, so Init must be called first.
	 */
	public void CheckObb(){
		try {
			obbVersionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;

			// true selects the main expansion file name, rather than the patch file name, for this
			// version code.
			String fileName = Helpers.getExpansionAPKFileName(mContext,true,obbVersionCode);
			obbPath = Helpers.generateSaveFileName(mActivity, fileName);
			Log.e(LOG_TAG, "CheckObb------------->>>obbpath:"+obbPath+"  fileVer:" + obbVersionCode + "    fileSize:"+fileSize);
			// The size from Init is the expected size; with the last argument true the helper
			// deletes a file of a different size, so such a file falls to the download branch.
			if (Helpers.doesFileExist(mActivity, fileName, fileSize, true)) {
				Log.e(LOG_TAG, "CheckObb------------->>>obb \u6587\u4ef6\u5b58\u5728:"+obbPath);
				// Goes through the singleton, so Init must have been called on getInstance() for
				// the listener and activity to be set there.
				getInstance().unZipObb(mContext);

			}
			else{
				Log.e(LOG_TAG, "obb \u6587\u4ef6\u9519\u8bef(\u542f\u52a8\u4e0b\u8f7d)------------->>>"+obbPath);
				
				// No listener call is made on this path; the downloader activity takes over.
				Intent intent = new Intent();
				intent.putExtra("downClass", UnityDownloaderActivity.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setClass(mActivity, UnityDownloaderActivity.class);
				mContext.startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package entry is reported as a failure.
			GetObbListener().ObbFailCallBack();
		}
		
	}
	
	public void SetObbEvent(ObbListener l) {
		mObbListener = l;
	}
	
	public ObbListener GetObbListener() {
		return mObbListener;
	}

	/**
	 * Schedules the given activity to launch 100 ms from now, then ends the process with
	 * System.exit so the alarm starts a fresh one.
	 */
	public void restartApplication(Context packageCon,Class<?> cls)
	{
	    final Intent intent = new Intent(packageCon, cls);
	    PendingIntent pendingIntent;
	    // Using the current time as the request code gives each call its own PendingIntent.
	    final int pendingIntentId = (int) System.currentTimeMillis();
	    pendingIntent = PendingIntent.getActivity(packageCon,                        
	            pendingIntentId, intent,                        
	            PendingIntent.FLAG_CANCEL_CURRENT);
	    AlarmManager alarmManager = (AlarmManager)packageCon.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
	    System.exit(0);
	}
	
	
	
	/**
	 * Joins the asset's lines without separators, which keeps JSON valid because line breaks can
	 * only be whitespace between tokens. On an IOException it returns whatever was read, so a
	 * missing asset yields an empty string.
	 */
	public static String GetJsonStr(String fileName,Context context){
		BufferedReader reader =null;
		StringBuilder sb=new StringBuilder();
		AssetManager assetManager = context.getAssets();
		
		try {
			InputStream is = assetManager.open(fileName);
			reader=new BufferedReader(new InputStreamReader(is));
			String line;
			while((line = reader.readLine())!=null){
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
}
