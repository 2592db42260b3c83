/*
 * Opened through a router path, this activity takes a scene unit, its list position and a
 * character limit from the intent extras, lets the user edit the unit's text in one input, and
 * returns the edited unit as the activity result. The view model's initUnit puts the starting text
 * into the unit's group field and settles the limit. The text watcher keeps group equal to the
 * input and redraws the counter. Confirming writes the text back by unit type and sets result code
 * 1, 2 or 3. Hiding the keyboard also closes the screen, and every exit fades out.
 */
package com.tortadex.module_product.page.edit.text_edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.pelnemex.common.HandlerUtil;
import app.product.res.Anims;
import app.product.res.BindingIds;
import app.product.res.Colors;
import app.product.res.Layouts;
import app.product.res.databinding.TextEditBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.UnitAddObject;
import com.tortadex.library_base.utils.KeyboardHelper;
import com.tortadex.library_base.utils.KeyboardUtils;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/product/text_edit")
public class TextEditActivity extends BaseActivity<TextEditBinding, TextEditViewModel> {


    /**
     * Only afterTextChanged does any work: it copies the whole input into the unit's group field,
     * which updateCounter then reads, so the counter always follows the latest edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.unit.setGroup(s.toString());
            updateCounter();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that this exit uses an alpha fade-out and the
        // screen underneath stays still.
        overridePendingTransition(Anims.no_change, Anims.alpha_out);
    }

    /**
     * Builds "count/limit" from group, not from the input view. For example, 12 characters with a
     * limit of 10 gives "12/10" with "12" coloured, while 8 characters gives a plain "8/10".
     */
    private void updateCounter() {
        String text = viewModel.unit.getGroup();
        String s = TextUtils.isEmpty(text) ? "0/" : text.length() + "/";
        s += viewModel.textMaxLength;
        // Splits the string back into the count and the limit so they can be compared as numbers.
        String[] max = s.split("/");
        if (max.length < 2) {
            return;
        }
        // The span covers only the count's digits, so in "12/10" it ends at index 2.
        int length = max[0].length();
        SpannableString spannableString = new SpannableString(s);
        // Highlights the current length once it exceeds the limit
        if (Integer.parseInt(max[0]) > Integer.parseInt(max[1])) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(Colors.input_over_size_hint));
            spannableString.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.countText.setText(spannableString);
        // Copies the same text into contentText, so that view shows what is being typed.
        binding.contentText.setText(text);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return Layouts.product_text_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BindingIds.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        // If there are no extras, or no unit, the screen closes at once. Position and limit
        // default to 0 when absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        viewModel.position = bundle.getInt("position", 0);
        viewModel.unit = (ScenesUnit) bundle.getParcelable("unit");
        viewModel.textMaxLength = bundle.getInt("textMaxLength", 0);
        if (viewModel.unit == null) {
            finish();
            return;
        }
        // The exposure event is recorded only when a non-empty source page was passed.
        reportSourcePage(bundle.getString("sourcePage"));

        // Must run before the unit's group is read below: it fills group with the starting text
        // and may replace textMaxLength with the unit's own limit.
        viewModel.initUnit();
        binding.inputEdit.setText(viewModel.unit.getGroup());

        // The filter allows the larger of the starting length and the limit, so text already over
        // the limit is not cut. A 15-character text with a limit of 10 stays editable up to 15,
        // and the counter shows "15/10" highlighted.
        int maxLength = Math.max(viewModel.unit.getGroup().length(), viewModel.textMaxLength);
        binding.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        updateCounter();
        // After 100 ms on the main thread, opens the keyboard and puts the cursor at the end of
        // the text.
        HandlerUtil.getMainHandler().postDelayed(() -> {
            KeyboardUtils.showSoftInput(binding.inputEdit);
            binding.inputEdit.setSelection(viewModel.unit.getGroup().length());
        }, 100);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Closing the keyboard finishes the screen without calling setResult, so edits count only
        // when confirm was pressed first.
        KeyboardHelper.with(this).setListener(new KeyboardHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                Log.e("keybord", "true");
            }

            @Override
            public void onKeyboardHide() {
                Log.e("keybord", "false");
                // Hiding the keyboard closes the editor
                finish();
            }
        });
        binding.inputEdit.addTextChangedListener(textWatcher);

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resIntent = new Intent();
                // For "text", the typed text becomes the value, the empty flag marks blank input,
                // and group is cleared before the unit and its position are returned with code 1.
                switch (viewModel.unit.type) {
                    case "text":
                        String text = binding.inputEdit.getText().toString();
                        viewModel.unit.setEmpty(TextUtils.isEmpty(text));
                        viewModel.unit.setValue(text);
                        viewModel.unit.setGroup("");
                        resIntent.putExtra("unit", viewModel.unit);
                        resIntent.putExtra("position", viewModel.position);
                        setResult(1, resIntent);
                        break;
                    // For "image" and "video", the text goes into the first entry of the unit's
                    // texts list, and a "text" entry is created if the list is empty. These return
                    // the unit with code 2 or 3 and no position.
                    case "image":
                        if (viewModel.unit.getTexts().size() == 0) {
                            UnitAddObject object = new UnitAddObject();
                            object.setType("text");
                            object.setValue(binding.inputEdit.getText().toString());
                            viewModel.unit.getTexts().add(object);
                        } else {
                            viewModel.unit.getTexts().get(0).setValue(binding.inputEdit.getText().toString());
                        }
                        resIntent.putExtra("unit", viewModel.unit);
                        setResult(2, resIntent);
                        break;
                    case "video":
                        if (viewModel.unit.getTexts().size() == 0) {
                            UnitAddObject object = new UnitAddObject();
                            object.setType("text");
                            object.setValue(binding.inputEdit.getText().toString());
                            viewModel.unit.getTexts().add(object);
                        } else {
                            viewModel.unit.getTexts().get(0).setValue(binding.inputEdit.getText().toString());
                        }
                        resIntent.putExtra("unit", viewModel.unit);
                        setResult(3, resIntent);
                        break;
                    // For any other type no result is set, but the screen still finishes.
                    default:
                        break;
                }
                finish();
            }
        });
    }

    /**
     * Records an "expose_addSubtitlePage" event with the source page as its only content, and
     * skips empty or null names.
     */
    private void reportSourcePage(String sourcePage) {
        if (TextUtils.isEmpty(sourcePage)) {
            return;
        }
        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
        log.PutContent("__sourcePage__", sourcePage);
        LogRecorder.getInstance().record("expose_addSubtitlePage", log);
    }
}
