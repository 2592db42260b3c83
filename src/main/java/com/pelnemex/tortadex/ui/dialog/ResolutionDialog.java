/*
 * Builds its view in code as a vertical layout with a title TextView above a ListView, then fills
 * both in setUiBeforShow from the values the fluent setters stored. Each row is a TextView showing
 * a DialogMenuItem's name with its icon on the left. A tap is forwarded to the OnOperItemClickL,
 * and cancelling the dialog calls the DismissListener. The setters only store values, which are
 * applied when setUiBeforShow runs.
 */
package com.pelnemex.tortadex.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

/**
 * The resolution picker of the template preview: a titled list of resolutions, each with its
 * icon, the current one drawn in the selection colour.
 */
public class ResolutionDialog extends BaseDialog<ResolutionDialog> {

    public interface DismissListener {
        void onDismiss();
    }

    private final ArrayList<DialogMenuItem> items;
    private String title = "";
    private float titleTextSizeSp = 17f;
    private float itemTextSizeSp = 15f;
    /**
     * -1 matches no row, so by default every row is black.
     */
    private int selectedItem = -1;
    /**
     * A colour resource id; 0 turns the highlight off, even for the selected row.
     */
    private int selectedColorRes;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;
    private DismissListener dismissListener;

    private TextView titleView;
    private ListView listView;

    public ResolutionDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        this.items = items;
        widthScale(0.85f);
        // This is a cancel listener, not a dismiss listener: it fires on a back press or an
        // outside touch, but not when the dialog is closed with dismiss().
        setOnCancelListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public ResolutionDialog title(String title) {
        this.title = title;
        return this;
    }

    public ResolutionDialog titleTextSize_SP(float size) {
        this.titleTextSizeSp = size;
        return this;
    }

    public ResolutionDialog itemTextSize(float size) {
        this.itemTextSizeSp = size;
        return this;
    }

    public ResolutionDialog layoutAnimation(LayoutAnimationController controller) {
        this.layoutAnimation = controller;
        return this;
    }

    /** Marks the item at position with the colour resource colorRes. */
    public void setSelectedItem(int position, int colorRes) {
        // Both values are read whenever a row is drawn, so rows drawn after this call pick up the
        // new highlight.
        this.selectedItem = position;
        this.selectedColorRes = colorRes;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        // Only creates the views; texts, sizes and the adapter are applied later, in
        // setUiBeforShow.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp2px(10), dp2px(12), dp2px(10), dp2px(12));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(mContext);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // titleView and listView are assigned only in onCreateView, so that method must have run
        // before this one.
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        // Layout resource 0 is never inflated, because getView is overridden to build the rows in
        // code.
        listView.setAdapter(new ArrayAdapter<DialogMenuItem>(mContext, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView. Every property is set again
                // below, so a reused row keeps nothing from its previous item.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                DialogMenuItem item = getItem(position);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dp2px(48));
                row.setPadding(dp2px(16), 0, dp2px(16), 0);
                row.setText(item.mOperName);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp);
                row.setCompoundDrawablesWithIntrinsicBounds(item.mResId, 0, 0, 0);
                row.setCompoundDrawablePadding(dp2px(12));
                // A row is highlighted only with a matching position and a non-zero colour
                // resource; all other rows are black.
                row.setTextColor(position == selectedItem && selectedColorRes != 0
                        ? ContextCompat.getColor(mContext, selectedColorRes) : Color.BLACK);
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        // A null controller leaves the list without a layout animation.
        listView.setLayoutAnimation(layoutAnimation);
    }
}
