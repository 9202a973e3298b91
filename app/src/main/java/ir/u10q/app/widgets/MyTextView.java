/*
 * Text view set to the regular-weight font asset in each constructor, after the superclass has
 * processed any layout attributes.
 */
package ir.u10q.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {

	public MyTextView(Context context) {
	super(context);
	initFont();
	}

	public MyTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initFont();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initFont();
	}

	private void initFont() {
	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/IRANSansMobile(FaNum).ttf");
	// Since this follows super(), a typeface given in XML is overwritten, and every instance
	// reloads the asset file.
	setTypeface(tf);
	}

}
