package uts.sdk.modules.sanforAtrust

import io.dcloud.uniapp.UniError

open class MyApiFailImpl : UniError, MyApiFail {
    constructor(errCode : Number) : super() {
        errSubject = UniErrorSubject
        this.errCode = errCode
        var msg = UniErrors.get(errCode)
        // A code missing from UniErrors, or one mapped to a non-string, gives an empty errMsg.
        errMsg = msg as? String ?: ""
    }
}
