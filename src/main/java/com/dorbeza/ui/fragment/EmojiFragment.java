/*
 * Shows an emoji picker as nine EmojiGridFragment pages in a ViewPager with a circle indicator,
 * covering positions 0 to 180 in steps of 20. insertEmoji writes a chosen emoji into an EditText,
 * at its cursor or over its selection.
 */
package com.dorbeza.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorbeza.R;
import com.dorbeza.a.Emoji;
import com.dorbeza.widget.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

public class EmojiFragment extends Fragment {

    public static EmojiFragment newInstance() {
        EmojiFragment emojiFragment = new EmojiFragment();
        return emojiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_emoji, container, false);
        ViewPager emojiPager = (ViewPager) mContentView.findViewById(R.id.emojis_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) mContentView.findViewById(R.id.emoji_indicator);
        // Each page gets a start and an end index 20 apart, and one page's end is the next page's
        // start: 0-20, 20-40, up to 160-180.
        EmojiGridFragment fragment1 = EmojiGridFragment.newInstance(0, 20);
        EmojiGridFragment fragment2 = EmojiGridFragment.newInstance(20, 40);
        EmojiGridFragment fragment3 = EmojiGridFragment.newInstance(40, 60);
        EmojiGridFragment fragment4 = EmojiGridFragment.newInstance(60, 80);
        EmojiGridFragment fragment5 = EmojiGridFragment.newInstance(80, 100);
        EmojiGridFragment fragment6 = EmojiGridFragment.newInstance(100, 120);
        EmojiGridFragment fragment7 = EmojiGridFragment.newInstance(120, 140);
        EmojiGridFragment fragment8 = EmojiGridFragment.newInstance(140, 160);
        EmojiGridFragment fragment9 = EmojiGridFragment.newInstance(160, 180);
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fm = getChildFragmentManager();
        emojiPager.setAdapter(new EmojiPagerAdapter(fm, Arrays.asList(fragment1, fragment2, fragment3, fragment4, fragment5,
                fragment6, fragment7, fragment8, fragment9)));
        indicator.setViewPager(emojiPager);
        return mContentView;
    }

    /**
     * getItem returns the instances built in onCreateView rather than making new ones.
     * FragmentStatePagerAdapter may still destroy off-screen pages and keep only their saved
     * state.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<EmojiGridFragment> emojiGrids;
        public EmojiPagerAdapter(FragmentManager fm,List<EmojiGridFragment> fragments) {
            super(fm);
            emojiGrids = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return emojiGrids.get(position);
        }

        @Override
        public int getCount() {
            return emojiGrids.size();
        }
    }

    /**
     * Does nothing if either argument is null. With no cursor (selection start below 0), the emoji
     * is appended at the end. Otherwise the selected range is replaced, with min and max so a
     * backward selection works: start 5 and end 2 replace characters 2 to 5. With no selection,
     * start equals end, so the emoji is inserted at the cursor.
     */
    public static void insertEmoji(EditText editText, Emoji emoji) {
        if(editText != null && emoji != null) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if(start < 0) {
                editText.append(emoji.getText());
            } else {
                editText.getText().replace(Math.min(start, end), Math.max(start, end),
                        emoji.getText(), 0, emoji.getText().length());
            }
        }
    }
}
