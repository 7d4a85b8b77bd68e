/*
 * Adds a full-screen native ad, shown in the appnext_layout view each time the inherited main
 * activity starts.
 */
package com.veldatra.photo.editor;

import com.aviary.launcher3d.MainActivity;
import com.base.nativeApi.ApiNative;

public class EditorActivity extends MainActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ApiNative.showFullNativeAd(findViewById(com.aviary.launcher3d.R.id.appnext_layout), this);
    }

}
