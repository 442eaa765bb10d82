/*
 * JSON-object form of the same options, using untyped UTSCallback values instead of typed
 * functions.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class MyApiOptionsJSONObject : UTSJSONObject() {
	var paramA : Boolean = false
	var success : UTSCallback? = null
	var fail : UTSCallback? = null
	var complete : UTSCallback? = null
}
