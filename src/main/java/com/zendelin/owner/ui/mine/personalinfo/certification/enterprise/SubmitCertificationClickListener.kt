/*
 * On a submit click, builds a UserShipperAuth from the auth id stored in shared preferences, the
 * company name shown on screen, the bank details carried by the launching intent and the license
 * fields held on the activity, then hands it to the activity's view model through getAuthData.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.enterprise

import android.view.View
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.UserShipperAuth

internal class SubmitCertificationClickListener(val activity: EnterpriseCertificationActivity) :
    View.OnClickListener {
    // Repeated clicks are dropped by the ClickFilter aspect woven around onClick
    override fun onClick(view: View) {
        val userShipperAuth = UserShipperAuth()

        userShipperAuth.id = sharedPreferences.getString("authId", "")

        val tvCompany: TextView = activity.findViewById(R.id.tvCompany)
        val companyName = tvCompany.text.toString()

        userShipperAuth.companyNames = companyName

        //银行账户赋值
        userShipperAuth.bankName = activity.intent.getStringExtra("bank")
        // getStringExtra returns null when the launching intent lacks that extra, so both bank
        // fields can be null.
        userShipperAuth.bankNumber = activity.intent.getStringExtra("account")

        //set一些参数 营业执照属性
        userShipperAuth.businessLicense = activity.businessLicense

        userShipperAuth.businessLicenseNo = activity.businessLicenseNo
        userShipperAuth.legalPerson = activity.legalPerson
        userShipperAuth.companyTime = activity.companyTime
        userShipperAuth.capital = activity.capital
        userShipperAuth.companyAddress = activity.companyAddress
        userShipperAuth.companyType = activity.companyType
        // This fixed value is written on every submission, whatever the screen shows.
        userShipperAuth.companyAuth = 2
        activity.viewModel.getAuthData(userShipperAuth)
    }
}
