/*
 * An activity that declares nothing of its own, so it behaves exactly as BaseActivity does.
 */
package com.dorbeza.ui.facepp;

import com.dorbeza.ui.BaseActivity;

public class FeelingFaceListGroup extends BaseActivity {
}
