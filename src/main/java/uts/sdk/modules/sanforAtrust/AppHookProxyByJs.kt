/*
 * Lets script code drive the inherited onCreate with an Application.
 */
package uts.sdk.modules.sanforAtrust

import android.app.Application

class AppHookProxyByJs : AppHookProxy {
	constructor() : super() {}
	
    fun onCreateByJs(application:Application){
        onCreate(application)
    }
}
