/*
 * Exposes SFUemSDK authentication to the JS side: one-time SDK initialization, listener
 * registration, SPA resource setup, password and SMS primary authentication, secondary
 * authentication, code re-requests, status and logout, plus a sample myApi pair. The ...ByJs
 * functions turn UTSCallback objects into Kotlin callbacks and forward them to the plain
 * functions. initUnderlyingSDK is guarded by sdkUnderlyingInited and is shared with the
 * application hook; initSDK then registers the listeners, the logout listener only once. Every
 * function that takes a callback stores it in the single shared callbackfun slot, replacing the
 * previous one.
 */
package uts.sdk.modules.sanforAtrust

import android.content.Context
import com.sangfor.sdk.SFUemSDK
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFSDKExtras
import com.sangfor.sdk.base.SFSDKMode
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uA
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

val UniErrorSubject = "uts-api"
/**
 * Maps error codes to messages; each inner _uA array is a key/value pair, so 9010001 and 9010002
 * each get one message.
 */
val UniErrors = Map<Number, String>(_uA(_uA(9010001, "custom error mseeage1"), _uA(9010002, "custom error mseeage2")))
/**
 * Sample async API: when paramA is true it calls success and then complete with code 85; otherwise
 * it calls fail with code 9010001 and then complete. A callback that is null is skipped.
 */
