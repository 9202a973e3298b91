/*
 * Edit text that shows the regular-weight font asset, loaded in each constructor once the
 * superclass setup is done.
 */
package ir.u10q.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {

	public MyEditText(Context context) {
	super(context);
	initFont();
	}

	public MyEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
	initFont();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initFont();
	}

	private void initFont() {
	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/IRANSansMobile(FaNum).ttf");
	// Each instance loads the asset again, and because this runs after super(), it replaces any
	// typeface set in XML.
	setTypeface(tf);
	}

}
