/*
 * Builds app dialogs in two ways. The show methods display stock AlertDialogs at once. The create
 * methods inflate view_alert_dialog, fill its ViewStub with a checkbox or a text body, wire the
 * two buttons and return the dialog unshown, so the caller must call show(). checkUserStatus reads
 * the current user's status and picks which show method, if any, to run.
 */
package com.dorbeza.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.dorbeza.R;

public class DialogUtils {
	public static void showAlert( Context context, String title, String msg ) {
		AlertDialog dialog = new AlertDialog.Builder( context ).create();
		dialog.setTitle( title );
		dialog.setMessage( msg );
		dialog.setButton( AlertDialog.BUTTON_POSITIVE, "确定",
				new DismissDialogClickListener() );
		dialog.show();
	}

	public static void showConfirm( Context context, String title, String msg,
			final DialogInterface.OnClickListener listener ) {
		AlertDialog dialog = new AlertDialog.Builder( context ).create();
		// The dialog is not cancelable, so the back key and outside taps do not close it; only a
		// button press ends it.
		dialog.setCancelable( false );
		dialog.setTitle( title );
		dialog.setMessage( msg );
		dialog.setButton( AlertDialog.BUTTON_POSITIVE, "认证", listener );
		dialog.setButton( AlertDialog.BUTTON_NEGATIVE, "取消",
				new CancelDialogClickListener() );
		dialog.show();
	}

	public static void showError( Context context, String title, String msg ) {
		AlertDialog dialog = new AlertDialog.Builder( context ).create();
		dialog.setCancelable( false );
		dialog.setTitle( title );
		dialog.setMessage( msg );
		dialog.setButton( AlertDialog.BUTTON_POSITIVE, "确定",
				new RegisterStepTwoClickListener( context ) );
		dialog.show();
	}

	/**
	 * Returns true only for status 1. Status 0 shows an error dialog, 2 and 4 show a confirm
	 * dialog with a verification listener, and 3 and 5 show a plain alert. Any other value returns
	 * false with no dialog.
	 */
	public static boolean checkUserStatus( Context context ) {
		AVUser user = AVUser.getCurrentUser();
		// Requires a logged-in user whose status field holds an Integer. With no current user, or
		// with an absent or non-Integer field, this line throws.
		int status = (Integer) user.get( "status" );

		switch ( status ) {
		case 0:
			showError(
					context,
					context.getResources().getString(
							R.string.userStatusZeroTitle ),
					context.getResources().getString( R.string.userStatusZero ) );
			return false;
		case 1:
			return true;
		case 2:
			showConfirm(
					context,
					context.getResources().getString( R.string.userStatusTwoTitle ),
					context.getResources().getString( R.string.userStatusTwo ),
					new VerifyAvatarClickListener( context ) );
			return false;
		case 3:
			showAlert(
					context,
					context.getResources().getString(
							R.string.userStatusThreeTitle ),
					context.getResources().getString( R.string.userStatusThree ) );
			return false;
		case 4:
			showConfirm(
					context,
					context.getResources().getString( R.string.userStatusFourTitle ),
					context.getResources().getString( R.string.userStatusFour ),
					new VerifySchoolClickListener( context ) );
			return false;
		case 5:
			showAlert(
					context,
					context.getResources().getString(
							R.string.userStatusFiveTitle ),
					context.getResources().getString( R.string.userStatusFive ) );
			return false;
		default:
			return false;
		}
	}

	/**
	 * 创建带有勾选框的dialog
	 */
	public static AlertDialog createCheckboxDialog( Context context,
			String title, String content, String rightStr, String leftStr,
			CompoundButton.OnCheckedChangeListener checkedListener,
			View.OnClickListener rightClickListener, boolean canCancle ) {
		// The builder gets no title; the title text goes into dialog_title inside the inflated
		// layout instead.
		AlertDialog dialog = new AlertDialog.Builder( context ).setTitle( null )
				.create();
		dialog.setCancelable( canCancle );

		View contentView = View
				.inflate( context, R.layout.view_alert_dialog, null );
		TextView dialogTitle = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_title );
		ViewStub stub = (ViewStub) ButterKnife.findById( contentView,
				R.id.dialog_stub );
		TextView leftBtn = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_dismiss );
		TextView rightBtn = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_confirm );
		// The layout must be set before inflate(), and the root of view_checkbox_content must be a
		// CheckBox or the cast fails. A ViewStub can be inflated only once, which holds here
		// because each call inflates a fresh layout.
		stub.setLayoutResource( R.layout.view_checkbox_content );
		CheckBox checkBox = (CheckBox) stub.inflate();
		checkBox.setText( content );
		checkBox.setOnCheckedChangeListener( checkedListener );

		dialogTitle.setText( title );
		leftBtn.setText( leftStr );
		rightBtn.setText( rightStr );

		// The left button is bound to the dialog itself. The right button gets a ConfirmListener
		// that wraps the caller's listener and the dialog.
		leftBtn.setOnClickListener( new DialogDismissClickListener( dialog ) );
		rightBtn
				.setOnClickListener( new ConfirmListener( rightClickListener,
						dialog ) );

		dialog.setView( contentView );
		return dialog;
	}

	/**
	 * Uses the same frame as createCheckboxDialog but with a text body. An empty dismissText drops
	 * the left button and its divider, leaving one button.
	 */
	public static AlertDialog createCustomDialog( Context context,
			String title, String content, String confirmText,
			String dismissText, View.OnClickListener confirmListener,
			View.OnClickListener dismissListener, boolean cancelable ) {
		AlertDialog dialog = new AlertDialog.Builder( context ).setTitle( null )
				.create();
		dialog.setCancelable( cancelable );

		View contentView = View
				.inflate( context, R.layout.view_alert_dialog, null );
		TextView dialogTitle = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_title );
		ViewStub stub = (ViewStub) ButterKnife.findById( contentView,
				R.id.dialog_stub );
		TextView leftBtn = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_dismiss );
		TextView rightBtn = (TextView) ButterKnife.findById( contentView,
				R.id.dialog_confirm );

		stub.setLayoutResource( R.layout.view_alert_content );
		// The root of view_alert_content must be a TextView for this cast to work.
		TextView dialogContent = (TextView) stub.inflate();

		dialogTitle.setText( title );
		dialogContent.setText( content );

		// When the left button is hidden, dismissListener is never attached. The divider is hidden
		// too, so no separator stands beside the lone confirm button.
		if ( StringUtils.isEmpty( dismissText ) ) {
			leftBtn.setVisibility( View.GONE );
			ButterKnife.findById( contentView, R.id.dialog_btn_divider )
					.setVisibility( View.GONE );
		} else {
			leftBtn.setText( dismissText );
			leftBtn.setOnClickListener( new ConfirmListener(
					dismissListener, dialog ) );
		}
		rightBtn.setText( confirmText );
		rightBtn.setOnClickListener( new ConfirmListener(
				confirmListener, dialog ) );

		dialog.setView( contentView );
		return dialog;
	}
}
