/*
 * Consent dialog that asks the user to accept the privacy policy and the user agreement before
 * playing. onCreate inflates a layout found by name and loads both texts from assets. It then
 * turns the two bracketed titles in the tip sentence into red, underlined, tappable spans. Tapping
 * a title hides the tip panel and shows a detail panel with that text, and the close image
 * switches back. Agree and refuse first dismiss the dialog, then call the listener set through
 * setPositiveBtn or setNegativeBtn if there is one. Neither back nor outside taps can close the
 * dialog.
 */
package com.dalvilix.milib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvilix.utils.AssetsUtil;
import com.dalvilix.utils.ResourceUtils;

public class ProtocolDialog extends Dialog implements View.OnClickListener{

    private final String TAG = "WD_ProtocolDialog";
    private OnPositiveListener mOnPositiveListener;
    private OnNegativeListener mOnNegativeListener;
    private Context mContext;
    private TextView tipsText,privacyContentText;
    private RelativeLayout privacyDetailLayout;
    private LinearLayout privacyTipLayout;
    /**
     * The tip sentence must contain protocolText and agreementText exactly, because setTipClick
     * finds them with indexOf; a missing title gives -1, and setSpan then throws
     * IndexOutOfBoundsException.
     */
    private String tipText = "尊敬的用户，为了您能体验到完整的游戏服务，在游戏前，请点击《隐私政策》、《用户协议》查看其全部内容并接受服务，如果您同意我们的服务协议，请点击“同意”。";
    private String protocolText = "《隐私政策》";
    private String agreementText = "《用户协议》";
    /**
     * Both texts are read in onCreate and stay null before it runs; the span click handlers
     * display them.
     */
    String protocolContent,userAgreement;

    public ProtocolDialog(@NonNull Context context) {
        // The theme is looked up by name; mContext is kept for the later layout inflation and id
        // lookups.
        super(context, ResourceUtils.getStyleId(context.getApplicationContext(),"protocolDialog"));//默认使用protocolDialog主题
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, otherwise the window throws; that is why
        // the title is removed first.
        Window dialogWindow = getWindow();
        /*
         * 去掉标题并关闭蒙版
         */
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // A dim amount of 0 leaves the game behind the dialog undimmed.
        dialogWindow.setDimAmount(0);
        // Back presses and outside taps are ignored, so the user must choose agree or refuse.
        setCancelable(false);
        int layoutId = ResourceUtils.getLayoutId(mContext.getApplicationContext(), "pld_mi_dialog_protocol");
        // The root of the named layout must be a FrameLayout, or this cast throws
        // ClassCastException.
        FrameLayout dialog = (FrameLayout) LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(dialog);

        tipsText = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"tips_text"));
        privacyContentText = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"privacy_content_text"));
        privacyTipLayout = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"privacy_tip_layout"));
        privacyDetailLayout = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"privacy_detail_layout"));
        ImageView refuseButton = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"refuse_button"));
        ImageView agreeButton = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"agree_button"));
        ImageView closeImage = findViewById(ResourceUtils.getViewId(mContext.getApplicationContext(),"close_image"));
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The movement method set on tipsText here is replaced by LinkMovementMethod in
        // setTipClick.
        privacyContentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        protocolContent =  AssetsUtil.readFileFromAssets(mContext.getApplicationContext(),"privacy.txt");
        userAgreement =  AssetsUtil.readFileFromAssets(mContext.getApplicationContext(),"userAgreement.txt");

        // This must come after the views and both texts are set up, because the span handlers read
        // those fields.
        setTipClick();

        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

    }

    private void setTipClick(){

        // Example: both titles are six characters long, so a title found at index i is covered by
        // the span range [i, i+6).
        int index = tipText.indexOf(protocolText);
        int index2 = tipText.indexOf(agreementText);
        SpannableString spannableString = new SpannableString(tipText);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.e(TAG,"展示隐私政策内容");
                privacyTipLayout.setVisibility(View.GONE);
                privacyDetailLayout.setVisibility(View.VISIBLE);
                privacyContentText.setText(protocolContent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        }, index, index+protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.e(TAG,"展示用户协议内容");
                privacyTipLayout.setVisibility(View.GONE);
                privacyDetailLayout.setVisibility(View.VISIBLE);
                privacyContentText.setText(userAgreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        }, index2, index2+agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and it also keeps the
        // text scrollable.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Returns this so the setters can be chained; a listener set after a button press has no
     * effect on that press.
     */
    public ProtocolDialog setPositiveBtn(OnPositiveListener onPositiveListener) {
        mOnPositiveListener = onPositiveListener;
        return this;
    }

    public ProtocolDialog setNegativeBtn(OnNegativeListener onNegativeListener) {
        mOnNegativeListener = onNegativeListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the tapped view's id.
        int viewId = v.getId();
        if(viewId == ResourceUtils.getViewId(mContext.getApplicationContext(),"agree_button")){
            // The dialog is dismissed before the listener runs, and the listener receives this
            // dialog as its argument.
            this.dismiss();
            if (mOnPositiveListener != null) {
                mOnPositiveListener.onClick(this);
            }
        } else if(viewId == ResourceUtils.getViewId(mContext.getApplicationContext(),"refuse_button")) {
            this.dismiss();
            if (mOnNegativeListener != null) {
                mOnNegativeListener.onClick(this);
            }
        } else if(viewId == ResourceUtils.getViewId(mContext.getApplicationContext(),"close_image")) {
            // The close image only returns to the tip panel; it never dismisses the dialog.
            privacyTipLayout.setVisibility(View.VISIBLE);
            privacyDetailLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Called after the dialog is dismissed by the agree button.
     */
    public interface OnPositiveListener {
        void onClick(Dialog dialog);
    }

    /**
     * Called after the dialog is dismissed by the refuse button.
     */
    public interface OnNegativeListener {
        void onClick(Dialog dialog);
    }

}
