/*
 * Builds the personal-center screen as a set of clickable rows, each opening its own activity, and
 * flags when an update is available. onCreate captures the host context and an HTTP client before
 * any view exists. onCreateView inflates the layout and registers this fragment as the click
 * listener for every row, and onClick maps the clicked view id to its target activity. Each
 * onResume posts an app-info request when the network is available, then shows or hides the update
 * mark depending on whether the server's version number is higher than the installed version code.
 */
package com.cf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvivan.AboutUsActivity;
import com.calvivan.ChangeUserActivity;
import com.calvivan.CheckUpdateActivity;
import com.calvivan.CollectionCenterActivity;
import com.calvivan.DisclaimerActivity;
import com.calvivan.HelpRebackActivity;
import com.calvivan.PassModifyActivity;
import com.calvivan.R;
import com.calvivan.ServerIn;
import com.calvivan.UserAgreementActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.NetWorkUtils;
import com.utils.UpdateManager;

import org.json.JSONObject;

/**
 * 个人中心Fragment
 *
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener{
    //修改密码,我的收藏,帮助及反馈,免责声明,关于我们,切换用户,检查更新 , 用户协议
    private LinearLayout modifyPass,favourite,help,mianze,aboutUs,changeUser,updateApp,userAgreement;
    /**
     * Red mark inside the update row; only the server response in getAppInfoFromServer changes its
     * visibility.
     */
    private ImageView updateMark;
    /**
     * Host activity captured in onCreate and used for intents, the network check, the version
     * lookup and toasts.
     */
    private Context mContext;
    /**
     * Created once per fragment instance and reused for the request sent on every resume.
     */
    private AsyncHttpClient ahc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after attach, so getActivity returns the host here; mContext and ahc must be set
        // before onResume sends the request.
        init_data();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.usercenter, null);
        modifyPass = (LinearLayout)view.findViewById(R.id.userCenterActivity_modifyPass);
        favourite = (LinearLayout) view.findViewById(R.id.userCenterActivity_favourite);
        help = (LinearLayout)view.findViewById(R.id.userCenterActivity_helpAndReback);
        mianze = (LinearLayout)view.findViewById(R.id.userCenterActivity_mianzeshengming);
        aboutUs = (LinearLayout) view.findViewById(R.id.userCenterActivity_aboutUs);
        userAgreement = (LinearLayout) view.findViewById(R.id.userCenterActivity_userAgreement);
        changeUser = (LinearLayout) view.findViewById(R.id.userCenterActivity_changeUser);
        updateApp = (LinearLayout) view.findViewById(R.id.userCenterActivity_updateApp);
        updateMark = (ImageView) view.findViewById(R.id.userCenterActivity_updateMark);
        // All eight rows share this fragment as listener, and onClick tells them apart only by
        // view id, so each id registered here needs a matching case below.
        modifyPass.setOnClickListener(this);
        favourite.setOnClickListener(this);
        help.setOnClickListener(this);
        mianze.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        updateApp.setOnClickListener(this);
        changeUser.setOnClickListener(this);
        userAgreement.setOnClickListener(this);

        return view ;
    }

    private void init_data(){
        mContext = getActivity();
        ahc = new AsyncHttpClient();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A view id with no matching case falls through and does nothing.
        switch(viewId){

            case R.id.userCenterActivity_modifyPass:
                Intent modify = new Intent(mContext, PassModifyActivity.class);
                startActivity(modify);
                break;

            case R.id.userCenterActivity_favourite:
                Intent favourite = new Intent(mContext, CollectionCenterActivity.class);
                startActivity(favourite);
                break;

            case R.id.userCenterActivity_helpAndReback:
                Intent help = new Intent(mContext, HelpRebackActivity.class);
                startActivity(help);
                break;

            case R.id.userCenterActivity_userAgreement:
                Log.e("agreemnt", "userCenterActivity_userAgreement====");
                Intent userAgreement = new Intent(mContext, UserAgreementActivity.class);
                startActivity(userAgreement);
                break;

            case R.id.userCenterActivity_mianzeshengming:
                Intent mianze = new Intent(mContext, DisclaimerActivity.class);
                startActivity(mianze);
                break;

            case R.id.userCenterActivity_aboutUs:
                Intent aboutUs = new Intent(mContext,AboutUsActivity.class);
                startActivity(aboutUs);
                break;

            case R.id.userCenterActivity_changeUser:
                Intent changeUser = new Intent(mContext, ChangeUserActivity.class);
                startActivity(changeUser);
                break;

            case R.id.userCenterActivity_updateApp:
                Intent updateApp = new Intent(mContext, CheckUpdateActivity.class);
                startActivity(updateApp);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the visit recorded by
        // MobclickAgent is closed when the fragment leaves the foreground.
        MobclickAgent.onPageEnd("UserCenterFragment"); //手动统计页面
    }

    @Override
    public void onResume() {

        // Runs on every resume and is asynchronous, so the mark catches up with the server a
        // moment after the fragment returns to the foreground.
        getAppInfoFromServer();
        MobclickAgent.onPageStart("UserCenterFragment"); //手动统计页面

        super.onResume();
    }

    /**
     * 从服务器端 获取软件信息
     */
    private void getAppInfoFromServer(){
        // With no connectivity nothing is sent, and the mark keeps whatever visibility it already
        // had.
        if(NetWorkUtils.isNetworkAvailable(mContext)){
            RequestParams params = new RequestParams();
            params.put("GameNumber", "auo");
            ahc.post(ServerIn.getAppInfo, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // getString and getJSONObject throw JSONException when a key is missing;
                        // the catch below swallows it and leaves the mark unchanged.
                        String result = response.getString("code");
                        String resultMsg = response.getString("msg");
                        JSONObject appinfo = response.getJSONObject("game");

                        // The mark changes only when code is "11" and msg equals this literal; any
                        // other reply leaves it as it was.
                        if ("11".equals(result) && resultMsg.equals("通过")) {
                            int localVersion = UpdateManager.getVersionCode(mContext); // 本地版本
                            // Reads just the second character of gameversion. For "v3.0",
                            // substring(1, 2) gives "3", which parses to 3, while "v12" gives 1. A
                            // value shorter than two characters throws and is caught below.
                            int serverVersion = Integer.parseInt(appinfo.getString("gameversion").substring(1, 2));
                            Log.e("serverVersion",serverVersion+"==="+localVersion);
                            // With server 3 and local version code 2 the mark shows. An equal or
                            // lower server value hides it with INVISIBLE, which keeps the mark's
                            // space in the row.
                            if (serverVersion > localVersion) { // 服务器版本大,提示更新
                                Log.e(">>>", ">>>>>>>>>>>");
                                updateMark.setVisibility(View.VISIBLE);
                            } else {
                                updateMark.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // An HTTP or network failure only shows a short toast and leaves the mark
                    // untouched.
                    Toast.makeText(mContext, "网络异常...", Toast.LENGTH_SHORT).show();
                }

            });
        }

    }

}
