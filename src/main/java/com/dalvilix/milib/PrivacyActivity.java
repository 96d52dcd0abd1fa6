/*
 * Activity that shows either the age-appropriateness tip or the privacy policy in a scrollable
 * text view, with a close image that finishes it. It is opened through start, which stores the int
 * "type" extra that onCreate reads. Layout and view ids are looked up by resource name at runtime
 * through ResourceUtils, so the host app must ship resources with exactly those names. If the
 * layout is missing, onCreate logs and returns, leaving a blank activity open.
 */
package com.dalvilix.milib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalvilix.utils.AssetsUtil;
import com.dalvilix.utils.ResourceUtils;

/**
 * 隐私政策和适龄提示页面
 */
public class PrivacyActivity extends Activity {

    private static final String TAG = "WD_PrivacyActivity";

    /**
     * The caller's activity is the context and no intent flags are set, so this page opens on top
     * of the caller in the same task.
     */
    public static void start(Activity activity,int type){
        Intent intent = new Intent(activity,PrivacyActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtils.getLayoutId(getApplicationContext(),"pld_mi_activity_privacy");
        // ResourceUtils returns 0 when the named layout is not found; returning after
        // super.onCreate leaves the activity open but empty.
        if(layoutId == 0){
            Log.e(TAG,"请导入隐私政策界面布局文件");
            return;
        }
        setContentView(layoutId);
        TextView titleText = findViewById(ResourceUtils.getViewId(this,"privacy_title_text"));
        TextView contentText = findViewById(ResourceUtils.getViewId(this,"privacy_content_text"));
        ImageView closeImage = findViewById(ResourceUtils.getViewId(this,"privacy_close_image"));
        // Scrolling is enabled so that long text can be scrolled inside the fixed-size TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        //0是隐私政策，1是适龄提示
        int type = getIntent().getIntExtra("type",0);
        // A missing extra defaults to 0, so any value other than 1, including a missing one, shows
        // the privacy policy.
        if(type==1){
            titleText.setText("适龄提示");
            // The age tip text comes from a string resource found by name, while the policy text
            // comes from an assets file.
            contentText.setText(ResourceUtils.getStringId(this,"age_tip"));
        } else {
            titleText.setText("隐私政策");
            String privacyContent =  AssetsUtil.readFileFromAssets(this,"privacy.txt");
            contentText.setText(privacyContent);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this page; the caller below it is shown again unchanged.
                finish();
            }
        });

    }


}
