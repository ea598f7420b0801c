/*
 * Shows a fixed text screen: onCreate inflates the layout, puts the policy string resource into
 * its text view and makes the back icon finish the activity. Android then returns to whichever
 * screen started it.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;

/**
 * Shows the app's privacy policy; the back icon closes the screen.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        TextView policyText = findViewById(R.id.txt_privacy_policy);
        // Setting the text by resource id lets Android pick the translation that matches the
        // device locale.
        policyText.setText(R.string.privacy_policy_text);

        ImageView backButton = findViewById(R.id.btn_back_privacy);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only closes this screen; no result is set for the caller.
                finish();
            }
        });
    }
}
