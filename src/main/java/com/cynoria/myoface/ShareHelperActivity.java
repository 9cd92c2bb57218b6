/*
 * Shows a panel of share buttons for one bitmap taken from BitmapStore and sends that image to the
 * platform the user taps. Each click logs an analytics event, runs a network check (and for some
 * platforms an install check) that writes static flags in BasicData, and reads those flags right
 * away to decide whether to go on. WeChat requests are built in memory on worker threads, with the
 * sending overlay shown and hidden through mHandler. Weibo sends the bitmap in memory. QQ, Qzone,
 * the QQ avatar and the Umeng-based platforms first save the bitmap to a fixed PNG file with
 * saveImage and then hand over its path. Platform results come back through onNewIntent (Weibo),
 * onActivityResult (Umeng sign-in) or SDK listeners, and onDestroy recycles the bitmap and
 * releases the sound pools.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.instagram.controller.UMInstagramHandler;
import com.umeng.socialize.kakao.controller.UMKakaoHandler;
import com.umeng.socialize.line.controller.UMLineHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.tumblr.controller.UMTumblrHandler;
import com.umeng.socialize.whatsapp.controller.UMWhatsAppHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as the click listener for every share button and as the Weibo response target, so
 * handleWeiboResponse in onNewIntent can call back onResponse on this same object.
 */
public class ShareHelperActivity extends Activity implements OnClickListener,IWeiboHandler.Response {

    private String LOG_TAG=ShareHelperActivity.class.getSimpleName();

    private Context mContext;
    private Button mButtonCancle;
    private Button mButtonWeixin;
    private Button mButtonPengyouquan;
    private Button mButtonQZONE;
    private Button mButtonQQtouxiang;
    private Button mButtonSinaWeibo;
    private Button mButtonFacebook;
    private Button mButtonTwitter;
    private Button mButtonInstagram;
    private Button mButtonWhatsapp;
    private Button mButtonLine;
    private Button mButtonTumblr;
    private Button mButtonKakaoTalk;
    private Button mButtonQQHaoYou;

    private View mViewSending;
    /**
     * Taken from BitmapStore in onCreate and read by every share path, including the WeChat worker
     * threads; onDestroy recycles it and sets it to null.
     */
    private Bitmap mBitmap;
    /**
     * Created and registered in onCreate with the same ID, then used from the WeChat worker
     * threads to send requests.
     */
    private IWXAPI wx_api;
    /**
     * Each pool is built in onCreate with room for 10 streams; sp_share is played after a WeChat
     * request, and all three are released in onDestroy.
     */
    private  SoundPool sp_share,sp_save,sp_shake;
    /**
     * Sample IDs returned by SoundPool.load; they are valid only for the pool that loaded them, so
     * music_share must be played through sp_share.
     */
    private int music_share,music_save,music_shake;
    /**
     * Suffix appended to every analytics event name in onClick: empty for the single modes and
     * "_Double" for dmode0 to dmode2.
     */
    private String strfrom="";

    /**
     * Created in onCreate with the application context and used for the avatar, login and session
     * checks; doShareToQQ builds its own separate instance instead.
     */
    public Tencent mTencent;

    /**
     * Folder name that getSDPath appends to the external storage root.
     */
    private String mAppname = "FaceQ";

    /**
     * Stays null until onCreate; isInstallWeibo and downloadWeiboApp guard against null, while the
     * other Weibo calls rely on onCreate having run.
     */
    private IWeiboShareAPI mWeiboShareAPI =null;

