/*
 * Runs one group chat screen. It loads chat history from the server page by page into a
 * MessageAdapter list, sends text, picture and voice messages, and appends incoming messages that
 * arrive over EventBus. An outgoing message is added to the adapter first and then updated in
 * place: its status field goes from sending to sent or failed, and notifyDataSetChanged redraws
 * the list. A file message takes two requests. The upload replaces the local path with the
 * returned host, path and name, and resendMessage then sends the message. onActivityCreated reads
 * the arguments and the current user before it calls the superclass.
 */
package chatui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.photoselector.utils.PermissionUtil;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.chat.ContentModel;
import com.renlevio.onenotice.module.user.UserContent;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.wyuxks.imui.R;
import com.wyuxks.imui.adapter.MessageAdapter;
import com.wyuxks.imui.fragment.EaseBaseFragment;
import com.wyuxks.imui.listener.MessageListItemClickListener;
import com.wyuxks.imui.model.IMessage;
import com.wyuxks.imui.model.IMessageModel;
import com.wyuxks.imui.utils.DateUtils;
import com.wyuxks.imui.utils.FileUtils;
import com.wyuxks.imui.widget.IMChatExtendMenu;
import com.wyuxks.imui.widget.IMChatInputMenu;
import com.wyuxks.imui.widget.IMVoiceRecorderView;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * you can new an IMChatFragment to use or you can inherit it to expand.
 * You need call setArguments to pass chatType, groupid and chatName
 *
 */
public class IMChatFragment extends EaseBaseFragment {
    protected static final String TAG = "EaseChatFragment";
    /**
     * Item ids for the extend menu, matched in MyItemClickListener. Their values overlap the
     * REQUEST_CODE_* constants, but the two sets are compared in different places.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;
    /**
     * itemStrings, itemdrawables and itemIds are parallel arrays read at the same index by
     * registerExtendMenuItem. Its loop is bounded by itemStrings.length, so only the first two ids
     * are registered.
     */
    protected int[] itemStrings = { R.string.attach_take_pic, R.string.attach_picture};
    protected int[] itemdrawables = { R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector,
    };
    protected int[] itemIds = { ITEM_TAKE_PICTURE,ITEM_PICTURE,ITEM_LOCATION};
    protected Bundle fragmentArgs;
    /**
     * Read from the arguments with a default of 1.
     */
    protected int chatType;
    protected int chatID;
    private String toChatName;
    private String headImg;
    private UserContent user;
    private int userID;


    private TextView chatName;

    /**
     * Each of these arrays is passed whole to PermissionUtil.hasPermission or requestPermissions.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private  String[] picpermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] phonepermissions = {Manifest.permission.READ_PHONE_STATE};
    private String[] recordpermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request codes for the camera and gallery permission prompts, mapped back to their actions in
     * onRequestPermissionsResult.
     */
    private final int CAMERA_REQUEST_CODE =200;
    private final int PIC_REQUEST_CODE =201;
    protected Handler handler = new Handler();
    protected IMVoiceRecorderView voiceRecorderView;
    protected ListView messageList;
    protected InputMethodManager inputManager;
    protected IMChatInputMenu inputMenu;

    protected ClipboardManager clipboard;

    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * Set by selectPicFromCamera and read again in onActivityResult. It is a field because the
     * camera app writes the image to it after the method has returned.
     */
    protected File cameraFile;
    private View view;

    private MessageAdapter messageAdapter;

    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Paging state: curPage is the next page to fetch, starting at 1 and post-incremented on every
     * request. totalpage stays 0 until a history response succeeds.
     */
    private int totalpage;
    private int curPage=1;
    protected int pagesize=10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here and is paired with the unregister in onDestroy, so
        // receiveEventBus is only called while the fragment exists.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.im_fragment_chat, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // getArguments is dereferenced directly, so setArguments must have been called before the
        // fragment is attached.
        fragmentArgs = getArguments();
        // check if single chat or group chat
        chatType = fragmentArgs.getInt("chatType", 1);
        // group id
        chatID = fragmentArgs.getInt("groupid", 0);
        toChatName = fragmentArgs.getString("chatName");
        //获取当前用户信息
        user = UserManager.getInstance().getUser().data;
        userID =UserManager.getInstance().getUser().data.id;

