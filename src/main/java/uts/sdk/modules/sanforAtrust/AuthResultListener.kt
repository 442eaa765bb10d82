/*
 * Relays Sangfor SDK authentication results to callbackfun, logging each one and wrapping it as a
 * MsgOption. Success and failure carry a fixed Chinese status text. A progress event carries the
 * next step's name instead.
 */
package uts.sdk.modules.sanforAtrust

import com.sangfor.sdk.base.SFAuthResultListener
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFBaseMessage
import io.dcloud.uts.console

/**
 * 登录回调监听
 */
class AuthResultListener : SFAuthResultListener {
	constructor() {
		console.log("登陆返回监听!")
	}

	override fun onAuthSuccess(sfBaseMessage : SFBaseMessage) {
		console.log("VPN认证成功" , sfBaseMessage)
		val msg = MsgOption("VPN认证成功!",sfBaseMessage)
		callbackfun(msg)
	}

	override fun onAuthFailed(sfBaseMessage : SFBaseMessage) {
		console.log("VPN认证失败" , sfBaseMessage)
		val msg = MsgOption("VPN认证失败!",sfBaseMessage)
		callbackfun(msg)
	}

	override fun onAuthProgress(nextAuthType: SFAuthType, sfBaseMessage : SFBaseMessage) {
		console.log("主认证成功，但需要下一步认证", nextAuthType.name)
		// This is set before callbackfun runs, so anything reached from that callback already sees
		// the new value.
		mNextAuthType = nextAuthType
		
		// 仅回传已知的下一步认证方式名称，其余情况回传空字符串
		var authType = ""
		// Matching is on the enum constant's name string, so any constant not in this list reports
		// an empty name.
		when (nextAuthType.name) {
			"AUTH_TYPE_TOKEN","AUTH_TYPE_PASSWORD","AUTH_TYPE_SMS","AUTH_TYPE_TOKEN_TOTP","AUTH_TYPE_RENEW_PASSWORD"
			,"AUTH_TYPE_PRIMARY_SMS","AUTH_TYPE_TOKEN_HTTPS","AUTH_TYPE_TOKEN_RADIUS","AUTH_TYPE_RAND","AUTH_TYPE_RADIUS" -> {
				authType = nextAuthType.name
			}
			else -> {
			
			}
		}
				// For example, a progress event with AUTH_TYPE_SMS sends message "AUTH_TYPE_SMS".
				// The SDK message stays attached as data in every case.
				val msg = MsgOption(authType,sfBaseMessage)
		
		callbackfun(msg)
	}
}
