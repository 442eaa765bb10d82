package uts.sdk.modules.sanforAtrust

import io.dcloud.uniapp.UniError

open class MyApiFailImpl : UniError, MyApiFail {
    constructor(errCode : Number) : super() {
        errSubject = UniErrorSubject
        this.errCode = errCode
        // A code missing from UniErrors gives an empty errMsg.
        errMsg = UniErrors.get(errCode) ?: ""
    }
}
