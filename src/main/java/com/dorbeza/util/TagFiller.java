/*
 * Rebuilds an AutoLineLayout from a string of tags separated by the ideographic comma 、. It
 * inflates one TextView per tag, with a randomly picked text color and a matching background.
 */
package com.dorbeza.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorbeza.R;
import com.dorbeza.widget.AutoLineLayout;

import java.util.Random;

public class TagFiller {

    /**
     * 填充标签
     *
     * @param tagStr    要分割的字符串，UTF-8“、”
     */
    public static void fillTags(AutoLineLayout tagLayout, String tagStr, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // A null tagStr throws here. An empty string yields one empty tag, and adjacent separators
        // yield empty tags between them.
        String[] tags = tagStr
                .split("、");
        // Old tags are removed first, so each call replaces the layout's content.
        tagLayout.removeAllViews();

        tagLayout.setChildViewWidthSpace(DialogUtil.dpToPx(5));
        tagLayout.setChildHeightSpace(DialogUtil.dpToPx(5));
        tagLayout.setChildHeight(DialogUtil.dpToPx(20));
        tagLayout.setChildWidthRatio(16);
        for (int i = 0; i < tags.length; i++) {

            TextView tag = (TextView) inflater.inflate(R.layout.tag_tv, tagLayout, false);

            tag.setText(tags[i]);
            int[] strColors = new int[]{0xff5bc7f8, 0xfff7cc4a, 0xfff1943e, 0xff6bd965, 0xfffd725b};  //标签字体的5种颜色，循环随机设定
            // One index selects from both arrays, pairing text color k with tag_bg_color(k+1). For
            // example, index 2 gives 0xfff1943e text on tag_bg_color3.
            int index = new Random().nextInt(5);   //随机生成0到4的一个数
            tag.setTextColor(strColors[index]);
            tag.setGravity(Gravity.CENTER);

            int drwableID[] = new int[]{R.drawable.tag_bg_color1, R.drawable.tag_bg_color2, R.drawable.tag_bg_color3, R.drawable.tag_bg_color4, R.drawable.tag_bg_color5};    //标签背景的5中颜色
            tag.setBackgroundResource(drwableID[index]);

            tagLayout.addView(tag);

        }
    }
}
