/*
 * Flow layout that places TextView children left to right and wraps to a new line when the next
 * one would pass the right edge. Children are not measured by their own views: measureChildWidth
 * estimates each width from text length times childWidthRatio, and every child gets the fixed
 * childHeight. onMeasure counts lines with this estimate to size the layout, and onLayout places
 * children with the same estimate. Both passes cast every child to TextView, and only the two
 * spacing setters request a new layout.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbeza.util.DialogUtil;

public class AutoLineLayout extends ViewGroup {
	private int childHeight;
	private int childViewWidthSpace;
	private int childHeightSpace;
	private int childWidthRatio;
	private Context context;

	public AutoLineLayout(Context context) {
		super(context);
		this.context = context;

	}

	public AutoLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setChildHeight(int childHeightPx) {
		this.childHeight = childHeightPx;
	}

	public void setChildWidthRatio(int childWidthRatioPx) {
		this.childWidthRatio = childWidthRatioPx;
	}

	public void setChildViewWidthSpace(int childViewWidthSpacePX) {
		this.childViewWidthSpace = childViewWidthSpacePX;
		requestLayout();
	}

	public void setChildHeightSpace(int childHeightSpacePx) {
		this.childHeightSpace = childHeightSpacePx;
		requestLayout();
	}

	/**
	 * Height is lines × childHeight plus (lines + 1) × childHeightSpace; 3 lines of 40 with
	 * spacing 10 give 120 + 40 = 160. An empty layout still counts one line, and width is always
	 * the spec size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthsize = MeasureSpec.getSize(widthMeasureSpec);
		int currentLineWidth = 0;
		// 总行数
		int lineNumber = 1;

		for (int i = 0; i < getChildCount(); i++) {
			final TextView child = (TextView) getChildAt(i);
			int currentChildWidth = measureChildWidth(child);
			currentLineWidth += currentChildWidth + childViewWidthSpace;

			// The child that overflows starts the new line, so the line width restarts at that
			// child's width plus one spacing.
			if (currentLineWidth > widthsize) {
				currentLineWidth = 0;
				currentLineWidth += currentChildWidth
						+ childViewWidthSpace;
				// 新建的时候需要对currentlineWidth进行重新计算
				lineNumber++;
			}
		}
		int totalHeight = childHeight * lineNumber + (lineNumber + 1)
				* childHeightSpace;
		setMeasuredDimension(widthsize, totalHeight);

	}

	/**
	 * Integer division halves the ratio for letters-only text: with ratio 5, "abc" gives dpToPx(2
	 * × 3) = dpToPx(6), while a two-character non-letter text gives dpToPx(10).
	 */
	private int measureChildWidth(TextView child) {
		int currentChildWidth = 0;
		if (isAlphabetic(child.getText().toString())) {
			currentChildWidth = DialogUtil.dpToPx(
					(childWidthRatio / 2) * child.length());

		} else {
			currentChildWidth = DialogUtil.dpToPx(
					childWidthRatio * child.length());
		}

		return currentChildWidth;
	}

	/**
	 * matches must cover the whole string, so only ASCII letters pass; the empty string also
	 * passes because of the star.
	 */
	public static boolean isAlphabetic(String chars) {
		// 判断字符串是否全为字母
		boolean b = false;
		if (chars.matches("^[a-zA-Z]*")) {
			b = true;
		}
		return b;

	}

	/**
	 * Each child is preceded by one horizontal and one vertical spacing; a child whose right edge
	 * passes the width is moved to the next line, which starts at the bottom of the slot it would
	 * have had.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int selfWidth = r - l;
		int lineX = 0;
		int lineY = 0;
		for (int i = 0; i < childCount; i++) {
			TextView child = (TextView) getChildAt(i);
			// Every child is made visible again on each layout pass.
			child.setVisibility(View.VISIBLE);
			int childWidth = measureChildWidth(child);
			int childHeight = this.childHeight;
			lineX += childViewWidthSpace;
			int childLeft = lineX;
			int childTop = lineY + childHeightSpace;
			int childRight = childLeft + childWidth;
			int childBottom = childTop + childHeight;
			lineX = lineX + childWidth;
			if (childRight > selfWidth) {
				// 换行：下一行从当前行的底部开始
				lineY = childBottom;
				lineX = 0;
				lineX += childViewWidthSpace;
				childLeft = lineX;
				childTop = lineY + childHeightSpace;
				childRight = lineX + childWidth;
				childBottom = childTop + childHeight;
				lineX += childWidth;
			} else if ((childRight > selfWidth && lineY != 0)) {
				child.setText("...");
				child.setVisibility(View.GONE);
				i = childCount;
			}
			child.layout(childLeft, childTop, childRight, childBottom);
		}

	}
}
