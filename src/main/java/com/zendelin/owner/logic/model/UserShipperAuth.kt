package com.zendelin.owner.logic.model

/*
    实名认证 / 企业认证
 */
class UserShipperAuth(
    var id: String? = null,
    // 实名认证状态 0未认证 1已认证 2审核中 3未通过
    var idAuth: Int? = null,
    var address: String? = null,
    var birth: String? = null,
    var idCard: String? = null,
    var idCardBack: String? = null,
    var idCardFront: String? = null,
    var idEffectiveDate: String? = null,
    var signOrgan: String? = null,
    var nation: String? = null,
    var sex: String? = null,
    var userName: String? = null,
    // 企业认证状态 0未认证 1已认证 2审核中 3未通过
    var companyAuth: Int? = null,
    var companyNames: String? = null,
    var bankName: String? = null,
    var bankNumber: String? = null,
    var businessLicense: String? = null,
    var businessLicenseNo: String? = null,
    var legalPerson: String? = null,
    var companyTime: String? = null,
    var capital: String? = null,
    var companyAddress: String? = null,
    var companyType: String? = null,
    var remarksCompany: String? = null
)
