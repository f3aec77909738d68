/*
 * Carries one feedback submission's text, type, images and phone, each nullable.
 */
package com.zendelin.owner.logic.model

/**
 * A plain class, so two instances compare by identity, not contents.
 */
class FeedBackParam(
    var content: String? = null, // 反馈内容
    var feedBackType : String? = null, // 反馈问题类型
    var images : String? = null, // 问题反馈图片
    var phone : String? = null, // 手机号
)
