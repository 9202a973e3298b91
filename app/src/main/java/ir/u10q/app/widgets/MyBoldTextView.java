/*
 * Text view that swaps its typeface for the bold font asset when it is built, whichever of the
 * three constructors is used, whether in code or through layout inflation.
 */
package ir.u10q.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyBoldTextView extends AppCompatTextView {

	public MyBoldTextView(Context context) {
	super(context);
	initFont();
	}

	public MyBoldTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initFont();
	}

	public MyBoldTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initFont();
	}

	private void initFont() {
	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/IRANSansMobile(FaNum)_Bold.ttf");
	// Called after super(), so this overrides any typeface applied from XML attributes or styles.
	setTypeface(tf);
	}

}
