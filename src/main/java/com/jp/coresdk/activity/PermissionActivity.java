/*
 * Launch screen that shows a configured splash image and locks the orientation, then decides how
 * to move on. It first forwards the launch URI to Adjust through reflection. Depending on the
 * channel value from the properties config, it either moves on at once or shows a privacy pop and
 * then a runtime permission request through PermissionHelper. The helper's callbacks lead to
 * goNextActivity, which uses the config and a shared-preference first-open flag to open a plugin
 * splash activity or the game's main activity, immediately or after a 1500 ms delay. Optional
 * plugins are reached by reflection, and failures are caught and logged so a missing plugin does
 * not crash the launch.
 */
package com.jp.coresdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listener.PrivacyPopListener;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.PrivacyPopUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.commonsdk.base.utils.permission.PermissionHelper;
import com.jp.commonsdk.base.utils.permission.PermissionInterface;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 权限请求activity
 * 用于请求app所需要的权限
 */
public class PermissionActivity extends Activity implements PermissionInterface {


    //是否需要请求权限
    private static final String NEED_PERMISSION_KEY = "need_permission";

    /**
     * Built with the no-argument constructor while the activity is created, so it binds to the
     * main thread's Looper and posted Runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Re-read from the config on each goNextActivity call and only used inside it.
     */
    private String mSplashType;
    /**
     * Delay in milliseconds for the two delayed branches in goNextActivity.
     */
    private static final long SPLASH_TALNENIX_DELAY_TIME = 1500;
    //是否第一次打开开屏 默认true
    private static final String SP_FIRST_OPEN_SPLASH = "first_open_splah";
    private static final String TAG = "PermissionActivity";
    //AD 适配器类
    public static final String UPSDK_AD_ADAPTER_CLASS = "com.jp.upsdkplugin.UpSDKADAdapter";
    /**
     * goNextActivity passes the UPSDK and OPPO adapter names to CheckUtils.checkClassExist to
     * decide whether that splash plugin is present before opening its activity.
     */
    public static final String OPPO_AD_ADAPTER_CALSS = "com.jp.oppoadplugin.OppoAdAdapter";
    public static final String FOUR_AD_ADAPTER_CALSS = "com.jp.ad4399.FourAdAdapter";
    //splash show 显示开屏
    public static final String SHOW_SPLASH = "showSplash";
    //splash type
    public static final String SPLASH_TYPE_KEY = "splash_type_key";
    /**
     * Matched against the SPLASH_TYPE_KEY config value in goNextActivity. Any value with no branch
     * there falls to an immediate main-activity start, including SPLASH_TYPE_NONE,
     * SPLASH_TYPE_TALNENIX_CHINA and a missing value.
     */
    public static final String SPLASH_TYPE_UPARPU = "splash_uparpu";
    public static final String SPLASH_TYPE_OPPO = "splash_oppo";
    public static final String SPLASH_TYPE_4399 = "splash_4399";
    public static final String SPLASH_TYPE_VIVO = "splash_vivo";
    public static final String SPLASH_TYPE_TALNENIX = "splash_talnenix";
    public static final String SPLASH_TYPE_TALNENIX_CHINA = "splash_talnenix_china";
    public static final String SPLASH_TYPE_NONE = "splash_none";

    // splash img
    public static final String SPLASH_IMG_KEY = "splash_img_key";
    //国内版开屏
    public static final String SPLASH_IMG_CN_COMMON = "splash_img_china";
    //gohome国内版开屏
    public static final String SPLASH_IMG_GO_HOME = "splash_img_gohome";
    //狙击手国内版开屏
    public static final String SPLASH_IMG_SNIPER_CN = "sniper_img_sniper_cn";
    //狙击手多语言版开屏
    public static final String SPLASH_IMG_SNIPER_GP = "sniper_img_sniper_gp";
    //国内开屏救我一命
    public static final String SPLASH_IMG_DRAW_DEFENCE_CN = "splash_img_draw_defence_cn";
    //国际开屏救我一命
    public static final String SPLASH_IMG_DRAW_DEFENCE_GP = "splash_img_draw_defence_gp";
    //国内版开屏躲猫猫
    public static final String SPLASH_IMG_HIDECAT_CN = "hidecat_img_cn";
    //国内版开屏嗨星消
    public static final String SPLASH_IMG_HAIXINGXIAO_CN = "haixingxiao_img_cn";
    //国际版开屏
    public static final String SPLASH_IMG_INTERNATIONAL = "splash_img_international";

