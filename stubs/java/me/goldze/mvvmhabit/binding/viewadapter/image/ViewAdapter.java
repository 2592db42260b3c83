// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.binding.viewadapter.image;

import android.widget.ImageView;

/** Binding adapters for image views, called from the generated *BindingImpl classes. */
public class ViewAdapter {
    /** Shows the drawable resource; 0 (no resource) clears the image. */
    public static void setImageRes(ImageView imageView, int imageRes) {
        if (imageRes == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(imageRes);
        }
    }
}
