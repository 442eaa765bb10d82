/*
 * Pairs a required text with an optional SDK message object, which the listeners send to
 * callbackfun.
 */
package uts.sdk.modules.sanforAtrust

import com.sangfor.sdk.base.SFBaseMessage
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MsgOption : UTSObject {
	constructor(message:String,data:SFBaseMessage? = null) : super(){
		this.message = message
		this.data = data
	}
	
	@JsonNotNull
	var message:String
	
	var data:SFBaseMessage? = null
	
}
