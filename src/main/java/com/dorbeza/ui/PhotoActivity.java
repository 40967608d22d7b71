/*
 * Hosts a single PhotoFragment built from the extras of the launching intent. Absent extras
 * default to type 2, blur 10 and not editable.
 */
package com.dorbeza.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dorbeza.R;
import com.dorbeza.ui.fragment.PhotoFragment;

/**
 * Shows one photo or avatar full screen in a PhotoFragment, from the extras intent_photo_url,
 * intent_photo_type, intent_photo_blur and intent_photo_editable.
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_fragmant);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            PhotoFragment fragment = PhotoFragment.newInstance(intent.getStringExtra("intent_photo_url"),
                    intent.getIntExtra("intent_photo_type", 2), intent.getIntExtra("intent_photo_blur", 10),
                    intent.getBooleanExtra("intent_photo_editable", false));
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commit();
        }
    }
}
