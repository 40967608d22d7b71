package com.dorbeza.widget;

/**
 * Posted by setState(state, delay). It applies the captured state when the delay has passed.
 */
class LoadingStateRunnable implements Runnable {
  final LoadingFooter.LoadingState status;
  final LoadingFooter footer;

  LoadingStateRunnable(LoadingFooter loadingFooter, LoadingFooter.LoadingState status2) {
    footer = loadingFooter;
    status = status2;
  }

  @Override public void run() {
    footer.setState(status);
  }
}
