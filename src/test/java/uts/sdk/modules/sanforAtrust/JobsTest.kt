/*
 * Drives the module's ...ByJs entry points the way a page would, against SFUemSDK.getInstance(),
 * and checks both the SDK calls made and the texts handed back. SFUemSDK records every call in its
 * calls list and posts each answer to the main looper, so an answer reaches a callback only after
 * texts() idles that looper. Tests count calls from a size recorded beforehand, because the list
 * also holds calls made by @Before and by earlier steps. Some tests set the module's
 * sdkUnderlyingInited, callbackfun and mNextAuthType directly to reach one branch without the
 * steps that would normally lead there.
 */
package uts.sdk.modules.sanforAtrust

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import com.alberex.jtmh.BuildConfig
import com.sangfor.sdk.SFUemSDK
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFLogoutType
import com.sangfor.sdk.base.SFSDKExtras
import com.sangfor.sdk.base.SFSDKMode
import com.sangfor.sdk.base.SFSmsMessage
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSAndroidHookProxy
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** Each job as the app runs it: the host starts the app and a page, the page calls the ...ByJs functions. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sdk = SFUemSDK.getInstance()
    /**
     * Each callback's first argument is cast to MsgOption, so a callback given anything else
     * throws here instead of being collected.
     */
    private val got = ArrayList<MsgOption>()
    private val cb = UTSCallback { got.add(it[0] as MsgOption) }

    @Before
    fun startAppAndPage() {
        // The app context is set before initSDKByJs because j2 shows that init makes no SDK call
        // without one.
        UTSAndroid.setAppContext(app)
        UTSAndroid.setUniActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        initSDKByJs()
    }

    /**
     * Idles the main looper so that the SDK's posted answers run first, then returns every text
     * collected so far, not only the new ones; that is why j3's second check lists both texts.
     */
    private fun texts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return got.map { it.message }
    }

    /**
     * drop returns an empty list when before is at or past the current size.
     */
    private fun callsSince(before: Int) = sdk.calls.drop(before)

    @Test
    fun j1_hooksFromBuildConfigInitTheSdkOnce() {
        // The exact record SFUemSDK.initSDK keeps: the app's base context, the mode, 10 and extras
        // with the app-store key set to "0".
        val init = listOf("initSDK", app.baseContext, SFSDKMode.MODE_SUPPORT_MUTABLE, 10, mapOf(SFSDKExtras.EXTRA_KEY_ENABLE_APPSTORE to "0"))
        // Cleared so that the hooks below are not skipped as already initialised.
        sdkUnderlyingInited = false
        var before = sdk.calls.size
        for (name in BuildConfig.UTSHooksClassArray) {
            (Class.forName(name).getDeclaredConstructor().newInstance() as UTSAndroidHookProxy).onCreate(app)
        }
        // The BuildConfig hooks and this direct call together must yield one initSDK, so whichever
        // runs second has to see the flag already set.
        AppHookProxyByJs().onCreateByJs(app)
        assertEquals(listOf(init), callsSince(before))
        // After clearing the flag again, the direct call alone has to initialise once more.
        sdkUnderlyingInited = false
        before = sdk.calls.size
        AppHookProxyByJs().onCreateByJs(app)
        assertEquals(listOf(init), callsSince(before))
    }

    @Test
    fun initThatThrowsIsTriedAgainNextCall() {
        sdkUnderlyingInited = false
        // A ContextWrapper with no base makes the init fail; the flag must stay false so that the
        // next call retries, which it does with the real application.
        initUnderlyingSDK(ContextWrapper(null))
        assertFalse(sdkUnderlyingInited)
        initUnderlyingSDK(app)
        assertTrue(sdkUnderlyingInited)
    }

    @Test
    fun j2_initSdkRegistersTheListenersOnlyWithAnAppContext() {
        sdkUnderlyingInited = false
        var before = sdk.calls.size
        initSDKByJs()
        val calls = callsSince(before)
        // Only these two calls follow a fresh init; registerLogoutListener is counted over the
        // whole history and must appear once, although initSDKByJs has also run in @Before.
        assertEquals(listOf("initSDK", "setAuthResultListener"), calls.map { it[0] })
        assertTrue(calls[1][1] is AuthResultListener)
        assertEquals(1, sdk.calls.count { it[0] == "registerLogoutListener" && it[1] is LogoutListener })
        // With no app context, the second init must not reach the SDK at all.
        UTSAndroid.setAppContext(null)
        before = sdk.calls.size
        initSDKByJs()
        assertEquals(before, sdk.calls.size)
    }

    @Test
    fun j3_passwordAuthAnswersTheCallback() {
        startPasswordAuthByJs("https://localhost", "alice", "secret", cb)
        assertEquals(listOf("VPN认证成功!"), texts())
        // The SDK fails on an empty password, so the second answer is the other text.
        startPasswordAuthByJs("https://localhost", "alice", "", cb)
        assertEquals(listOf("VPN认证成功!", "VPN认证失败!"), texts())
    }

    @Test
    fun passwordAuthWithoutUniActivityCallsNothingAndKeepsTheCallback() {
        // With no page activity, no SDK call is made and callbackfun stays the very same instance,
        // as assertSame checks.
        UTSAndroid.setUniActivity(null)
        val earlier = fun(_: MsgOption) {}
        callbackfun = earlier
        val before = sdk.calls.size
        startPasswordAuthByJs("https://localhost", "alice", "secret", cb)
        assertEquals(before, sdk.calls.size)
        assertSame(earlier, callbackfun)
    }

    @Test
    fun aLaterCallbackReplacesTheEarlierOne() {
        val first = ArrayList<Any?>()
        startPasswordAuthByJs("https://localhost", "alice", "secret", UTSCallback { first.add(it[0]) })
        // Both answers are posted and run only at texts(), by which time the second call has
        // replaced the single callback slot, so the first callback gets nothing.
        startPasswordAuthByJs("https://localhost", "alice", "secret", cb)
        assertEquals(listOf("VPN认证成功!", "VPN认证成功!"), texts())
        assertTrue(first.isEmpty())
    }

    @Test
    fun j4_smsPrimaryAuthAnswersAndSavesTheNextFactor() {
        // A non-empty url and phone number make the SDK post onAuthProgress with
        // AUTH_TYPE_PRIMARY_SMS, which the module reports by the type's name and saves as the next
        // factor.
        startPrimarySmsAuthByJs("https://localhost", "13800000000", cb)
        assertEquals(listOf("AUTH_TYPE_PRIMARY_SMS"), texts())
        assertEquals(SFAuthType.AUTH_TYPE_PRIMARY_SMS, mNextAuthType)
    }

    @Test
    fun j5_secondaryAuthSendsTheSavedFactorsKeys() {
        // One object holds every key that any factor reads, each with a distinct value, so each
        // sent map shows which key fed which field; for example, AUTH_TYPE_RENEW_PASSWORD must
        // send pripsw=old1 from oldPw and newpsw=new2 from newPw.
        val json = UTSJSONObject()
        json.putAll(mapOf("code" to "246810", "oldPw" to "old1", "newPw" to "new2", "u" to "bob", "p" to "pw3",
            "randCode" to "x7", "mUserName" to "alice", "mUserPassword" to "secret"))
        val token = mapOf("svpn_inputtoken" to "246810")
        // The map expected in doSecondaryAuth for each factor; the four token types share one map,
        // and null for AUTH_TYPE_NONE means that nothing is sent.
        val table = mapOf(
            SFAuthType.AUTH_TYPE_SMS to mapOf("svpn_inputsms" to "246810"),
            SFAuthType.AUTH_TYPE_RADIUS to mapOf("svpn_inputradius" to "246810"),
            SFAuthType.AUTH_TYPE_RAND to mapOf("svpn_name" to "bob", "svpn_password" to "pw3", "svpn_rand_code" to "x7"),
            SFAuthType.AUTH_TYPE_TOKEN to token, SFAuthType.AUTH_TYPE_TOKEN_TOTP to token,
            SFAuthType.AUTH_TYPE_TOKEN_RADIUS to token, SFAuthType.AUTH_TYPE_TOKEN_HTTPS to token,
            SFAuthType.AUTH_TYPE_PRIMARY_SMS to mapOf("sms_code" to "246810"),
            SFAuthType.AUTH_TYPE_RENEW_PASSWORD to mapOf("pripsw" to "old1", "newpsw" to "new2"),
            SFAuthType.AUTH_TYPE_PASSWORD to mapOf("svpn_name" to "alice", "svpn_password" to "secret"),
            SFAuthType.AUTH_TYPE_NONE to null)
        for ((type, info) in table) {
            val progress = ArrayList<String>()
            callbackfun = { progress.add(it.message) }
            got.clear()
            val before = sdk.calls.size
            // Calling the listener directly sets the next factor without a primary sign-in; its
            // progress text goes to the callbackfun set just above.
            AuthResultListener().onAuthProgress(type, SFBaseMessage(0, "next factor"))
            doSecondaryAuthByJs(json, cb)
            val sent = callsSince(before).filter { it[0] == "doSecondaryAuth" }
            val saved = info != null
            // Progress is one entry: the type's name, or an empty text for AUTH_TYPE_NONE.
            assertEquals(listOf(if (saved) type.name else ""), progress)
            // Every map sent has only non-empty values, so the SDK answers with success; when
            // nothing is sent, cb gets nothing.
            assertEquals(if (saved) listOf("VPN认证成功!") else listOf(), texts())
            assertEquals(if (saved) listOf(listOf("doSecondaryAuth", type, info)) else listOf(), sent)
        }
    }

    @Test
    fun j6_regetSmsCodeSaysWhetherTheCodeWasSent() {
        startPrimarySmsAuthByJs("https://localhost", "13800000000", UTSCallback {})
        // Needed before the reget: the SDK marks the SMS code as awaited only inside its posted
        // answer, so skipping this idle would make the reget fail.
        texts()
        regetSmsCodeByJs(cb)
        assertEquals("短信获取请求成功!", texts().last())
        assertTrue(got.last().data is SFSmsMessage)
        // A direct call with false must give the other text.
        RegetSms().onRegetSmsCode(false, SFSmsMessage(1, "refused"))
        assertEquals("短信获取请求失败!", texts().last())
    }

    @Test
    fun j7_regetRandCodeGivesTheImageAsOneLineBase64() {
        regetRandCodeByJs(cb)
        // The SDK answers with random bytes. Base64.getDecoder() rejects line breaks, so decoding
        // the single text proves that it is one line, and single() proves that exactly one answer
        // came.
        assertTrue(Base64.getDecoder().decode(texts().single()).size > 57)
    }

    @Test
    fun randCodeFailureOrNoBytesGivesEmptyText() {
        callbackfun = { got.add(it) }
        // A failed result, and a success with zero length, must each give an empty text.
        SFRegetRandCode().onRegetRandCode(false, byteArrayOf(1, 2), 2)
        SFRegetRandCode().onRegetRandCode(true, byteArrayOf(1, 2), 0)
        assertEquals(listOf("", ""), texts())
    }

    @Test
    fun j8_setSpaConfigAnswersWithTheSdkResult() {
        setSpaConfigByJs("https://localhost/j8#seed", cb)
        assertEquals(listOf("success"), texts())
        // The SDK's message travels as the callback's data, so its text is readable here.
        assertEquals("config kept", got.single().data?.text)
    }

    @Test
    fun j9_isSpaSeedExistAsksTheSdk() {
        // The SDK matches by substring, so the url is found in the config set below; the unique
        // /j9 path keeps configs set by other tests from matching first.
        assertFalse(isSpaSeedExistByJs("https://localhost/j9"))
        setSpaConfigByJs("https://localhost/j9#seed", cb)
        assertTrue(isSpaSeedExistByJs("https://localhost/j9"))
    }

    @Test
    fun j10_autoTicketWorksOnlyAfterASignIn() {
        // Logging out first makes the SDK's status signed out, whatever ran before, so the first
        // ticket attempt must fail.
        logoutByJs(cb)
        texts()
        assertFalse(startAutoTicketByJs())
        startPasswordAuthByJs("https://localhost", "alice", "secret", cb)
        // The signed-in status is set only when the posted answer runs, so this idle must come
        // before the ticket attempt.
        texts()
        got.clear()
        assertTrue(startAutoTicketByJs())
        // A successful ticket posts another success answer through the same callback.
        assertEquals(listOf("VPN认证成功!"), texts())
    }

    @Test
    fun j11_statusIsSfAndTheSdkStatus() {
        startPasswordAuthByJs("https://localhost", "alice", "secret", cb)
        // Needed for the same reason as in j10; the status text is "SF" followed by the SDK enum
        // constant's name.
        texts()
        assertEquals("SFAuthStatusSignedIn", getAuthStatusByJs())
    }

    @Test
    fun j12_logoutTextReachesTheCallback() {
        logoutByJs(cb)
        // Compared as a set, so repeats of the same text still pass.
        assertEquals(setOf("用户正常注销!"), texts().toSet())
    }

    @Test
    fun logoutListenerGivesTheTextForEachType() {
        callbackfun = { got.add(it) }
        // One text per logout type, in the enum's declared order.
        for (type in SFLogoutType.values()) LogoutListener().onLogout(type, SFBaseMessage(0, ""))
        assertEquals(listOf("用户正常注销!", "服务器错误!", "免密失败!", "授权失败!", "其他注销类型!"), texts())
    }

    @Test
    fun j13_myApiCallsSuccessOrFailThenComplete() {
        val seen = ArrayList<Pair<String, Any?>>()
        val options = MyApiOptionsJSONObject()
        options.success = UTSCallback { seen.add("success" to it[0]) }
        options.fail = UTSCallback { seen.add("fail" to it[0]) }
        options.complete = UTSCallback { seen.add("complete" to it[0]) }
        options.paramA = true
        // paramA true must yield a result of 85, true and that message, passed to success and then
        // to complete.
        myApiByJs(options)
        val res = seen[0].second as MyApiResult
        assertEquals(listOf(85, true, "some message"), listOf(res.fieldA, res.fieldB, res.fieldC))
        assertEquals(listOf("success" to res, "complete" to res), seen)
        seen.clear()
        options.paramA = false
        // paramA false must yield the error with code 9010001, passed to fail and then to
        // complete.
        myApiByJs(options)
        val err = seen[0].second as MyApiFailImpl
        assertEquals(listOf(9010001, "uts-api", "custom error mseeage1"), listOf(err.errCode, err.errSubject, err.errMsg))
        assertEquals(listOf("fail" to err, "complete" to err), seen)
    }

    @Test
    fun j14_myApiSyncEchoesParamA() {
        // fieldB echoes the argument; the other two fields match the asynchronous call's result.
        val res = myApiSyncByJs(false)
        assertEquals(listOf(85, false, "some message"), listOf(res.fieldA, res.fieldB, res.fieldC))
    }
}
