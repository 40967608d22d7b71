/*
 * Touch listener for the hold-to-record button. Pressing starts a fresh recording, and vertical
 * drags switch the hint between slide-up and release-to-cancel. Releasing either cancels or stops
 * the take, depending on that hint. It reads and writes the record fragment's isRecording,
 * hintState and lastPressTime, then calls the fragment's recording methods.
 */
package com.dorbeza.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.io.File;

class RecordTouchListener implements View.OnTouchListener {
    final RecordFragment fragment;

    RecordTouchListener(RecordFragment recordFragment) {
        this.fragment = recordFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With neither path set, the event is not consumed, so no recording starts.
        if (fragment.finalPath == null && fragment.tempPath == null) {
            return false;
        }
        int action = event.getAction();
        float ev = event.getY();

        //handle touch events
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                fragment.lastPressTime = System.currentTimeMillis();
                // isRecording keeps a repeated down event from starting a second recording.
                if (!fragment.isRecording) {
                    fragment.isRecording = true;
                    // tempPath must be non-null here, since new File(null) throws. A leftover file
                    // from an earlier take is deleted first.
                    File file = new File(fragment.tempPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    fragment.startRecording();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The Y coordinate is relative to the view, so a negative value means the finger
                // is above the button's top edge.
                fragment.hintState = ev < 0 ? RecordFragment.HintState.RELEASE_TO_CANCEL : RecordFragment.HintState.SLIDE_UP_TO_CANCEL;
                fragment.updateHintText();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing above the button cancels and resets the hint to slide-up. Otherwise
                // the new hint depends on showWave, and the recording is stopped.
                if (fragment.hintState == RecordFragment.HintState.RELEASE_TO_CANCEL) {
                    fragment.hintState = RecordFragment.HintState.SLIDE_UP_TO_CANCEL;
                    fragment.cancelRecording();
                } else {
                    if (fragment.showWave)
                        fragment.hintState = RecordFragment.HintState.HOLD_TO_REPLACE;
                    else
                        fragment.hintState = RecordFragment.HintState.EMPTY_TEXT;
                    fragment.stopRecording();
                }
                fragment.updateHintText();
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.cancelRecording();
                break;
            // Any other action code, including pointer actions that carry index bits, finishes the
            // recording with false.
            default:
                fragment.finishRecording(false);
                break;
        }
        return true;
    }
}
