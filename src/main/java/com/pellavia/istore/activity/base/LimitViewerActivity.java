package com.pellavia.istore.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.pellavia.istore.mode.BookRefresh3;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.utils.PwdUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the local-work viewers (SimplePlayer, Html5Mp3AutoPlay, ImageActivity). Shows the
 * decrypted file of the "url" extra and keeps the limits exactly as FileDisplayActivity does:
 * no screenshots, the per-minute countdown on Works.limiteTime when "isLimit", destroying the work
 * when the time is used up or on close when "isTimeOut", and wiping the decrypted files on finish.
 */
public abstract class LimitViewerActivity extends AppCompatActivity {
    private boolean isLimit = false;//是否为阅读时长限制的文件标识
    private boolean isClose = false;//可阅读时长用完时是否只关闭文件
    private boolean isTimeOut = false;//是否为超时引起的关闭
    private long works_id;//文件的id
    private Works works = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //每分钟减少一次可阅读时长，用完后关闭或删除作品; -1 is no time limit
            if (works != null && works.getLimiteTime() != -1) {
                int limiteTime = works.getLimiteTime();
                limiteTime--;
                if (limiteTime < 0) {
                    //到时间了
                    if (isClose) {
                        if (isTimeOut) {
                            Toast.makeText(LimitViewerActivity.this, "文件的可阅读时长为0分钟，文件即将销毁", Toast.LENGTH_LONG).show();
                            //超时删除文件
                            DbUtils.deleteWorksById(works_id);
                            //刷新列表
                            EventBus.getDefault().post(new BookRefresh3(true));
                        } else {
                            Toast.makeText(LimitViewerActivity.this, "该文件本次的可阅读时长为0分钟", Toast.LENGTH_LONG).show();
                        }
                        finish();
                    } else {
                        Toast.makeText(LimitViewerActivity.this, "文件的可阅读时长为0分钟，文件即将销毁", Toast.LENGTH_LONG).show();
                        //删除文件并刷新列表
                        DbUtils.deleteWorksById(works_id);
                        EventBus.getDefault().post(new BookRefresh3(true));
                        finish();
                    }
                } else {
                    works.setLimiteTime(limiteTime);
                    if (!isClose) DbUtils.updateWorks(works);
                    handler.sendMessageDelayed(new Message(), 60 * 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            isLimit = intent.getExtras().getBoolean("isLimit", false);
            isClose = intent.getExtras().getBoolean("isClose", false);
            isTimeOut = intent.getExtras().getBoolean("isTimeOut", false);
            works_id = intent.getExtras().getLong("works_id", 0);
            if (isLimit) {
                works = DbUtils.selectWorksById(works_id);
                // The first tick runs at once, the next ones every minute.
                handler.sendEmptyMessage(0);
            }
        }
        showFile(intent.getStringExtra("url"));
    }

    /**
     * Shows the decrypted file at path (a local file).
     */
    protected abstract void showFile(String path);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTimeOut) {
            Toast.makeText(this, "打开次数剩余0次，文件即将销毁", Toast.LENGTH_SHORT).show();
            //超时删除文件
            DbUtils.deleteWorksById(works_id);
            EventBus.getDefault().post(new BookRefresh3(true));
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        //文件关闭前删除全部解压缩文件
        FileUtils.delteFiles(PwdUtils.geNoPwdSDPath(this));
        super.finish();
    }
}
