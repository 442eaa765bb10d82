/*
 * Forwards the SDK's result for a resent SMS code request to callbackfun as a success or failure
 * text with the message.
 */
package uts.sdk.modules.sanforAtrust

import com.sangfor.sdk.base.SFRegetSmsListener
import com.sangfor.sdk.base.SFSmsMessage

import io.dcloud.uts.console

@Suppress("INVISIBLE_MEMBER")

open class RegetSms : SFRegetSmsListener {
    constructor() {
        console.log("短信获取请求回调监听!")
    }
    override fun onRegetSmsCode(success: Boolean, message: SFSmsMessage) {
        console.log("短信获取请求", success, message)
        if (success) {
            callbackfun(MsgOption("短信获取请求成功!", message))
        } else {
            callbackfun(MsgOption("短信获取请求失败!", message))
        }
    }
}
