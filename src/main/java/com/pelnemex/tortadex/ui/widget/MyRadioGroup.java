package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.lang.reflect.Field;

/**
 * Radio group laid out as a grid; holds at most one checked MyRadioButton id, or -1 for none.
 */
public class MyRadioGroup extends GridLayout {
    // holds the checked id; the selection is empty by default:
    private int mCheckedId = View.NO_ID;
    // tracks children radio buttons checked state:
    private MyRadioButton.OnCheckedChangeWidgetListener mChildOnCheckedChangeListener;
    // when true, mOnCheckedChangeListener discards events:
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private PassThroughListener mPassThroughListener;

    public MyRadioGroup(Context context) {
        super(context);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the platform RadioGroup checkedButton attribute through reflection. On lookup
        // failure the helpers return an empty array or 0.
        TypedArray attributes = context.obtainStyledAttributes(attrs, getInternalRS("styleable", "RadioGroup"), getInternalR("attr", "radioButtonStyle"), 0);
        int value = attributes.length() > 0 ? attributes.getResourceId(getInternalR("styleable", "RadioGroup_checkedButton"), View.NO_ID) : View.NO_ID;
        // The XML selection is only stored here; it is applied in onFinishInflate once the
        // children exist.
        if (value != View.NO_ID)
            mCheckedId = value;
        attributes.recycle();
        init();
    }

    private void init() {
        mChildOnCheckedChangeListener = new ChildCheckedListener();
        mPassThroughListener = new PassThroughListener();
        // super is called because the override below only stores a wrapped listener, so this is
        // the one actually installed.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        // Fires on every change, including clearing to -1.
        if (mOnCheckedChangeListener != null)
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        // findViewById searches the whole subtree; ids of views that are not MyRadioButton are
        // ignored.
        if (checkedView != null && checkedView instanceof MyRadioButton)
            ((MyRadioButton) checkedView).setChecked(checked);
    }

    /**
     * <p>
     * Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.
     *
     * @param id the unique id of the radio button to select in this group
     * @see #getCheckedRadioButtonId()
     * @see #clearCheck()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            return;
        }

        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    /**
     * <p>
     * Clears the selection. When the selection is cleared, no radio button in
     * this group is selected and {@link #getCheckedRadioButtonId()} returns
     * -1.
     *
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        check(-1);
    }

    /**
     * <p>
     * Register a callback to be invoked when the checked radio button changes
     * in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * <p>
     * Returns the identifier of the selected radio button in this group. Upon
     * empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     * @see #check(int)
     * @see #clearCheck()
     * @attr ref android.R.styleable#RadioGroup_checkedButton
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof MyRadioButton) {
            final MyRadioButton button = (MyRadioButton) child;
            // A child added already checked becomes the selection, and the previous button is
            // unchecked under the protection flag. A missing id is generated here, before the
            // button becomes the selection.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (mCheckedId != View.NO_ID) {
            // The flag stops the child's change callback from re-running selection logic; the
            // listener is then notified once.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        mPassThroughListener.wrappedListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View group, int checkedId);
    }

    /**
     * Reflective lookup in com.android.internal.R; returns 0 when the class or field is
     * unavailable.
     */
    public int getInternalR(String c, String field) {
        try {
            Class<?> myClass = Class.forName("com.android.internal.R$" + c);
            Field myField = myClass.getDeclaredField(field);
            myField.setAccessible(true);
            return (Integer) myField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int[] getInternalRS(String c, String field) {
        try {
            Class<?> myClass = Class.forName("com.android.internal.R$" + c);
            Field myField = myClass.getDeclaredField(field);
            myField.setAccessible(true);
            return (int[]) myField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return new int[]{};
    }

    private class ChildCheckedListener implements MyRadioButton.OnCheckedChangeWidgetListener {
        @Override
        public void onCheckedChanged(View buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (mProtectFromCheckedChange) {
                return;
            }

            // Unchecking the previous button calls back into this listener; the flag makes that
            // nested call return at once.
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;

            // The sender becomes the selection whatever isChecked is.
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * <p>
     * A pass-through listener acts upon the events and dispatches them to
     * another listener. This allows the group to set its own internal
     * hierarchy change listener without preventing the user to setup his.
     * </p>
     */
    private class PassThroughListener implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener wrappedListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == MyRadioGroup.this && child instanceof MyRadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // A generated unique id lets check() and findViewById address buttons declared
                    // without one.
                    id = View.generateViewId();
                    child.setId(id);
                }

                ((MyRadioButton) child).setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == MyRadioGroup.this && child instanceof MyRadioButton) {
                ((MyRadioButton) child).setOnCheckedChangeWidgetListener(null);
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
