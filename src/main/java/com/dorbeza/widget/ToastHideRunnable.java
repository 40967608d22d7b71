/*
 * Posted by the toast after its display time. Running it starts the toast's fade-out.
 */
package com.dorbeza.widget;

class ToastHideRunnable implements Runnable {
  final ColorToast toast;

  ToastHideRunnable(ColorToast colorToast) {
    toast = colorToast;
  }

  @Override
  public void run() {
    toast.animateOut();
  }
}
