/*
 * Account type and token type that AccountMediator passes to AccountManager.
 */
package com.quarera.accountprovider.data.account

data class AccountParams(
    val accountType: String,
    val authTokenType: String
)