    /**
     * Status codes (BasicData.MSG_*) sent from click handlers and worker threads: no network,
     * storage, WeChat, Instagram, WhatsApp, Line, Tumblr or KakaoTalk missing, and show or hide
     * the sending overlay. Any other code is ignored.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            // Each warning case looks up its string resource and shows it through ShowToast.
            // Messages posted from onClick are handled on a later turn of the main loop, after the
            // click handler has returned.
            String strmsg="";
            switch (msg.what)
            {
                case BasicData.MSG_NET_CONNECTED_FALSE:
                    strmsg=getResources().getString(R.string.msg_net_connected_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_SDCARD_FALSE:
                    strmsg=getResources().getString(R.string.msg_sdcard_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_WX_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_wx_installed_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_INSTAGRAM_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_instagram_installed_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_WHATSAPP_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_whatsapp_installed_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_LINE_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_line_installed_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_TUMBLR_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_tumblr_installed_false);
                    ShowToast(strmsg);
                    break;

                case BasicData.MSG_KAKAO_INSTALLED_FLASE:
                    strmsg=getResources().getString(R.string.msg_kakaotalk_installed_false);
                    ShowToast(strmsg);
                    break;

                // Show and hide come in pairs from the WeChat worker threads; handling them here
                // keeps view changes on the thread that owns this Handler.
                case BasicData.MSG_START_SHOW_SENDING:
                    mViewSending.setVisibility(View.VISIBLE);
                    break;

                case BasicData.MSG_STOP_SHOW_SENDING:
                    mViewSending.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Picks the analytics suffix, wires every button to onClick, prepares the hidden overlay with
     * its spinner, takes the bitmap, and creates the QQ, WeChat and Weibo clients and the three
     * sound pools. All of this must finish before any click can be handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharehelper);
        Bundle bundle = getIntent().getExtras();
        // The caller must supply a "from" extra, because both the bundle and the string are used
        // without a null check.
        String from=bundle.getString("from");
        // Worked example: "smode1" gives "", "dmode2" gives "_Double", so the WeChat event becomes
        // "BtnShareWX_Double". Any other value keeps the initial "".
        if(from.equals("smode0")||from.equals("smode1"))
            strfrom="";
        else if(from.equals("dmode0"))
            strfrom="_Double";
        else if(from.equals("dmode1"))
            strfrom="_Double";
        else if(from.equals("dmode2"))
            strfrom="_Double";

        mContext=this;
        getWindow().setWindowAnimations(R.style.Dialog_WindowAnim);

        mButtonWeixin = (Button) findViewById(R.id.button_share_weixin);
        mButtonWeixin.setOnClickListener(this);
        mButtonPengyouquan = (Button) findViewById(R.id.button_share_pengyouquan);
        mButtonPengyouquan.setOnClickListener(this);
        mButtonQQtouxiang = (Button) findViewById(R.id.button_share_qqtouxiang);
        mButtonQQtouxiang.setOnClickListener(this);
        mButtonQQHaoYou = (Button) findViewById(R.id.button_share_qqhaoyou);
        mButtonQQHaoYou.setOnClickListener(this);
        mButtonQZONE = (Button) findViewById(R.id.button_share_qzone);
        mButtonQZONE.setOnClickListener(this);
        mButtonSinaWeibo = (Button) findViewById(R.id.button_share_sinaweibo);
        mButtonSinaWeibo.setOnClickListener(this);

        mButtonFacebook = (Button) findViewById(R.id.button_share_facebook);
        mButtonFacebook.setOnClickListener(this);
        mButtonTwitter = (Button) findViewById(R.id.button_share_twitter);
        mButtonTwitter.setOnClickListener(this);
        mButtonInstagram = (Button) findViewById(R.id.button_share_instagram);
        mButtonInstagram.setOnClickListener(this);
        mButtonWhatsapp = (Button) findViewById(R.id.button_share_whatsapp);
        mButtonWhatsapp.setOnClickListener(this);
        mButtonLine = (Button) findViewById(R.id.button_share_line);
        mButtonLine.setOnClickListener(this);
        mButtonTumblr = (Button) findViewById(R.id.button_share_tumblr);
        mButtonTumblr.setOnClickListener(this);
        mButtonKakaoTalk = (Button) findViewById(R.id.button_share_kakaotalk);
        mButtonKakaoTalk.setOnClickListener(this);

        mButtonCancle = (Button) findViewById(R.id.button_share_close);
        mButtonCancle.setOnClickListener(this);
        // Shown by MSG_START_SHOW_SENDING and hidden by MSG_STOP_SHOW_SENDING in mHandler.
        mViewSending = (RelativeLayout) findViewById(R.id.relativelayout_share_dialog_sending);

        ImageView imgCircle = (ImageView) findViewById(R.id.imageview_load);
        // The cast requires the refresh animation resource to have a rotate element at its root;
        // otherwise loading throws ClassCastException here.
        RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.refresh);
        imgCircle.setAnimation(ra);

        // The overlay starts hidden; only the two WeChat worker threads ask for it to be shown.
        mViewSending.setVisibility(View.INVISIBLE);
        // May be null; the WeChat branches test for null before they build a request.
        mBitmap= BitmapStore.getBitmap();

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        // The API is created with signature checking off and then registered with the same ID;
        // registration has to happen before sendReq is used.
        wx_api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", false);
        wx_api.registerApp("YOUR_WX_APP_ID");

        // Arguments are the stream limit 10, the system stream type and a source quality of 5.
        // load runs in the background and returns the sample ID at once.
        sp_save = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        music_save = sp_save.load(this,R.raw.save_succeed,1);

        sp_share = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        music_share = sp_share.load(this,R.raw.share_succeed,1);

        sp_shake = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        music_shake = sp_shake.load(this,R.raw.shake,1);
        // registerApp is called only when the Weibo app is present; weiboShare checks again at
        // click time before sending.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
        if(mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerApp();
        }
    }

    /**
     * Wraps the current mBitmap in a Weibo ImageObject; sendWeiboMessage uses it as the media of
     * the outgoing message.
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(mBitmap);
        return imageObject;
    }

    /**
     * Every case logs its analytics event first and then checks the network. The flags in
     * BasicData are static, so each branch reads them immediately after the check it just ran has
     * written them.
     */
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.button_share_close:
                // finish leads on to onDestroy, which recycles the shared bitmap and releases the
                // sound pools.
                MobclickAgent.onEvent(this,"BtnShare_BtnClose"+strfrom);
                finish();
                break;
            case R.id.button_share_qqhaoyou:
                MobclickAgent.onEvent(this,"BtnShareQQHaoYou"+strfrom);
                // The warning toast is posted inside DoCheckNetwork itself, so this branch only
                // logs when the network is down.
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    shareToQQHaoyou();
                }
                break;

            case R.id.button_share_qzone:
                MobclickAgent.onEvent(this,"BtnShareQZONE"+strfrom);
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    shareToQZONE();
                }
                break;

            case R.id.button_share_weixin:

                MobclickAgent.onEvent(this,"BtnShareWX"+strfrom);
                // When the network is down, the prepare step returns before it refreshes
                // isWXInstalled. The test below still stops, because it checks isNetConnected
                // first, so an old install flag cannot let the request through.
                DoCheckSharePrepare();


                // Both flags must be true to continue; the matching toast has already been posted
                // by DoCheckSharePrepare.
                if(BasicData.isNetConnected==false||BasicData.isWXInstalled==false)
                {
                    Log.d(LOG_TAG, "OnClick|"+BasicData.isNetConnected+"|"+BasicData.isWXInstalled);
                }else {
                    if (mBitmap == null) {
                        Log.e(LOG_TAG, "mBitmap==null");
                    } else {

                        // The pause, the thumbnail scaling and the send all run off the main
                        // thread; the overlay is shown and hidden only through mHandler messages.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = mHandler.obtainMessage();
                                msg.what = BasicData.MSG_START_SHOW_SENDING;
                                mHandler.sendMessage(msg);
                                try {

                                    try {
                                        // The one-second pause runs after the show message is
                                        // posted, so the sending overlay is on screen before the
                                        // request is built.
                                        Thread.sleep(1000);
                                        WXImageObject imgObj = new WXImageObject(mBitmap);
                                        WXMediaMessage msgMm = new WXMediaMessage();
                                        msgMm.mediaObject = imgObj;
                                        // The thumbnail is always 120 by 120 pixels, so a 480 by
                                        // 240 image is squeezed to half its width relative to its
                                        // height.
                                        Bitmap thbBmp = Bitmap.createScaledBitmap(mBitmap, 120, 120, true);
                                        msgMm.thumbData = Util.bmpToByteArray(thbBmp, true);
                                        SendMessageToWX.Req reqMm = new SendMessageToWX.Req();
                                        // Gives "img" followed by the current millisecond count,
                                        // for example "img1234" at 1234 ms.
                                        reqMm.transaction = buildTransaction("img");
                                        reqMm.message = msgMm;
                                        // The session scene sends to a chat; the timeline case
                                        // below builds the same request with a different scene.
                                        reqMm.scene = SendMessageToWX.Req.WXSceneSession;

                                        wx_api.sendReq(reqMm);
                                        boolean bSendReqResult = wx_api.sendReq(reqMm);
                                        boolean bWXAppInstalled = wx_api.isWXAppInstalled();
                                        boolean bWXAppSupportAPI = wx_api.isWXAppSupportAPI();
                                        Log.d(LOG_TAG, "bSendReqResult:" + bSendReqResult+ "|bWXAppInstalled:" + bWXAppInstalled+"|bWXAppSupportAPI"+bWXAppSupportAPI);

                                        // Plays at full volume on both channels, with priority 0,
                                        // no loop and normal rate, and only when
                                        // BasicData.isSoundOn is set.
                                        if(BasicData.isSoundOn==true)sp_share.play(music_share, 1, 1, 0, 0, 1);

                                    } catch (Exception e) {
                                        // Any failure, including an interrupted sleep or a
                                        // recycled bitmap, is printed here; the finally block
                                        // still hides the overlay.
                                        e.printStackTrace();
                                    }
                                } finally {
                                    // The finally block makes sure every show message is followed
                                    // by a hide, so the overlay does not stay up after a failure.
                                    Message msgDone = mHandler.obtainMessage();
                                    msgDone.what = BasicData.MSG_STOP_SHOW_SENDING;
                                    mHandler.sendMessage(msgDone);
                                }
                            }
                        }).start();
                    }
                }

                break;
            // Same flow as the chat share above; only the scene differs.
            case R.id.button_share_pengyouquan:

                MobclickAgent.onEvent(this,"BtnSharePYQ"+strfrom);
                DoCheckSharePrepare();

                if(BasicData.isNetConnected==false||BasicData.isWXInstalled==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected+"|"+BasicData.isWXInstalled);
                }else {
                    if (mBitmap == null) {
                        Log.e(LOG_TAG, "mBitmap==null");
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = mHandler.obtainMessage();
                                msg.what = BasicData.MSG_START_SHOW_SENDING;
                                mHandler.sendMessage(msg);
                                try {
                                    try {
                                        Thread.sleep(1000);

                                        WXImageObject imgObj = new WXImageObject(mBitmap);
                                        WXMediaMessage msgMm = new WXMediaMessage();
                                        msgMm.mediaObject = imgObj;
                                        Bitmap thbBmp = Bitmap.createScaledBitmap(mBitmap, 120, 120, true);
                                        msgMm.thumbData = Util.bmpToByteArray(thbBmp, true);
                                        SendMessageToWX.Req reqMm = new SendMessageToWX.Req();

                                        reqMm.transaction = buildTransaction("img");

                                        reqMm.message = msgMm;
                                        // The timeline scene posts to the user's public feed
                                        // rather than to a single chat.
                                        reqMm.scene = SendMessageToWX.Req.WXSceneTimeline;

                                        wx_api.sendReq(reqMm);
                                        boolean bSendReqResult = wx_api.sendReq(reqMm);

                                        boolean bWXAppInstalled = wx_api.isWXAppInstalled();
                                        boolean bWXAppSupportAPI = wx_api.isWXAppSupportAPI();

                                        if(BasicData.isSoundOn==true)sp_share.play(music_share, 1, 1, 0, 0, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } finally {
                                    Message msgDone = mHandler.obtainMessage();
                                    msgDone.what = BasicData.MSG_STOP_SHOW_SENDING;
                                    mHandler.sendMessage(msgDone);
                                }

                            }
                        }).start();
                    }
                }
                break;

            case R.id.button_share_qqtouxiang:

                MobclickAgent.onEvent(this,"BtnShareQQTX"+strfrom);
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    // setAvatar goes straight to the upload when a QQ session with an open ID
                    // already exists; otherwise it starts the login flow.
                    setAvatar();
                }
                break;

            case R.id.button_share_sinaweibo:
                MobclickAgent.onEvent(this,"BtnShareSinaWeibo"+strfrom);
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    // weiboShare checks the install state again and shows its own toast if Weibo
                    // is absent.
                    weiboShare();
                }
                break;

            case R.id.button_share_facebook:
                MobclickAgent.onEvent(this,"BtnShareFacebook"+strfrom);
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    shareToFacebook();
                }
                break;

            case R.id.button_share_twitter:
                MobclickAgent.onEvent(this,"BtnShareTwitter"+strfrom);
                DoCheckNetwork();
                if(BasicData.isNetConnected==false)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    shareToTwitter();
                }
                break;
            case R.id.button_share_instagram:

                MobclickAgent.onEvent(this,"BtnShareInstagram"+strfrom);
                DoCheckNetwork();

                if(!BasicData.isNetConnected)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {

                    // The install check runs only after the network check passes, so a user who is
                    // offline sees just the network toast.
                    if (CheckisInstagramInstalled(ShareHelperActivity.this) == false) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BasicData.MSG_INSTAGRAM_INSTALLED_FLASE;
                        mHandler.sendMessage(msg);
                    }else{
                        shareToInstagram();
                    }
                }
                break;
            case R.id.button_share_whatsapp:

                MobclickAgent.onEvent(this,"BtnShareWhatsapp"+strfrom);
                DoCheckNetwork();

                if(!BasicData.isNetConnected)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    // Same order as Instagram: network first, then the package scan, then the
                    // share.
                    if(CheckisWhatsappInstalled(ShareHelperActivity.this)==false)
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BasicData.MSG_WHATSAPP_INSTALLED_FLASE;
                        mHandler.sendMessage(msg);
                    }else{
                        shareToWhatsapp();
                    }
                }
                break;
            case R.id.button_share_line:

                MobclickAgent.onEvent(this, "BtnShareLine" + strfrom);
                DoCheckNetwork();

                if (!BasicData.isNetConnected) {
                    Log.d(LOG_TAG, "OnClick|" + BasicData.isNetConnected);
                } else {
                    // The Line branch follows the same order: network check, then package check,
                    // then the share.
                    if (CheckisLineInstalled(ShareHelperActivity.this) == false) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BasicData.MSG_LINE_INSTALLED_FLASE;
                        mHandler.sendMessage(msg);
                    } else {
                        shareToLine();
                    }
                }
                break;
            case R.id.button_share_tumblr:
                MobclickAgent.onEvent(this,"BtnShareTumblr"+strfrom);
                DoCheckNetwork();
                if(!BasicData.isNetConnected)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    // The Tumblr branch uses the same network-then-package order as the branches
                    // above.
                    if(CheckisTumblrInstalled(ShareHelperActivity.this)==false)
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BasicData.MSG_TUMBLR_INSTALLED_FLASE;
                        mHandler.sendMessage(msg);
                    }else{
                        shareToTumblr();
                    }
                }
                break;
            case R.id.button_share_kakaotalk:
                MobclickAgent.onEvent(this,"BtnShareKakaoTalk"+strfrom);
                DoCheckNetwork();
                if(!BasicData.isNetConnected)
                {
                    Log.d(LOG_TAG,"OnClick|"+BasicData.isNetConnected);
                }else {
                    // The KakaoTalk branch uses the same order; a missing app posts its own toast
                    // code to mHandler.
                    if(CheckisKakaoInstalled(ShareHelperActivity.this)==false)
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BasicData.MSG_KAKAO_INSTALLED_FLASE;
                        mHandler.sendMessage(msg);
                    }else{
                        shareToKakaoTalk();
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * The bitmap is recycled only if it is still live, and then the field and the BitmapStore
     * entry are cleared, so the next screen that uses the store starts empty.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
        }
        mBitmap=null;
        BitmapStore.delBitmap();
        // Releasing the pools frees their loaded samples; play must not be called on them after
        // this.
        sp_save.release();
        sp_share.release();
        sp_shake.release();
    }

    /**
     * Results from the Weibo app arrive here; handleWeiboResponse reads the intent and calls
     * onResponse on this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Shows a toast for OK, cancel and fail, adding the SDK message on failure; any other error
     * code shows nothing.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ShowToast("成功");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ShowToast("取消");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ShowToast("Error Message: " + baseResponse.errMsg);
                break;
        }
    }

    /**
     * Logs how many extras came back and their key names, then passes the result to the Umeng
     * sign-in handler registered for this request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result="null";
        try
        {
            Bundle bundle;
            // A null data intent throws here; the empty catch swallows it and result stays "null".
            // With three extras, result becomes "result size:3".
            bundle=data.getExtras();
            Set<String> keys=bundle.keySet();
            if(keys.size()>0)
            {
                result="result size:"+keys.size();
            }

            // only key names are logged, values may hold auth tokens
            for (String key : keys)
            {
                Log.d("TestData", "Result:"+key);
            }
        }catch (Exception e){

        }
        Log.d("TestData", "onActivityResult   "+requestCode+"   "+resultCode+"   "+result);
        // getSsoHandler returns null for request codes that Umeng did not start, and then nothing
        // more is done.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL)
                .getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            Log.d("", "#### ssoHandler.authorizeCallBack");
        }
    }

    /**
     * Stores the result in the static BasicData.isNetConnected so the caller can read it, and
     * posts the warning toast when offline. If the check throws, the flag keeps its previous
     * value.
     */
    private void DoCheckNetwork()
    {
        try
        {
            BasicData.isNetConnected=CheckisNetworkConnected(this);
            if (BasicData.isNetConnected == false)
            {
                Message msg = mHandler.obtainMessage();
                msg.what = BasicData.MSG_NET_CONNECTED_FALSE;
                mHandler.sendMessage(msg);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs in two stages: when offline it posts the network toast and returns without looking for
     * WeChat. If the network check itself throws, it still goes on to the WeChat check.
     */
    private void DoCheckSharePrepare()
    {
        try
        {
            BasicData.isNetConnected = CheckisNetworkConnected(ShareHelperActivity.this);
            if (BasicData.isNetConnected == false) {
                Message msg = mHandler.obtainMessage();
                msg.what = BasicData.MSG_NET_CONNECTED_FALSE;
                mHandler.sendMessage(msg);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            BasicData.isWXInstalled=CheckisWXInstalled(ShareHelperActivity.this);
            if(BasicData.isWXInstalled==false)
            {
                Message msg = mHandler.obtainMessage();
                msg.what = BasicData.MSG_WX_INSTALLED_FLASE;
                mHandler.sendMessage(msg);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * A null context, or no active network, gives false; otherwise the result is the active
     * network's availability. getActiveNetworkInfo needs the network-state permission and throws
     * SecurityException without it.
     */
    public boolean CheckisNetworkConnected(android.content.Context context) {
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = conn.getActiveNetworkInfo();
            if (ni != null) {
                return  ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * Walks the whole installed-package list looking for an exact package-name match and returns
     * true at the first hit. An empty or null list gives false.
     */
    public boolean CheckisWXInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("com.tencent.mm"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same linear scan as CheckisWXInstalled, matching com.whatsapp.
     */
    public boolean CheckisWhatsappInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("com.whatsapp"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same linear scan, matching the Line package name exactly.
     */
    public boolean CheckisLineInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("jp.naver.line.android"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same linear scan, matching com.tumblr exactly, so differently named Tumblr builds are not
     * found.
     */
    public boolean CheckisTumblrInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("com.tumblr"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same linear scan, matching com.kakao.talk.
     */
    public boolean CheckisKakaoInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("com.kakao.talk"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same linear scan, matching com.instagram.android.
     */
    public boolean CheckisInstagramInstalled(android.content.Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals("com.instagram.android"))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Shows a short toast at the bottom centre. Toast.makeText needs a thread with a Looper, which
     * the main thread has.
     */
    private void ShowToast(String msg)
    {
        Toast toast=Toast.makeText(ShareHelperActivity.this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * When external storage is mounted, returns the storage root plus "/" and mAppname, for
     * example "/sdcard" becomes "/sdcard/FaceQ". Otherwise it returns the app's internal files
     * directory. The directory is not created here; saveImage creates it.
     */
    public String getSDPath(){
        File sdDir=null;
        String apppath="";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if(sdCardExist){
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            apppath=sdDir.toString()+"/"+mAppname;
        }else{
            File f= this.getFilesDir();
            apppath=f.getPath();
        }
        return apppath;
    }

    /**
     * Returns 2 when external storage is not mounted, 1 when the bitmap is null or writing fails,
     * and 0 once the file is written.
     */
    public int saveImage(String name,boolean showflag)
    {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
            // saveImage returns before it calls getSDPath, so from here getSDPath always takes its
            // external storage branch.
            return 2;
        }

        Bitmap bitmap=mBitmap;

        if (bitmap == null) {
            Log.e(LOG_TAG, "bitmap is null.");
        }
        //	check if there is such dir
        String apppath=getSDPath();
        try {
            File path = new File(apppath);
            // mkdirs also creates any missing parent folders.
            if(!path.exists()){
                Log.d("MagicMirror", "Dir not exist create it "+apppath);
                path.mkdirs();
                Log.d("MagicMirror", "Make dir success: "+apppath);
            }

            // createNewFile does nothing if the file exists, and the stream then truncates it, so
            // each save overwrites the previous test123.png.
            File file = new File(apppath+"/"+name);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value 50 for this
                // format.
                bitmap.compress(CompressFormat.PNG, 50, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file handle even when compress throws; the outer
                // catch then returns 1.
                fos.close();
            }
            // The media scanner broadcast asks the system to index the new file so it shows up in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(apppath+"/"+name)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // Every call in this file passes false, so the saved path is never shown to the user here.
        if(showflag)
        {
            String str=getResources().getString(R.string.picture_path);
            ShowToast(str+apppath+"/"+name);
        }

        return 0;


    }

    /**
     * When storage is unmounted, the toast appears and the flow continues; saveImage then returns
     * 2, so startAvatar also shows the save-failure message.
     */
    public void setAvatar()
    {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        // ready needs a valid session and an open ID. If the session is valid but the open ID is
        // null, LoginAndStartAvatar does nothing.
        boolean isReady=ready(ShareHelperActivity.this);
        if(isReady) {
            startAvatar();
        }
        else {
            LoginAndStartAvatar();
        }
    }

    /**
     * Shows the storage warning without stopping; the save inside startShareToQQHaoYou decides
     * whether the share goes ahead.
     */
    public void shareToQQHaoyou()
    {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToQQHaoYou();
    }

    /**
     * Same pattern as the QQ friend share; the two differ only in the cflag they pass later.
     */
    private void shareToQZONE()
    {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToQZONE();
    }

    /**
     * Saves the image, then hands the raw file path to doShareTo360LDX; any nonzero save result
     * shows the save-failure toast instead.
     */
    private void shareTo360LDX()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareTo360LDX(path);
        }else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    /**
     * The Facebook, Twitter, Instagram, Line, Tumblr, KakaoTalk and WhatsApp wrappers below all
     * follow this pattern: warn about storage, then call the matching start method.
     */
    public void shareToFacebook() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToFacebook();
    }

    public void shareToTwitter() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToTwitter();
    }

    public void shareToInstagram() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToInstagram();
    }

    public void shareToLine() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToLine();
    }

    public void shareToTumblr() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToTumblr();
    }

    public void shareToKakaoTalk() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToKakaoTalk();
    }

    public void shareToWhatsapp() {
        //if SDCard is not mounted
        if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            ShowToast(ErrorMsg.getErrorMsg(0, 2));
        }
        startShareToWhatsapp();
    }

    /**
     * Checks the install state directly and again through isInstallWeibo, which adds the null
     * guard; a false from either shows the same not-installed toast.
     */
    public void weiboShare()
    {
        boolean bInstall=mWeiboShareAPI.isWeiboAppInstalled();
        if(bInstall) {
            if (isInstallWeibo() == false) {
                ShowToast(getResources().getString(R.string.msg_weibo_installed_false));
            } else {
                sendWeiboMessage();
            }
        }
        else
        {
            ShowToast(getResources().getString(R.string.msg_weibo_installed_false));
        }
    }

    public void startAvatar()
    {
        String apppath=getSDPath();
        String path = "file://"+apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doSetAvatarByPath(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    /**
     * The start methods all save to the same test123.png and pass its plain path on, for example
     * "/sdcard/FaceQ/test123.png". A save result of 1 or 2 shows the save-failure toast instead of
     * sharing.
     */
    public void startShareToQQHaoYou()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToQQHaoYouByPath(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToQZONE()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToQZONEByPath(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToFacebook()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToFB(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToInstagram()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToInstagram(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToLine()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToLine(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToWhatsapp()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToWhatsapp(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToTwitter()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToTwitter(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToTumblr()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToTumblr(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    public void startShareToKakaoTalk()
    {
        String apppath=getSDPath();
        String path = apppath+"/test123.png";
        int saveResult = saveImage("test123.png", false);
        if (0 == saveResult) {
            doShareToKakaoTalk(path);
        } else {
            String str=getResources().getString(R.string.msg_save_failure_for_share);
            ShowToast(str);
        }
    }

    /**
     * Differs from doShareToQZONEByPath only in cflag, which is 0 here and 1 there; both pass
     * req_type 5 and the local image path.
     */
    private void doShareToQQHaoYouByPath(String path)
    {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putString("appName", "MYOTee");
        params.putInt("cflag", 0);
        params.putInt("req_type", 5);
        doShareToQQ(params);
    }

    private void doShareToQZONEByPath(String path)
    {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putString("appName", "MYOTee");
        params.putInt("cflag", 1);
        params.putInt("req_type", 5);
        doShareToQQ(params);
    }

    /**
     * Uses the Umeng service stored under "com.umeng.share" and turns on Facebook support for it
     * before sharing the file as a UMImage. The listener treats eCode 200 as success and any other
     * code as failure.
     */
    private void doShareToFB(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.FACEBOOK,"com.umeng.share",true);

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.FACEBOOK, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
                Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doShareToInstagram(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // Adding the handler to the social SDK registers Instagram, which must happen before
        // directShare can target it.
        UMInstagramHandler instagramHandler = new UMInstagramHandler(ShareHelperActivity.this);
        instagramHandler.addToSocialSDK();

        // Unlike the other Umeng paths, this one decodes the file back into a bitmap; decodeFile
        // returns null if the file cannot be read.
        Bitmap image=BitmapFactory.decodeFile(path);
        UMImage localImage= new UMImage(this, image);
        mController.setShareMedia(localImage);
        // The listener methods are empty, so the user gets no result toast for this platform.
        mController.directShare(this, SHARE_MEDIA.INSTAGRAM, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    /**
     * Same flow as doShareToFB with Twitter as the platform, including the eCode 200 success test.
     */
    private void doShareToTwitter(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.TWITTER,"com.umeng.share",true);

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.TWITTER, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
                Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doShareToWhatsapp(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // WhatsApp, Line, Tumblr and KakaoTalk each register their own Umeng handler before
        // directShare, and each uses empty listeners.
        UMWhatsAppHandler whatsAppHandler = new UMWhatsAppHandler(ShareHelperActivity.this);
        whatsAppHandler.addToSocialSDK();

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.WHATSAPP, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    private void doShareToLine(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        UMLineHandler lineHandler = new UMLineHandler(ShareHelperActivity.this);
        lineHandler.addToSocialSDK();

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.LINE, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    private void doShareToTumblr(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        UMTumblrHandler tumblrHandler = new UMTumblrHandler(ShareHelperActivity.this);
        tumblrHandler.addToSocialSDK();

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.TUMBLR, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    private void doShareToKakaoTalk(String path)
    {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        UMKakaoHandler kakaoHandler = new UMKakaoHandler(ShareHelperActivity.this);
        kakaoHandler.addToSocialSDK();

        UMImage localImage = new UMImage(this, new File(path));
        mController.setShareMedia(localImage);
        mController.directShare(this, SHARE_MEDIA.KAKAO, new SocializeListeners.SnsPostListener(){
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    /**
     * Builds a fresh Tencent instance with the activity as context and calls shareToQQ on a new
     * thread. The listener logs cancel, completion and error, and shows the response or the error
     * message in a toast.
     */
    private void doShareToQQ(final Bundle params){
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final Activity pActivity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {

                mTencent.shareToQQ(pActivity, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        Log.e(LOG_TAG, "onCancel");
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        Log.e(LOG_TAG, "onComplete" + response.toString());
                        ShowToast(response.toString());
                    }

                    @Override
                    public void onError(UiError error) {
                        Log.e(LOG_TAG, "onError" + error.errorMessage);
                        ShowToast(error.errorMessage);
                    }
                });

            }
        }).start();
    }

    private void doSetAvatarByPath(String path)
    {
        Bundle params = new Bundle();
        params.putString("picture", path);
        Log.e(LOG_TAG, "path:"+path);
        mTencent.setAvatar(this,params, new AvatarBaseUiListener());
    }

    /**
     * Builds an image send intent limited to one package, wraps it in a chooser and starts it. A
     * missing target is caught and reported in a toast.
     */
    private void doShareTo360LDX(String path)
    {
        File file=new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.qihoo360.mobilesafe");
        // setAction replaces the ACTION_SEND given to the constructor, so the intent carries only
        // this custom action.
        intent.setAction("com.qihoo.action.CALLSHOW_PORTRAIT");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent intent_share= Intent.createChooser(intent, "设置为360来电秀");
        if (intent_share == null) {
            return;
        }
        try {
            startActivity(intent_share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Can't find share component to share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in only when there is no valid session, with scope "all". On success it fires a
     * user-info request with no listener and then calls startAvatar, which saves and uploads the
     * image.
     */
    private void LoginAndStartAvatar()
    {
        if (!mTencent.isSessionValid()) {
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    mTencent.requestAsync("user/get_simple_userinfo", null,
                            "GET", null, null);
                    startAvatar();
                }
            };
            mTencent.login(this, "all", listener);
        }
    }

    /**
     * onComplete forwards to the doComplete hook so that subclasses override only the success
     * case; errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(JSONObject response) {
            doComplete(response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {}
    }

    /**
     * Every callback is empty, so avatar success, error and cancel are all silent.
     */
    private class AvatarBaseUiListener implements IUiListener{

        public AvatarBaseUiListener(){

        }
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(JSONObject response) {
        }

        @Override
        public void onError(UiError error) {

        }

    }

    /**
     * Returns false when the Weibo API has not been created yet, and otherwise reports whether the
     * Weibo app is present.
     */
    public boolean isInstallWeibo()
    {
        if(mWeiboShareAPI==null) return false;
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    /**
     * Registers a download listener only when Weibo is absent; if the user cancels the install
     * prompt, a toast is shown.
     */
    public void downloadWeiboApp()
    {
        if(mWeiboShareAPI==null) return;

        boolean isInstall=mWeiboShareAPI.isWeiboAppInstalled();
        if(!isInstall)
        {
            IWeiboDownloadListener downloadListener = new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    ShowToast("取消安装");
                }
            };
            mWeiboShareAPI.registerWeiboDownloadListener(downloadListener);
        }
    }

    /**
     * 发送图片
     */
    public void sendWeiboMessage() {
        // Older Weibo clients that do not support the share API get a toast instead of a request.
        if(mWeiboShareAPI.isWeiboAppSupportAPI())
        {
            // 1. 初始化微博的分享消息
            WeiboMessage weiboMessage = new WeiboMessage();
            weiboMessage.mediaObject = getImageObj();

            // 2. 初始化从第三方到微博的消息请求
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;

            // The result comes back later through onNewIntent and onResponse, not as a return
            // value.
            mWeiboShareAPI.sendRequest(request);
        }
        else {
            ShowToast("微博版本不支持第三方应用发微博，请升级最新版本");
        }

    }

    /**
     * Ends the Umeng analytics session for this screen; it pairs with the onResume call below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * A null client gives false; otherwise both a valid session and a non-null open ID are
     * required.
     */
    public boolean ready(Context context) {
        if (mTencent == null) {
            return false;
        }
        return mTencent.isSessionValid()
                && mTencent.getOpenId() != null;
    }

    /**
     * A null type gives just the millisecond count, for example "1234"; "img" gives "img1234". Two
     * calls in the same millisecond produce the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

}
