/*
 * Stand-in for the VPN SDK's entry point (com.sangfor.sdk.SFUemSDK), which no registry serves. It is
 * not a sign-in service and reaches no server: it keeps what it is given, prints and records each
 * call, and answers its listeners by plain rules (an empty argument fails, anything else succeeds).
 * Like the SDK, it answers after the call returns, posted to the main looper.
 */
package com.sangfor.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sangfor.sdk.base.SFAuthResultListener
import com.sangfor.sdk.base.SFAuthStatus
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFLogoutListener
import com.sangfor.sdk.base.SFLogoutType
import com.sangfor.sdk.base.SFRegetRandCodeListener
import com.sangfor.sdk.base.SFRegetSmsListener
import com.sangfor.sdk.base.SFSDKExtras
import com.sangfor.sdk.base.SFSDKMode
import com.sangfor.sdk.base.SFSetSpaConfigListener
import com.sangfor.sdk.base.SFSmsMessage
import kotlin.random.Random

class SFUemSDK private constructor() {
    /** Every call with its arguments, oldest first: [name, args...]. */
    val calls = ArrayList<List<Any?>>()
    private var appContext: Context? = null
    private val logoutListeners = ArrayList<SFLogoutListener>()
    private var authListener: SFAuthResultListener? = null
    private var status = SFAuthStatus.AuthStatusSignedOut
    private var smsCodeAwaited = false
    val sfAuth = Auth()

    private fun record(vararg call: Any?) {
        calls.add(call.toList())
        println("[SFUemSDK] " + call.joinToString(", "))
    }

    private fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun answerAuth(ok: Boolean, text: String) = answer {
        smsCodeAwaited = false
        if (ok) status = SFAuthStatus.AuthStatusSignedIn
        if (ok) authListener?.onAuthSuccess(SFBaseMessage(0, text)) else authListener?.onAuthFailed(SFBaseMessage(1, text))
    }

    fun initSDK(context: Context, mode: SFSDKMode, authType: Int, extras: Map<SFSDKExtras, String>?) {
        record("initSDK", context, mode, authType, extras)
        appContext = context.applicationContext
    }

    fun registerLogoutListener(listener: SFLogoutListener) {
        record("registerLogoutListener", listener)
        logoutListeners.add(listener)
    }

    fun setAuthResultListener(listener: SFAuthResultListener) {
        record("setAuthResultListener", listener)
        authListener = listener
    }

    fun startPasswordAuth(host: String, user: String, psw: String) {
        record("startPasswordAuth", host, user, psw)
        val ok = host.isNotEmpty() && user.isNotEmpty() && psw.isNotEmpty()
        answerAuth(ok, if (ok) "signed in" else "host, user and password are required")
    }

    fun startPrimarySmsAuth(url: String, phoneNumber: String) {
        record("startPrimarySmsAuth", url, phoneNumber)
        if (url.isEmpty() || phoneNumber.isEmpty()) return answerAuth(false, "url and phone number are required")
        answer {
            smsCodeAwaited = true
            authListener?.onAuthProgress(SFAuthType.AUTH_TYPE_PRIMARY_SMS, SFBaseMessage(0, "sms code sent"))
        }
    }

    fun doSecondaryAuth(type: SFAuthType, info: Map<String, String?>) {
        record("doSecondaryAuth", type, info)
        val ok = info.isNotEmpty() && info.values.none { it.isNullOrEmpty() }
        answerAuth(ok, if (ok) "signed in" else "a value is missing")
    }

    fun isSDPServce(): Boolean {
        record("isSDPServce")
        return true
    }

    fun startAutoTicket(): Boolean {
        record("startAutoTicket")
        val signedIn = status == SFAuthStatus.AuthStatusSignedIn
        if (signedIn) answerAuth(true, "signed in by ticket")
        return signedIn
    }

    fun getAuthStatus(): SFAuthStatus {
        record("getAuthStatus")
        return status
    }

    fun logout() {
        record("logout")
        status = SFAuthStatus.AuthStatusSignedOut
        smsCodeAwaited = false
        val listeners = logoutListeners.toList()
        answer { listeners.forEach { it.onLogout(SFLogoutType.LOGOUT_TYPE_USER_ACTIVE, SFBaseMessage(0, "signed out")) } }
    }

    inner class Auth {
        fun regetSmsCode(listener: SFRegetSmsListener) {
            record("regetSmsCode", listener)
            val ok = smsCodeAwaited
            answer { listener.onRegetSmsCode(ok, SFSmsMessage(if (ok) 0 else 1, if (ok) "sms code sent again" else "no sms code awaited")) }
        }

        fun regetRandCode(listener: SFRegetRandCodeListener) {
            record("regetRandCode", listener)
            val bytes = Random.nextBytes(96)
            answer { listener.onRegetRandCode(true, bytes, bytes.size) }
        }
    }

    companion object {
        private val instance = SFUemSDK()
        private val spaConfigs = ArrayList<String>()

        fun getInstance() = instance

        fun setSpaConfig(config: String, listener: SFSetSpaConfigListener) {
            instance.record("setSpaConfig", config, listener)
            if (config.isNotEmpty()) spaConfigs.add(config)
            instance.answer {
                if (config.isEmpty()) listener.onSetSpaConfig("failed", SFBaseMessage(1, "the config is empty"))
                else listener.onSetSpaConfig("success", SFBaseMessage(0, "config kept"))
            }
        }

        fun isSpaSeedExist(url: String): Boolean {
            instance.record("isSpaSeedExist", url)
            return url.isNotEmpty() && spaConfigs.any { it.contains(url) }
        }
    }
}
