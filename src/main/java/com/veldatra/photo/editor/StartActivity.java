/*
 * Customizes the inherited start screen so it opens EditorActivity with the chosen photo and shows
 * no start ad.
 */
package com.veldatra.photo.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class StartActivity extends com.aviary.launcher3d.StartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void startMainActivity(Uri mCurrentPhotoUri) {
        Intent intent = new Intent(this, EditorActivity.class);
        // The photo Uri travels under the "photo_uri" extra.
        intent.putExtra("photo_uri", mCurrentPhotoUri);
        startActivity(intent);
    }

    @Override
    protected void showStartAd() {
    }

    private void showAppnext() {

    }
}
