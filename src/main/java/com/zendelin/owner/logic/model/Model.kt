/*
 * Abstract generic envelope carrying a code, a message, a payload of type T and a nullable token.
 */
package com.zendelin.owner.logic.model

abstract class Model<T>(
    var code: String,
    var message: String,
    var data: T,
    var token: String?,
)
