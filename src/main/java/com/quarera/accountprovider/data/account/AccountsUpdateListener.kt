/*
 * Pushes each accounts-updated callback from AccountManager into the Flowable emitter that
 * AccountMediator.listenAccountChanges creates for each subscriber.
 */
package com.quarera.accountprovider.data.account

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import io.reactivex.FlowableEmitter

internal class AccountsUpdateListener(private val emitter: FlowableEmitter<Array<Account>>) : OnAccountsUpdateListener {

    override fun onAccountsUpdated(accounts: Array<Account>) {
        emitter.onNext(accounts)
    }
}
