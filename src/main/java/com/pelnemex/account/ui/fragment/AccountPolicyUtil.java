/*
 * Holds the terms, privacy and cookie policy addresses as static strings and turns the localized
 * account_policy string into text with two tappable links. A tap on a link opens
 * AccountPolicyActivity with the link's own wording as title and the matching address, read at tap
 * time, so values changed through the setters are what later taps open.
 */
package com.pelnemex.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.account.R;
import com.pelnemex.account.ui.activity.AccountPolicyActivity;
import com.pelnemex.account.ui.helper.ActivityLaunchHelper;

public class AccountPolicyUtil {
    private static String TAG = AccountPolicyUtil.class.getSimpleName();

    private static String terms_url = "https://www.company.example/terms?isapp=1&nocache=1";
    private static String privacy_url = "https://www.company.example/privacy?isapp=1";
    private static String cookies_url = "https://www.company.example/cookies-policy";

    public static String getTerms_url(){
        return terms_url;
    }

    public static String getPrivacy_url(){
        return privacy_url;
    }

    public static String getCookies_url(){
        return cookies_url;
    }

    /**
     * Overwrites the shared static value that both getTerms_url and getLocalTerms return from then
     * on.
     */
    @Deprecated
    public static void setTerms_url(String url){
        terms_url = url;
    }

    @Deprecated
    public static void setPrivacy_url(String url){
        privacy_url = url;
    }

    public static String getLocalTerms() {
        return terms_url;
    }

    public static String getLocalPrivacy() {
        return privacy_url;
    }


    public static String getLocalCookies() {
        return cookies_url;
    }


    public static void setAccountPolicyText(final Activity activity, final TextView tvPolicy){
        String policyText = activity.getResources().getString(R.string.account_policy);
        tvPolicy.setTextColor(activity.getResources().getColor(R.color.account_text_color_99));
        // The string must mark the two link texts with '#' signs; with fewer than four pieces the
        // method returns after only setting the text color.
        final String[] splitTexts = policyText.split("#");
        if (splitTexts.length < 4){
            return;
        }
        // Removes the first four '#' one at a time; each removal shifts later text left by one, so
        // the piece lengths from the split give exact offsets in the stripped text. Example:
        // "Agree to #Terms# and #Privacy#" splits into "Agree to ", "Terms", " and ", "Privacy",
        // placing terms at 9 to 14 and privacy at 19 to 26 in the 26-character result.
        policyText = policyText.replaceFirst("#","").replaceFirst("#","").replaceFirst("#","").replaceFirst("#","");
        int start = splitTexts[0].length();
        int end = start + splitTexts[1].length();
        int startPrivate = end + splitTexts[2].length();
        int endPrivate = startPrivate + splitTexts[3].length();
        // Keeps the privacy span end within the text length so setSpan cannot go past it.
        if (endPrivate > policyText.length()) {
            endPrivate = policyText.length();
        }
        int color = activity.getResources().getColor(R.color.account__cover_private_url_color);
        SpannableStringBuilder builder = new SpannableStringBuilder(policyText);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startPolicyActivity(activity,splitTexts[1],AccountPolicyUtil.getLocalTerms());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                tvPolicy.postInvalidate();
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startPolicyActivity(activity,splitTexts[3],AccountPolicyUtil.getLocalPrivacy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                tvPolicy.postInvalidate();
            }
        };
        builder.setSpan(termsSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, startPrivate, endPrivate, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPolicy.setText(builder);
        // LinkMovementMethod routes touches on the TextView to the spans' onClick.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Also callable directly; the title and address travel as the title_key and url_key extras.
     */
    public static void startPolicyActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, AccountPolicyActivity.class);
        intent.putExtra("title_key", title);
        intent.putExtra("url_key", url);
        ActivityLaunchHelper.startActivityWithAnimation(activity, intent);
    }
}
