package gooogle.tian.library.simpledialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An empty AlertDialog that SimpleDialog fills with its title, message and buttons.
 */
public class LightAlertDialog extends AlertDialog {

	/**
	 * The constructor is private, so instances come only through create.
	 */
	public static LightAlertDialog create(Context context) {
		return new LightAlertDialog(context);
	}

	private LightAlertDialog(Context context) {
		super(context);
	}
}
