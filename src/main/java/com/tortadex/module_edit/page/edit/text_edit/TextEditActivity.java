/*
 * Edits the text of one unit, either a text unit's value or the caption of an image or video unit,
 * and returns the edited unit. initData copies the unit, position, limit and isAdvance from the
 * extras into TextEditViewModel. It then lets initEditTextStr choose the starting text and final
 * limit, fills the input, caps its length and opens the keyboard. Each edit mirrors the text into
 * mUnit and refreshes the counter. Complete writes the text into the unit and sets a result code
 * for its type, and hiding the keyboard closes the page.
 */
package com.tortadex.module_edit.page.edit.text_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.pelnemex.tortadex.viewmodel.livedata.UnitAddObject;
import com.tortadex.lib_base.util.InputUtils;
import com.tortadex.lib_base.util.KeyboardStateObserver;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.ProductTextEditActivityBinding;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 修改文字UI界面
 */
@Route(path = "/product/text_edit")
public class TextEditActivity extends BaseActivity<ProductTextEditActivityBinding, TextEditViewModel> {
    private String sourcePage;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_text_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        Bundle mBundle = getIntent().getExtras();
        // With no extras or no unit there is nothing to edit, so the page closes at once.
        if (mBundle == null) {
            finish();
            return;
        }
        viewModel.mPosition = mBundle.getInt("position", 0);
        viewModel.mUnit = mBundle.getParcelable("unit");
        viewModel.maxLength = mBundle.getInt("textMaxLength", 0);
        viewModel.isAdvance = mBundle.getBoolean("isAdvance", false);
        if (viewModel.mUnit == null) {
            finish();
            return;
        }
        exposePageLog(mBundle.getString("sourcePage"));
        // This must run before the filter and counter below, because for fixed units it replaces
        // maxLength with the unit's text constraint.
        viewModel.initEditTextStr();

        binding.etInput.setText(viewModel.mUnit.getmEditTextStr());
        // The cap is the larger of the starting length and the limit, so text already over the
        // limit is kept rather than cut; 30 starting characters with a limit of 20 allow 30.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(
                Math.max(viewModel.mUnit.getmEditTextStr().length(), viewModel.maxLength))};
        binding.etInput.setFilters(filters);
        updateTextLimit();

        // Waits 100 ms, then opens the keyboard and puts the caret after the last character.
        HandlerUtil.getMainHandler().postDelayed(() -> {
            InputUtils.showInput(binding.etInput);
            binding.etInput.setSelection(viewModel.mUnit.getmEditTextStr().length());
        }, 100);


        if (!TextUtils.isEmpty(viewModel.mUnit.getmEditTextStr())) {
            binding.ivInputClearBtn.setVisibility(View.VISIBLE);
        } else {
            binding.ivInputClearBtn.setVisibility(View.GONE);
        }
        binding.ivInputClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.etInput.setText("");
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {

            }

            @Override
            public void onKeyboardHide() {
                // Closing on keyboard hide sets no result, so only the complete button hands an
                // edited unit back.
                finish();
            }
        });

        binding.etInput.addTextChangedListener(mTextWatcher);

        binding.tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                // Result code 1 means a text unit, 2 an image and 3 a video; any other type sets
                // no result and the page just closes.
                switch (viewModel.mUnit.type) {
                    case "text":
                        String mInptStr = binding.etInput.getText().toString();
                        // The typed string becomes the value, and an empty string marks the unit
                        // empty. The edit buffer is cleared before the unit is returned with its
                        // list position.
                        viewModel.mUnit.setEmpty(TextUtils.isEmpty(mInptStr));
                        viewModel.mUnit.setValue(binding.etInput.getText().toString());
                        viewModel.mUnit.setmEditTextStr("");
                        intent.putExtra("unit", viewModel.mUnit);
                        intent.putExtra("position", viewModel.mPosition);
                        setResult(1, intent);
                        break;
                    case "image":
                        // The caption lives in the first entry of the unit's text list. A text
                        // entry is created when the list is empty; otherwise only the first
                        // entry's value is replaced.
                        if (viewModel.mUnit.getText().size() == 0) {
                            UnitAddObject mUnitAddObject = new UnitAddObject();
                            mUnitAddObject.setType("text");
                            mUnitAddObject.setValue(binding.etInput.getText().toString());
                            viewModel.mUnit.getText().add(mUnitAddObject);
                        } else {
                            viewModel.mUnit.getText().get(0).setValue(binding.etInput.getText().toString());
                        }
                        intent.putExtra("unit", viewModel.mUnit);
                        setResult(2, intent);
                        break;
                    // Handled like image, and neither type returns a position.
                    case "video":
                        if (viewModel.mUnit.getText().size() == 0) {
                            UnitAddObject mUnitAddObject = new UnitAddObject();
                            mUnitAddObject.setType("text");
                            mUnitAddObject.setValue(binding.etInput.getText().toString());
                            viewModel.mUnit.getText().add(mUnitAddObject);
                        } else {
                            viewModel.mUnit.getText().get(0).setValue(binding.etInput.getText().toString());
                        }
                        intent.putExtra("unit", viewModel.mUnit);
                        setResult(3, intent);
                        break;
                }
                finish();
            }
        });
    }


    /**
     * 键盘输入监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // updateTextLimit reads the count and the preview from mUnit's edit string, so it has
            // to follow the input.
            viewModel.mUnit.setmEditTextStr(s.toString());
            updateTextLimit();

            // The clear button shows only while the input holds text.
            if (!TextUtils.isEmpty(s.toString())) {
                binding.ivInputClearBtn.setVisibility(View.VISIBLE);
            } else {
                binding.ivInputClearBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 更新输入框显示
     */
    private void updateTextLimit() {
        String content = viewModel.mUnit.getmEditTextStr();
        String show;
        if (TextUtils.isEmpty(content)) {
            // Builds a count/limit label such as "25/20" for 25 characters against a limit of 20.
            show = "0/" + viewModel.maxLength;
        } else {
            show = content.length() + "/" + viewModel.maxLength;
        }
        String[] split = show.split("/");
        if (split.length < 2) {
            return;
        }
        SpannableString spannableString = new SpannableString(show);
        int mHighLightLenght = split[0].length();
        // When the count exceeds the limit, only the count part is coloured, such as the first two
        // characters of "25/20".
        if (Integer.parseInt(split[0]) > Integer.parseInt(split[1])) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.input_over_size_hint)), 0, mHighLightLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tvHasInput.setText(spannableString);
        // Also mirrors the current text into the tvText preview.
        binding.tvText.setText(content);
    }

    private void exposePageLog(String sourcePage) {
        // The exposure event is logged only when a source page was passed.
        if (!TextUtils.isEmpty(sourcePage)) {
            Map<String, String> param = new HashMap<>();
            param.put("__sourcePage__", sourcePage);
            WxBehaviorLog.getInstance().uploadLogRecord("expose_addSubtitlePage", param);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, whether from complete, keyboard hide or missing extras, uses the same
        // fade-out.
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }


}
