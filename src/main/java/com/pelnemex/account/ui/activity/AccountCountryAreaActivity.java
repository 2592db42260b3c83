/*
 * Screen for picking a country and its phone code from a searchable list. The full list is loaded
 * once from CountryCodeHelper and copied into an adapter. The row whose code arrived in the intent
 * is then preselected. Each edit to the search box rebuilds the adapter's rows from that full
 * list. Any selection, whether the initial one or a tap, saves the last code and country and
 * notifies both country listeners; a tap also closes the screen. A touch outside a focused text
 * field hides the keyboard.
 */
package com.pelnemex.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.account.R;
import com.pelnemex.account.databinding.ActivityAccountCountryAreaBinding;
import com.pelnemex.account.manager.CountryCodeListener;
import com.pelnemex.account.manager.CountryListener;
import com.pelnemex.account.ui.helper.ActivityLaunchHelper;
import com.pelnemex.account.ui.helper.CountryCodeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家区域（代码）
 */
public class AccountCountryAreaActivity extends BaseAccountActivity<ActivityAccountCountryAreaBinding> {

    public static final String DEFAULT_KEY = "default_key";
    /**
     * initVariables always overwrites this with the DEFAULT_KEY extra.
     */
    private String mDefaultCode = CountryCodeHelper.DEFAULT_PHONE_CODE;

    /**
     * Unfiltered master list. Search results are always built from this list, never from the
     * adapter's own rows, so clearing the search brings back every entry.
     */
    private List<CountryCodeHelper.CountryModel> mCountryModelList;

    private CountryAreaAdapter mAdapter;

    @Override
    public void initVariables(Intent intent) {
        super.initVariables(intent);
        mDefaultCode = intent.getStringExtra(DEFAULT_KEY);
    }

    @Override
    public void initView() {
        viewBinding.includeAccountTitle.ivLeft.setOnClickListener(leftListener);
        viewBinding.includeAccountTitle.tvRight.setVisibility(View.INVISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setVisibility(View.VISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setText(R.string.account_select_country_area);
        mCountryModelList = CountryCodeHelper.getCountryModelList(getApplicationContext());
        mAdapter = new CountryAreaAdapter(this);
        mAdapter.addData(mCountryModelList);
        // Must run after addData, because selection by code scans the adapter's rows and finds
        // nothing in an empty adapter. Preselecting also saves the code and fires the listeners,
        // just as a tap does.
        mAdapter.setSelected(mDefaultCode);
        viewBinding.lvCountryCode.setAdapter(mAdapter);
        viewBinding.lvCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current, possibly filtered rows, so it picks
                // the row the user actually saw.
                mAdapter.setSelected(i);
                mAdapter.notifyDataSetChanged();
                finishWithAnimation();
            }
        });
        viewBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so each keystroke refilters
                // from scratch.
                String key = viewBinding.etSearch.getText().toString();
                filterDataByKey(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The name match is case-insensitive and the phone code is matched literally. The name is
     * tested first and else-if guards the code test, so a model is added at most once. Master-list
     * order is kept. Example: the key "Ch" becomes "ch" and matches any name containing "ch",
     * while "86" matches any code containing "86". An empty key restores the full list.
     */
    private synchronized void filterDataByKey(String key) {
        List<CountryCodeHelper.CountryModel> filterCountryList = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            filterCountryList.addAll(mCountryModelList);
        } else {
            key = key.toLowerCase();
            for (CountryCodeHelper.CountryModel model : mCountryModelList) {
                String countryName = model.countryName.toLowerCase();
                if (countryName.startsWith(key) || countryName.contains(key)) {
                    filterCountryList.add(model);
                } else if (model.phoneCode.startsWith(key) || model.phoneCode.contains(key)) {
                    filterCountryList.add(model);
                }
            }
        }
        // Clearing and then adding replaces the rows. The selection is stored as a model, so its
        // highlight returns whenever that country survives the filter.
        mAdapter.clearData();
        mAdapter.addData(filterCountryList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewModel() {

    }

    @Override
    public boolean isFitSystem() {
        return true;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }


    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishWithAnimation();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger down, the keyboard is closed if the focused view is an EditText and the touch
        // falls outside it. The event then continues through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                closeKeyBord(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the touch point with the view's rectangle from getLocationInWindow. The bounds are
     * exclusive, so a touch exactly on an edge counts as outside. Returns false when nothing has
     * focus or the focused view is not an EditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            float eventX = event.getX();
            float eventY = event.getY();
            return !(eventX > left && eventX < right
                    && eventY > top && eventY < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        ActivityLaunchHelper.finishWithAnimation(this);
    }


    /**
     * Holds its own copy of the visible rows, separate from the activity's master list, along with
     * the selected model.
     */
    private class CountryAreaAdapter extends BaseAdapter {

        private List<CountryCodeHelper.CountryModel> mCountryModelList;
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Stored as a model rather than a position, so it stays meaningful when filtering shifts
         * positions.
         */
        private CountryCodeHelper.CountryModel mSelectedModel;

        public CountryAreaAdapter(Context context) {
            this.mCountryModelList = new ArrayList<>();
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void addData(List<CountryCodeHelper.CountryModel> list) {
            this.mCountryModelList.addAll(list);
        }

        public void clearData() {
            this.mCountryModelList.clear();
        }

        public String getSelectedCode() {
            if (mSelectedModel == null) {
                return null;
            }
            return mSelectedModel.phoneCode;
        }

        /**
         * 选中默认的国家区号
         */
        public void setSelected(String phoneCode) {
            // Scans for the first row whose phone code equals the argument. If no row matches, the
            // selection is left unchanged and no listener fires. phoneCode.equals is called, so
            // the argument must be non-null.
            int i = 0;
            for (CountryCodeHelper.CountryModel model : mCountryModelList) {
                if (phoneCode.equals(model.phoneCode)) {
                    setSelected(i);
                    break;
                }
                i++;
            }
        }

        /**
         * The position must lie inside the current rows. Besides recording the selection, this
         * persists the code and the country through CountryCodeHelper, then notifies
         * CountryListener followed by CountryCodeListener.
         */
        public void setSelected(int position) {
            mSelectedModel = mCountryModelList.get(position);
            CountryCodeHelper.setLastPhoneCode(mSelectedModel.phoneCode);
            CountryCodeHelper.setLastCountry(mSelectedModel);
            CountryListener.INSTANCE.onDataChange(mSelectedModel);
            CountryCodeListener.getInstance().onDataChange(mSelectedModel.phoneCode);
        }

        @Override
        public int getCount() {
            return mCountryModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCountryModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Row recycling: a new row is inflated, and its Holder stored as the tag, only when
            // convertView is null; otherwise the cached holder is reused. The text is "name
            // (code)", so name X and code Y show as "X (Y)".
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_account_area_item, null, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CountryCodeHelper.CountryModel model = mCountryModelList.get(position);
            StringBuilder sb = new StringBuilder(model.countryName);
            sb.append(" (").append(model.phoneCode).append(")");
            String data = sb.toString();
            // Rows are compared by country name, not by reference. The selected row shows the
            // icon; other rows hide it with INVISIBLE, which keeps its space in the layout.
            boolean isSelected = mSelectedModel != null && mSelectedModel.countryName.equals(model.countryName);
            holder.tvContent.setText(data);
            holder.tvContent.setSelected(isSelected);
            holder.ivIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        public class Holder {
            TextView tvContent;
            ImageView ivIcon;

            public Holder(View itemView) {
                tvContent = itemView.findViewById(R.id.tv_content);
                ivIcon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
