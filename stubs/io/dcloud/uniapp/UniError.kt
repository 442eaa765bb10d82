/*
 * Stand-in for the uni-app x runtime's error types (io.dcloud.uniapp), which no registry serves.
 */
package io.dcloud.uniapp

interface IUniError {
    val errCode: Number
}

open class UniError : IUniError {
    var errSubject: String = ""
    override var errCode: Number = 0
    var errMsg: String = ""
}
