/*
 * Typed options for an API call: a boolean flag plus optional success, fail and complete
 * callbacks, each defaulting to false or null.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiOptions : UTSObject {
	
	constructor(paramA: Boolean = false, success: ((result: MyApiResult) -> Unit)? = null, fail: ((err: MyApiFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super(){
		this.paramA = paramA
		this.success = success
		this.fail = fail
		this.complete = complete
	}
	
	@JsonNotNull
	var paramA:Boolean = false
	
    var success:((result:MyApiResult)->Unit)? = null
	
	var fail:((err:MyApiFail)->Unit)? = null
	
	/**
	 * complete takes Any, so it can receive either a result or an error.
	 */
	var complete:((res:Any)->Unit)? = null
		
	
}
