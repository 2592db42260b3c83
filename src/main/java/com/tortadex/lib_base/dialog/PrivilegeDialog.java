/*
 * Shows a non-cancelable limit dialog as a DialogFragment whose type and title arrive through its
 * arguments. onCreate turns the type into a formatted title, and onCreateView inflates the layout,
 * wires the buttons and styles the title with enlarged segments. Each button forwards to the
 * Callback given to setCallback. Showing and dismissing both use state-loss-tolerant calls, so
 * they do not throw after the host has saved its state.
 */
package com.tortadex.lib_base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortadex.lib_base.util.LanguageUtil;
import com.melvovan.lib_base.R;

import java.lang.reflect.Field;

public class PrivilegeDialog extends DialogFragment {

    /**
     * Type and title travel in the arguments bundle, so they come back with a recreated fragment;
     * the callback and dismiss listener are plain fields and do not.
     */
    public static PrivilegeDialog newInstance(String type, String title) {
        Bundle args = new Bundle();
        args.putString("key_privilege_type", type);
        args.putString("key_privilege_dialog_title", title);
        PrivilegeDialog dialog = new PrivilegeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    // 重写show函数，以 commitAllowingStateLoss 提交添加事务
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Both private androidx DialogFragment flags are set to false by reflection before the
        // add; if a field cannot be found or written, the error is printed and the transaction is
        // still committed.
        try {
            @SuppressLint("PrivateApi") Class<?> aClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = aClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = aClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Routing every dismiss, including the buttons' fallback, through dismissAllowingStateLoss
        // avoids the exception a normal dismiss throws after state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("key_privilege_type");
            mTitle = bundle.getString("key_privilege_dialog_title");
        }
        // Each known type picks a format string and inserts the passed title into it; any other
        // type keeps the title unchanged.
        if (mType != null && TextUtils.equals(mType, "type_material_limit")) {
            mTitle = String.format(getString(R.string.key_dialog_material_limit), mTitle);
        } else if (mType != null && TextUtils.equals(mType, "task_limit_num")) {
            mTitle = String.format(getString(R.string.key_dialog_task_limit), mTitle);
        } else if (mType != null && TextUtils.equals(mType, "video_limit_num")) {
            mTitle = String.format(getString(R.string.key_dialog_video_limit), mTitle);
        }
        // Back presses and outside taps do not close the dialog; only the buttons or code can
        // close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege_dialog, container, false);
        initView(view);
        refreshTextLineSpace();
        return view;
    }

    private void refreshTextLineSpace() {
        // Outside the cn, tw and hk language codes the title gets a 1.1 line-spacing multiplier.
        // The 0.27 vertical bias applies to every language, and because the view is not laid out
        // yet, editing its params in place takes effect on the first layout.
        if (!LanguageUtil.getQueryLanguage().equals("cn")
                && !LanguageUtil.getQueryLanguage().equals("tw")
                && !LanguageUtil.getQueryLanguage().equals("hk")) {
            tvTitle.setLineSpacing(0, 1.1f);
        }
        ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        paramsTitle.verticalBias = 0.27f;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the fragment's own dismiss handling, whichever path closed the
        // dialog.
        if(onDismissListener !=null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_privilege_title);
        tvBeVip = view.findViewById(R.id.tv_be_vip);
        tvDelete = view.findViewById(R.id.tv_delete_video);
        ivClose = view.findViewById(R.id.iv_close);

        // setCallback must be called before the dialog is shown; without a callback (e.g. after
        // recreation) a tap just dismisses the dialog.
        tvBeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    dismiss();
                    return;
                }
                // When a callback exists the buttons do not dismiss, so the callback must close
                // the dialog itself.
                mCallback.doVipCommend();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    dismiss();
                    return;
                }
                mCallback.doDeleteCommend();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    dismiss();
                    return;
                }
                mCallback.doCloseCommend();
            }
        });

        // Only the video limit type shows the delete button; for other types it keeps the
        // visibility set in the layout.
        if (mType != null && TextUtils.equals("video_limit_num", mType)) {
            tvDelete.setVisibility(View.VISIBLE);
        }
        // With no type, the layout's own title text stays; any non-null type, including an
        // unrecognized one, goes through getSpannableText and so needs the '#' format.
        if (mType != null) {
            tvTitle.setText(getSpannableText(mTitle));
        }
    }

    // 以 # 分隔的第二、第四段放大显示并使用指定字体
    private SpannableString getSpannableText(String title) {
        // The title needs at least four '#': with fewer, split[3] is out of range, and with
        // exactly three the second span's end passes the string's length. Each '#' becomes a
        // space, which keeps offsets aligned; for "A#BB#C#DD#E" the text is "A BB C DD E", with
        // s1=2, e1=5, s2=7 and e2=10, and each span also covers the space after its segment.
        String[] split = title.split("#");
        String str = title.replace("#", " ");
        int s1 = split[0].length() + 1;
        int e1 = split[1].length() + s1 + 1;

        int s2 = split[2].length() + e1 + 1;
        int e2 = split[3].length() + s2 + 1;

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(1.33f), s1, e1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.33f), s2, e2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(getString(R.string.font_path)), s1, e1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(getString(R.string.font_path)), s2, e2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private TextView tvTitle;
    private TextView tvBeVip;
    private TextView tvDelete;
    private ImageView ivClose;

    private String mType;
    private String mTitle;
    private DialogInterface.OnDismissListener onDismissListener;
    private Callback mCallback;

    public interface Callback {
        void doVipCommend();

        void doDeleteCommend();

        void doCloseCommend();
    }

    public PrivilegeDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }
}
