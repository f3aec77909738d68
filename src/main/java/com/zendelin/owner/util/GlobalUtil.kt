/*
 * Answers questions about the app and the device by reading the application context kept on
 * OwnerApplication and from Build. Nothing is cached, so each call queries the package manager,
 * resources or settings again.
 */
package com.zendelin.owner.util

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import com.zendelin.owner.OwnerApplication

object GlobalUtil {

    val appPackage: String
        get() = OwnerApplication.context.packageName

    val appName: String
        get() = OwnerApplication.context.applicationInfo.loadLabel(OwnerApplication.context.packageManager).toString()

    /**
     * Without this JVM name, the function would clash with the getAppName getter that the appName
     * property already generates.
     */
    @JvmName("appNameOf")
    fun getAppName() = appName

    val appVersionName: String
        get() = OwnerApplication.context.packageManager.getPackageInfo(appPackage, 0).versionName ?: ""

    @JvmName("appVersionNameOf")
    fun getAppVersionName() = appVersionName

    fun getString(@StringRes resId: Int): String = OwnerApplication.context.resources.getString(resId)

    @SuppressLint("HardwareIds")
    fun getDeviceSerial(): String =
        Settings.Secure.getString(OwnerApplication.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getDeviceModel(): String = Build.MODEL

    fun isWechatInstalled() = isInstalled("com.tencent.mm")

    fun isQQInstalled() = isInstalled("com.tencent.mobileqq")

    /**
     * A package that getPackageInfo cannot find throws NameNotFoundException, which maps to false;
     * any package it finds gives true.
     */
    private fun isInstalled(packageName: String) = try {
        OwnerApplication.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
