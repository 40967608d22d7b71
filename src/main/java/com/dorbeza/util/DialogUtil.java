/*
 * Static helpers for toasts, progress dialogs, dp and pixel conversion, hiding the keyboard, and
 * closing dialogs now or after a delay. Toasts and density lookups use the application context, so
 * callers need no Activity for them. The province dialog wires three pickers to two listeners and
 * a background loader, which all share one list and two maps. These stay empty until the loader's
 * result is parsed on the main thread.
 */
package com.dorbeza.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.dorbeza.FeelingApplication;
import com.dorbeza.R;
import com.dorbeza.widget.ProvincePicker;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DialogUtil {
    private static final Pattern htmlEntityPattern;
    /**
     * Bound to the main looper, so delayed dismissals run on the UI thread whichever thread posts
     * them.
     */
    private static MainHandler mainHandler;

    static {
        htmlEntityPattern = Pattern.compile(".*&\\S;.*");
        mainHandler = new MainHandler();
    }

    public static void showToast(int messageId) {
        Toast.makeText(FeelingApplication.getAppContext(), messageId,
                Toast.LENGTH_SHORT).show();
    }

    public static void showToast(final String message) {
            Toast.makeText(FeelingApplication.getAppContext(), message, Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * Show a ProgressDialog with message
     */
    public static ProgressDialog showProgressDialog(Context context,
                                                    int messageId, boolean cancelable) {
        return showProgressDialog(context, context.getString(messageId),
                cancelable);
    }

    /**
     * Show a ProgressDialog with message
     */
    public static ProgressDialog showProgressDialog(Context context,
                                                    String message, boolean cancelable) {
        // The title is empty and the progress is indeterminate; the dialog is already showing when
        // it is returned.
        ProgressDialog dialog = ProgressDialog.show(context, "", message,
                true, cancelable);
        return dialog;
    }

    /**
     * 把dp值換算成pixel
     */
    public static int dpToPx(float dp) {
        // With no application context yet, a density of 2 is assumed instead of reading the
        // display metrics.
        float pixelDensity = FeelingApplication.getAppContext() == null ? 2
                : FeelingApplication.getAppContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        int px = (int) (dp * pixelDensity + 0.5f);
        return px;
    }

    public static int pxToDp(float px) {
        float pixelDensity = FeelingApplication.getAppContext().getResources()
                .getDisplayMetrics().density;
        // Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5, truncated to 3 dp.
        int dp = (int) (px / pixelDensity + 0.5f);
        return dp;
    }

    /**
     * Hide the keyboard from screen
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) FeelingApplication
                .getAppContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Only v's window token is used, so any view attached to the window holding the keyboard
        // will do.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 三联选择Dialog
    public static AlertDialog createProvincePickerDialog(Context context,String positiveButtonText,DialogInterface.OnClickListener onClickListener)
    {
        // setTitle gets positiveButtonText. The cancel button has no listener, so it just closes
        // the dialog, which is created here but not shown.
        final View view = View.inflate(context,R.layout.number_picker_three_dialog,null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(positiveButtonText)
                .setView(view).setPositiveButton(android.R.string.ok,onClickListener)
                .setNegativeButton(android.R.string.cancel,null).create();
        final ProvincePicker picker1 = (ProvincePicker)view.findViewById(R.id.picker_number);
        final ProvincePicker picker2 = (ProvincePicker)view.findViewById(R.id.picker_number_sec);
        final ProvincePicker picker3 = (ProvincePicker)view.findViewById(R.id.picker_number_thd);

        // These collections are shared by reference with both listeners and the loader, so they
        // must stay the same instances; they are filled only when ProvinceLoadTask finishes.
        final HashMap<String, JSONArray> provinceToCities = new HashMap<String, JSONArray>();
        final HashMap<String, String[]> cityToDistricts = new HashMap<String, String[]>();
        final List<String> provinceNames = new ArrayList<String>();
        picker1.setMinValue(0);
        picker2.setMinValue(0);
        picker3.setMinValue(0);
        picker1.setOnValueChangedListener(new ProvinceChangeListener(provinceToCities,provinceNames,picker2,cityToDistricts,picker3,picker1));
        picker2.setOnValueChangedListener(new CityChangeListener(cityToDistricts,picker3,picker2));
        // The asset is read off the main thread; parsing and the first picker values follow on the
        // main thread in onPostExecute.
        new ProvinceLoadTask(provinceNames,provinceToCities,cityToDistricts,picker1,picker2,picker3).execute(new Void[0]);
        // Blocking descendant focus keeps each picker's text field from taking focus and raising
        // the keyboard, and turning off wrapping stops the wheel at the first and last entries.
        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker1.setWrapSelectorWheel(false);
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker2.setWrapSelectorWheel(false);
        picker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker3.setWrapSelectorWheel(false);
        return dialog;
    }

    static void refreshPicker(ProvincePicker picker)
    {

    }

    public static void dismissSafely(final Dialog dialog) {
        // Null or hidden dialogs are skipped and any exception from dismiss is swallowed, so
        // callers need no checks of their own.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void dismissDelayed(Dialog dialog, int delayMs) {
        DismissDialogRunnable dialogDismissRun = new DismissDialogRunnable(
                dialog);
        // After delayMs milliseconds on the main thread, DismissDialogRunnable closes the dialog
        // only if it is still showing, with a toast when it does.
        mainHandler.postDelayed(dialogDismissRun, delayMs);
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

}
