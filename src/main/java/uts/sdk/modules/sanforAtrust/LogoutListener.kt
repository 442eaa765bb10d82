/*
 * Receives logout notifications from the Sangfor SDK, maps each logout type to a fixed Chinese
 * status text, and passes that text with the SDK message to callbackfun as a MsgOption.
 */
package uts.sdk.modules.sanforAtrust

import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFLogoutListener
import com.sangfor.sdk.base.SFLogoutType

import io.dcloud.uts.console

@Suppress("INVISIBLE_MEMBER")

/**
 * 注销回调监听
 */
open class LogoutListener : SFLogoutListener {
    constructor() {
        console.log("注销回调监听!")
    }
    override fun onLogout(type: SFLogoutType, message: SFBaseMessage) {
        console.log("注销回调", type, type.name)
        // Matching is on the enum name string; a name matching no branch is only logged and gets
        // no callback.
        when (type.name) {
            "LOGOUT_TYPE_USER_ACTIVE" -> {
                callbackfun(MsgOption("用户正常注销!", message))
            }
            "LOGOUT_TYPE_SERVER_SHUTDOWN" -> {
                callbackfun(MsgOption("服务器错误!", message))
            }
            "LOGOUT_TYPE_TCIKET_AUTH_ERROR" -> {
                callbackfun(MsgOption("免密失败!", message))
            }
            "LOGOUT_TYPE_AUTHOR_ERROR" -> {
                callbackfun(MsgOption("授权失败!", message))
            }
            "LOGOUT_TYPE_OTHERS" -> {
                callbackfun(MsgOption("其他注销类型!", message))
            }
        }
    }
}
