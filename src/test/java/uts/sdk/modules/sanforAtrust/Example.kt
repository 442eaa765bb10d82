package uts.sdk.modules.sanforAtrust

import android.app.Activity
import android.os.Looper
import com.alberex.jtmh.BuildConfig
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSAndroidHookProxy
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The example: plays the app runtime's part, then signs in, reads the status and logs out as a page's JS would.
 * Run alone: mvn -B -ntp test -Dtest=Example [-Dhost=… -Duser=… -Dpsw=…]
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        UTSAndroid.setAppContext(app)
        for (name in BuildConfig.UTSHooksClassArray) {
            (Class.forName(name).getDeclaredConstructor().newInstance() as UTSAndroidHookProxy).onCreate(app)
        }
        UTSAndroid.setUniActivity(Robolectric.buildActivity(Activity::class.java).setup().get())

        val print = UTSCallback { val msg = it[0] as MsgOption; println("callback: ${msg.message} ${msg.data}") }
        val answer = { shadowOf(Looper.getMainLooper()).idle() }
        initSDKByJs()
        startPasswordAuthByJs(System.getProperty("host", "https://localhost"), System.getProperty("user", "alice"),
            System.getProperty("psw", "secret"), print)
        answer()
        println("status: " + getAuthStatusByJs())
        logoutByJs(print)
        answer()
        val res = myApiSyncByJs(true)
        println("myApiSync: ${res.fieldA} ${res.fieldB} ${res.fieldC}")
    }
}
