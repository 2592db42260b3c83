/*
 * Shows a popup inflated from a layout that has two tappable rows. Each tap reports to the
 * DialogCallback given to setItemClickListener and then dismisses the popup. onCreatePopupView
 * must run before setUiBeforShow, which attaches the listeners to the rows that onCreatePopupView
 * found.
 */
package com.tortadex.lib_base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.melvovan.lib_base.R;

/**
 * 音乐功能弹窗
 */
public class MusicFuncPopup extends BasePopup<MusicFuncPopup> {

    private LinearLayout item1;
    private LinearLayout item2;
    private DialogCallback mCallback;

    public MusicFuncPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreatePopupView() {
        View inflate = View.inflate(mContext, R.layout.popup_musicfunc, null);
        item1 = inflate.findViewById(R.id.pop_item_1);
        item2 = inflate.findViewById(R.id.pop_item_2);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        item1.setOnClickListener(mItemOneListener);
        item2.setOnClickListener(mItemTwoListener);
    }

    /**
     * The first row reports rightClick and the second reports leftClick. The callback is read at
     * tap time, so it can be set at any point before the tap, and the popup closes even when none
     * is set.
     */
    private View.OnClickListener mItemOneListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (mCallback != null){
                mCallback.rightClick() ;
            }
            dismiss();
        }
    };

    private View.OnClickListener mItemTwoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null){
                mCallback.leftClick();
            }
            dismiss();
        }
    };

    public void setItemClickListener(DialogCallback callback){
        mCallback = callback;
    }

}
