/*
 * Acts as the Android account authenticator that hands out access tokens. It refreshes a token
 * through the repository when the cached one is missing or past its stored expiry, and otherwise
 * answers with an intent to AccountActivity for a new sign-in. Account state lives in
 * AccountManager: the token cache plus two user-data entries holding the refresh token and the
 * expiry time in epoch milliseconds. addAccount and editProperties only return intents to
 * activities, while confirmCredentials, hasFeatures and updateCredentials throw
 * UnsupportedOperationException.
 */
package com.quarera.accountprovider.data.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.content.Context
import android.os.Bundle

import com.quarera.accountprovider.R
import com.quarera.accountprovider.account.activity.AccountActivity
import com.quarera.accountprovider.account.activity.AccountPropertiesActivity
import com.quarera.accountprovider.account.mvp.UserAuthPublicRepository
import com.quarera.accountprovider.model.AccessToken

import java.io.IOException
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

import timber.log.Timber

/**
 * Returns true only when a stored epoch-millisecond expiry lies in the past; a null or blank value
 * counts as not expired, so a cached token with no stored expiry keeps being returned.
 */
private fun isExpired(expirationTime: String?): Boolean {
    return when {
        expirationTime.isNullOrBlank() -> false
        else -> expirationTime.toLong() < System.currentTimeMillis()
    }
}

class AccountAuthenticator(
    private val context: Context,
    private val accountParams: AccountParams,
    private val repository: UserAuthPublicRepository
) : AbstractAccountAuthenticator(context) {

    /**
     * Holds the token cache and the per-account user data that getAuthToken reads and writes.
     */
    private val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager

    /**
     * The result carries only KEY_INTENT, so AccountManager launches AccountActivity with the
     * configured token type and the caller's response for a fresh login instead of receiving a
     * token.
     */
    private fun createReauthBundle(response: AccountAuthenticatorResponse): Bundle {
        Timber.d("Create re-authenticate bundle for show notification.")

        val intent = AccountActivity.createIntent(context, accountParams.authTokenType, response)
        val accountBundle = Bundle()

        accountBundle.putParcelable(AccountManager.KEY_INTENT, intent)

        return accountBundle
    }

    @Throws(NetworkErrorException::class)
    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle?
    ): Bundle? {
        Timber.d("addAccount is invoked.")

        val intent = AccountActivity.createIntent(context, accountType, authTokenType, response)
        val accountBundle = Bundle()

        // Caller options are copied before the intent is added, so an option using the KEY_INTENT
        // key cannot replace the intent.
        options?.let { accountBundle.putAll(it) }
        accountBundle.putParcelable(AccountManager.KEY_INTENT, intent)

        return accountBundle
    }

    @Throws(NetworkErrorException::class)
    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle?
    ): Bundle? {
        Timber.d("confirmCredentials is invoked.")

        throw UnsupportedOperationException()
    }

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? =
        Bundle().also{
            Timber.d("editProperties is invoked.")
            val intent= AccountPropertiesActivity.createIntent(context, accountType, response)
            it.putParcelable(AccountManager.KEY_INTENT, intent)
        }

    @Throws(NetworkErrorException::class)
    override fun getAuthToken(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        Timber.d("getAuthToken is invoked.")

        // peekAuthToken reads only the local cache and never asks the authenticator, which avoids
        // re-entering this method.
        val cachedAuthToken = accountManager.peekAuthToken(account, authTokenType)
        val refreshToken = accountManager.getUserData(account, "com.quarera.network.model.extra.REFRESH_TOKEN")
        val expiredIn= accountManager.getUserData(account, "com.quarera.network.model.extra.EXPIRED_IN")

        Timber.d("cachedAuthToken present: ${cachedAuthToken != null}, refreshToken present: ${refreshToken != null}")

        if (null != cachedAuthToken && !isExpired(expiredIn)) {
            // User is already authenticated and token is not expired
            return createAuthTokenBundle(account, cachedAuthToken)
        } else {
            // If the authToken expired - invalidating it
            accountManager.invalidateAuthToken(accountParams.accountType, cachedAuthToken)
        }

        // With no stored refresh token there is nothing to exchange, so the caller is sent to sign
        // in again.
        if (null != refreshToken) {
            val token:AccessToken
            try {
                token = repository.refreshToken(refreshToken)
            } catch (error: HttpException) {
                when {
                    // A 401 means the server rejected the refresh token; clearing it makes later
                    // calls go straight to the re-authentication bundle instead of retrying it,
                    // while any other HTTP status propagates to the caller.
                    error.code() == 401 -> {
                        Timber.d("Reset refresh token.")
                        accountManager.setUserData(account, "com.quarera.network.model.extra.REFRESH_TOKEN", null)
                        return createReauthBundle(response)
                    }
                    else -> throw error
                }
            } catch (error: IOException) {
                // Network failures are logged and rethrown, so the caller gets the error rather
                // than a bundle.
                Timber.e(error)
                throw error
            }

            Timber.d("Request to refresh token is successful.")

            //Set new refresh token
            accountManager.setUserData(account, "com.quarera.network.model.extra.REFRESH_TOKEN", token.refreshToken)
            //Set expires time
            val expiredIn = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(token.expiresIn)
            // The expiry is stored as absolute epoch milliseconds in decimal text for isExpired to
            // parse; for example, an expiresIn of 3600 seconds becomes the current time plus
            // 3,600,000.
            accountManager.setUserData(account, "com.quarera.network.model.extra.EXPIRED_IN", expiredIn.toString())
            //Set access token
            accountManager.setAuthToken(account,accountParams.authTokenType,token.accessToken)

            // Return the access token
            return createAuthTokenBundle(account, token.accessToken)
        } else {
            return createReauthBundle(response)
        }
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        Timber.d("getAuthTokenLabel is invoked.")

        return when (authTokenType) {
            // A label is given only for the configured token type; any other type yields null.
            accountParams.authTokenType-> context.getString(R.string.authenticator_label)
            else -> null
        }
    }

    @Throws(NetworkErrorException::class)
    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<String>
    ): Bundle? {
        Timber.d("hasFeatures is invoked.")

        throw UnsupportedOperationException()
    }

    @Throws(NetworkErrorException::class)
    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        Timber.d("updateCredentials is invoked.")

        throw UnsupportedOperationException()
    }

    /**
     * The non-null assertion needs a non-null account; both calls in getAuthToken pass the account
     * they were given.
     */
    private fun createAuthTokenBundle(account: Account?, authToken: String): Bundle {
        Timber.d("Create auth token bundle.")
        val accountBundle = Bundle()
        accountBundle.putString(AccountManager.KEY_ACCOUNT_NAME, account!!.name)
        accountBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
        accountBundle.putString(AccountManager.KEY_AUTHTOKEN, authToken)
        return accountBundle

    }

}
