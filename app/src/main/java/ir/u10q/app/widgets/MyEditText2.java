/*
 * Edit text that uses the regular-weight font asset and also intercepts the back key before the
 * input method sees it. On a back key-down it hides the soft keyboard for the listener's activity,
 * then tells the listener the keyboard is gone. The listener supplies both the activity and the
 * callback, so setOnKeyboardGoneListener must be called before the user can press back.
 */
package ir.u10q.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class MyEditText2 extends AppCompatEditText {

	KeyboardGoneListener onKeyboardGoneListener;

	public void setOnKeyboardGoneListener(
			KeyboardGoneListener onKeyboardGoneListener) {
		this.onKeyboardGoneListener = onKeyboardGoneListener;
	}

	public MyEditText2(Context context) {
		super(context);
		initFont();
	}

	public MyEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont();
	}

	public MyEditText2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFont();
	}

	private void initFont() {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"font/IRANSansMobile(FaNum).ttf");
		setTypeface(tf);
	}

	// Back press while the keyboard is up: hide it and notify the listener.
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				hideKeyboard(onKeyboardGoneListener.getActivity());
				onKeyboardGoneListener.onKeyboardGone();
				super.onKeyPreIme(keyCode, event);
				// Returning true consumes the key-down, so the back press does not reach the
				// activity; the matching key-up falls through to the superclass call below.
				return true;
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View f = activity.getCurrentFocus();
		if (null == f)
			f = new View(activity);
		imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
	}

}
