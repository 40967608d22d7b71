/*
 * ButterKnife view binding for SchoolMapFragment. bind looks up the four views by id in the
 * inflated layout and casts them into the fragment's fields. findRequiredView throws if an id is
 * absent, so the layout must contain all four. unbind nulls the same fields.
 */
package com.dorbeza.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.dorbeza.R;

public class SchoolMapFragment$$ViewBinder<T extends SchoolMapFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this, view) in the fragment's onCreateView calls this, so the fields are
   * usable from initMap onward.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_map_state_image, "field 'mMapStateView'");
    target.mMapStateView = finder.castView(view, R.id.school_map_state_image, "field 'mMapStateView'");
    view = finder.findRequiredView(source, R.id.school_map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.school_map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.school_map_tips, "field 'mTipText'");
    target.mTipText = finder.castView(view, R.id.school_map_tips, "field 'mTipText'");
    view = finder.findRequiredView(source, R.id.school_map_list_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.school_map_list_container, "field 'mListContainer'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView. Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mMapStateView = null;
    target.mMapView = null;
    target.mTipText = null;
    target.mListContainer = null;
  }
}
