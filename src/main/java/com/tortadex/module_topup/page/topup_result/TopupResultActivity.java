/*
 * Shows the outcome of a top-up purchase, using the boolean "result" intent extra to pick a
 * success or failure image, text and colour. The layout is inflated through data binding and given
 * a Presenter. The layout's back button and the system back key both end in finishWithAnimation.
 */
package com.tortadex.module_topup.page.topup_result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.databinding.TopupActivityResultBinding;

public class TopupResultActivity extends CommonActivity {

    private String TAG = "TopupResultActivity";
    private CommonActivity mActivity;
    private TopupActivityResultBinding mBinding;
    private boolean bPurchaseResult;

    /**
     * Bound to the layout as its presenter. A click on any view other than the back button does
     * nothing.
     */
    public class Presenter{
        public void onClick(View v) {
            if (v.getId() == R.id.btn_topup_result_back){
                finishWithAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        // A missing extra defaults to false, so the page then shows the failure state.
        bPurchaseResult = getIntent().getBooleanExtra("result", false);
        mBinding = DataBindingUtil.setContentView(mActivity,R.layout.topup_activity_result);
        mBinding.setPresenter(new Presenter());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(){
        mBinding.ivPurchaseResult.setVisibility(View.VISIBLE);
        // The countdown text is hidden here but still keeps its space in the layout.
        mBinding.tvCountDown.setVisibility(View.INVISIBLE);
        if(bPurchaseResult)
        {
            mBinding.ivPurchaseResult.setImageDrawable(getResources().getDrawable(R.mipmap.purchase_success_image));
            mBinding.tvPurchaseResult.setText(getResources().getText(R.string.purchase_success));
            mBinding.tvPurchaseResult.setTextColor(getResources().getColor(R.color.purchase_success));
        }
        else
        {
            mBinding.ivPurchaseResult.setImageDrawable(getResources().getDrawable(R.mipmap.error_buy));
            mBinding.tvPurchaseResult.setText(getResources().getText(R.string.purchase_failed));
            mBinding.tvPurchaseResult.setTextColor(getResources().getColor(R.color.purchase_failed));
        }
    }
}
