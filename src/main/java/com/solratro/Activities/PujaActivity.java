/*
 * Shows the puja layout with a title bar that closes the screen when tapped.
 */
package com.solratro.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solratro.R;

public class PujaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puja);

        TextView closeScreen = findViewById(R.id.textview_closescreen);

        // The title view doubles as the close control, as on the members screen.
        closeScreen.setText("Puja");

        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
