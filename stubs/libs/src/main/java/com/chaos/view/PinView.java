// Stand-in for PinView (not served): an EditText drawn as a row of boxes, one character a box.
// The box count is the android:maxLength of the layout (4 when none up to 16 is set).
package com.chaos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends AppCompatEditText {
    private static final int DEFAULT_ITEM_COUNT = 4;
    private static final int MAX_ITEM_COUNT = 16;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float itemSize;
    private final float itemSpacing;
    private final float cornerRadius;
    private int itemCount = DEFAULT_ITEM_COUNT;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemSize = 48 * density;
        itemSpacing = 8 * density;
        cornerRadius = 4 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        setCursorVisible(false);
        setBackground(null);
        setMaxLines(1);
        // Unlike PinView, which takes the box count from its app:itemCount attribute and sets
        // maxLength to match, this stub reads the count from the length filter and ignores that
        // attribute.
        itemCount = maxLengthOrDefault();
    }

    private int maxLengthOrDefault() {
        int max = Integer.MAX_VALUE;
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = Math.min(max, ((InputFilter.LengthFilter) filter).getMax());
            }
        }
        if (max >= 1 && max <= MAX_ITEM_COUNT) {
            return max;
        }
        InputFilter[] filters = getFilters();
        InputFilter[] withLength = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withLength, 0, filters.length);
        withLength[filters.length] = new InputFilter.LengthFilter(DEFAULT_ITEM_COUNT);
        setFilters(withLength);
        return DEFAULT_ITEM_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(itemCount * itemSize + (itemCount - 1) * itemSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float rowWidth = itemCount * itemSize + (itemCount - 1) * itemSpacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + Math.max(0, (contentWidth - rowWidth) / 2);
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemSize) / 2);
        float baselineOffset = (itemSize - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < itemCount; i++) {
            box.set(left, top, left + itemSize, top + itemSize);
            boolean active = i < length || (i == length && isFocused());
            boxPaint.setColor(active ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, boxPaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, box.centerX(), top + baselineOffset, textPaint);
            }
            left += itemSize + itemSpacing;
        }
    }
}
