/*
 * Checks once whether the server has a newer build and offers the store page if so. The request
 * goes through the application's shared Volley queue, so the answer arrives later on the main
 * thread. The activity may be finishing by then.
 */
package com.bribedor.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest

/** Asks the server for the app's newest version and offers the store page when it is newer. */
class AppUpdateChecker(private val activity: Activity) {

    fun checkForUpdates() {
        val url = "$SITE_URL/mobile_api/android_api.php?action=app_version"
        val request = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response ->
                val newest = response.optLong("version", 0)
                if (newest > installedVersion() && !activity.isFinishing) {
                    showUpdateDialog()
                }
            },
            { /* No answer: nothing to offer. */ }
        )
        (activity.application as BribeDorApp).requestQueue.add(request)
    }

    @Suppress("DEPRECATION")
    private fun installedVersion(): Long {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // From Android P, longVersionCode is read; it also carries versionCodeMajor in its upper
        // 32 bits. Older systems only have the int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    private fun showUpdateDialog() {
        AlertDialog.Builder(activity)
            .setTitle("Доступно обновление")
            .setMessage("Вышла новая версия приложения. Обновить?")
            .setPositiveButton("Обновить") { _, _ -> openStorePage() }
            .setNegativeButton("Позже", null)
            .show()
    }

    private fun openStorePage() {
        val id = activity.packageName
        try {
            // The market: link is tried first. With no app to handle it, ActivityNotFoundException
            // leads to the web page instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
