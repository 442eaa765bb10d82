/*
 * Payload for a success callback. fieldA and fieldC must be given, and fieldB defaults to false.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiResult : UTSObject {
	constructor(fieldA: Number, fieldB: Boolean = false, fieldC: String) : super(){
		this.fieldA = fieldA
		this.fieldB = fieldB
		this.fieldC = fieldC
	}
	
	@JsonNotNull
    var fieldA:Number
	
	@JsonNotNull
	var fieldB:Boolean = false
	
	@JsonNotNull
	var fieldC:String
	
}
