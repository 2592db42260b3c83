/*
 * Holds the unit, list position and character limit that TextEditActivity fills from its extras.
 * initUnit works out the starting text and the final limit, and closeCommand finishes the screen.
 */
package com.tortadex.module_product.page.edit.text_edit;

import android.app.Application;
import android.text.TextUtils;

import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class TextEditViewModel extends BaseViewModel {

    public ScenesUnit unit;
    public int position = 0;
    public int textMaxLength = 0;

    public TextEditViewModel(Application application) {
        super(application);
        new BindingCommand<>(() -> {
            getActivity().finish();

        });
    }

    public BindingCommand closeCommand = new BindingCommand<>(this::finish);


    public void initUnit() {
        if ("text".equals(unit.type)) {
            unit.setGroup(unit.value);
            // For text units the start is value, except for a custom unit that is not flagged
            // empty and has a blank value, which starts from defaultValue.
            unit.setGroup(unit.isCustom ? (unit.empty) ? unit.value :
                    (TextUtils.isEmpty(unit.value)) ? unit.defaultValue : unit.value : unit.value);
        }
        // Other types start from the first texts entry, if there is one.
        if (!"text".equals(unit.type) && unit.getTexts().size() != 0) {
            unit.setGroup(unit.getTexts().get(0).getValue());
        }
        // Custom units use their own max length. Either way the limit is clamped to at least 0.
        if (unit.isCustom) {
            textMaxLength = unit.getMaxLength();
            textMaxLength = Math.max(0, textMaxLength);
        } else {
            textMaxLength = Math.max(0, textMaxLength);
        }
    }

}
