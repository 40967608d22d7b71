package com.dorbeza.ui.facepp;

/**
 * Runnable that calls showError on the activity; the private constructor means
 * instances come only from create().
 */
final class GenerateFaceStarter implements java.lang.Runnable {
    private final GenerateFaceActivity activity;

    private GenerateFaceStarter(GenerateFaceActivity mineActivity) {
        this.activity = mineActivity;
    }

    public static java.lang.Runnable create(GenerateFaceActivity mineActivity) {
        return new GenerateFaceStarter(mineActivity);
    }

    @Override
    public void run() {
        this.activity.showError();
    }
}
