/*
 * Shows an app upgrade offer passed in as an Upgrade extra, then downloads and installs the new
 * APK. A first dialog shows the version and notes; confirming dismisses it and opens a second
 * dialog whose show callback starts an OkDownload task keyed by the download URL with the version
 * appended. SelfDownloadListener drives that dialog's progress bar, retries once on error, and on
 * finish checks the MD5 on a worker thread before installing. When the Upgrade's update value is
 * above zero, both dialogs are made non-cancelable so the user cannot skip the upgrade.
 */
package com.privavel.activity;

import app.base.data.Utils.FileUtil;
import app.base.ext.extra.install.ApkInstaller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import app.mvp.BasePresenter;
import app.api.AppInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.base.BaseMvpActivity;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.privavel.base.MyApplication;
import com.privavel.bean.http.Upgrade;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.privavel.util.MD5Util;
import com.sun.live.R;

import java.io.File;
import java.text.NumberFormat;

@SuppressLint("NewApi")
public class UpgradeActivity extends BaseMvpActivity<BasePresenter>{
	/**
	 * Set to this activity in initViews; used as the context for dialogs, toasts and the fallback
	 * installer.
	 */
	public Context mContext;
	public Logger logger = Logger.getInstance();
 	/**
 	 * Read from the intent in initViews and read again by the download listener for the expected
 	 * MD5.
 	 */
 	public Upgrade sUpgrade;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the constructing
	 * thread; the worker thread in onFinish posts its toasts through it.
	 */
	public Handler mHandler = new Handler(){ 
      	@Override 
      	public void handleMessage(Message msg){ 
      		super.handleMessage(msg);		 
      	} 
  	}; 
	/**
	 * Chosen in showDownloadDialog and read when the progress dialog is shown to build the
	 * request.
	 */
	public String mApkDownUrl;
 	/**
 	 * Set true only by the cancel button, so dismissing after a cancel finishes the activity;
 	 * dismissing after confirm leaves it false so the activity stays for the download dialog.
 	 */
 	public boolean mDontFinish;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
 		logger.log("onBackPressed");
 	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
  	}
	
 	@Override 
	public void initViews() {
		mContext = this;
		// Without the extra there is nothing to offer, so the activity closes at once.
		sUpgrade = (Upgrade) getIntent().getSerializableExtra("Upgrade");
 		if(sUpgrade != null ){
 			showUpgradeDialog(sUpgrade);
 		}else{
 			finish();
 		}
	}

	@Override 
	public void showLoading(){}

	@Override 
	public void hideLoading(){}

	public void showUpgradeDialog(Upgrade upgrade) {
   		// The folder, a pool of one core thread and restoring the tasks saved in the download
   		// database are all set before any download is requested.
   		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		OkDownload.getInstance().setFolder(path+"/vcached");
		OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
		OkDownload.restore(DownloadManager.getInstance().getAll());
   		String content = getString(R.string.version)+ " " + upgrade.getVersion() + "\r\n " + upgrade.getComment();
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
				.title(R.string.update)
				.content(content)
				.positiveText(R.string.confirm);
		builder.onPositive(new MaterialDialog.SingleButtonCallback(){
			@Override 
			public void onClick(final MaterialDialog dialog,final DialogAction which) {
		 		logger.log("onClick");
				dialog.dismiss();
    			showDownloadDialog(upgrade);
			} 
		});
   		// Above zero marks a forced upgrade: no cancel button and no cancel by back key or outside
   		// touch, so confirm is the only way on.
   		if (upgrade.getUpdate() > 0) {
		   builder.cancelable(false);
		   builder.canceledOnTouchOutside(false);
		   builder.canceledOnTouchOutside(false);
		} else {
		   builder.negativeText(R.string.cancel);
		   builder.onNegative(new MaterialDialog.SingleButtonCallback(){
			@Override 
			public void onClick(final MaterialDialog dialog,final DialogAction which) {
		 		logger.log("onClick");
		 		mDontFinish = true;
				dialog.dismiss();
			} 
			});
 		}
   		final MaterialDialog dialog = builder.build();
 		// Reset just before showing so only a later cancel-button press can turn finishing on.
 		mDontFinish = false;
   		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
 
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(mDontFinish){
			 		logger.log("onDismiss:"+mDontFinish);
					finish();
				}
			}
   			
   		});
 		// Reached by the back key or an outside touch when the dialog is cancelable; it closes the
 		// activity directly.
 		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				logger.log("onCancel");
				finish();
			}
		});
   		dialog.show();
	}
   
    public void showDownloadDialog(final Upgrade upgrade) {
   		String content = getString(R.string.version)+ " " + upgrade.getVersion() + "\r\n " + upgrade.getComment();
   		// When the debug check passes, a fixed URL replaces the trimmed URL from the Upgrade.
   		if(DeviceUtil.isDebugApkExists()){
   			mApkDownUrl = "http://203.0.113.132:8081/tomcat/TV.apk";
   		}else{
   			mApkDownUrl = upgrade.getUrl().trim();
   		}
   		
   		// Two fraction digits, so a ratio of 0.4567 is shown as 45.67%.
   		final NumberFormat nf = NumberFormat.getPercentInstance();
   		nf.setMinimumFractionDigits(2);
   		 		
   		MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
   		 	.title(R.string.update)
			.content(content);
		// The download starts only once this dialog is on screen, so the listener always has a
		// live dialog to update.
		builder.showListener(new DialogInterface.OnShowListener(){
				@Override
				public void onShow(DialogInterface dialog) {
					logger.log("onShow");
    				MaterialDialog mDialog = (MaterialDialog)dialog;
  					String url = mApkDownUrl;
  					GetRequest request = (GetRequest) 
   						((GetRequest)new GetRequest(url).headers("url", mApkDownUrl))
  						 .params("pkgname",AppInfo.Current.packageName);
  						 
   		       		// The tag, URL plus version, is the key used here, in the listener and for the
   		       		// getTask lookups in onError; save persists the task so a later restore can
   		       		// find it.
   		       		OkDownload.request( url+upgrade.getVersion(), request)
   		           			.save()
   		          			.register(new SelfDownloadListener(url+upgrade.getVersion(),mDialog))
  							.start();  		
				}
   			});
		// determinate horizontal progress with min/max and percent labels
		builder.progress(false, 0, true);
		builder.progressIndeterminateStyle(false);
		// Both numbers are the scaled values set in onProgress, not raw byte counts.
		builder.progressNumberFormat("%1d/%2d");
		builder.progressPercentFormat(nf);
  			
  		if (upgrade.getUpdate() > 0) {
		   builder.cancelable(false);
		   builder.canceledOnTouchOutside(false);
		   builder.canceledOnTouchOutside(false);
		}
  			
   		MaterialDialog dialog = builder.build();
  	 	
   		// Any dismissal of the progress dialog closes the activity.
   		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
  
			@Override
			public void onDismiss(DialogInterface arg0) {
		 		logger.log("onDismiss");
				finish();
			}
   			
   		});
 		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				logger.log("onCancel");
				finish();
			}
		});
   		
  	 	dialog.show();

	}
    
    /**
     * Holds the progress dialog it updates; the onError flag allows a single retry per listener.
     */
    private class SelfDownloadListener extends DownloadListener{
    		public MaterialDialog progressdialog;
    		public boolean onError = false;
 
    		public SelfDownloadListener(Object tag,MaterialDialog dialog) {
    			super(tag);
     			progressdialog = dialog;
    		}
  	  
			@Override
			public void onFinish(final File file, Progress progress) {
				logger.log("onFinish: "+progress +" "+onError+" "+progress.filePath+" "+(file!=null?file.getAbsolutePath():"file is null"));
					
				// Hashing and installing run on a new thread; anything touching the UI is posted
				// back through mHandler.
				new Thread(new Runnable(){
					@Override
					public void run() {
 						// With no expected MD5 the file is treated as matching.
 						boolean isSame = true;
 						if(sUpgrade!=null && !TextUtils.isEmpty(sUpgrade.getMd5())){
 							isSame = verifyApk(file, sUpgrade.getMd5());
 						}
 						logger.log("isSame:"+isSame);
 						if (isSame) {
 							// An empty result is taken as success and the downloaded file is
 							// deleted; otherwise a toast shows the error and the ApkInstaller path
 							// is tried.
 							String error = DeviceUtil.installApk(progress.filePath);
 							if( ! TextUtils.isEmpty(error)){
								if (mHandler != null) {
	 								try {
										mHandler.post(new Runnable(){ 
									      	@Override 
									      	public void run(){ 
									      		Toast.makeText(mContext, ""+progress.filePath+" "+getString(R.string.install_failed)+" "+error, Toast.LENGTH_LONG).show();
									      	} 
									  	}); 
									} catch (Exception e) {
								 	}
								}

								try {
									// Waits 3 seconds, then hands the same file and the provider
									// authority to ApkInstaller; any failure there is only
									// printed.
									Thread.sleep(3000);
									File apkFile = new File(progress.filePath);
									ApkInstaller.installApk( mContext,  apkFile , "com.sun.live.provider" );
								  } catch (Exception e) {
									e.printStackTrace(); 
								  }  
 							}else{
 								FileUtil.deleteFile(progress.filePath);
 							}
						} else {
								// Mismatch path: a toast names the file and the MD5 error, then
								// the file is deleted, since verifyApk may not have removed it.
								if (mHandler != null) {
 	 								try {
										mHandler.post(new Runnable(){ 
									      	@Override 
									      	public void run(){ 
									      		Toast.makeText(mContext, ""+progress.filePath+" "+getString(R.string.md5_error), Toast.LENGTH_LONG).show();
									      	} 
									  	}); 
									} catch (Exception e) {
								 	}
 								}
								FileUtil.deleteFile(progress.filePath);
							}
				 	} 
				}  ).start();
			}

		   @Override
		   public void onProgress(Progress progress) {
			  
			   logger.log("onProgress: "+progress +" "+onError+" "+progress.filePath);
			   
			   String currentSize = Formatter.formatFileSize(MyApplication.instance, progress.currentSize);
			   String totalSize = Formatter.formatFileSize(MyApplication.instance, progress.totalSize);
			   logger.log(currentSize+"/"+totalSize);			   			   
			   {
				   // Both sizes are divided by 1024 the same number of times so they fit an int:
				   // 52,428,800 bytes gives 51200 after one step (51200/1024 = 50 ends the loop),
				   // and the current size is divided once.
				   long mCur = progress.currentSize;
				   long mTotal = progress.totalSize;
				   int step = 0;
				   // An unknown total of zero or less leaves the bar untouched.
				   if(0 < mTotal){
					   // scale both sizes by the same power of 1024 so they fit in an int
					   while (mTotal / 1024 > 1024) {
						   mTotal = mTotal / 1024;
						   step++;
					   }
					   for(int i=0;i<step;i++){
						   mCur = mCur/1024;
					   }
					   progressdialog.setMaxProgress((int)mTotal);
					   progressdialog.setProgress((int)mCur);
 				   }			
			  }
 
		   }
		   
			@Override
			public void onError(Progress progress) {
				logger.log("onError: "+progress +" "+onError);
				Throwable throwable = progress.exception;
				if (throwable != null) throwable.printStackTrace();
				// The first error restarts the task; a second error removes it, which leads to
				// onRemove. The flag is never reset.
				if(!onError){
					onError = true;
					DownloadTask task = OkDownload.getInstance().getTask((String)progress.tag);
					if (task != null) {
						task.restart();
					}					
				}else{
					DownloadTask task = OkDownload.getInstance().getTask((String)progress.tag);
					if (task != null) {
						task.remove(); 
					}					
 				}
			}

			@Override
			public void onRemove(Progress progress) {
    			logger.log("onRemove: "+progress +" "+onError);
  				// Reached after the second error removes the task.
  				Toast.makeText(mContext, R.string.upgrade_fail, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onStart(Progress progress) {
 				logger.log("onStart: "+progress +" "+onError);
			}
    	} 
	//验证文件md5
	public final boolean verifyApk(File file, String md5) {
		boolean isSame = file.exists();
		try {
			if (isSame) {
				String mApkMd5 = MD5Util.getFileMd5(file);
				logger.log("Download apk md5: " + mApkMd5 + " vs " + md5);
				if (!md5.equalsIgnoreCase(mApkMd5)) {
					isSame = false;
					file.delete();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			isSame = false;
			file.delete();
		}

		return isSame;
	}
 
   	@Override
   	public void addDisposable(io.reactivex.disposables.Disposable subscription) {
		super.addDisposable(subscription);
	}

 	@Override
 	public void showError(String throws_,ResponseThrowable throwable) {
		// Logs the error code and message, then shows them in a toast after the given text.
		logger.log(""+throwable.code+" "+throwable.message);
		super.showToast(throws_+" "+throwable.code+" "+throwable.message);
	}    
  	public static void start2(Context context,Upgrade upgrade) {
		Intent starter = new Intent();
		// Lets a caller that is not an Activity, such as a service or the application, start this
		// screen.
		starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.setClass(context, UpgradeActivity.class);
		starter.putExtra("Upgrade", upgrade);
		context.startActivity(starter);
	}
	
}
