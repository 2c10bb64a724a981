/*
 * Empty interface: implementing it gives a type no methods to provide.
 */
package com.quarera.accountprovider.account.mvp;

public interface MvpView {
}