        //获取用户头像
        headImg =user.imageurl.split(";")[0];

        // chatID, userID and headImg are filled before this call because the history request and
        // outgoing messages use them.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Passed to MessageAdapter as the id of the current user.
        int currentUserId = UserManager.getInstance().getUser().data.id;

        //进入聊天页面不足一屏，显示从服务器获取的聊天记录，上滑加载更多聊天记录
        loadMessage();

        //检查读取手机状态权限
        boolean hasPermission = PermissionUtil.hasPermission(getActivity(), phonepermissions);
        //获取录音权限
         hasPermission = PermissionUtil.hasPermission(getActivity(), recordpermissions);
        // Request code 100 matches no case in onRequestPermissionsResult, so nothing follows from
        // a grant or denial of this prompt.
        if (!hasPermission) {
            PermissionUtil.requestPermissions(getActivity(), 100, recordpermissions);
        }

        messageList = (ListView) view.findViewById(R.id.message_list);
        voiceRecorderView = (IMVoiceRecorderView) view.findViewById(R.id.voice_recorder);
        inputMenu = (IMChatInputMenu) view.findViewById(R.id.input_menu);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The listener is created before registerExtendMenuItem reads the field; if the order were
        // reversed, null would be registered with every item.
        extendMenuItemClickListener = new MyItemClickListener();
        registerExtendMenuItem();
        // init input menu
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new IMChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {

                sendTextMessage(content);

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // voiceRecorderView handles the hold-to-talk touch and calls back with the file
                // path and a length, which sendVoiceMessage treats as seconds.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new IMVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }
        });



        // loadMessage above only starts the request; its success callback writes to this adapter.
        messageAdapter = new MessageAdapter(getActivity(), messageList, currentUserId);

        messageList.setAdapter(messageAdapter);

        //设置 文件信息点击事件
        setMessageItemClickListener();

        //设置上滑加载更多 聊天记录
        setLoadMore();

    }

    /**
     * 设置上滑加载更多
     */
    private void setLoadMore() {
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滚动且已到顶部时，加载更早的聊天记录
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)&&(view.getFirstVisiblePosition()==0) ) {
                    // curPage already points past the last fetched page. With totalPage 3, the
                    // first load fetches page 1, the next two scrolls to the top fetch pages 2 and
                    // 3, and then curPage is 4, so the toast shows. Until the first response
                    // arrives, totalpage is 0, so curPage 2 > 0 and the toast also shows.
                    if(curPage>totalpage){
                        Toast.makeText(BaseApplication.getInstance(), "没有更多记录了", Toast.LENGTH_SHORT).show();
                    }else {
                        topLoadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 设置消息体点击事件
     */
    private void setMessageItemClickListener() {
        messageAdapter.setItemClickListener(new MessageListItemClickListener() {

            @Override
            public void onResendClick(IMessage message) {
                Log.e(TAG, "onResendClick---->");
                resendMessage(message);
            }

            @Override
            public boolean onBubbleClick(IMessage message) {
                // handled stays false for every message type, including after the image viewer is
                // opened.
                boolean handled=false;
                // 图片类型，跳转到图片浏览器
                if (message.infoType==4){
                    Intent intent=new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("worksimg",message.url);
                    startActivity(intent);
                }

                return handled;
            }

            @Override
            public void onBubbleLongClick(IMessage message) {
                Log.e(TAG, "onBubbleLongClick---->");
            }

            @Override
            public void onUserAvatarClick(int uesrId) {
                Log.e(TAG, "onUserAvatarClick---->");
            }

            @Override
            public void onUserAvatarLongClick(int uesrId) {
                Log.e(TAG, "onUserAvatarLongClick---->");
            }
        });
    }

    /**
     * 获取聊天记录
     */

    private void loadMessage() {
        //获取聊天记录
        RequestCenter.qryChatHistory(chatID, userID, pagesize, curPage++, IMessageModel.class, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IMessageModel iMessageModel = (IMessageModel) responseObj;
                if (iMessageModel.retCode == 0) {
                    // setData replaces the list with the first page, while topLoadData calls
                    // addData for older pages. A non-zero retCode leaves both the list and
                    // totalpage unchanged.
                    messageAdapter.setData(iMessageModel.data);

                    //获取总页数
                    totalpage=iMessageModel.page.totalPage;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e(TAG, "获取聊天记录失败");

            }
        });
    }

    /**
     * Same request as loadMessage but for the next older page; the result goes to addData, and
     * totalpage is refreshed from each response.
     */
    private void topLoadData() {
        //获取聊天记录
        RequestCenter.qryChatHistory(chatID, userID, pagesize, curPage++, IMessageModel.class, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IMessageModel iMessageModel = (IMessageModel) responseObj;
                if (iMessageModel.retCode == 0) {
                    messageAdapter.addData(iMessageModel.data);

                    //获取总页数
                    totalpage=iMessageModel.page.totalPage;

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e(TAG, "获取聊天记录失败");

            }
        });
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatName);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                // Returning false lets the list still scroll; the touch only closes the keyboard
                // and the extend menu.
                return false;
            }
        });

    }


    protected void registerExtendMenuItem() {
        //extend menu items
        for(int i = 0; i < itemStrings.length; i++){
            // Each registered item reports its itemIds entry back to MyItemClickListener.onClick.
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or capture does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                // The camera result carries no image. The file named in selectPicFromCamera is
                // sent only if the camera app actually wrote it.
                if (cameraFile != null && cameraFile.exists())
                    sendPicMessage(cameraFile.getAbsolutePath());

            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                // A null or empty address shows a toast instead of sending.
                if(locationAddress != null && !locationAddress.equals("")){
                    sendLocationMessage(latitude, longitude, locationAddress);
                }else{
                    Toast.makeText(BaseApplication.getInstance(), R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public  void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onBackPressed() {
        // Finishes the activity only when inputMenu.onBackPressed returns true.
        if (inputMenu.onBackPressed()) {

            getActivity().finish();

        }
    }

    /**
     * 发送文本消息
     * @param txt
     */
    protected void sendTextMessage(String txt) {
        IMessage iMessage = new IMessage();
        // infoType 2 marks text. status 102 is set before the send, 100 after retCode 0, and 101
        // on a non-zero retCode or a failure. direct 1 marks outgoing rows, and received rows use
        // 2.
        iMessage.infoType = 2;
        iMessage.userId = userID;
        iMessage.headImg = headImg;
        iMessage.groupid = chatID;
        iMessage.createtime = DateUtils.longToDate(System.currentTimeMillis());
        iMessage.txt = txt;
        iMessage.status = 102;
        iMessage.direct = 1;
        // fileSatus 200 means there is nothing to upload, so a retry through resendMessage sends
        // the message directly.
        iMessage.fileSatus = 200;

        //send message progress
        messageAdapter.addMessage(iMessage);
        RequestCenter.sendChatMessage(iMessage, CommentModel.class, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentModel commentModel = (CommentModel) responseObj;
                if (commentModel.retCode == 0) {
                    Log.e(TAG, "发送消息成功。。。");
                    // The IMessage given to addMessage is changed in place, and
                    // notifyDataSetChanged asks the list to redraw with the new status.
                    iMessage.status = 100;
                    messageAdapter.notifyDataSetChanged();

                } else {
                    iMessage.status = 101;
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object obj) {
                Log.e(TAG, "发送消息失败。。。");
                iMessage.status = 101;
                messageAdapter.notifyDataSetChanged();

            }
        });
    }

    /*发送图片文件*/
    private void sendPicMessage(String picPath) {
        sendFileMessage(picPath, 4, 0);
    }

    /*发送语音文件*/
    private void sendVoiceMessage(String voicePath, int soundTime) {
        // Recordings over 60 are rejected with a toast, and exactly 60 is still sent.
        if (soundTime>60){
            Toast.makeText(getContext().getApplicationContext(), "语音消息不能超过60秒", Toast.LENGTH_SHORT).show();
        }else{
            // Type 1 is the voice type; the length travels in soundtime.
            sendFileMessage(voicePath, 1, soundTime);
        }

    }

    /**
     * 发送文件 ,
     * @param
     * url        图片/音频链接
     */
    protected void sendFileMessage(String url,int type, int soundTime) {
        // A missing file is only logged; no row is added and nothing is sent.
        File file=new File(url);
        if (file.exists()){
            IMessage iMessage = new IMessage();
            iMessage.infoType = type;
            iMessage.soundtime = soundTime;
            iMessage.userId = userID;
            iMessage.headImg = headImg;
            iMessage.groupid = chatID;
            iMessage.createtime = DateUtils.longToDate(System.currentTimeMillis());
            iMessage.txt = "";
            // url holds the local path until upLoadFile replaces it with the server address.
            iMessage.url = url;
            iMessage.status = 102;
            iMessage.direct = 1;
            // fileSatus 201 makes resendMessage upload the file again instead of sending a local
            // path.
            iMessage.fileSatus = 201;

            //send file progress
            messageAdapter.addMessage(iMessage);

            upLoadFile(iMessage);

        }else{
            Log.e(TAG, "目标文件不存在！");
        }


    }

    /*上传文件到文件系统*/
    private void upLoadFile(final IMessage iMessage) {
        RequestCenter.PostFileToSystem(new File(iMessage.url), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                PostFileModel postFileModel = (PostFileModel) responseObj;
                if (postFileModel.retCode == 0) {
                    Log.e(TAG, "上传文件成功 ：" + postFileModel.data.host + postFileModel.data.path + postFileModel.data.name);
                    // Plain concatenation with no separator added: host "h/", path "p/" and name
                    // "n.jpg" give "h/p/n.jpg".
                    String url = postFileModel.data.host + postFileModel.data.path + postFileModel.data.name;

                    iMessage.url = url;
                    iMessage.fileSatus = 200;
                    // fileSatus is now 200, so resendMessage goes straight to sendChatMessage; it
                    // also sets status back to 102.
                    resendMessage(iMessage);

                } else {
                    Log.e(TAG, "上传文件失败。。。");
                    iMessage.status = 101;
                    messageAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Object obj) {
                Log.e(TAG, "上传文件失败。。。");
                iMessage.status = 101;
                messageAdapter.notifyDataSetChanged();

            }
        });

    }

    //重发消息
    public void resendMessage(IMessage iMessage) {
        // The row shows as sending again before either request starts.
        iMessage.status = 102;
        messageAdapter.notifyDataSetChanged();
        // 200 means the url already points at the server, so only the message send is needed.
        // Otherwise the upload runs first, and its success calls back into this method.
        if (iMessage.fileSatus == 200){

            RequestCenter.sendChatMessage(iMessage, CommentModel.class, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    CommentModel commentModel = (CommentModel) responseObj;
                    if (commentModel.retCode == 0) {
                        Log.e(TAG, "重发消息成功。。。");
                        iMessage.status = 100;
                        messageAdapter.notifyDataSetChanged();

                    } else {
                        iMessage.status = 101;
                        messageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    Log.e(TAG, "重发消息失败。。。");
                    iMessage.status = 101;
                    messageAdapter.notifyDataSetChanged();

                }
            });

        }else {
            upLoadFile(iMessage);
        }
    }

    /**
     * Delivered on the main thread, so the adapter is only touched from the UI thread. Each post
     * is a list that may mix groups.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveEventBus(List<ContentModel> models) {
        if (models !=null){
            Log.e(TAG, "消息来了----> "+ models.size());
            for (ContentModel model : models) {
                // Only messages for this screen's group are added; others are dropped.
                if (model.groupid==chatID){
                  addReceiveMessage(model);
                }
            }

        }
    }

    /**
     * 接收文件
     * @param model
     */
    private synchronized void addReceiveMessage(ContentModel model) {
        // Copies the received model field by field into an adapter row. status and fileSatus are
        // not set here.
        IMessage iMessage = new IMessage();
        iMessage.infoType = model.infoType;
        iMessage.userId = model.userId;
        iMessage.headImg = model.headImg;
        iMessage.createtime = model.createtime;
        iMessage.groupid = model.groupid;
        iMessage.soundtime = model.soundtime;
        iMessage.txt = model.text;
        iMessage.url = model.url;
        //receive message
        iMessage.direct = 2;
        // The server id is kept; text comes from model.text into txt.
        iMessage.id=model.id;
        iMessage.nickname = model.nickname;

        messageAdapter.addMessage(iMessage);
    }


    /**
     * 选取图片
     *
     * @param uri
     */
    protected void sendPicByUri(Uri uri) {
        // Resolves a content URI to a file path through the MediaStore DATA column, because
        // sendFileMessage needs a real File.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String selectedImagePath = cursor.getString(columnIndex);
            cursor.close();

            // A null path, or the literal string "null", counts as a missing picture.
            if (selectedImagePath == null || selectedImagePath.equals("null")) {
                Toast toast = Toast.makeText(BaseApplication.getInstance(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicMessage(selectedImagePath);
        } else {
            // With no cursor, the URI's path is taken as a file path directly, as for a file: URI.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(BaseApplication.getInstance(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicMessage(file.getAbsolutePath());
        }
    }


    /**
     * capture new image
     */
    protected void selectPicFromCamera() {
        if(!CommonUtils.isSdcardExist()) {
            Toast.makeText(BaseApplication.getInstance(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // The file is named after the current time in milliseconds with a .jpg suffix, and mkdirs
        // makes sure its directory exists before the camera writes.
        cameraFile = new File(FileUtils.getImagesDir(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // EXTRA_OUTPUT makes the camera write the full image to cameraFile, which onActivityResult
        // reads back for REQUEST_CODE_CAMERA.
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are acted on only from Android M upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the first result is checked; each request that reaches here asks for a single
            // permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case CAMERA_REQUEST_CODE:
                        selectPicFromCamera();
                        break;
                    case PIC_REQUEST_CODE:
                        selectPicFromLocal();
                        break;


                }


            } else {
                // false after a denial usually means the user chose not to be asked again, so the
                // toast points to the system settings instead.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                switch (requestCode) {
                    case CAMERA_REQUEST_CODE:
                        if (!showRationale) {
                            Toast.makeText(getActivity(), "请在设置里开启相关权限使用相机功能", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), "权限获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case PIC_REQUEST_CODE:
                        if (!showRationale) {
                            Toast.makeText(getActivity(), "请在设置里开启相关权限使用相册功能", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), "权限获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }


            }
        }
    }


    /**
     * select local image
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Hides the keyboard only when the window is not already set to hidden and some view has
        // focus to supply a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void sendLocationMessage(double latitude, double longitude, String locationAddress){

    }



   /**
    * Runs the camera or gallery action at once when the permission is held. Otherwise it asks with
    * CAMERA_REQUEST_CODE or PIC_REQUEST_CODE, and onRequestPermissionsResult maps a grant back to
    * the same action.
    */
   class MyItemClickListener implements IMChatExtendMenu.IMChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    boolean hasPermission = PermissionUtil.hasPermission(getActivity(), permissions);
                    if (hasPermission) {
                        selectPicFromCamera();
                    } else {
                        PermissionUtil.requestPermissions(getActivity(), CAMERA_REQUEST_CODE, permissions);
                    }
                    break;
                case ITEM_PICTURE:
                    boolean picpermission = PermissionUtil.hasPermission(getActivity(), picpermissions);
                    if (picpermission) {
                        selectPicFromLocal();
                    } else {
                        PermissionUtil.requestPermissions(getActivity(), PIC_REQUEST_CODE, picpermissions);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
