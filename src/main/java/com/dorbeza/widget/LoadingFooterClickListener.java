package com.dorbeza.widget;

import android.view.View;

/**
 * Installed by LoadingFooter's constructor. It stays until setOnClickListener replaces it.
 */
class LoadingFooterClickListener implements View.OnClickListener {
  final LoadingFooter footer;

  LoadingFooterClickListener(LoadingFooter loadingFooter) {
    footer = loadingFooter;
  }

  // Consumes clicks on the footer without doing anything.
  @Override public void onClick(View v) {
  }
}
