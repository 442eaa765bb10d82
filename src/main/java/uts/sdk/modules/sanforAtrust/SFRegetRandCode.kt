/*
 * Encodes the SDK's refreshed image captcha bytes as one-line Base64 for callbackfun, and sends an
 * empty string on failure or zero length.
 */
package uts.sdk.modules.sanforAtrust

import android.util.Base64

import com.sangfor.sdk.base.SFRegetRandCodeListener

import io.dcloud.uts.replaceAll
import io.dcloud.uts.console

@Suppress("INVISIBLE_MEMBER")

open class SFRegetRandCode : SFRegetRandCodeListener {
    constructor() {
        console.log("获取随机图片验证码回调监听!")
    }
    override fun onRegetRandCode(result: Boolean, bytes: ByteArray, byteLength: Int) {
        if (result && byteLength > 0) {
            var base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
            // Base64.DEFAULT inserts line breaks into its output, so they are removed to give one
            // continuous string.
            if (base64.contains("\n")) {
                base64 = base64.replaceAll("\n", "")
            }
            callbackfun(MsgOption(base64))
        } else {
            callbackfun(MsgOption(""))
        }
    }
}
