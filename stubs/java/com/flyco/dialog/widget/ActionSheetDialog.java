// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bottom sheet: an optional title, one row per item, and a separate cancel bar. A row click
 * goes to the OnOperItemClickL (the dialog stays open); the cancel bar dismisses.
 */
public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    private final List<String> items = new ArrayList<>();
    private OnOperItemClickL onOperItemClickL;

    private String title = "";
    private float titleTextSizeSp = 14.5f;
    private int titleTextColor = Color.parseColor("#8F8F8F");
    private int itemTextColor = Color.parseColor("#44A2FF");
    private float itemTextSizeSp = 17.5f;
    /**
     * The English default differs from the library, whose default cancel text is Chinese.
     */
    private String cancelText = "Cancel";
    private int cancelTextColor = Color.parseColor("#44A2FF");
    /**
     * Null by default in this stub, so rows show at once; the library's constructor sets a
     * slide-in layout animation by default.
     */
    private LayoutAnimationController layoutAnimation;

    private TextView titleView;
    private View titleDivider;
    private ListView listView;
    private TextView cancelView;

    public ActionSheetDialog(Context context, String[] itemTexts, View animateView) {
        super(context, animateView);
        if (itemTexts != null) {
            items.addAll(Arrays.asList(itemTexts));
        }
        widthScale(0.95f);
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float titleTextSize) {
        this.titleTextSizeSp = titleTextSize;
        return this;
    }

    /** The rows' entry animation; null shows them at once. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        this.layoutAnimation = controller;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** The cancel bar's text colour. */
    public ActionSheetDialog cancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.TRANSPARENT);

        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleDivider = new View(mContext);
        root.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp2px(0.8f))));

        listView = new ListView(mContext);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        cancelView = new TextView(mContext);
        cancelView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        lp.topMargin = dp2px(7);
        lp.bottomMargin = dp2px(7);
        root.addView(cancelView, lp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        float radius = dp2px(5);
        int white = Color.WHITE;
        int pressed = Color.parseColor("#FFE4E4E4");
        int dividerColor = Color.parseColor("#D7D7D9");
        boolean hasTitle = title != null && !title.isEmpty();

        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        titleView.setTextColor(titleTextColor);
        titleView.setBackground(CornerUtils.cornerDrawable(white, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}));
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleDivider.setBackgroundColor(dividerColor);
        titleDivider.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(Math.max(1, dp2px(0.8f)));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(new ArrayAdapter<String>(mContext, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row here is a plain TextView with no icon, whereas the library's rows also
                // hold an image view for an item's icon.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                row.setGravity(Gravity.CENTER);
                row.setMinHeight(dp2px(48));
                row.setText(getItem(position));
                row.setTextColor(itemTextColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp);
                row.setBackground(hasTitle
                        ? CornerUtils.listItemSelector(radius, white, pressed, position == items.size() - 1)
                        : CornerUtils.listItemSelector(radius, white, pressed, items.size(), position));
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        listView.setLayoutAnimation(layoutAnimation);

        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelTextColor);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp);
        cancelView.setBackground(CornerUtils.listItemSelector(radius, white, pressed, 1, 0));
        cancelView.setOnClickListener(v -> dismiss());
    }
}
