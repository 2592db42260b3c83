/*
 * Hosts the password-reset screen, with a phone fragment and an email fragment stacked in one
 * container and one of them shown at a time. initViewModel adds both fragments, creates
 * ResetActivityViewModel and observes its selectedIndex. It must therefore run before initView,
 * whose tab clicks and default selection call the view model. Each tab click changes the index,
 * and the observer then updates the selected state of both tab rows and swaps the fragments in a
 * single transaction.
 */
package com.pelnemex.account.ui.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.databinding.ActivityAccountResetPwdBinding
import com.pelnemex.account.ui.fragment.ResetEmailPwdFragment
import com.pelnemex.account.ui.fragment.ResetPhonePwdFragment
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.StatusBarHelper
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.viewmodel.ResetActivityViewModel
import com.pelnemex.mvvmframework.BaseFragment

class AccountResetPwdActivity : BaseAccountActivity<ActivityAccountResetPwdBinding>() {

    private lateinit var viewModel: ResetActivityViewModel

    //创建phoneFragment和emailFragment对象
    private val phoneFragment by lazy {
        // Reuses a fragment already registered under the tag, as after recreation, so a second
        // copy is not added; otherwise a new one is created.
        supportFragmentManager.findFragmentByTag("reset_phone_pwd") as? ResetPhonePwdFragment ?: ResetPhonePwdFragment()
    }
    private val emailFragment by lazy {
        supportFragmentManager.findFragmentByTag("reset_email_pwd") as? ResetEmailPwdFragment ?: ResetEmailPwdFragment()
    }

    override fun initView() {
        //自适应标题字号
        viewBinding.tvTitle.autoTitleSize()

        //添加关闭点击响应
        viewBinding.ivClose.setOnClickListener {
            finishWithAnimation()
        }

        StatusBarHelper.setStatusBarTextColor(this, true)

        // ------------------ 设置电话/邮箱切换Tab ------------------

        //设置是否隐藏“电话”和“邮箱”Tab选项卡
        viewBinding.llTab.visibility = if (AccountApplication.getInstance().isShowPhoneCNEmailOther) View.INVISIBLE else View.VISIBLE

        //添加tab切换到邮箱的点击响应
        viewBinding.tvTabEmail.setOnClickListener {
            viewModel.changeTabToEmail()
        }

        // The CN row and the general row carry parallel tabs, and both call the same view model
        // methods.
        viewBinding.tvTabEmailCn.setOnClickListener {
            viewModel.changeTabToEmail()
        }

        //添加tab切换到电话的点击响应
        viewBinding.tvTabPhone.setOnClickListener {
            viewModel.changeTabToPhone()
        }
        viewBinding.tvTabPhoneCn.setOnClickListener {
            viewModel.changeTabToPhone()
        }
        val isCn = isLocalCN(this)
        //Tab可见时设置默认选中项：本地为国内则默认为电话，否则默认为邮箱
        if (viewBinding.llTab.visibility == View.VISIBLE) {
            if (isCn) {
                viewModel.changeTabToPhone()
            } else {
                viewModel.changeTabToEmail()
            }
            // Only one row stays visible: in the CN locale llTabCn shows and llTab is hidden,
            // otherwise the reverse.
            viewBinding.llTabCn.visibility =
                if (isCn) View.VISIBLE else View.GONE
            viewBinding.llTab.visibility =
                if (isCn) View.GONE else View.VISIBLE
        }
    }

    override fun initViewModel() {
        //初始化fragment
        val transaction = supportFragmentManager.beginTransaction()
        // The isAdded checks keep a restored fragment from being added twice into
        // fl_content_layout.
        if (!phoneFragment.isAdded) transaction.add(R.id.fl_content_layout, phoneFragment, "reset_phone_pwd")
        if (!emailFragment.isAdded) transaction.add(R.id.fl_content_layout, emailFragment, "reset_email_pwd")
        // commitAllowingStateLoss does not throw if state is already saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()

        //使用ViewModel来存储Tab选择中的变量
        viewModel = ViewModelProvider(this).get(ResetActivityViewModel::class.java)

        // Index 1 shows email and hides phone, and index 0 shows phone and hides email. Null or
        // any other value hides and then shows phone in the same transaction, leaving email as it
        // was.
        viewModel.selectedIndex.observe(this) { selectIndex ->
            val showFragment: BaseFragment =
                if (selectIndex != null && selectIndex == 1) {
                    emailFragment
                } else {
                    phoneFragment
                }
            val hideFragment: BaseFragment =
                if (selectIndex != null && selectIndex == 0) {
                    emailFragment
                } else {
                    phoneFragment
                }
            //设置tab是否选中
            viewBinding.tvTabPhone.isSelected = selectIndex != null && selectIndex == 0
            viewBinding.tvTabPhoneCn.isSelected = selectIndex != null && selectIndex == 0
            viewBinding.tvTabEmail.isSelected = selectIndex != null && selectIndex == 1
            viewBinding.tvTabEmailCn.isSelected = selectIndex != null && selectIndex == 1
            //切换fragment显示
            supportFragmentManager.beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * The close button and the back key both go through here, so the keyboard is hidden before the
     * animated finish.
     */
    private fun finishWithAnimation() {
        closeKeyBord(this)
        ActivityLaunchHelper.finishWithAnimation(this)
    }

}
