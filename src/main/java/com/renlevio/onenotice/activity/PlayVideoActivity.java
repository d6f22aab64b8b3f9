/*
 * Plays one video, given as the "videourl" intent extra, in a VideoView with the standard
 * MediaController. onCreate reads the URL, and initVideoView registers this activity as the
 * completion, error, prepared and touch listener, sets the URI and sizes the view; onStart then
 * starts playback. The progress bar stays visible until the player reports that it is prepared.
 * The activity finishes when playback completes or whenever it is paused, so each launch plays
 * from the start.
 */
package com.renlevio.onenotice.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.renlevio.onenotice.R;

/**
 * @name PlayVideoActivity
 */
public class PlayVideoActivity extends BaseNoSelectActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,View.OnTouchListener {
    private ProgressBar progressBar;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Position to seek to in onResume; -1 means there is no position to restore.
     */
    private int intPositionWhenPause = -1;
    private String videourl;
    /**
     * 视频的高度
     */
    private int videoHeight;

    /**
     * 视频的宽度
     */
    private int videoWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        // Null if the extra is missing; Uri.parse in initVideoView needs a non-null string.
        videourl= getIntent().getStringExtra("videourl");
        System.out.println(videourl);
        initVideoView();//初始化VideoView
    }

    public void initVideoView(){
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //实例化VideoView
        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController=new MediaController(this);
        videoView.setMediaController(mediaController);//让VideoView与MediaController关联
        // A timeout of 0 keeps the controller shown until it is hidden explicitly.
        mediaController.show(0);
        videoView.setOnCompletionListener(this);//设置播放完毕监听
        videoView.setOnErrorListener(this);//设置错误监听
        videoView.setOnPreparedListener(this);//设置准备完成监听
        videoView.setOnTouchListener(this);

        Uri uri = Uri.parse(videourl);//解析获取Uri
        videoView.setVideoURI(uri);//让VideoView与Uri关联
        // Any style other than 1 gives the centred window layout.
        setVideoViewLayoutParams(2);
    }

    @Override
    protected void onStart() {
        super.onStart();//重写onStart()方法;
        // Calling start before the video is prepared lets VideoView begin playing once preparation
        // finishes.
        videoView.start();//设置VideoView开始播放
        // 得到焦点，防止被返回事件中断
        videoView.setFocusable(true);
    }

    /**
     * 设置视频画面大小
     * style：1，全屏。2，窗口
     */
    public void setVideoViewLayoutParams(int style) {
        RelativeLayout.LayoutParams layoutParams;
        // Full-screen mode fills the parent and pins all four edges.
        if (1 == style) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Window mode shrinks both screen dimensions by 50 pixels, e.g. a 1080x1920 screen
            // gives a 1030x1870 view centred in the parent.
            videoHeight = displayMetrics.heightPixels-50;
            videoWidth = displayMetrics.widthPixels-50;
            layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of playback closes the screen.
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // what gives the error category and extra gives the detail code; both are only logged.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e("text", "发生未知错误");
                System.out.println("发生未知错误");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e("text", "媒体服务器死机");
                System.out.println("媒体服务器死机");
                break;
            default:
                Log.e("text", "onError+" + what);
                System.out.println("onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.e("text", "文件或网络相关的IO操作错误");
                System.out.println("文件或网络相关的IO操作错误");
                break;
            //比特流编码标准或文件不符合相关规范
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.e("text", "比特流编码标准或文件不符合相关规范");
                System.out.println("比特流编码标准或文件不符合相关规范");
                break;
            //比特流编码标准或文件符合相关规范,但媒体框架不支持该功能
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                System.out.println("比特流编码标准或文件符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.e("text", "操作超时");
                System.out.println("操作超时");
                break;
            default:
                Log.e("text", "onError+" + extra);
                System.out.println("onError+" + extra);
                break;
        }
        // Returning false reports the error as not handled, so the player's default error handling
        // still runs.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the loading indicator once the media is ready to play.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the VideoView's own handling, which shows or hides
        // the controller.
        return false;
    }
    @Override
    protected void onPause() {
        super.onPause();//重写onPause()方法
        // Any pause, such as leaving the screen, finishes the activity, so playback is not resumed
        // later.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();//重写onResume()方法
        //如果上一次录像的播放位置是有效的，那么就跳过去接着播放
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);//跳到
            // Resetting to -1 keeps a later resume from seeking to the same point again.
            intPositionWhenPause = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView!=null){
            // Drops the reference to the view when the activity is destroyed.
            videoView = null;
        }
    }
}
