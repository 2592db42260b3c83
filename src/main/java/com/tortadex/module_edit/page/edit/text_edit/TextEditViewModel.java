/*
 * Holds the editor state: the unit, its list position, the length limit and the isAdvance flag.
 * The activity sets these before initEditTextStr picks the starting text, the final limit and the
 * hint.
 */
package com.tortadex.module_edit.page.edit.text_edit;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.UnitAddObject;
import com.tortadex.module_edit.R;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class TextEditViewModel extends BaseViewModel {
    public ScenesUnit mUnit;
    public int mPosition = 0;
    public int maxLength = 0;//最长限制
    public boolean isAdvance = false;
    public ObservableField<String> mTextTip = new ObservableField<>("");
    public TextEditViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand backOnClickCommand = new BindingCommand(() -> {
        finish();
    });

    public BindingCommand complateClickCommand = new BindingCommand(() -> {
        getActivity().finish();
    });

    public void initEditTextStr() {
        if ("text".equals(mUnit.type)) {
            //编辑文本框内容显示：当前值为empty值，则展示默认值
            mUnit.setmEditTextStr(mUnit.value);
            // Fixed text units show default_value only when value is empty and the unit is not
            // flagged empty, and show value otherwise; other text units always show value.
            mUnit.setmEditTextStr(mUnit.is_fix ? (mUnit.empty ? mUnit.value : (TextUtils.isEmpty(mUnit.value) ? mUnit.default_value : mUnit.value)) : mUnit.value);
        }
        //不是文本类型且已添加过文字
        if (!"text".equals(mUnit.type) && mUnit.getText().size() != 0) {
            mUnit.setmEditTextStr(mUnit.getText().get(0).getValue());
        }

        if (mUnit.is_fix) {
            // Fixed units take the unit's text constraint instead of the passed limit, and either
            // way a negative limit becomes 0.
            maxLength = Math.max(0, maxLength = mUnit.getTextConstraint());
        } else {
            maxLength = Math.max(0, maxLength);
        }

        // The general tip is used in advanced mode or for non-fixed text units, and the unit tip
        // otherwise.
        mTextTip.set(getActivity().getString(isAdvance || ("text".equals(mUnit.type) && !mUnit.is_fix) ? R.string.key_edit_page_text_tip : R.string.key_edit_page_text_unit_tip));
    }

}
