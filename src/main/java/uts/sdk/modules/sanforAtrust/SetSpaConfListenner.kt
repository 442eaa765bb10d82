/*
 * Relays the SDK's SPA configuration result to callbackfun as a MsgOption.
 */
package uts.sdk.modules.sanforAtrust

import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFSetSpaConfigListener
import io.dcloud.uts.console

/**
 * 设置SPA安全码回调监听
 */
class SetSpaConfListenner : SFSetSpaConfigListener {
	constructor() {
		console.log("设置SPA安全码请求回调监听!")
	}
	
	override fun onSetSpaConfig(result: String, message: SFBaseMessage) {
		console.log("设置SPA安全码请求" ,result, message)
		// The SDK's result string passes through unchanged as the message text, with no fixed
		// wording added.
		val msg = MsgOption(result,message)
		callbackfun(msg)
		
	}
	
}
