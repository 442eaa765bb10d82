/*
 * Runs when the Application is created: it logs, then passes the application's base context to the
 * shared initUnderlyingSDK routine, which initializes only once.
 */
package uts.sdk.modules.sanforAtrust

import android.app.Application
import io.dcloud.uts.UTSAndroidHookProxy
import io.dcloud.uts.console

open class AppHookProxy: UTSAndroidHookProxy {
    override fun onCreate(
        application: Application
    ) {
        console.log("[aTrust合规] Application.onCreate 触发，开始初始化底层 SDK")
        // #ifdef APP-ANDROID
        val ctx = application.getBaseContext()
        initUnderlyingSDK(ctx)
        // #endif
    }
}
