// Stand-in for the chat kit's (com.wyuxks.imui) voice recorder overlay. While the press-to-speak button is
// held it records the microphone (AMR) into FileUtils.getVoiceDir() and shows a hint; sliding above the
// button and releasing cancels; releasing on it hands the file and its length in seconds to the callback.
package com.wyuxks.imui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wyuxks.imui.R;
import com.wyuxks.imui.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class IMVoiceRecorderView extends RelativeLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView mHint;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public IMVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_voice_recorder, this);
        mHint = (TextView) findViewById(R.id.im_recording_hint);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                try {
                    startRecording();
                    mHint.setText(R.string.im_move_up_to_cancel);
                    setVisibility(VISIBLE);
                } catch (IOException | RuntimeException e) {
                    discardRecording();
                    Toast.makeText(getContext(), R.string.im_recording_failed, Toast.LENGTH_SHORT).show();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mHint.setText(event.getY() < 0 ? R.string.im_release_to_cancel : R.string.im_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                setVisibility(INVISIBLE);
                if (mRecorder == null) {
                    return true;
                }
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                int seconds = stopRecording();
                if (seconds > 0) {
                    callback.onVoiceRecordComplete(mFile.getAbsolutePath(), seconds);
                } else {
                    mFile.delete();
                    Toast.makeText(getContext(), R.string.im_too_short, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                v.setPressed(false);
                setVisibility(INVISIBLE);
                discardRecording();
                return false;
        }
    }

    private void startRecording() throws IOException {
        File dir = FileUtils.getVoiceDir();
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        mRecorder.prepare();
        mRecorder.start();
        mStartTime = SystemClock.elapsedRealtime();
    }

    /** Returns the length in whole seconds; 0 when too short to have recorded anything. */
    private int stopRecording() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write
            seconds = 0;
        }
        mRecorder.release();
        mRecorder = null;
        return seconds;
    }

    private void discardRecording() {
        if (mRecorder != null) {
            stopRecording();
        }
        if (mFile != null) {
            mFile.delete();
        }
    }
}
