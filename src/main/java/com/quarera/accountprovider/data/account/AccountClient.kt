/*
 * Serves as the host app's single entry point to the account library. init stores the context,
 * account parameters and public OkHttp client in Injection, and it has to run before
 * getAccountMediator or getPrivateOkHttp, which read their objects from Injection.
 * openTermOfUseLink shows the terms-of-use URL from resources in a Custom Tab styled with the
 * primary colour.
 */
package com.quarera.accountprovider.data.account

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.quarera.accountprovider.R
import com.quarera.accountprovider.network.Injection

import okhttp3.OkHttpClient

object AccountClient {
    fun init(context: Context, accountParams: AccountParams, baseOkHttpClientPublic: OkHttpClient) {
        Injection.setContext(context)
        Injection.setAccountParams(accountParams)
        Injection.setOkHttpClientPublic(baseOkHttpClientPublic)
    }
    fun getAccountMediator(): AccountMediator = Injection.provideAccountMediator()

    fun getPrivateOkHttp(): OkHttpClient=Injection.getOkHttpClientPrivate()

    fun openTermOfUseLink(context: Context){
        val customTabsIntent = CustomTabsIntent.Builder()
            .addDefaultShareMenuItem()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setShowTitle(true)
            .build()
        customTabsIntent.launchUrl(context, Uri.parse(context.getString(R.string.terms_of_use_url)))
    }
}
