/*
 * Builds an alert dialog that offers to restart the app when a file cannot be opened, and
 * escalates on the second try. A marker file in the app's data directory records that one restart
 * was already attempted. Without the marker, the positive button creates it and restarts; with it,
 * the button deletes the app's directories and restarts. Both restarts hand the package name and a
 * 1000 ms delay to RestartService, then kill the current process. The negative button only closes
 * the dialog.
 */
package com.pellavia.istore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Process;

import com.pellavia.istore.service.RestartService;
import com.pellavia.istore.utils.AppDataManager;

import java.io.File;

public class TBSDialog {
	 private Context mContext;
	    private static File rebootFile;
	    /**
	     * Filled in by the constructor; show() displays whatever title and buttons it holds at
	     * that point.
	     */
	    AlertDialog.Builder builder = null;
	    
	    public TBSDialog(Context context) {
	        this.mContext = context;
	        this.builder = new AlertDialog.Builder(mContext);
	       
	        builder.setNegativeButton("取消", new OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                dialog.dismiss();
	            }
	        });
	        // The marker is checked only once, here, so the title and action stay as they were
	        // when the dialog was built, even if the marker changes before show().
	        initPositiveButton();
	    }
	    
	    public void show()
	    {
	        builder.show();
	    }

	    private void initPositiveButton()
	    {
	        if (isReboot(mContext))
	        {
	            builder.setTitle("无法打开文件, 尝试清空缓存. 需要重新登录.");
	            builder.setPositiveButton("清空",new OnClickListener()
	            {
	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                	AppDataManager.deleteAppDirs(mContext);
	                    Intent intent = new Intent(mContext, RestartService.class);
	                    intent.putExtra("PackageName", mContext.getPackageName());
	                    intent.putExtra("Delayed", 1000L);
	                    // The service is started first because nothing in this handler runs after
	                    // the process is killed.
	                    mContext.startService(intent);
	                    Process.killProcess(Process.myPid());
	                }
	            });
	        }else
	        {
	            builder.setTitle("无法打开文件, 重启试试.");
	            builder.setPositiveButton("重启", new OnClickListener()
	            {
	                @Override
	                public void onClick(DialogInterface dialog, int which)
	                {
	                    // Creating the marker first makes the next dialog take the clearing
	                    // branch. If creation fails, the error is only printed and the restart
	                    // still happens.
	                    createBeboot(mContext);
	                    Intent intent = new Intent(mContext, RestartService.class);
	                    intent.putExtra("PackageName", mContext.getPackageName());
	                    intent.putExtra("Delayed", 1000L);
	                    mContext.startService(intent);
	                    Process.killProcess(Process.myPid());
	                }
	            });

	        }
	    }


	    /**
	     * All three marker methods build the same path in the app's data folder and must
	     * keep the same file name.
	     */
	    public static boolean isReboot(Context context)
	    {
	        String pkgRoot = context.getApplicationInfo().dataDir + "/";
	        String rebootFileName = "reboot_for_tbs";
	        String rebootFilePath = pkgRoot + rebootFileName;
	        File file = new File(rebootFilePath);
	        return file.exists();
	    }

	    public static void createBeboot(Context context)
	    {
	        String pkgRoot = context.getApplicationInfo().dataDir + "/";
	        String rebootFileName = "reboot_for_tbs";
	        String rebootFilePath = pkgRoot + rebootFileName;
	        File file = new File(rebootFilePath);
	        if (!file.exists())
	        {
	            try{
	                file.createNewFile();
	            }catch(Exception e)
	            {
	                e.printStackTrace();
	            }
	        }
	    }

	    public static void deleteBeboot(Context context)
	    {
	        String pkgRoot = context.getApplicationInfo().dataDir + "/";
	        String rebootFileName = "reboot_for_tbs";
	        String rebootFilePath = pkgRoot + rebootFileName;
	        File file = new File(rebootFilePath);
	        // Removing the marker makes later dialogs start again from the plain restart offer; a
	        // missing file is skipped.
	        if (file.exists())
	        {
	            try{
	                file.delete();
	            }catch(Exception e)
	            {
	                e.printStackTrace();
	            }
	        }
	    }
}
