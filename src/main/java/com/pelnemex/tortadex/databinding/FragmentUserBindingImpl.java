/*
 * Binds fragment_user. The constructor collects 24 views plus the root into slots, passes them to
 * the superclass, and clears the tags of the root and of the twelve views that receive listeners.
 * setClickHandler stores the handler and sets dirty bit 0x1, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock; if either is set, it puts one shared
 * OnClickListenerImpl on all twelve views, or null when no handler is set.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.fragment.UserFragment;

/**
 * Declares one variable, clickHandler; its onClick method is the click listener of the views that have one.
 */
public class FragmentUserBindingImpl extends FragmentUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only slots 13 to 24 are listed by id. Slots 1 to 12 are the views with click bindings,
        // which mapBindings locates through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 13);
        sViewsWithIds.put(R.id.login_prompt_view, 14);
        sViewsWithIds.put(R.id.login_info_layout, 15);
        sViewsWithIds.put(R.id.nickname_text, 16);
        sViewsWithIds.put(R.id.coin_layout, 17);
        sViewsWithIds.put(R.id.coin_text, 18);
        sViewsWithIds.put(R.id.recharge_layout, 19);
        sViewsWithIds.put(R.id.coupon_layout, 20);
        sViewsWithIds.put(R.id.coupon_text, 21);
        sViewsWithIds.put(R.id.privilege_layout, 22);
        sViewsWithIds.put(R.id.member_entry, 23);
        sViewsWithIds.put(R.id.beta_entry, 24);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Created on the first rebind that has a handler and reused afterwards; only the handler it
     * forwards to changes.
     */
    @Nullable
    private OnClickListenerImpl mclickHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: the root at 0, the listener views at 1 to 12 and the id-mapped views at 13 to
        // 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass's parameter order, not slot order: for example avatarImage
        // comes from slot 13, ivUserHeadDefault from slot 2 and tvRecharge from slot 4.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.Switch) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags of the twelve listener views after mapping; the same twelve get
        // click listeners in executeBindings.
        this.rlUserLogin.setTag(null);
        this.ivUserHeadDefault.setTag(null);
        this.tvClickLogin.setTag(null);
        this.tvRecharge.setTag(null);
        this.tvCoupon.setTag(null);
        this.rlPrivilege.setTag(null);
        this.switchLog.setTag(null);
        this.rlFeedback.setTag(null);
        this.llFeedbackInfo.setTag(null);
        this.rlShare.setTag(null);
        this.rlAboutUs.setTag(null);
        this.rlSetting.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings runs its listener pass even before any
        // handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x2 and does not mark the handler bit; the mask 0x3 in
            // executeBindings covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the layout does not declare it.
        if (BR.clickHandler == variableId) {
            setClickHandler((UserFragment.UserClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(@Nullable UserFragment.UserClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // 0x1 is OR-ed in, so a pending 0x2 from invalidateAll survives until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, outside the lock; a setter that runs after the snapshot sets bit 0x1 again,
        // which causes another pass.
        UserFragment.UserClickHandler clickHandler = mClickHandler;
        android.view.View.OnClickListener clickHandlerOnClickAndroidViewViewOnClickListener = null;

        // Example: right after construction the flags are 0x2 and clickHandler is null, so the
        // listener stays null. After setClickHandler the flags hold 0x1, and setValue returns the
        // cached listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (clickHandler != null) {
                // clickHandler::onClick
                clickHandlerOnClickAndroidViewViewOnClickListener = (((mclickHandlerOnClickAndroidViewViewOnClickListener == null) ? (mclickHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mclickHandlerOnClickAndroidViewViewOnClickListener).setValue(clickHandler));
            }
        }
        // Uses the same mask as above, so the views are updated exactly when the listener was
        // recomputed; a null result removes earlier listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rlUserLogin.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.ivUserHeadDefault.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.tvClickLogin.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.tvRecharge.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.tvCoupon.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlPrivilege.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            // The Switch gets the same listener, and the handler receives it as the clicked View.
            this.switchLog.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlFeedback.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.llFeedbackInfo.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlShare.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlAboutUs.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlSetting.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private UserFragment.UserClickHandler value;

        public OnClickListenerImpl setValue(UserFragment.UserClickHandler value) {
            this.value = value;
            // Returns this only for a non-null handler, so the result can go straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through views that were given this object after setValue with a
            // non-null handler.
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
