/*
 * Shows one slice of the shared EmojiTable in a grid and reports taps to a host. newInstance
 * stores only the slice bounds as arguments. onViewCreated copies that slice and installs the
 * adapter and click handler. onAttach finds both listeners on the activity or parent fragment
 * before any click can arrive. onItemClick sends positions inside the slice to the emoji listener
 * and later positions to the backspace listener, and sendBackspaceKey lets a host turn that into a
 * delete key press on an EditText.
 */
package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dorbeza.R;
import com.dorbeza.a.Emoji;
import com.dorbeza.a.EmojiTable;
import com.dorbeza.ui.adapter.EmojiAdapter;

import java.util.Arrays;

public class EmojiGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_EMOJI_STARTING_INDEX = "start";
    private static final String ARG_EMOJI_SIZE = "length";
    private static final String ARG_EMOJIS = "emojis";

    /**
     * Stays null when the slice is empty, but then no click listener is installed, so onItemClick
     * never reads it as null.
     */
    private Emoji[] emojis;

    private OnEmojiClickedListener emojiClickListener;
    private OnEmojiBackspaceClickedListener backspaceListener;

    public EmojiGridFragment() {

    }

    public static EmojiGridFragment newInstance(int startPos, int size) {
        EmojiGridFragment fragment = new EmojiGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_EMOJI_STARTING_INDEX, startPos);
        args.putInt(ARG_EMOJI_SIZE, size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emoji_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final GridView gridview = (GridView) view.findViewById(R.id.emoji_grid_view);
        if (getArguments() != null) {
            int startPos = getArguments().getInt(ARG_EMOJI_STARTING_INDEX, 0);
            int size = getArguments().getInt(ARG_EMOJI_SIZE, 0);
            // copyOfRange takes its third argument as an exclusive end index, so size is the index
            // to stop before: start 10 and size 30 give table entries 10 to 29, twenty emojis. A
            // start greater than size makes copyOfRange throw IllegalArgumentException.
            Emoji[] result = Arrays.copyOfRange(EmojiTable.emojis, startPos, size);
            if (result.length > 0) {
                this.emojis = Arrays.asList(result).toArray(new Emoji[result.length]);
                gridview.setAdapter(new EmojiAdapter(result));
                gridview.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_EMOJIS, emojis);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each listener is looked up on the activity first and then on the parent fragment; if
        // neither implements it, attaching throws IllegalArgumentException, so a host must provide
        // both interfaces.
        if (activity instanceof OnEmojiClickedListener) {
            emojiClickListener = (OnEmojiClickedListener) activity;
        } else if (getParentFragment() instanceof OnEmojiClickedListener) {
            emojiClickListener = (OnEmojiClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface "
                    + OnEmojiClickedListener.class.getSimpleName());
        }
        if (activity instanceof OnEmojiBackspaceClickedListener) {
            backspaceListener = (OnEmojiBackspaceClickedListener) activity;
        } else if (getParentFragment() instanceof OnEmojiBackspaceClickedListener) {
            backspaceListener = (OnEmojiBackspaceClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + "must implement interface "
                            + OnEmojiBackspaceClickedListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // After detach, the null checks in onItemClick make a late click do nothing.
        emojiClickListener = null;
        backspaceListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // With 20 emojis in the slice, position 20 and beyond is treated as backspace; an emoji
        // itself is read from the adapter, not from emojis.
        if (position >= emojis.length) {
            if (backspaceListener != null) {
                backspaceListener.onEmojiBackspaceClicked(view);
            }
        } else {
            if (emojiClickListener != null) {
                emojiClickListener.onEmojiClicked((Emoji) adapter.getItemAtPosition(position));
            }
        }
    }

    public static void sendBackspaceKey(EditText edittext) {
        // Action 0 is KeyEvent.ACTION_DOWN, so a single key-down for the delete key, flagged as
        // coming from the soft keyboard, is dispatched to the EditText.
        KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        edittext.dispatchKeyEvent(keyEvent);
    }

    public interface OnEmojiClickedListener {
        void onEmojiClicked(Emoji emoji);
    }


    public interface OnEmojiBackspaceClickedListener {
        void onEmojiBackspaceClicked(View v);
    }

}
