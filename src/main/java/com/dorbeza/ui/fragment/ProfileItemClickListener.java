/*
 * Click handler for the editable rows of the main-page profile. Each row's title text picks which
 * editor opens, and its tag is the userData key that editor saves. Rows whose key already holds a
 * non-empty value open nothing, so a field can only be filled once through this path. Editors are
 * the province picker, the fragment's single or dual pickers, or its free-text dialog.
 */
package com.dorbeza.ui.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ProfileItemClickListener implements View.OnClickListener {
    final MyMainPageFragment fragment;

    ProfileItemClickListener(MyMainPageFragment myMainPageFragment) {
        fragment = myMainPageFragment;
    }

    @Override
    public void onClick(View view) {
        // Rows that are hidden or gone ignore clicks.
        if (view.getVisibility() == View.VISIBLE) {
            TextView txtTitle = (TextView) view.findViewById(R.id.textView1);
            String item = txtTitle.getText().toString();
            // Every row needs a tag: a null tag throws here.
            String tag = view.getTag().toString();

            TextView valueTextView = (TextView) view.findViewById(R.id.textView2);

            // Example: once the hometown key has a value, clicking that row returns before any
            // picker opens.
            if (!TextUtils.isEmpty(fragment.userData.getString(tag))) {
                return;
            }


            // Matching is on the displayed title text, so changing a title string changes which
            // editor opens. A title with no matching case does nothing.
            switch (item) {
                case "家乡":
                    AlertDialog dialog = DialogUtil.createProvincePickerDialog(fragment.getContext(), "家乡", new MultiPickerConfirmListener(this, valueTextView, tag));
                    dialog.show();
                    break;
                case "年级": {
                    String[] gradeArrays = fragment.getResources().getStringArray(R.array.register_education_array);
                    // The class years count back ten from the current year, e.g. in year Y the
                    // list holds Y, Y-1, down to Y-9.
                    int startYear = Calendar.getInstance().get(Calendar.YEAR);
                    List<String> classArray = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        String clazz = (startYear - i) + "";
                        classArray.add(clazz);
                    }
                    String[] strClassArray = classArray.toArray(new String[classArray.size()]);

                    fragment.showDualPicker(R.string.black_board_grade, valueTextView, gradeArrays, strClassArray, tag);
                    break;
                }
                case "星座": {
                    String[] array = fragment.getResources().getStringArray(R.array.black_board_star_array);
                    fragment.showSinglePicker(R.string.black_board_star, valueTextView, array, tag);
                    break;
                }
                case "身材":
                    fragment.showSinglePicker(R.string.black_board_body,
                            valueTextView, fragment.getResources().getStringArray(R.array.black_board_body_array), tag);
                    break;
                case "海拔捏？": {
                    String[] array = fragment.getResources().getStringArray(R.array.black_board_height_array);
                    fragment.showSinglePicker(R.string.black_board_height, valueTextView, array, tag);
                    break;
                }
                // These five titles share the free-text editor, which also receives the title.
                case "专业":
                case "学过的技艺":
                case "那些年干过的牛掰事":
                case "我的逗比事迹":
                case "最宣的食物":
                    fragment.showEditDialog(valueTextView, tag, item);
                    break;
            }
        }
    }
}
