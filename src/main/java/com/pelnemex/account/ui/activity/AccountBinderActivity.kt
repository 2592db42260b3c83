/*
 * Shows either an email-binding or a phone-binding fragment for one account, chosen by a boolean
 * passed through the launch intent. start packs the user id, token and the flag into extras.
 * initVariables reads them back into fields, and initData then needs those fields to pick and
 * build the fragment. A loading dialog follows the shared ShowDialogViewModel for as long as the
 * activity is alive.
 */
package com.pelnemex.account.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.R
import com.pelnemex.account.databinding.ActivityAccountBinderBinding
import com.pelnemex.account.ui.fragment.BindEmailFragment
import com.pelnemex.account.ui.fragment.BindPhoneFragment
import com.pelnemex.account.viewmodel.ShowDialogViewModel
import com.pelnemex.common.safeStartActivity

class AccountBinderActivity : BaseAccountActivity<ActivityAccountBinderBinding>() {
    private lateinit var dialogViewModel: ShowDialogViewModel
    private var userId: String = ""//用户id
    private var token: String = ""//用户token
    /**
     * Defaults to true, the same default getBooleanExtra uses, so a launch without the flag shows
     * the email fragment.
     */
    private var isEmailStyle: Boolean = true//初始化显示的类型

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_TOKEN = "extra_token"
        private const val EXTRA_BIND_EMAIL = "extra_bind_email"
        fun start(
            context: Context, userId: String, token: String, email: Boolean = true
        ) {
            val intent = Intent(context, AccountBinderActivity::class.java)


            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_TOKEN, token)
            intent.putExtra(EXTRA_BIND_EMAIL, email)
            context.safeStartActivity(intent)
        }
    }

    override fun initData() {
        // replace rather than add keeps exactly one binding fragment in fl_fragment, passing along
        // the id and token read from the intent.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment, if (isEmailStyle) BindEmailFragment(userId, token) else BindPhoneFragment(userId, token))
            .commit()
    }

    override fun initView() {
        viewBinding.ivClose.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Hides the keyboard and finishes with no further back-stack handling. The close icon and the
     * missing-extra paths in initVariables also end here.
     */
    override fun onBackPressed() {
        closeKeyBord(this)
        finish()
    }

    override fun initViewModel() {
        dialogViewModel = ViewModelProvider(this)[ShowDialogViewModel::class.java]
        dialogViewModel.dialog.observe(this@AccountBinderActivity) {
            // Skips dialog changes that arrive after finish or destroy, so no dialog is shown on a
            // window that is going away.
            if (!isDestroyed && !isFinishing) {
                if (it.show) showLoadingDialog(it.text, it.cancelable) else hideLoadingDialog()
            }
        }
    }

    override fun initVariables(intent: Intent) {
        super.initVariables(intent)
        // A missing user id or token finishes the activity and returns early. The fields keep
        // their empty-string defaults in that case.
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: run {
            onBackPressed()
            return
        }
        token = intent.getStringExtra(EXTRA_TOKEN) ?: run {
            onBackPressed()
            return
        }
        isEmailStyle = intent.getBooleanExtra(EXTRA_BIND_EMAIL, true)
    }

    override fun isFitSystem(): Boolean {
        return true
    }
}
