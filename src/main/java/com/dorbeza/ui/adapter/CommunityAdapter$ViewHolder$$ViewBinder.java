/*
 * Copies the views of a community list row into the fields of CommunityAdapter.ViewHolder, and
 * later releases them again. bind looks up each child view by its id and casts it to the field's
 * type. unbind sets the same fields back to null. The voice views and the image request held by
 * the holder are neither set nor cleared here.
 */
package com.dorbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbeza.R;

/**
 * T may be any subclass of ViewHolder, so the same binder fills the fields that subclasses
 * inherit.
 */
public class CommunityAdapter$ViewHolder$$ViewBinder<T extends CommunityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view, and the finder searches it for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the given description when the row layout
    // has no view with this id, so every id bound here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.community_item_avatar, "field 'avatarView'");
    // castView converts the found view to the declared field type, here CircleImageView, and fails
    // if the layout's view is of another class.
    target.avatarView = finder.castView(view, R.id.community_item_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.community_item_nickname, "field 'nicknameView'");
    target.nicknameView = finder.castView(view, R.id.community_item_nickname, "field 'nicknameView'");
    view = finder.findRequiredView(source, R.id.community_item_school, "field 'schoolView'");
    target.schoolView = finder.castView(view, R.id.community_item_school, "field 'schoolView'");
    view = finder.findRequiredView(source, R.id.community_item_same, "field 'sameView'");
    target.sameView = finder.castView(view, R.id.community_item_same, "field 'sameView'");
    view = finder.findRequiredView(source, R.id.community_item_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.community_item_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.community_item_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.community_item_content, "field 'contentView'");
    // The photo grid is bound as MyGridView, so the layout must declare that widget class for this
    // id.
    view = finder.findRequiredView(source, R.id.community_item_photo, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.community_item_photo, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.community_item_delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.community_item_delete, "field 'deleteView'");
    view = finder.findRequiredView(source, R.id.community_item_comment_text, "field 'commentView'");
    target.commentView = finder.castView(view, R.id.community_item_comment_text, "field 'commentView'");
    // The comment button is bound separately from the comment count text above it, and the two use
    // different ids.
    view = finder.findRequiredView(source, R.id.community_item_comment, "field 'btnCommentView'");
    target.btnCommentView = finder.castView(view, R.id.community_item_comment, "field 'btnCommentView'");
    view = finder.findRequiredView(source, R.id.community_item_zan_icon, "field 'zanImageView'");
    target.zanImageView = finder.castView(view, R.id.community_item_zan_icon, "field 'zanImageView'");
    view = finder.findRequiredView(source, R.id.community_item_zan_text, "field 'zanView'");
    target.zanView = finder.castView(view, R.id.community_item_zan_text, "field 'zanView'");
    // itemLayout is typed ViewGroup, so any layout container is accepted for this id.
    view = finder.findRequiredView(source, R.id.community_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.community_item_layout, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.community_item_send_message, "field 'btnSendMessage'");
    target.btnSendMessage = finder.castView(view, R.id.community_item_send_message, "field 'btnSendMessage'");
    // btnZan is the clickable container, while zanImageView and zanView are the icon and count
    // inside it.
    view = finder.findRequiredView(source, R.id.community_item_zan, "field 'btnZan'");
    target.btnZan = finder.castView(view, R.id.community_item_zan, "field 'btnZan'");
  }

  /**
   * Clears the 15 fields set in bind, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nicknameView = null;
    target.schoolView = null;
    target.sameView = null;
    target.timeView = null;
    target.contentView = null;
    target.photoView = null;
    target.deleteView = null;
    target.commentView = null;
    target.btnCommentView = null;
    target.zanImageView = null;
    target.zanView = null;
    target.itemLayout = null;
    target.btnSendMessage = null;
    target.btnZan = null;
  }
}