    // splash orientation
    public static final String SPLASH_ORIENTATION_KEY = "splash_orientation_key";
    /**
     * Only this exact string selects landscape. Any other orientation value, including null,
     * selects portrait.
     */
    public static final String SPLASH_ORIENTATION_LANDSCAPE = "2";//横屏开屏


    /**
     * Stays null until showPermissionPop runs, which is why onRequestPermissionsResult checks it
     * before delegating.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Set in onCreate and only logged later in goNextActivity.
     */
    private String mOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before any getBasicConfigValue call below, because every later decision
            // reads values loaded here.
            TalnenixPropertiesUtils.getInstance().initProperties(PermissionActivity.this);
            // The layout must be set before findViewById, or both image views would be null.
            setContentView(R.layout.activity_splash);
            ImageView ivSplash = findViewById(R.id.iv_splash);
            ivSplash.setVisibility(View.VISIBLE);
            ImageView ivAge = findViewById(R.id.iv_age);
            String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
            // The comparison is called on the literals, so a null channel just hides the age
            // image.
            if ("233_lianyun".equals(channel) || "ohayoo".equals(channel)) {
                ivAge.setVisibility(View.VISIBLE);
            } else {
                ivAge.setVisibility(View.GONE);
            }
            //横屏还是竖屏 default竖屏
            mOrientation = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_ORIENTATION_KEY);
            // May be null. Every comparison below is called on a constant, so null falls through
            // to the international default branch.
            String spImg = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_IMG_KEY);
            Log.e(TAG, "PermissionActivity splashImg:" + spImg);
            if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)) {//横屏
                // The orientation is requested before the image is chosen, and it does not depend
                // on which image is chosen.
                PermissionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {//其他都是竖屏
                PermissionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //显示开屏视图
            if (SPLASH_IMG_CN_COMMON.equals(spImg)) {//国内版开屏显示
                Log.e(TAG, "PermissionActivity 显示国内版图片");
                // Only the common CN image and the international default have landscape variants.
                // Example: spImg equal to SPLASH_IMG_SNIPER_CN with orientation "2" locks the
                // activity to landscape but still sets the sniper portrait image.
                if (SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)) {//横屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_cn_land);
                } else {//竖屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_cn_port);
                }
            } else if (SPLASH_IMG_DRAW_DEFENCE_CN.equals(spImg)) {
                //救我一命开屏
                ivSplash.setImageResource(R.mipmap.draw_splash_cn_port);
            } else if (SPLASH_IMG_SNIPER_CN.equals(spImg)) {
                //狙击手国内版开屏
                ivSplash.setImageResource(R.mipmap.sniper_splash_port_cn);
            } else if (SPLASH_IMG_SNIPER_GP.equals(spImg)) {
                //狙击手多语言版开屏
                ivSplash.setImageResource(R.mipmap.sniper_splash_port_gp);
            } else if (SPLASH_IMG_GO_HOME.equals(spImg)) {
                //gohome开屏
                ivSplash.setImageResource(R.mipmap.gohome_splash_port);
            } else if (SPLASH_IMG_HIDECAT_CN.equals(spImg)) {
                //hidecat国内版开屏
                ivSplash.setImageResource(R.mipmap.hidecat_splash_cn_port);
            } else if (SPLASH_IMG_HAIXINGXIAO_CN.equals(spImg)) {
                //haixingxiao开屏
                ivSplash.setImageResource(R.mipmap.haixingxiao_splash_cn_port);
            } else {//国际版开屏
                // Reached for SPLASH_IMG_INTERNATIONAL, SPLASH_IMG_DRAW_DEFENCE_GP, any unmatched
                // value and a missing value.
                Log.e(TAG, "PermissionActivity 显示国际版图片");
                if(SPLASH_ORIENTATION_LANDSCAPE.equals(mOrientation)){//横屏
                    ivSplash.setImageResource(R.mipmap.talnenix_splash_inter_land);
                }else {
                    // SPLASH_IMG_DRAW_DEFENCE_GP gets its own image only in portrait. In landscape
                    // it gets the international landscape image like every other value in this
                    // branch.
                    if(SPLASH_IMG_DRAW_DEFENCE_GP.equals(spImg)){
                        ivSplash.setImageResource(R.mipmap.draw_splash_gp_port);
                    }else{
                        ivSplash.setImageResource(R.mipmap.talnenix_splash_inter_port);
                    }
                }
            }

            // Can be null when the launching intent carries no data. It is forwarded unchanged.
            Uri uri = getIntent().getData();
            LogUtils.e(TAG, "PermissionActivity onCreate uri:" + uri);
            // Runs before the channel branching, so every channel forwards the launch URI.
            adjustAppWillOpenUrl(uri);
            // The channel decides among three paths: move on with no permission request, move on
            // and run the success-time reporting, or show the privacy pop followed by the
            // permission request.
            if ("googleplay".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel"))) {//googleplay不用权限直接走
                goNextActivity();
                LogUtils.e(TAG, "PermissionActivity onCreate 不需要权限直接走goNextActivity");
            } else if ("ohayoo".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel"))) {//ohayoo渠道先不请求权限
                LogUtils.e(TAG, "PermissionActivity onCreate 走ohayoo权限");
                // On this path no permission request is made. It runs the same three steps as
                // requestPermissionsSuccess, but reportGDT reports only if READ_PHONE_STATE was
                // already granted on API 23 and above.
                goNextActivity();
                reportGDT();
                initQYZ(getApplicationContext(), "true");
            } else {//先弹privacy 然后根据用户动作判断是否弹权限
                try {
                    // Both switches default to "on". Server values replace them only when the
                    // server ID is used and the value is non-empty.
                    //隐私协议弹窗开关 默认开
                    String privacySwitch = "on";
                    //隐私协议开关 默认开
                    String privacy = "on";
                    //如果走服务器id 则 判断是否拿到服务端的隐私弹窗开关，如果服务端隐私弹窗开关拿到了且为on，走隐私弹窗逻辑
                    if (SettingController.getInstance().mIsUserServerID) {//走服务端id
                        // The extra is expected as JSON text. A malformed string makes the
                        // JSONObject constructor throw JSONException, which the catch below
                        // swallows, so neither pop is shown.
                        String ext = SettingController.getInstance().getAppExtra(PermissionActivity.this.getApplicationContext());
                        if (!StringUtils.isEmpty(ext)) {
                            JSONObject object = new JSONObject(ext);
                            // optString returns an empty string for a missing key, so a missing
                            // key keeps the default. Example: an extra of {"privacySwitch":"off"}
                            // sets privacySwitch to "off", keeps privacy at "on", and goes
                            // straight to the permission request.
                            if (!StringUtils.isEmpty(object.optString("Privacy"))) {
                                privacy = object.optString("Privacy");
                            }
                            if (!StringUtils.isEmpty(object.optString("privacySwitch"))) {
                                privacySwitch = object.optString("privacySwitch");
                            }
                            LogUtils.e(TAG, "服务端隐私弹窗开关PrivacySwitch:" + privacySwitch + "  隐私协议开关privacy:" + privacy);
                        }
                    } else {
                        LogUtils.e(TAG, "走默认配置");
                    }
                    // Only the exact value "on" shows the pop. Any other server value skips it.
                    if ("on".equals(privacySwitch)) {
                        LogUtils.e(TAG, "显示隐私弹窗窗口");
                        // The privacy value is handed to the pop. Both listener callbacks here
                        // lead to the same permission request, so a failed pop still moves the
                        // flow forward.
                        PrivacyPopUtils.showPrivacyPop(PermissionActivity.this, privacy, new PrivacyPopListener() {
                            @Override
                            public void showFailed() {//弹窗失败 走权限
                                showPermissionPop();
                            }

                            @Override
                            public void onCommit() {//用户点击了提交，走权限
                                showPermissionPop();
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "隐私弹窗窗口关闭");
                        //直接走权限
                        showPermissionPop();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示权限 popwindow
    private void showPermissionPop() {
        // A new helper is built on each call. This activity serves as both the host Activity and
        // the PermissionInterface that supplies the request code, the permission list and the
        // result callbacks.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Reached when an existing instance receives a new launch intent. Its URI is forwarded
            // the same way as in onCreate.
            Uri uri = intent.getData();
            Log.e(TAG, "PermissionActivity onNewIntent uri:" + uri);
            adjustAppWillOpenUrl(uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. The success callback and
        // the reporting channel call reportGDT again, so reporting can be attempted more than once
        // in one launch.
        reportGDT();
    }


    private void reportGDT() {
        try {
            // Below API 23, runtime permissions do not exist because they are granted at install,
            // so reporting proceeds unconditionally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, reporting waits until READ_PHONE_STATE is granted. Until
                // then each resume does nothing here.
                if (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                    LogUtils.e(TAG, "PermissionActivity onResume sdk版本>=23 并已有权限 reportGDT");
                    reportGDTStart();
                }
            } else {
                Log.e(TAG, "PermissionActivity onResume sdk版本<23 直接reportGDT");
                reportGDTStart();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportGDTStart() {
        try {
            LogUtils.e(TAG, "PermissionActivity reportGDT start");
            // Reflection keeps this plugin optional. If the class or method is absent, the
            // exception lands in the catch and is only logged.
            Class clazz = Class.forName("com.jp.gdtaction.constans.GDTUtils");
            Method method = clazz.getMethod("reportGDTStart");
            // A null receiver works because reportGDTStart is invoked as a static method.
            method.invoke(null);
            LogUtils.e(TAG, "PermissionActivity reportGDT end startApp");
        } catch (Throwable e) {
            LogUtils.e(TAG, "PermissionActivity reportGDT 没有gdt sdk");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it handled the result. Otherwise the platform default
        // handling runs.
        if (mPermissionHelper != null && mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public int getPermissionsRequestCode() {
        // Returned to the helper through PermissionInterface. Android hands the request code used
        // for a request back in onRequestPermissionsResult.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // READ_PHONE_STATE in this list is the permission that reportGDT checks before reporting.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // goNextActivity may call finish or only post a delayed task. Either way it returns, so
        // the reporting and QYZ init below still run in this call.
        goNextActivity();
        reportGDT();
        initQYZ(getApplicationContext(), "true");
    }

    @Override
    public void requestPermissionsFail() {

        // A denied request still moves on to the next screen but skips the GDT report and the QYZ
        // init that the success path runs.
        goNextActivity();

    }

    /**
     * 抽离出下一步要执行的代码
     */
    private void goNextActivity() {
        try {
            // Nothing else in this file writes this value. It selects the branch below.
            mSplashType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_TYPE_KEY);
            Log.e(TAG, "PermissionActivity goNextActivity splash type:" + mSplashType + "  mOrientation:" + mOrientation);
            String isShowSplash = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SHOW_SPLASH);
           // Only the exact string "true" forces the splash every time. Example: on a fresh
           // install with the flag unset, SpUtils returns the default true, so the main activity
           // opens, the flag is stored as false, and the next launch reaches the splash-type
           // branches.
           if ("true".equals(isShowSplash)) {//是否每次都展示开屏，true 是，不是就是false 默认false
                Log.e(TAG, "PermissionActivity goNextActivity 配置了每次都展示开屏");
            } else {
                //如果是第一次打开App 则走主界面,不再走开屏。
                if (SpUtils.getBooleanValueFromSP(getApplicationContext(), SP_FIRST_OPEN_SPLASH, true)) {
                    // goToMainActivity catches its own exceptions, so the flag is written even if
                    // the main class fails to load.
                    goToMainActivity();
                    SpUtils.setParam(getApplicationContext(), SP_FIRST_OPEN_SPLASH, false);
                    Log.e(TAG, "PermissionActivity goNextActivity 第一次启动游戏不展示开屏");
                    return;
                }
            }

            if (SPLASH_TYPE_UPARPU.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示uparpu的 splash");
                // The adapter class is checked first. Without it, the main activity opens instead
                // of the plugin splash.
                boolean hasAddUparpu = CheckUtils.checkClassExist(UPSDK_AD_ADAPTER_CLASS);
                if (hasAddUparpu) {
                    Log.e(TAG, "PermissionActivity 打开uparpu splash hasAddUparpu:" + hasAddUparpu);
                    goToSplashActivity();
                } else {
                    Log.e(TAG, "PermissionActivity 没有集成uparpu 打开mainactivity hasAddUparpu:" + hasAddUparpu);
                    goToMainActivity();
                }
            } else if (SPLASH_TYPE_OPPO.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示oppo的 splash");
                boolean hasOppo = CheckUtils.checkClassExist(OPPO_AD_ADAPTER_CALSS);
                if (hasOppo) {
                    Log.e(TAG, "PermissionActivity 打开oppo的 splash hasOppo:" + hasOppo);
                    // Both delayed paths wait SPLASH_TALNENIX_DELAY_TIME, 1500 ms, with the local
                    // splash image still showing. This activity is not finished until the posted
                    // task runs.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "PermissionActivity 延迟打开 goToOppoSplashActivity");
                            // Runs after the delay on the UI thread via mHandler.
                            goToOppoSplashActivity();
                        }
                    }, SPLASH_TALNENIX_DELAY_TIME);

                } else {
                    Log.e(TAG, "PermissionActivity 没有集成oppo 打开mainactivity hasOppo:" + hasOppo);
                    goToMainActivity();
                }

            } else if (SPLASH_TYPE_4399.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示4399的 splash");
                // No class check is done for this type or for the vivo type. Their own catch
                // blocks fall back to the main activity when the class is absent.
                goTo4399SplashActivity();
            } else if (SPLASH_TYPE_VIVO.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示vivo的 splash");
                goToVivoSplashActivity();
            } else if (SPLASH_TYPE_TALNENIX.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示joypac splash");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "PermissionActivity 延迟打开 goToMainActivity");
                        goToMainActivity();
                    }
                }, SPLASH_TALNENIX_DELAY_TIME);
            } else {
                Log.e(TAG, "PermissionActivity 马上打开 goToMainActivity");
                // Covers every unmatched splash type and a missing one.
                goToMainActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到uparpu的splash界面
     */
    private void goToSplashActivity() {
        try {
            Log.e(TAG, "PermissionActivity goToSplashActivity");
            // Loaded by name so the plugin is not needed at compile time. Calling finish after
            // startActivity takes this screen off the back stack.
            Class clazz = Class.forName("com.jp.upsdkplugin.SplashActivity");
            Intent intent = new Intent(PermissionActivity.this, clazz);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 com.talnenix.upsdkplugin.SplashActivity");
        }
    }

    /**
     * 打开oppo splash
     */
    private void goToOppoSplashActivity() {
        try {
            Log.e(TAG, "PermissionActivity goToOppoSplashActivity");
            Class cls = Class.forName("com.jp.oppoadplugin.OppoSplashActivity");
            Intent intent = new Intent(this, cls);
            // Unlike the 4399 and vivo methods, the catch here only logs.
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            LogUtils.e(TAG, "没有 集成oppo");
        }
    }

    /**
     * 打开4399 splash
     */
    private void goTo4399SplashActivity() {
        try {
            Log.e(TAG, "PermissionActivity goTo4399SplashActivity");
            Class clazz = Class.forName("com.jp.ad4399.FourSplashActivity");
            Intent intent = new Intent(PermissionActivity.this, clazz);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 集成4399");
            // Fallback when the 4399 splash class is missing or cannot be started.
            goToMainActivity();
        }
    }

    /**
     * 跳转到vivo的splash界面
     */
    private void goToVivoSplashActivity() {
        try {
            Log.e(TAG, "PermissionActivity goToVivoSplashActivity");
            Class clazz = Class.forName("com.jp.vivoadplugin.VivoSplaysActivity");
            Intent intent = new Intent(PermissionActivity.this, clazz);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有 集成vivo广告sdk");
            // Fallback when the vivo splash class is missing or cannot be started.
            goToMainActivity();
        }
    }


    /**
     * 跳转到游戏的主界面
     */
    private void goToMainActivity() {
        try {
            //反射Mainactivity
            Log.e(TAG, "PermissionActivity goToMainActivity");
            // The main class name comes only from config. A null value makes Class.forName throw,
            // and the catch leaves this activity open with no navigation.
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            Log.e(TAG, "PermissionActivity goToMainActivity mainClassName:" + mainClassName);
            Class cls = Class.forName(mainClassName);
            Intent intent = new Intent(PermissionActivity.this, cls);
            // overridePendingTransition must follow startActivity to affect that transition. Zero
            // for both resources means no animation.
            startActivity(intent);
            //设置activity切换时的动画
            overridePendingTransition(0, 0);
            finish();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void adjustAppWillOpenUrl(Uri uri) {
        try {
            //反射调用Adjust
            Class cls = Class.forName("com.adjust.sdk.Adjust");
            // getMethod needs the exact parameter types Uri and Context. The null receiver in
            // invoke works because the method is called as static.
            Method method = cls.getMethod("appWillOpenUrl", new Class[]{Uri.class, Context.class});
            method.invoke(null, uri, getApplicationContext());
            LogUtils.e(TAG, "PermissionActivity adjustAppWillOpenUrl uri:" + uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and static so other code can trigger this init without an instance. It does anything
     * only when the useQYZ config value is exactly "true".
     */
    public static void initQYZ(Context context, String isDebug) {
        try {
            String useQYZ = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("useQYZ");
            if ("true".equals(useQYZ)) {
                Log.e(TAG, "PermissionActivity 初始化趣椰子");
                Class clazz = Class.forName("com.jp.qyzplugin.QyzdUtils");
                Method method = clazz.getMethod("initQyz", new Class[]{Context.class, String.class});
                // The isDebug string is passed through unchanged. Both callers in this file pass
                // "true".
                method.invoke(null, context, isDebug);
            } else {
                Log.e(TAG, "PermissionActivity 不用初始化趣椰子");
            }
        } catch (Throwable e) {
            // Method.invoke wraps an exception thrown inside initQyz in InvocationTargetException,
            // so that case logs the same message as a missing class.
            Log.e(TAG, "PermissionActivity 没有趣椰子类");
        }

    }


}
