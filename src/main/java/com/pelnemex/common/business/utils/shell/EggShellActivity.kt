/*
 * Shows a screen of four check boxes and rebroadcasts their combined state whenever any of them
 * changes. The test environment and payment sandbox boxes start from AppConfig's debug flag, while
 * the two account boxes start at fixed values. Each box's listener calls sendEvent, which reads
 * all four boxes and posts one Bundle on the AccountShellEgg channel and another on the
 * PaymentShellEgg channel of LiveEventBus. Toggling the test environment box also writes
 * ShellEggConfig.isDebugModel before the events go out.
 */
package com.pelnemex.common.business.utils.shell

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView

import androidx.activity.ComponentActivity

import com.pelnemex.common.business.R
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.event.LiveEventBus

class EggShellActivity:ComponentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_business__activity_shell_egg)
        initView()
    }

    private fun initView(){
        val goBack = findViewById<TextView>(R.id.tv_back)
        val testEnv = findViewById<CheckBox>(R.id.cb_test_env)
        val accountTestModel=findViewById<CheckBox>(R.id.cb_account_test_model)
        val accountCn=findViewById<CheckBox>(R.id.cb_account_cn)
        val payment_sandbox=findViewById<CheckBox>(R.id.cb_payment_sandbox)
        goBack.setOnClickListener{
            finish()
        }

        // Initial states are set before any listener is attached, so these assignments post no
        // events.
        testEnv.isChecked=AppConfig.meta().isDebug
        accountTestModel.isChecked=false
        accountCn.isChecked=true
        payment_sandbox.isChecked=AppConfig.meta().isDebug

        testEnv.setOnCheckedChangeListener{_,isChecked->
            ShellEggConfig.isDebugModel=isChecked
            sendEvent(testEnv,accountTestModel,accountCn,payment_sandbox)
        }
        accountTestModel.setOnCheckedChangeListener { _, _ ->  sendEvent(testEnv,accountTestModel,accountCn,payment_sandbox)}
        accountCn.setOnCheckedChangeListener { _, _ ->  sendEvent(testEnv,accountTestModel,accountCn,payment_sandbox)}
        payment_sandbox.setOnCheckedChangeListener { _, _ ->  sendEvent(testEnv,accountTestModel,accountCn,payment_sandbox)}
    }

    /**
     * Both bundles take isTest from the same box, so account and payment receivers always see one
     * environment flag. The CN box reaches only the account bundle, and the sandbox box reaches
     * only the payment bundle.
     */
    private fun sendEvent(cb_test_env:CheckBox,cb_account_test_model:CheckBox,cb_account_cn:CheckBox,cb_payment_sandbox:CheckBox){
        val bundle=Bundle().apply {
            putBoolean("isTest",cb_test_env.isChecked)
            putBoolean("isEggControl",cb_account_test_model.isChecked)
            putBoolean("isCN",cb_account_cn.isChecked)
        }
        val paymentBundle=Bundle().apply {
            putBoolean("isTest",cb_test_env.isChecked)
            putBoolean("isSandBox",cb_payment_sandbox.isChecked)
        }

        LiveEventBus.get().with("AccountShellEgg")
            .postValue(bundle)
        LiveEventBus.get().with("PaymentShellEgg")
            .postValue(paymentBundle)
    }
}
