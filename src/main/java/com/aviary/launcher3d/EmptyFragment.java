/*
 * A support-library fragment that adds nothing to Fragment's own behaviour.
 */
package com.aviary.launcher3d;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
