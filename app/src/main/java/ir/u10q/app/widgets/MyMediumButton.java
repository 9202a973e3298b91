/*
 * Button whose label uses the medium-weight font asset, applied by the same step at the end of all
 * three constructors.
 */
package ir.u10q.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

public class MyMediumButton extends AppCompatButton {

	public MyMediumButton(Context context) {
		super(context);
		initFont();
	}

	public MyMediumButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont();
	}

	public MyMediumButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFont();
	}

	private void initFont() {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"font/IRANSansMobile(FaNum)_Medium.ttf");
		// Because this runs after super(), the typeface replaces any set through XML attributes or
		// the button style.
		setTypeface(tf);
	}

}