val myApi = { options: MyApiOptions ->
    if (options.paramA) {
        val res = MyApiResult(fieldA = 85, fieldB = true, fieldC = "some message")
        options.success?.invoke(res)
        options.complete?.invoke(res)
    } else {
        val errorCode = 9010001
        val err = MyApiFailImpl(errCode = errorCode)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    Unit
}
/**
 * Synchronous counterpart: it always returns code 85 and echoes paramA as the result.
 */
val myApiSync = { paramA: Boolean ->
    MyApiResult(fieldA = 85, fieldB = paramA, fieldC = "some message")
}

/**
 * 合规总闸
 * - true：初始化时传入关闭 AppStore 的 extras
 * - false：初始化时不传 extras
 */
val ENABLE_APPSTORE_DISABLE_EXTRA = true

/**
 * SDP 双因子认证类型缓存（供 doSecondaryAuth 使用）
 */
var mNextAuthType: SFAuthType = SFAuthType.AUTH_TYPE_NONE

/**
 * Shared slot for the latest caller's callback; it starts as a no-op, and each entry point
 * overwrites it, so only the most recent callback is kept.
 */
var callbackfun = fun(o: MsgOption) {}

/**
 * 构建初始化 extras
 *
 * @return SDP Extras Map
 */
fun buildComplianceExtras(): Map<SFSDKExtras, String> {
  // A fresh map is built on every call, holding only the AppStore key set to "0".
  val extras = Map<SFSDKExtras, String>()

  // 合规：关闭 aTrust 客户端 AppStore 入口
  extras.set(SFSDKExtras.EXTRA_KEY_ENABLE_APPSTORE, "0")

  console.log("[aTrust合规] 构造初始化 extras（已禁用 AppStore）：EXTRA_KEY_ENABLE_APPSTORE = 0")

  return extras
}

var sdkUnderlyingInited = false

/**
 * 底层 SDK 初始化（供 AppHookProxy/Index 入口共用）
 */
internal fun initUnderlyingSDK(context: Context) {
  // Once an init has succeeded, repeat calls return here, so both the application hook and initSDK
  // can call this without side effects.
  if (sdkUnderlyingInited) {
    console.log("[aTrust合规] 底层 SDK 已初始化，跳过重复 initSDK")
    return
  }

  // 认证类型组合（8 | 2）
  val sdkMode = 8 or 2
  val extras = if (ENABLE_APPSTORE_DISABLE_EXTRA) buildComplianceExtras() else null
  console.log("[aTrust合规] 开始初始化底层 SDK，extras 开关：", ENABLE_APPSTORE_DISABLE_EXTRA)
  try {
    // sdkMode is 8 or 2, which is 10; extras is null when ENABLE_APPSTORE_DISABLE_EXTRA is false.
    SFUemSDK.getInstance().initSDK(context, SFSDKMode.MODE_SUPPORT_MUTABLE, sdkMode, extras)
    // The flag is set only after initSDK returns without throwing, so a failed attempt is tried
    // again on the next call.
    sdkUnderlyingInited = true
    console.log("[aTrust合规] 底层 SDK initSDK 调用完成")
  } catch (e: Throwable) {
    // 异常不向上抛出，仅记录日志
    console.log("[aTrust合规] 底层 SDK initSDK 异常：", e)
  }
}

var logoutListenerRegistered = false

/**
 * 前端入口：确保 initSDK 已执行
 */
fun initSDK() {
  val app = UTSAndroid.getAppContext()
  console.log("[aTrust合规] 前端调用 initSDK()，Application 上下文存在：", app != null)
  // Without an application context nothing runs: the SDK is not initialized and no listeners are
  // registered.
  if (app != null) {
    // 幂等初始化：已初始化时直接跳过
    initUnderlyingSDK(app)
    // 注册注销监听器（便于回调），只注册一次，重复调用不再叠加
    if (!logoutListenerRegistered) {
      SFUemSDK.getInstance().registerLogoutListener(LogoutListener())
      logoutListenerRegistered = true
    }
    // 主认证接口监听器（SDP）
    SFUemSDK.getInstance().setAuthResultListener(AuthResultListener())
    console.log("[aTrust合规] 注销 / 登录回调监听注册完成")
  }
}

/**
 * 启动SDK自动登录认证
 */
fun startAutoTicket(): Boolean {
  return SFUemSDK.getInstance().startAutoTicket()
}

/**
 * 判断是否存在指定服务器识别码的资源集
 * 
 * @param {string} url 地址
 * @returns {boolean} true 存在；false 不存在
 */
fun isSpaSeedExist(url: String): Boolean {
    return SFUemSDK.isSpaSeedExist(url)
}

/**
 * 资源集下载接口
 * 
 * @param {string} config 下载地址+识别码
 * @param callback 回调
 */
fun setSpaConfig(config: String, callback: (res: MsgOption) -> Unit) {
    // The SPA listener is handed to the SDK before callbackfun is switched to this callback.
    SFUemSDK.setSpaConfig(config, SetSpaConfListenner())
    callbackfun = callback
}
/**
 * 主认证接口
 * 
 * @param {string} host 地址
 * @param {string} user 账号
 * @param {string} psw 密码
 * @param callback 回调
 */
fun startPasswordAuth(host: String, user: String, psw: String, callback: (res: MsgOption) -> Unit) {
    // The password call runs only while a uni activity exists; otherwise nothing happens and the
    // callback is not stored.
    if (UTSAndroid.getUniActivity() != null) {
        console.log("准备调用！", host, user)
        SFUemSDK.getInstance().startPasswordAuth(host, user, psw)
        console.log("主认证接口调用完成！")
        callbackfun = callback
    }
}
/**
 * aTrust双因子短信主认证接口
 * 
 * @param {string} url  aTrust成员客户端所在网络的SDP控制器的地址
 * @param {string} phoneNumber 手机号
 * @param callback 回调
 */
fun startPrimarySmsAuth(url: String, phoneNumber: String, callback: (res: MsgOption) -> Unit) {
    SFUemSDK.getInstance().startPrimarySmsAuth(url, phoneNumber)
    callbackfun = callback
}
/**
 * 第二因子动态修改回调接口
 * 
 * @param {UTSJSONObject} json 参数对象
 * <ul>
 * <li> <b>params</b> 参数对象
 * <ul>
 * <li> @field {string} mUserName 账号
 * <li> @field {string} mUserPassword 密码
 * <li> @field {string} code 验证码
 * <li> @field {string} oldPw 旧密码
 * <li> @field {string} newPw 新密码
 * <li> @field {string} u 用户名
 * <li> @field {string} p 密码
 * <li> @field {string} randCode 图形验证码
 * </ul>
 * </li>
 * </ul>
 * @param callback 回调
 */
fun doSecondaryAuth(json: UTSJSONObject, callback: (res: MsgOption) -> Unit) {
  // The values are nullable so they can hold whatever getString returns for each field.
  val info = Map<String, String?>()
  // Dispatches on the name of the enum constant; each branch copies the JSON fields its type needs
  // into info under the SDK's key names. A type that matches no branch, including the initial
  // AUTH_TYPE_NONE, makes no SDK call, but the callback is still stored.
  when (mNextAuthType.name) {
    "AUTH_TYPE_SMS" -> {
      info.set("svpn_inputsms", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_RADIUS" -> {
      info.set("svpn_inputradius", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_RAND" -> {
      console.log("老式的验证码图片", SFUemSDK.getInstance().isSDPServce())
      // For the random image code, credentials are sent only to an SDP server; otherwise the
      // branch just logs and the SDK is not called.
      if (SFUemSDK.getInstance().isSDPServce()) {
        info.set("svpn_name", json.getString("u"))
        info.set("svpn_password", json.getString("p"))
        info.set("svpn_rand_code", json.getString("randCode"))
        SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
      } else {
        console.log("对接设备为非SDP服务器！对接aTrust设备展示aTrust图形验证码（户需要在验证码图片上依次点击3个坐标）")
      }
    }
    "AUTH_TYPE_TOKEN" -> {
      // The token variants (plain, TOTP, RADIUS, HTTPS) all send the code under the same key.
      info.set("svpn_inputtoken", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_TOKEN_TOTP" -> {
      info.set("svpn_inputtoken", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_PRIMARY_SMS" -> {
      info.set("sms_code", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_RENEW_PASSWORD" -> {
      // Password renewal is the only branch that sends two values: the old password and the new
      // one.
      info.set("pripsw", json.getString("oldPw"))
      info.set("newpsw", json.getString("newPw"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_PASSWORD" -> {
      info.set("svpn_name", json.getString("mUserName"))
      info.set("svpn_password", json.getString("mUserPassword"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_TOKEN_RADIUS" -> {
      info.set("svpn_inputtoken", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
    "AUTH_TYPE_TOKEN_HTTPS" -> {
      info.set("svpn_inputtoken", json.getString("code"))
      SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, info)
    }
  }
  callbackfun = callback
}
/**
 * 重新获取短信接口
 * 
 * @param callback 回调
 */
fun regetSmsCode(callback: (res: MsgOption) -> Unit) {
    // Goes through the SDK's sfAuth object rather than the instance itself and passes a RegetSms
    // listener.
    SFUemSDK.getInstance().sfAuth.regetSmsCode(RegetSms())
    callbackfun = callback
}
/**
 * 重取随机验证码接口
 * 
 * @param callback 回调
 */
fun regetRandCode(callback: (res: MsgOption) -> Unit) {
    SFUemSDK.getInstance().sfAuth.regetRandCode(SFRegetRandCode())
    callbackfun = callback
}
/**
 * 获取当前连接状态
 * 
 * @returns {string} SFAuthStatus 情况
 */
fun getAuthStatus(): String {
    // Returns "SF" followed by the string form of the SDK's status value.
    return "SF"+ SFUemSDK.getInstance().getAuthStatus()
}
/**
 * 注销用户
 * 
 * @param callback 回调
 */
fun logout(callback: (res: MsgOption) -> Unit) {
    SFUemSDK.getInstance().logout() 
    callbackfun = callback
}

/**
 * Wraps each optional callback from the JSON options in a lambda that forwards to it, so myApi
 * always receives lambdas.
 */
fun myApiByJs(options: MyApiOptionsJSONObject) {
    myApi(MyApiOptions(
        paramA = options.paramA,
        success = { res -> 
            options.success?.invoke(res)
        },
        fail = { err -> 
            options.fail?.invoke(err)
        },
        complete = { res -> 
            options.complete?.invoke(res)
        }
    ))
}
fun myApiSyncByJs(paramA: Boolean): MyApiResult {
    return myApiSync(paramA)
}

fun initSDKByJs() {
    // The ...ByJs functions without callbacks only forward to the plain functions and add no
    // logic.
    initSDK()
}
fun startAutoTicketByJs(): Boolean {
    return startAutoTicket()
}
fun isSpaSeedExistByJs(url: String): Boolean {
    return isSpaSeedExist(url)
}
fun setSpaConfigByJs(config: String, callback: UTSCallback) {
    // Wraps the UTSCallback once and caches the wrapper in fnJS, so repeat calls with the same
    // callback reuse that function; the cast turns it into the Kotlin callback type. The other
    // callback-taking ...ByJs functions below use the same pattern.
    setSpaConfig(config, (if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun startPasswordAuthByJs(host: String, user: String, psw: String, callback: UTSCallback) {
    startPasswordAuth(host, user, psw, (if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun startPrimarySmsAuthByJs(url: String, phoneNumber: String, callback: UTSCallback) {
    startPrimarySmsAuth(url, phoneNumber, (if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun doSecondaryAuthByJs(json: UTSJSONObject, callback: UTSCallback) {
    doSecondaryAuth(json, (if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun regetSmsCodeByJs( callback: UTSCallback) {
    regetSmsCode((if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun regetRandCodeByJs( callback: UTSCallback) {
    regetRandCode((if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
fun getAuthStatusByJs(): String {
    return getAuthStatus()
}
fun logoutByJs( callback: UTSCallback) {
    logout((if (callback.fnJS != null) callback.fnJS else {
        callback.fnJS = fun(option: MsgOption) {
            callback.invoke(option)
        }
        callback.fnJS
    }) as (res: MsgOption) -> Unit)
}
