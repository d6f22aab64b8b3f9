// Stand-in for the chat kit's (com.wyuxks.imui) message list adapter. Rows of the current user sit on the
// right with their sending state (102 a spinner, 101 a failed mark that resends on click, 100 nothing),
// others on the left with their nickname. Text (infoType 2) shows txt, image (4) loads url with Glide,
// voice (1) shows its seconds and plays url when the bubble click is not handled.
package com.wyuxks.imui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wyuxks.imui.R;
import com.wyuxks.imui.listener.MessageListItemClickListener;
import com.wyuxks.imui.model.IMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private static final String TAG = "MessageAdapter";
    private final Context mContext;
    private final ListView mListView;
    private final int mCurrentUserId;
    private final List<IMessage> mMessages = new ArrayList<>();
    private MessageListItemClickListener mListener;
    private MediaPlayer mPlayer;

    public MessageAdapter(Context context, ListView listView, int currentUserId) {
        mContext = context;
        mListView = listView;
        mCurrentUserId = currentUserId;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        mListener = listener;
    }

    /** Replaces the list with the newest page and shows its end. */
    public void setData(List<IMessage> data) {
        mMessages.clear();
        if (data != null) {
            mMessages.addAll(data);
        }
        notifyDataSetChanged();
        mListView.setSelection(mMessages.size() - 1);
    }

    /** Puts an older page above the list, keeping the row that was at the top in view. */
    public void addData(List<IMessage> data) {
        if (data == null) {
            return;
        }
        mMessages.addAll(0, data);
        notifyDataSetChanged();
        mListView.setSelection(data.size());
    }

    public void addMessage(IMessage message) {
        mMessages.add(message);
        notifyDataSetChanged();
        mListView.setSelection(mMessages.size() - 1);
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public IMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).userId == mCurrentUserId ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IMessage message = getItem(position);
        boolean mine = getItemViewType(position) == 0;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mine ? R.layout.im_row_sent : R.layout.im_row_received, parent, false);
        }
        TextView time = (TextView) convertView.findViewById(R.id.im_timestamp);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.im_avatar);
        TextView nickname = (TextView) convertView.findViewById(R.id.im_nickname);
        View bubble = convertView.findViewById(R.id.im_bubble);
        TextView text = (TextView) convertView.findViewById(R.id.im_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.im_image);
        TextView voice = (TextView) convertView.findViewById(R.id.im_voice);

        // the time shows when the minute changes from the row above
        String minute = minute(message);
        time.setText(minute);
        time.setVisibility(position > 0 && minute.equals(minute(getItem(position - 1))) ? View.GONE : View.VISIBLE);
        nickname.setText(message.nickname);
        nickname.setVisibility(mine || message.nickname == null ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(message.headImg).placeholder(R.drawable.im_default_avatar)
                .error(R.drawable.im_default_avatar).into(avatar);

        text.setVisibility(message.infoType == 4 || message.infoType == 1 ? View.GONE : View.VISIBLE);
        image.setVisibility(message.infoType == 4 ? View.VISIBLE : View.GONE);
        voice.setVisibility(message.infoType == 1 ? View.VISIBLE : View.GONE);
        text.setText(message.txt);
        voice.setText(message.soundtime + "\"");
        if (message.infoType == 4) {
            Glide.with(mContext).load(message.url).into(image);
        } else {
            Glide.clear(image);
        }

        if (mine) {
            convertView.findViewById(R.id.im_progress).setVisibility(message.status == 102 ? View.VISIBLE : View.GONE);
            View failed = convertView.findViewById(R.id.im_failed);
            failed.setVisibility(message.status == 101 ? View.VISIBLE : View.GONE);
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onResendClick(message);
                    }
                }
            });
        }
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mListener == null || !mListener.onBubbleClick(message)) && message.infoType == 1) {
                    play(message.url);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onBubbleLongClick(message);
                }
                return true;
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUserAvatarClick(message.userId);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onUserAvatarLongClick(message.userId);
                }
                return true;
            }
        });
        return convertView;
    }

    private static String minute(IMessage message) {
        String time = message.createtime == null ? "" : message.createtime;
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    /** Plays a voice message (a local path or a URL), stopping the one playing. */
    private void play(String url) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + url, e);
        }
    }
}
