package com.zendelin.owner.logic.model

/**
 * Every property has a default, so a no-argument constructor exists; only userId may be null.
 */
data class EditAddress(
    var address: String = "", // 详细地址
    var area: String = "", // 区域或县
    var areaCode: Int = 0, // 区域编码
    var city: String = "", // 市
    var cityCode: Int = 0, // 市编码
    var createBy: Int = 0, // 创建人
    var createTime: String = "", // 创建时间
    var delFlag: Boolean = false, // 删除标志
    var id: String = "",
    var phone: String = "", // 联系电话
    var province: String = "", // 省
    var provinceCode: Int = 0, // 省编码
    var realName: String = "", // 收货人姓名
    var updateBy: Int = 0, // 更新人
    var updateTime: String = "", // 更新时间
    var userId: String? = "" // 用户id
)
