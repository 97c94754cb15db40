/*
 * Shows the GDPR constraints PDF bundled in assets, with an age-confirmation box and accept and
 * decline buttons. When the intent carries the read extra set to true, the screen becomes
 * read-only: the buttons are hidden and the action bar gets an up arrow.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

public class GDPRConstraintsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_constraints);

        PDFView pdfView = findViewById(R.id.pdf_constraints);
        Button acceptBtn = findViewById(R.id.accept_btn);
        Button declineBtn = findViewById(R.id.decline_btn);
        LinearLayout actionsLayout = findViewById(R.id.ll_actions);
        AppCompatCheckBox ageConfirmCb = findViewById(R.id.cb_age_confirmation);

        // Loads from page 0 with vertical swiping, double-tap zoom and a scroll handle; load()
        // must come last to apply the settings.
        PDFView.Configurator configurator = pdfView.fromAsset("gdpr_constraints.pdf");
        configurator.defaultPage(0);
        configurator.enableSwipe(true);
        configurator.swipeHorizontal(false);
        configurator.enableDoubletap(true);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.load();

        final Intent intent = getIntent();
        // A missing intent or extra, or an extra of false, keeps the accept and decline actions
        // visible.
        if(intent != null){
            if(intent.hasExtra(getString(R.string.read_gdpr_intent_extra_key))){

                if(intent.getBooleanExtra(getString(R.string.read_gdpr_intent_extra_key), false)){

                    if(getSupportActionBar() != null){
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    }

                    actionsLayout.setVisibility(View.GONE);
                }
            }
        }

        ageConfirmCb.setOnCheckedChangeListener(new ConsentCheckListener(this, acceptBtn));
        acceptBtn.setOnClickListener(new AcceptGdprClickListener(this));
        declineBtn.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
