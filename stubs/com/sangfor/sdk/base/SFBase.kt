/*
 * Stand-in for the VPN SDK's types (com.sangfor.sdk.base), which no registry serves: the enum
 * constants, messages and listener interfaces that the module names, and no others.
 */
package com.sangfor.sdk.base

enum class SFAuthType {
    AUTH_TYPE_NONE, AUTH_TYPE_PASSWORD, AUTH_TYPE_SMS, AUTH_TYPE_PRIMARY_SMS, AUTH_TYPE_RADIUS, AUTH_TYPE_RAND,
    AUTH_TYPE_TOKEN, AUTH_TYPE_TOKEN_TOTP, AUTH_TYPE_TOKEN_RADIUS, AUTH_TYPE_TOKEN_HTTPS, AUTH_TYPE_RENEW_PASSWORD
}

enum class SFLogoutType {
    LOGOUT_TYPE_USER_ACTIVE, LOGOUT_TYPE_SERVER_SHUTDOWN, LOGOUT_TYPE_TCIKET_AUTH_ERROR, LOGOUT_TYPE_AUTHOR_ERROR,
    LOGOUT_TYPE_OTHERS
}

enum class SFAuthStatus { AuthStatusSignedOut, AuthStatusSignedIn }

enum class SFSDKMode { MODE_SUPPORT_MUTABLE }

enum class SFSDKExtras { EXTRA_KEY_ENABLE_APPSTORE }

open class SFBaseMessage(val code: Int, val text: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, text=$text)"
}

class SFSmsMessage(code: Int, text: String) : SFBaseMessage(code, text)

interface SFAuthResultListener {
    fun onAuthSuccess(sfBaseMessage: SFBaseMessage)
    fun onAuthFailed(sfBaseMessage: SFBaseMessage)
    fun onAuthProgress(nextAuthType: SFAuthType, sfBaseMessage: SFBaseMessage)
}

interface SFLogoutListener {
    fun onLogout(type: SFLogoutType, message: SFBaseMessage)
}

interface SFRegetSmsListener {
    fun onRegetSmsCode(success: Boolean, message: SFSmsMessage)
}

interface SFRegetRandCodeListener {
    fun onRegetRandCode(result: Boolean, bytes: ByteArray, byteLength: Int)
}

interface SFSetSpaConfigListener {
    fun onSetSpaConfig(result: String, message: SFBaseMessage)
}
