package com.quarera.accountprovider.account;

/**
 * Listener interface for communications between activity and fragments in Account Properties account scenario
 */
public interface AccountPropertiesListener {
    /**
     * Notify listener about "Main back" event
     */
    void onMainBack();

    /**
     * Notify listener about "Change email" event
     */
    void onChangeEmailClick();

    /**
     * Notify listener about "Change password" event
     */
    void onChangePasswordClick();
}
