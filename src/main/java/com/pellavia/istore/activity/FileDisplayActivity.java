/*
 * Shows a document in a SuperFileView and enforces an optional reading-time limit tied to a saved
 * Works record; a path starting with http is downloaded into the app cache first. Callers launch
 * it through one of the static show methods, which pack the path and limit flags into intent
 * extras. init reads the extras back, starts the minute timer and gives the view a listener that
 * leads to getFilePathAndShowFile. The handler ticks once a minute and lowers the Works limit;
 * once the limit drops below zero it closes the screen, and may delete the record and post a
 * BookRefresh3 event. finish first clears the extracted files, and onDestroy stops the view and
 * the timer.
 */
package com.pellavia.istore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellavia.istore.R;
import com.pellavia.istore.mode.BookRefresh3;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.okhttp.LoadFileModel;
import com.pellavia.istore.utils.AppDataManager;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.utils.Md5Tool;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.view.SuperFileView;
import com.pellavia.istore.view.TBSDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDisplayActivity extends AppCompatActivity {
    /**
     * Created in init; the listener set on it calls getFilePathAndShowFile, which either downloads
     * the file or opens it from disk.
     */
    SuperFileView mSuperFileView;
    /**
     * Set from the "path" extra in init only when that extra is non-empty; getFilePathAndShowFile
     * reads it to choose between download and local open.
     */
    String filePath;
    private static String TAG="FileDisplayActivity";
    RelativeLayout leftbtn;
    boolean isLimit=false;//是否为阅读时长限制的文件标识
    boolean isClose=false;//可阅读时长用完时是否只关闭文件
    boolean isTimeOut=false;//是否为超时引起的关闭
    private long works_id;//文件的id
    /**
     * Loaded from the database only when isLimit is set; while it is null the handler does
     * nothing, so files without a limit never count down.
     */
    private Works  works=null;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //每分钟减少一次可阅读时长，用完后关闭或删除作品; -1 is no time limit
            if (works!=null&&works.getLimiteTime()!=-1){
               // Worked example: a limit of 2 becomes 1 on the immediate first tick, 0 after one
               // minute and -1 after two minutes, when the screen closes; a limit of 0 closes at
               // once.
               int limiteTime=works.getLimiteTime();
                limiteTime--;
              if (limiteTime<0){
                  //到时间了
                  if (isClose){
                      if (isTimeOut){
                          Toast.makeText(FileDisplayActivity.this, "文件的可阅读时长为0分钟，文件即将销毁", Toast.LENGTH_LONG).show();
                          //超时删除文件
                          DbUtils.deleteWorksById(works_id);
                          //刷新列表
                          EventBus.getDefault().post(new BookRefresh3(true));
                      }
                      else{
                          Toast.makeText(FileDisplayActivity.this, "该文件本次的可阅读时长为0分钟", Toast.LENGTH_LONG).show();
                      }
                      finish();
                  }else {
                      Toast.makeText(FileDisplayActivity.this, "文件的可阅读时长为0分钟，文件即将销毁", Toast.LENGTH_LONG).show();
                      //删除文件并刷新列表
                      DbUtils.deleteWorksById(works_id);
                      EventBus.getDefault().post(new BookRefresh3(true));
                      finish();
                  }
              }
              else{
                  works.setLimiteTime(limiteTime);
                  // A per-open time (isClose) starts again at each open; a work's own time is saved.
                  if (!isClose) DbUtils.updateWorks(works);
                  // Queues the next tick only while time is left; removeCallbacksAndMessages in
                  // onDestroy drops this pending message.
                  handler.sendMessageDelayed(new Message(),60*1000);
              }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // init has to run after setContentView because it looks up leftbtn and mSuperFileView in
        // that layout.
        init();
    }

    /**
     * Reads the launch extras, loads the Works record and starts the countdown for limited files,
     * then wires the back arrow and the file view. Missing extras leave every flag false and
     * works_id at 0.
     */
    public void init(){
        Intent intent = getIntent();
        String filePath =(String) intent.getSerializableExtra("path");
        if(intent.getExtras()!=null){
           isLimit= intent.getExtras().getBoolean("isLimit",false);
           isClose=intent.getExtras().getBoolean("isClose",false);
           isTimeOut=intent.getExtras().getBoolean("isTimeOut",false);
            works_id=intent.getExtras().getLong("works_id",0);
            if (isLimit){
                works=DbUtils.selectWorksById(works_id);
                // Posts the first tick with no delay, so one minute comes off as soon as the file
                // opens; the argument only sets the message code, which handleMessage does not
                // read.
                handler.sendEmptyMessage(1*60*1000);
            }
        }

        // An empty or missing path leaves the filePath field as it was.
        if (!TextUtils.isEmpty(filePath)) {
            setFilePath(filePath);
        }
        leftbtn= findViewById(R.id.leftbtn);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSuperFileView = findViewById(R.id.mSuperFileView);
        mSuperFileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView mSuperFileView) {
                getFilePathAndShowFile(mSuperFileView);
            }
        });
        mSuperFileView.show();
    }

    private void getFilePathAndShowFile(final SuperFileView mSuperFileView){

        // A path starting with "http", https included, is downloaded into the cache first.
        // Everything else opens as a local file.
        if(getFilePath().startsWith("http") ){
            downLoadFromNet(getFilePath(), mSuperFileView);
        }else {
            mSuperFileView.displayFile(new File(getFilePath()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSuperFileView != null) {
            mSuperFileView.onStopDisplay();
        }
        // A launch flagged isTimeOut removes the Works record whenever the screen is destroyed,
        // even if reading time was left.
        if (isTimeOut){
            Toast.makeText(this,"打开次数剩余0次，文件即将销毁",Toast.LENGTH_SHORT).show();
            //超时删除文件
            DbUtils.deleteWorksById(works_id);
            EventBus.getDefault().post(new BookRefresh3(true));
        }
        // Drops any pending minute tick so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }
    /**
     * 初始化X5内核
     * @param context
     */
    public static void loadTbs(final Context context ){
        // The callback and the listener below only log progress and whether X5 can load; nothing
        // here waits for the set-up to finish.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
                Log.i("QbSdk", " 内核加载 "+isX5Core);
                Log.i("QbSdk", "onViewInitFinished---是否可以加载X5内核: "+QbSdk.canLoadX5(context));
            }

            @Override
            public void onCoreInitFinished() {
                Log.i("QbSdk", "onCoreInitFinished ");
                Log.i("QbSdk", "onCoreInitFinished---是否可以加载X5内核: "+QbSdk.canLoadX5(context));
            }
        };
        //X5内核下载、安装进度监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.i("QbSdk", "onDownloadFinish -->下载X5内核完成："+i);
                Log.i("QbSdk", "onDownloadFinish---是否可以加载X5内核: "+QbSdk.canLoadX5(context));
            }

            @Override
            public void onInstallFinish(int i) {
                Log.i("QbSdk", "onInstallFinish -->安装X5内核进度："+i);
                Log.i("QbSdk", "onInstallFinish---是否可以加载X5内核: "+QbSdk.canLoadX5(context));
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.i("QbSdk", "onDownloadProgress -->下载X5内核进度："+progress);
                Log.i("QbSdk", "onDownloadProgress---是否可以加载X5内核: "+QbSdk.canLoadX5(context));
            }
        });

        QbSdk.setDownloadWithoutWifi(true);//非wifi条件下允许下载X5内核

        // The listener is set before this call so download and install progress is reported.
        QbSdk.initX5Environment(context, cb);
    }


    /**
     * Opens a file without a time limit. The extension is the text after the last dot,
     * lower-cased, so "docs/Report.PDF" gives "pdf". If TbsReaderView does not support it, a
     * TBSDialog and a toast appear and no activity starts. A path with no dot skips the check.
     */
    public static void show(final Context context , String filePath){
        //文件类型不被支持时弹出TBS提示框并返回
        boolean isSupport=true;
        String[] list = filePath.split("\\.");
        if (list.length > 1) {
            String fileLastName = list[list.length - 1].toLowerCase();
            isSupport = TbsReaderView.isSupportExt(context, fileLastName);
            if (isSupport==false){
                try {
                    // Its result is not used; this block only logs the app's data size.
                    QbSdk.canLoadX5(context);
                    String info = AppDataManager.getDataSize(context);
                    Log.e(TAG, "getTotalCacheSize: " + info);
                }catch (Exception e){
                    e.printStackTrace();
                }
                TBSDialog dialog=new TBSDialog(context);
                dialog.show();
                Toast.makeText(context, "当前打开当前文件, 请稍后再试:"+fileLastName, Toast.LENGTH_SHORT).show();
                return;
            }
        }



        // Reached only when the extension is supported or absent.
        TBSDialog.deleteBeboot(context);

        Log.i("OpenFileReader",filePath);

        Log.i(TAG, "show: "+filePath);
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", filePath);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Limited launch without isClose or isTimeOut, so init treats the limit as the work's own
     * stored time: each minute is saved, and running out deletes the record.
     */
    public static void show(final Context context , String filePath,boolean isLimit,long works_id){
        Intent intent=new Intent(context,FileDisplayActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("path",filePath);
        bundle.putBoolean("isLimit",isLimit);
        bundle.putLong("works_id",works_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * isClose makes the limit apply per opening and leaves it unsaved; isTimeOut makes closing
     * delete the record.
     */
    public static void show(final Context context , String filePath,boolean isLimit,boolean isClose,boolean isTimeOut,long works_id ){
        Intent intent=new Intent(context,FileDisplayActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("path",filePath);
        bundle.putBoolean("isLimit",isLimit);
        bundle.putBoolean("isClose",isClose);
        bundle.putBoolean("isTimeOut",isTimeOut);
        bundle.putLong("works_id",works_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return filePath;
    }

    /**
     * An existing zero-length cache file is removed before the download. A non-empty one is still
     * fetched again and overwritten.
     */
    private void downLoadFromNet(final String url, final SuperFileView mSuperFileView) {

        //缓存文件为空时删除
        File cacheFile = getCacheFile(url);
        if(cacheFile.exists()){
            if(cacheFile.length() <= 0){
                cacheFile.delete();
            }
        }
        LoadFileModel.loadPdfFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Any exception here, a null body included, is only printed and the file is
                    // not displayed.
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    body.contentLength();
                    // 储存下载文件的目录
                    File file = getCacheDir(url);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    file =getCacheFile(url);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks; FileOutputStream without append
                    // truncates an existing file, so a repeat download replaces it.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                    mSuperFileView.displayFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each close has its own try, so a failure closing the input still lets the
                    // output close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A failed request removes any cache file for this URL.
                File file = getCacheFile(url);
                if(file.exists()){
                    file.delete();
                }
            }
        });
    }

    private File getCacheDir(String url) {
        return new File(getCacheDir(), "007");
    }

    private File getCacheFile(String url) {

        // The name depends only on the URL, so the same URL always maps to the same cache file.
        return new File(getCacheDir(url), getFileName(url));
    }

    private String getFileName(String url) {
        return Md5Tool.hashKey(url)+"."+ getFileType(url);
    }

    private String getFileType(String url) {
        String extension = "";

        if (TextUtils.isEmpty(url)) {
            return extension;
        }
        // Looks for the last dot in the whole URL; lastIndexOf returns -1 when there is none.
        int dotIndex = url.lastIndexOf('.');
        if (dotIndex <= -1) {
            return extension;
        }
        extension = url.substring(dotIndex + 1);
        return extension;
    }

    @Override
    public void finish() {

        //文件关闭前删除全部解压缩文件
        FileUtils.delteFiles(PwdUtils.geNoPwdSDPath(this));
        super.finish();
    }
}
