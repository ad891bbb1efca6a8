/*
 * Builds a loading dialog whose body is the progress_dialog layout, with the given message set in
 * tv_loading; create is the only way in, because the constructor is private.
 */
package gooogle.tian.library.simpledialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Loading dialog: the spinner (pb_loading) and the message (tv_loading) of progress_dialog.
 */
public class LightProgressDialog extends AlertDialog {

	public static AlertDialog create(Context context, String message) {
		LightProgressDialog dialog = new LightProgressDialog(context);
		// Inflated with no parent, because setView below makes the dialog its container.
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		((TextView) view.findViewById(R.id.tv_loading)).setText(message);
		dialog.setView(view);
		return dialog;
	}

	private LightProgressDialog(Context context) {
		super(context);
	}
}
