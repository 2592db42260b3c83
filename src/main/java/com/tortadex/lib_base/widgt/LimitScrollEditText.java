/*
 * Implements a compound view wrapping an EditText and a TextView counter, configured from the
 * hint, maxLength and text XML attributes. initAttrs must run before initView because initView
 * sets the initial text. initData then applies the hint and the length filter and attaches a
 * watcher. The watcher refreshes the hint and an "n/max" counter whose typed count is coloured.
 */
package com.tortadex.lib_base.widgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovan.lib_base.R;

public class LimitScrollEditText extends RelativeLayout {

    private String text;//默认显示的内容
    private int maxLength;//最大长度限制
    private String hint;//输入框为空时的提示文字
    private TextWatcher textWatcher;

    private EditText content;//输入框
    private TextView textCount;//显示可输入长度

    public LimitScrollEditText(Context context) {
        super(context);

        initView(context);
        initData();
    }

    public LimitScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        initAttrs(attrs);
        initView(context);
        initData();
    }

    public LimitScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
        initView(context);
        initData();
    }

    /**
     * Without the attributes, maxLength is 0 (no limit) and hint and text are null.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LimitScrollEditText);
        if (ta != null) {
            hint = ta.getString(R.styleable.LimitScrollEditText_hint);
            maxLength = ta.getInt(R.styleable.LimitScrollEditText_maxLength,0);
            text = ta.getString(R.styleable.LimitScrollEditText_text);
            ta.recycle();
        }

    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_limit_scroll_edittext, this);

        content = findViewById(R.id.content);
        // text is null in the code-only constructor, and TextView shows null as empty.
        content.setText(text);
        textCount = findViewById(R.id.textCount);
    }

    private void initData() {
        setHint(hint);
        setMaxLength(maxLength);
        setTextWatcher();
    }

    public void setHint(String hint) {
        this.hint = hint;
        setHint();
    }

    /**
     * The hint is set only while the field is empty and only when it is non-empty. An empty hint
     * leaves any earlier one in place.
     */
    public void setHint() {
        if (TextUtils.isEmpty(content.getText().toString())) {
            if (!TextUtils.isEmpty(hint)) {
                content.setHint(hint);
            }
        }
    }

    public void setMaxLength(int maxLength) {
        // Negative values become 0. A limit of 0 removes every input filter, including any from
        // the layout, and the counter then reads "n/0".
        this.maxLength = Math.max(0, maxLength);
        if (this.maxLength > 0) {
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        } else {
            content.setFilters(new InputFilter[0]);
        }
        setTextCount();
    }

    private void setTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setHint();
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextCount();
            }
        };
        content.addTextChangedListener(textWatcher);
    }

    private void setTextCount() {
        if (TextUtils.isEmpty(content.getText())) {
            String str = "0/" + maxLength;
            textCount.setText(getColorStr(str, "0"));
        } else {
            // Example: 7 characters with max 20 show "7/20" with "7" coloured, and 12 characters
            // show "12/20" with "12" coloured.
            String str = content.getText().toString().length() + "/" + maxLength;
            textCount.setText(getColorStr(str, String.valueOf(content.getText().toString().length())));

        }
    }

    public EditText getContent() {
        return content;
    }

    public void setContent(EditText content) {
        // Only the reference used by later calls changes. The watcher and filters stay on the
        // inflated field.
        this.content = content;
    }

    //设置输入了多少个字变为其他的颜色
    private Spannable getColorStr(String str, String number) {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(str);
        //设置高亮样式一：改变前景色
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_33)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span covers characters 0 up to number.length(), so only the count before the slash
        // takes the black_33 colour.
        return sp;
    }
}
