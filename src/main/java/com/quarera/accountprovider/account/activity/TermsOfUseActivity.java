/*
 * Shows the terms of use with a link and a single button whose role depends on whether the terms
 * were already accepted.
 */
package com.quarera.accountprovider.account.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quarera.accountprovider.R;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.accountprovider.network.Injection;

public class TermsOfUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        Button agreeButton = findViewById(R.id.btn_accept);
        /**
         * Open term of use link on text click
         */
        final TextView linkTextView = findViewById(R.id.tv_link);
        // Opening the terms link is handed to the account client, with this activity as the
        // context.
        linkTextView.setOnClickListener(v -> {
            AccountClient.INSTANCE.openTermOfUseLink(this);
        });
        // When the terms are already accepted the button reads OK and only closes; otherwise it
        // reads Accept, records acceptance through the account mediator, then closes.
        if (Injection.provideAccountMediator().termOfUseIsAccepted()) {
            agreeButton.setText(android.R.string.ok);
            agreeButton.setOnClickListener(v -> finish());
        } else {
            agreeButton.setText(R.string.accept);
            agreeButton.setOnClickListener((v) -> {
                Injection.provideAccountMediator().acceptTermOfUse();
                finish();
            });
        }
    }
}
