/*
 * Shows three account-number lines and a close control that ends the screen. Each line is a fixed
 * prefix followed by the user id stored in PrefsManager. The close view is labelled "VAN  " and
 * calls finish when tapped.
 */
package com.solratro.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.utils.PrefsManager;

public class VanActivity extends AppCompatActivity {
    TextView accountNum1;
    TextView accountNum2;
    TextView accountNum3;
    private TextView closeButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_van);
        closeButton = findViewById(R.id.textview_closescreen);
        accountNum1 = findViewById(R.id.textview_accountnum1);
        accountNum2 = findViewById(R.id.textview_accountnum2);
        accountNum3 = findViewById(R.id.textview_accountnum3);
        // The id is appended without padding, so an id of "42" gives "Account Number:
        // A345A11BVMA000042", and a longer id gives a longer number.
        String userId = new PrefsManager(this).getUserId();
        accountNum1.setText("Account Number: A345A11BVMA0000" + userId);
        accountNum2.setText("Account Number: A345A11CHMA0000" + userId);
        accountNum3.setText("Account Number: A345A11CPMA0000" + userId);
        closeButton.setText("VAN  ");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VanActivity.this.finish();
            }
        });
    }
}
