/*
 * Static data-binding adapters that layouts use through custom XML attributes. They load remote or
 * resource images with Glide into image views, view backgrounds and compound drawables. They also
 * set text, colours, fonts and paint flags, start or stop a loading animation, change margins, and
 * shrink the non-numeric parts of a money string. Each adapter acts only on the view it is given
 * and keeps no state of its own between calls.
 */
package com.tortadex.module_topup.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.glide.CustomRoundedCorners;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.widgt.LimitScrollEditText;
import com.tortadex.lib_base.widgt.TextViewPlus;
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;

public class DataBindingUtil {

    /**
     * Loads a remote image as a bitmap. A null or empty URL, or one with no dot in it, is ignored,
     * and the view keeps whatever it already shows.
     */
    @BindingAdapter("imgUrl")
    public static void loadImageRec(ImageView imageView, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (!imgUrl.contains(".")) {
            return;
        }
        // Using the current drawable as the placeholder keeps the old image on screen until the
        // new one arrives. dontTransform stops Glide from adding its own scale-type fitting or
        // cropping to the bitmap.
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .placeholder(imageView.getDrawable());

        // Glide.with throws for a context whose activity is already destroyed. Such failures are
        // only logged, and the view is left unchanged.
        try {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .apply(requestOptions)
                    .load(imgUrl)
                    .into(imageView);
        } catch (Exception e) {
            Log.d("Glide!", e.toString());
        }
    }

