/*
 * Runs the Unity game activity and, until the user accepts the agreement, gates play behind a
 * consent dialog. On create it starts the billing client, starts the background advertising-ID
 * lookup and asks for the FCM token, which it stores in Platform.FCM_TOKEN. While the stored
 * first-launch flag is true, it waits two seconds and downloads a JSON switch list. A "userAgree"
 * entry with enable above zero pauses the Unity player and shows the agreement dialog. Agreeing
 * clears the flag and resumes the player, while refusing leads to a second dialog that can close
 * the activity.
 */
package candy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import candy.utils.SharedPreferencesUtil;
import candy.widgets.AgreementDialog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main extends UnityPlayerActivity {
    private String TAG = Main.class.getSimpleName();// 本类类名
    /**
     * Both dialogs are built on first use and then kept, so showing one again reuses the same
     * instance and its callbacks.
     */
    private AgreementDialog agreementDialog;//同意隐私协议弹框
    private AgreementDialog tipDialog;//不同意后提示弹框
    private final String PrivacyAgreement = "https://resources.example/docs/privacy.html";//隐私协议地址
    private final String TermsOfUse = "https://resources.example/docs/user_license.html";//使用条款地址
    private final String ChildPrivacyProtection = "https://resources.example/docs/children_privacy.html";//儿童隐私保护地址
    private final String ConfigUrl = "https://cloud.example/files/config/agreeControl.json";//协议弹框开关配置，enable大于0时显示
    private RequestQueue requestQueue = null;// 网络请求队列
    private Handler handler = null;// 用于启动程序后延时调用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, resumed in onResume and destroyed in onDestroy, always through the same
        // getInstance entry point.
        CandyBillingClient.getInstance(this).create();//初始化支付client
        // Runs on a background task, so Platform.getGoogleAdid returns an empty string until that
        // task finishes.
        Platform.StartGoogleAdidRetrive(this);//获取GoogleAdid
        requestQueue = Volley.newRequestQueue(this);// 初始化网络请求队列
        handler = new Handler();
        // getFirstFlag defaults to true and is only set false by the agree button. A user who
        // leaves without agreeing therefore gets the config check again on the next launch.
        if (SharedPreferencesUtil.getInstance(this).getFirstFlag()) {// 根据首开标记，判断是首次开启程序才会获取配置并显示同意授权弹框
            // The Handler is created on the main thread here, so the delayed request is queued
            // from the UI thread 2000 ms after onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRequestConfig();// 获取版本配置开关
                }
            }, 2000);
        }
        //异步获取FCM Token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure FCM_TOKEN keeps its previous value, which is the empty string
                        // unless an earlier fetch set it.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // 获取新的注册token信息
                        Platform.FCM_TOKEN = task.getResult();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CandyBillingClient.getInstance(this).resume();
    }

    /**
     * Fetches the switch list as a JSON array and checks each element. An element whose name
     * matches "userAgree" ignoring case with enable above zero pauses the game and shows the
     * dialog. For example, [{"name":"userAgree","enable":1}] shows it, while an enable of 0 or a
     * missing enable shows nothing.
     */
    private void getRequestConfig() {
        StringRequest stringRequest = new StringRequest(ConfigUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // A non-object element throws here. The catch below then ends the whole
                        // loop, so later entries are not checked.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String name = jsonObject.optString("name");
                        int enable = jsonObject.optInt("enable", 0);
                        if ("userAgree".equalsIgnoreCase(name) && enable > 0) {
                            // The player stays paused until the agree callback resumes it;
                            // refusing never resumes it.
                            mUnityPlayer.pause();
                            showAgreementDialog();// 同意弹框
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        CandyBillingClient.getInstance(this).destroy();
        super.onDestroy();
    }

    /*---------------------弹框--------------------- start*/
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog.Builder(this).setAgreementClickCall(new AgreementDialog.AgreementClickCall() {
                @Override
                public void onAgreeButtonClick() {
                    // Storing false stops later launches from fetching the config. The resume
                    // matches the pause done when the dialog was opened.
                    SharedPreferencesUtil.getInstance(Main.this).putFirstFlag(false);
                    mUnityPlayer.resume();
                }

                @Override
                public void onDisagreeButtonClick() {
                    showTipDialog();
                }

                @Override
                public void onUserButtonClick() {
                    // Each link button opens its document in whatever app handles a VIEW intent
                    // for that address.
                    gotoPrivacyAgreement(TermsOfUse);
                }

                @Override
                public void onPrivacyButtonClick() {
                    gotoPrivacyAgreement(PrivacyAgreement);
                }

                @Override
                public void onChildrenButtonClick() {
                    gotoPrivacyAgreement(ChildPrivacyProtection);
                }
            }).create();
        }
        agreementDialog.show();
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            // Its agree callback reopens the agreement dialog, and its disagree callback finishes
            // this activity. The three link callbacks do nothing.
            tipDialog = new AgreementDialog.Builder(this).setAgreementFlag(false).setTitle("温馨提示")
                    .setContent("我们非常重视对您个人信息的保护，承诺严格按照隐私权政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务").setLeftBtnText("再次看看").setRightBtnText("退出应用")
                    .setAgreementClickCall(new AgreementDialog.AgreementClickCall() {
                        @Override
                        public void onAgreeButtonClick() {
                            showAgreementDialog();
                        }

                        @Override
                        public void onDisagreeButtonClick() {
                            // Closes the activity with the first-launch flag still true, so the
                            // consent flow runs again next time.
                            finish();
                        }

                        @Override
                        public void onUserButtonClick() {

                        }

                        @Override
                        public void onPrivacyButtonClick() {

                        }

                        @Override
                        public void onChildrenButtonClick() {

                        }
                    }).create();
        }
        tipDialog.show();
    }
    /*---------------------弹框--------------------- end*/


    private void gotoPrivacyAgreement(String url) {
        // An implicit VIEW intent with the page address as data, so the system picks the app that
        // opens it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
