/*
 * Screen for editing the caption of one scene unit received in the "unit" extra. onCreate binds
 * the unit to the layout and sets the input's length limit. For image and video units it fills the
 * input from the first text entry; for every type it shows a preview: the image at unit.tag, a
 * video frame from unit.label, or a text preview. The nested click handler writes the edited text
 * back into the unit and returns it as result 1 before sliding out. Closing finishes without
 * setting a result.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.EditTextBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.util.BitmapUtils;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.UnitAddObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tortadex.lib_base.util.UiUtil;

@Route(path = "/tortadex/text_edit")
public class EditTextActivity extends CommonActivity {
    private EditTextBinding binding;
    private CommonActivity activity;
    /**
     * Center-crop followed by rounded 10 dp corners, shared by the image and text preview loads.
     */
    private MultiTransformation imageTransformation;
    private ScenesUnit unit;

    private void initImageTransformation() {
        RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dip2px(this, 10.0F));
        imageTransformation = new MultiTransformation<>(new CenterCrop(), roundedCorners);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Turns off the swipe-back gesture from CommonActivity, so horizontal drags on this screen
        // never close it.
        setTouchEnabled(false);
        Intent intent = getIntent();
        unit = intent.getParcelableExtra("unit");
        binding = (EditTextBinding) DataBindingUtil.setContentView(this, R.layout.edit_text);
        EditClickHandler handler = new EditClickHandler();
        binding.setHandler(handler);
        binding.setUnit(unit);

        // Custom units carry their own limit; otherwise the caller's textMaxLength extra is used,
        // which is 0 when absent.
        if (null != unit && unit.isCustom) {
            binding.textInput.setMaxLength(unit.getMaxLength());
        } else {
            binding.textInput.setMaxLength(intent.getIntExtra("textMaxLength", 0));
        }
        binding.textInput.setHint(getString(R.string.please_input_text));
        initImageTransformation();

        // Runs before the preview switch. For image and video units the group is taken from an
        // existing first text entry, while an entry added below for an empty list gets its shown
        // text from the input instead.
        initGroup();
        switch (unit.type) {
            case "image":
                // Image and video units keep their caption in the first text entry, so one of type
                // text is added when the list is empty, letting the get(0) calls that follow
                // succeed.
                if (unit.getTexts().size() == 0) {
                    UnitAddObject obj = new UnitAddObject();
                    obj.setType("text");
                    unit.getTexts().add(obj);
                }
                if (!TextUtils.isEmpty(unit.getTexts().get(0).getValue())) {
                    binding.textInput.getContent().setText(unit.getTexts().get(0).getValue());
                } else {
                    // An empty stored caption clears the input rather than leaving any earlier
                    // text in it.
                    binding.textInput.getContent().setText(null);
                }
                RequestBuilder b = Glide.with(binding.ivPreview.getContext()).asBitmap();
                b = b.load(unit.tag);
                ((RequestBuilder) b.transform(imageTransformation)).into(binding.ivPreview);
                break;
            case "video":
                if (unit.getTexts().size() == 0) {
                    UnitAddObject obj = new UnitAddObject();
                    obj.setType("text");
                    unit.getTexts().add(obj);
                }
                if (!TextUtils.isEmpty(unit.getTexts().get(0).getValue())) {
                    binding.textInput.getContent().setText(unit.getTexts().get(0).getValue());
                } else {
                    binding.textInput.getContent().setText(null);
                }
                // Start time in seconds times 1000 × 1000 gives microseconds, and the cast applies
                // after scaling: 2.7 s becomes 2,700,000.
                binding.ivPreview.setImageBitmap(BitmapUtils.getVideoFrame(unit.label, (long) (unit.getArgs().getVideoCrop().getStartTime() * 1000.0 * 1000.0), 3));
                break;
            case "text":
                // Without a preview URL, a bundled placeholder is shown centered instead of
                // cropped.
                if (TextUtils.isEmpty(unit.previewUrl)) {
                    binding.ivPreview.setImageResource(R.drawable.defaulttext);
                    binding.ivPreview.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    b = Glide.with(binding.ivPreview.getContext()).asBitmap();
                    b = b.load(unit.previewUrl);
                    ((RequestBuilder) b.transform(imageTransformation)).into(binding.ivPreview);
                }
                break;
        }

    }

    private void clearGroup() {
        unit.setGroup("");
    }

    private void initGroup() {
        // For text units the group starts as the value. A custom unit not marked empty falls back
        // to defaultValue when the value is empty, so value "" with defaultValue "abc" gives the
        // group "abc".
        if ("text".equals(unit.type)) {
            unit.setGroup(unit.value);
            unit.setGroup((unit.isCustom && !unit.empty) ? (TextUtils.isEmpty(unit.value) ? unit.defaultValue : unit.value) : unit.value);
        }
        // Other types use the first caption entry, when there is one.
        if (!"text".equals(unit.type) && unit.getTexts().size() != 0) {
            unit.setGroup(unit.getTexts().get(0).getValue());
        }
    }

    public class EditClickHandler {


        public EditClickHandler() {
        }

        public void onClick(View view) {
            // Every click, including close, stamps the unit with the current time in milliseconds,
            // as a string.
            unit.key = System.currentTimeMillis() + "";
            int id = view.getId();
            if (id == R.id.ibt_close) {
                finishWithSlide();
            } else if (id == R.id.tvp_delete_all) {
                binding.textInput.getContent().setText("");
            } else if (id == R.id.ibt_editT_sure) {
                Intent intent = new Intent();
                switch (unit.type) {
                    case "image":
                    case "video":
                        // The caption is stored in the first text entry, which is created if
                        // needed, and the updated unit is returned with result code 1.
                        if (unit.getTexts().size() == 0) {
                            UnitAddObject obj = new UnitAddObject();
                            obj.setType("text");
                            obj.setValue(binding.textInput.getContent().getText().toString());
                            unit.getTexts().add(obj);
                        } else {
                            unit.getTexts().get(0).setValue(binding.textInput.getContent().getText().toString());
                        }
                        intent.putExtra("unit", unit);
                        setResult(1, intent);
                        break;
                    case "text":
                        String text = binding.textInput.getContent().getText().toString();
                        // Text units keep the input in value and are flagged empty when it is
                        // blank; the group is cleared only after the unit has gone into the
                        // intent.
                        unit.setEmpty(TextUtils.isEmpty(text));
                        unit.setValue(text);
                        intent.putExtra("unit", unit);
                        setResult(1, intent);
                        clearGroup();
                        break;
                }
                finishWithSlide();
            } else if (id == R.id.rl_parent) {
                //取消键盘状态
                InputMethodManager imm = (InputMethodManager) EditTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the background hides the soft keyboard attached to the input's window.
                imm.hideSoftInputFromWindow(binding.textInput.getWindowToken(), 0);
            }
        }
    }
}