    /**
     * Same load with per-corner rounding. requireAll = false lets a layout set any subset of these
     * attributes, and any radius left unset arrives as 0.
     */
    @BindingAdapter(value = {"imgUrl", "topLeftRadius", "topRightRadius",
            "bottomLeftRadius", "bottomRightRadius"},
            requireAll = false)
    public static void loadImageRec(ImageView imageView, String imgUrl,
                                    int topLeftRadius, int topRightRadius,
                                    int bottomLeftRadius, int bottomRightRadius) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (!imgUrl.contains(".")) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .placeholder(imageView.getDrawable());
        // Radii are given in dp and converted to pixels here. The transform is added after
        // dontTransform, so it is applied to the loaded bitmap; for example, topLeftRadius 8
        // rounds only the top-left corner by 8 dp worth of pixels.
        requestOptions.transform(new CustomRoundedCorners(
                UiUtil.dip2px(imageView.getContext(), topLeftRadius),
                UiUtil.dip2px(imageView.getContext(), topRightRadius),
                UiUtil.dip2px(imageView.getContext(), bottomLeftRadius),
                UiUtil.dip2px(imageView.getContext(), bottomRightRadius)));
        try {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .apply(requestOptions)
                    .load(imgUrl)
                    .into(imageView);
        } catch (Exception e) {
            Log.d("Glide!", e.toString());
        }
    }

    /**
     * Resource-id variant that sends a local drawable through Glide so it can get the same corner
     * rounding. There is no empty check, and a failed load shows the lib_base roundtangel drawable
     * instead.
     */
    @BindingAdapter(value = {"drawableId", "topLeftRadius", "topRightRadius",
            "bottomLeftRadius", "bottomRightRadius"},
            requireAll = false)
    public static void loadImageRec(ImageView imageView, int drawableId,
                                    int topLeftRadius, int topRightRadius,
                                    int bottomLeftRadius, int bottomRightRadius) {
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .error(com.melvovan.lib_base.R.drawable.roundtangel)
                .placeholder(imageView.getDrawable());
        requestOptions.transform(new CustomRoundedCorners(
                UiUtil.dip2px(imageView.getContext(), topLeftRadius),
                UiUtil.dip2px(imageView.getContext(), topRightRadius),
                UiUtil.dip2px(imageView.getContext(), bottomLeftRadius),
                UiUtil.dip2px(imageView.getContext(), bottomRightRadius)));

        // This call is not wrapped in try/catch like the URL variants, so an exception from
        // Glide.with reaches the binding code.
        Glide.with(imageView.getContext())
                .load(drawableId)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Handles android:background when the bound value is a String. The URL is fetched as a
     * drawable and set as the background once it is ready. An empty URL, a failed load or a caught
     * exception leaves the current background untouched.
     */
    @BindingAdapter(value = {"android:background"})
    public static void loadBackgroundUrl(View view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .dontTransform();
        try {
            Glide.with(view.getContext())
                    .asDrawable()
                    .apply(requestOptions)
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackgroundDrawable(resource);
                        }
                    });
        } catch (Exception e) {
            Log.d("Glide!", e.toString());
        }
    }

    /**
     * Sets a bitmap only when one is given; null keeps the current image rather than clearing it.
     */
    @BindingAdapter(value = {"imageBitmap"})
    public static void loadImageBitmap(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        } else
            view.setImageBitmap(bitmap);
    }

    /**
     * The int overload of android:text treats the value as a string resource id, which TextView
     * resolves. A missing id throws Resources.NotFoundException.
     */
    @BindingAdapter("android:text")
    public static void setText(TextView view, int resid) {
        if (view == null) return;

        view.setText(resid);
    }

    /**
     * The int is a color resource id, not a color value. It is resolved through the view's
     * Resources each time the binding runs.
     */
    @BindingAdapter("android:textColor")
    public static void setTextColor(TextView view, int resid) {
        if (view == null) return;
        view.setTextColor(view.getResources().getColor(resid));
    }


    /**
     * Loads a URL and shows it as the top compound drawable, sized by the view's own top width and
     * height. No empty check is made before loading.
     */
    @BindingAdapter(value = {"imgRecTop"})
    public static void loadImageRecTop(TextViewPlus view, String url) {

        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                // setCompoundDrawables draws a drawable only at the bounds it already has, so the
                // bounds must be set before the call.
                drawable.setBounds(new Rect(0, 0, view.getTopWidth(), view.getTopHeight()));
                view.setCompoundDrawables(null, drawable, null, null);
            }
        };

        Glide.with(view.getContext())
                .load(url)
                .into(simpleTarget);
    }

    /**
     * Puts a drawable resource to the left of the text as a fixed 30 dp square and sets the other
     * three compound drawables to null.
     */
    @BindingAdapter("imgRecLeft")
    public static void loadImageRecLeft(TextViewPlus textView, int drawableRes) {
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
        drawable.setBounds(new Rect(0, 0, UiUtil.dip2px(textView.getContext(), 30), UiUtil.dip2px(textView.getContext(), 30)));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Binds the text into the inner content view of the custom edit text, not into the wrapper
     * itself.
     */
    @BindingAdapter("android:text")
    public static void setText(LimitScrollEditText view, String str) {
        view.getContent().setText(str);
    }


    /**
     * fontPath is a path inside the app's assets. A new Typeface is created from the application
     * context's assets on each bind.
     */
    @BindingAdapter(value = "typefaceAsset")
    public static void setTextTypeface(TextView view, String fontPath) {
        Typeface tf = Typeface.createFromAsset(GlobalApplication.getContext().getAssets(), fontPath);
        view.setTypeface(tf);
    }

    /**
     * Flags are OR-ed into the existing ones, so this can only add effects and never removes a
     * flag set earlier. For example, passing Paint.STRIKE_THRU_TEXT_FLAG adds strike-through.
     */
    @BindingAdapter(value = "setPaintFlags")
    public static void setTextTypeface(TextView view, int flags) {
        view.setPaintFlags(view.getPaintFlags() | flags);
    }

    /**
     * true starts the two-ball rotation and false stops it. The call is made again each time the
     * bound value changes.
     */
    @BindingAdapter("startAnim")
    public static void setTwoBallAnimation(TwoBallRotationProgressView view, boolean start) {
        if (start) {
            view.startAnim();
        } else {
            view.stopAnim();
        }
    }

    /**
     * The value is in pixels and is rounded to the nearest int by adding 0.5 before the cast: 12.6
     * becomes 13 and 12.4 becomes 12. The view must already have MarginLayoutParams, or the cast
     * fails.
     */
    @BindingAdapter(value = "leftMargin")
    public static void setLeftMargin(View view, float leftMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins((int) (leftMargin + 0.5f), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        // Setting the params again makes the view request a new layout, so the new margin takes
        // effect.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Mirror of the left-margin adapter for the right margin, with the same rounding and the same
     * layout-param requirement.
     */
    @BindingAdapter(value = "rightMargin")
    public static void setRightMargin(View view, float rightMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, (int) (rightMargin + 0.5f), layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    // 缩小金额中数字前后的非数字部分
    @BindingAdapter("textMoneyStyle")
    public static void setTextMoneyStyle(TextView textView, String money) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        try {
            // Every ".00" is removed first. start becomes the first digit and end the first
            // non-digit after it; text before start and from end onward is drawn at 45% size. For
            // example, in "US$9.99" start is 3 and end is 4, so "US$" and ".99" shrink. "$100.00"
            // becomes "$100" with start 1 and end -1, so only "$" shrinks.
            String text = money.replace(".00", "");
            int start = -1;
            int end = -1;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i)) && start == -1) {
                    start = i;
                }
                if (!Character.isDigit(text.charAt(i)) && start != -1 && end == -1) {
                    end = i;
                }
            }
            spannableString = new SpannableStringBuilder(text);
            // With no digit at all, both indices stay -1, both spans are empty, and the whole text
            // keeps its full size.
            spannableString.setSpan(new RelativeSizeSpan(0.45f), 0, start == -1 ? 0 : start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.45f), end == -1 ? text.length() : end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            textView.setText(money);
        }
        textView.setText(spannableString);
    }


}
