/*
 * Wraps Android's AccountManager for one account type and token type, both taken from
 * AccountParams. It treats as "current" the account whose name matches the user name or email
 * stored in PrefUtils. Most reads and writes start with getCurrentAccount, so they act on whatever
 * that lookup finds. When it finds nothing, the methods react differently: they return null or
 * false, do nothing, or throw AuthenticatorException. Callback-based add, remove and
 * account-watching calls are bridged into RxJava Single and Flowable, while the token getters
 * block the calling thread. User extras are stored as strings under fixed keys and turned back
 * into numbers when read.
 */
package com.quarera.accountprovider.data.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Build.VERSION_CODES.LOLLIPOP_MR1
import android.os.Bundle
import androidx.core.os.bundleOf
import com.quarera.accountprovider.model.User
import com.quarera.accountprovider.util.PrefUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import timber.log.Timber
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class AccountMediator(
        private val accountManager: AccountManager,
        private val prefUtils: PrefUtils,
        private val accountParams: AccountParams
) {

    /**
     * Opens the authenticator's settings screen for the account type; the null callback and
     * handler mean the returned future is ignored.
     */
    fun editProperties(context: Activity) {
        accountManager.editProperties(accountParams.accountType, context, null, null)
    }

    /**
     * Reads the name from the account's user data under KEY_ACCOUNT_NAME, not from Account.name;
     * null when there is no current account or the key is unset.
     */
    fun getCurrentAccountUsername(): String? =
            getCurrentAccount()?.let { account ->
                accountManager.getUserData(account, AccountManager.KEY_ACCOUNT_NAME)
            }

    fun getCurrentAccountEmail(): String? =
            getCurrentAccount()?.let { account ->
                accountManager.getUserData(account, "com.quarera.network.model.extra.EMAIL")
            }

    /**
     * Email wins over the user name: with no email set and the user name "u1", the result is "u1".
     */
    fun getCurrentAccountUsernameEmail(): String? = getCurrentAccountEmail() ?: getCurrentAccountUsername()

    // Finds the account whose name matches the stored user name/email, ignoring case
    fun getCurrentAccount(): Account? {
        val accounts = accountManager.getAccountsByType(accountParams.accountType)
        // Returns before reading preferences when this type has no accounts at all.
        if (accounts.isEmpty()) {
            return null
        }

        val currentUsernameEmail = prefUtils.getCurrentUserNameEmail().toLowerCase(Locale.getDefault())
        return accounts.find { account -> account.name.toLowerCase(Locale.getDefault()) == currentUsernameEmail }
    }

    /**
     * Starts the authenticator's add-account flow from the activity; because the handler is null,
     * the callback runs on the main thread. future.result throws on cancel or authenticator
     * failure, and that error goes to onError.
     */
    fun addAccount(activity: Activity): Single<Account> = Single.create { singleSubscriber ->
        accountManager.addAccount(accountParams.accountType, accountParams.authTokenType, null, null, activity, { future ->
            try {
                val result = future.result
                val name = result.getString(AccountManager.KEY_ACCOUNT_NAME)
                val type = accountParams.accountType
                val account = Account(name, type)
                singleSubscriber.onSuccess(account)
            } catch (exc: Exception) {
                singleSubscriber.onError(exc)
            }
        }, null)
    }

    /**
     * SDK_INT > LOLLIPOP selects API 22 and up, where removeAccount takes an Activity and returns
     * a bundle; API 21 uses the Boolean overload.
     */
    fun deleteAccount(activity: Activity?, account: Account): Single<Account> =
            if (Build.VERSION.SDK_INT > LOLLIPOP) {
                removeAccountWithActivity(activity, account)
            } else {
                removeAccount(account)
            }

    /**
     * A missing ID becomes 0L, while a stored "42" becomes 42L.
     */
    fun getUser(): User? {
        return getCurrentAccount()?.let { account ->
            val id = accountManager.getUserData(account, "com.quarera.network.model.extra.ID")?.toLong() ?: 0L
            User(account.name,
                    accountManager.getUserData(account, "com.quarera.network.model.extra.EMAIL"),
                    id)
        }
    }

    /**
     * Each subscriber registers its own listener, and passing true makes AccountManager deliver
     * the current accounts at once. BUFFER keeps every array when the consumer is slow.
     */
    fun listenAccountChanges(): Flowable<Array<Account>> =
            Flowable.create({ subscriber ->
                val accountsUpdateListener = AccountsUpdateListener(subscriber)
                // Unregisters the listener on dispose or cancel, so it does not outlive the
                // subscription.
                subscriber.setCancellable {
                    accountManager.removeOnAccountsUpdatedListener(accountsUpdateListener)
                }
                accountManager.addOnAccountsUpdatedListener(accountsUpdateListener, null, true)
            }, BackpressureStrategy.BUFFER)

    /**
     * Counterpart of setUserDataBundle: parses the stored strings back into Int (AGE, SEX,
     * SOMATOTYPE), Float (HEIGHT, WEIGHT) or Long (ID), so a stored "72.5" weight becomes 72.5f.
     */
    fun getUserDataBundle(): Bundle {
        val currentAccount = getCurrentAccount()
        return bundleOf(
                "com.quarera.network.model.extra.AGE" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.AGE").toInt(),
                "com.quarera.network.model.extra.SEX" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.SEX").toInt(),
                "com.quarera.network.model.extra.HEIGHT" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.HEIGHT").toFloat(),
                "com.quarera.network.model.extra.WEIGHT" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.WEIGHT").toFloat(),
                "com.quarera.network.model.extra.EMAIL" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.EMAIL"),
                "com.quarera.network.model.extra.ID" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.ID").toLong(),
                "com.quarera.network.model.extra.SOMATOTYPE" to accountManager.getUserData(currentAccount, "com.quarera.network.model.extra.SOMATOTYPE").toInt()
        )
    }

    /**
     * Writes only ID and email, and does nothing when no current account exists.
     */
    fun setUser(user: User) {
        val currentAccount = getCurrentAccount()
        if (currentAccount != null) {
            accountManager.setUserData(currentAccount, "com.quarera.network.model.extra.ID", user.id.toString())
            accountManager.setUserData(currentAccount, "com.quarera.network.model.extra.EMAIL", user.email)
        }
    }

    /**
     * Each non-null value is stored via toString(), so a Float 72.5 becomes "72.5". Null values
     * are skipped and leave the previous value in place.
     */
    @Throws(AuthenticatorException::class)
    fun setUserDataBundle(userDataBundle: Bundle) {
        val currentAccount = getCurrentAccount() ?: throw AuthenticatorException("Account is null")
        for (key in userDataBundle.keySet()) {
            val obtainedValue = userDataBundle[key]
            if (obtainedValue != null) {
                accountManager.setUserData(currentAccount, key, obtainedValue.toString())
            }
        }
    }

    /**
     * Blocks until the authenticator returns a token; passing true lets the system post a
     * notification when the user must act. Returns null when there is no current account.
     */
    @Throws(IOException::class)
    fun getAuthTokenOfCurrentAccount(): String? {
        val currentAccount = getCurrentAccount() ?: return null
        return accountManager.blockingGetAuthToken(currentAccount, accountParams.authTokenType, true)
    }

    /**
     * Clears the token from AccountManager's cache, so the next token request goes back to the
     * authenticator.
     */
    fun invalidateAuthToken(authToken: String) {
        Timber.d("Auth token is invalidate: $authToken")
        accountManager.invalidateAuthToken(accountParams.accountType, authToken)
    }

    fun invalidateCurrentUserToken(token: String) {
        accountManager.invalidateAuthToken(accountParams.accountType, token)
    }

    /**
     * Like getAuthTokenOfCurrentAccount, but throws AuthenticatorException instead of returning
     * null when no account matches.
     */
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun getTokenBlocking(): String {
        val currentAccount = getCurrentAccount() ?: throw AuthenticatorException()
        return accountManager.blockingGetAuthToken(currentAccount, accountParams.authTokenType, true)
    }

    /**
     * Stores a fixed marker string rather than a boolean; termOfUseIsAccepted compares against the
     * same literal, so both must change together.
     */
    fun acceptTermOfUse() {
        val account = getCurrentAccount()
        if (account != null) {
            accountManager.setUserData(account, "com.quarera.network.model.extra.TERM_OF_USE_ACCEPTATION1", "com.quarera.network.model.extra.TERM_OF_USE_IS_ACCEPTED")
        }
    }

    fun termOfUseIsAccepted(): Boolean {
        val account = getCurrentAccount() ?: return false
        return accountManager.getUserData(account, "com.quarera.network.model.extra.TERM_OF_USE_ACCEPTATION1") == "com.quarera.network.model.extra.TERM_OF_USE_IS_ACCEPTED"
    }

    /**
     * A KEY_BOOLEAN_RESULT of true means the account was removed, and false is reported as
     * OperationCanceledException. getResult waits up to 30 seconds, and a timeout reaches onError
     * as an exception.
     */
    @TargetApi(LOLLIPOP_MR1)
    private fun removeAccountWithActivity(activity: Activity?, account: Account) = Single.create<Account> { emitter ->
        accountManager.removeAccount(account, activity, { future ->
            try {
                if (future.getResult(30, TimeUnit.SECONDS).getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)) emitter.onSuccess(account)
                else emitter.onError(OperationCanceledException())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }, null)
    }

    /**
     * The future yields the Boolean directly, with the same success and error mapping as
     * removeAccountWithActivity.
     */
    private fun removeAccount(account: Account) = Single.create<Account> { emitter ->
        accountManager.removeAccount(account,{ future ->
            try {
                val accountRemoved = future.getResult(30, TimeUnit.SECONDS)
                if (accountRemoved) emitter.onSuccess(account)
                else emitter.onError(OperationCanceledException())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        },null)
    }

}
