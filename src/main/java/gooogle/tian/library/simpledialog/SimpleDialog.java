/*
 * Builds and shows alert dialogs from LightAlertDialog.create, each with a title, a message and
 * one or two buttons. Every overload sets the texts, wires the button clicks and calls show last.
 * The three overloads differ only in what a click does: the first only cancels, the second runs a
 * callback and then cancels, and the third runs one of two callbacks and never calls cancel
 * itself.
 */
package gooogle.tian.library.simpledialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SimpleDialog {

    public static void showAlertDialog(Context context, String title, String msg, String ok) {
        AlertDialog alertDialog = LightAlertDialog.create(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        // Clicking the positive button only cancels the dialog.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * The callback runs before cancel, so it still sees the dialog open; a null positive throws
     * only when the button is clicked, not when the dialog is shown.
     */
    public static void showAlertDialog(Context context, String title, String msg, String ok, final IPositive positive) {
        AlertDialog alertDialog = LightAlertDialog.create(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive.onClicked();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * The second button is added through setButton2 with cancelString as its label, and clicking
     * it runs positive2. Neither handler here calls cancel, so any closing of the dialog is left
     * to AlertDialog's own handling of the click. Both callbacks must be non-null, or the matching
     * click throws.
     */
    public static void showAlertDialog(Context context, String title, String msg, String ok, final IPositive positive1, String cancelString, final IPositive positive2) {
        AlertDialog alertDialog = LightAlertDialog.create(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive1.onClicked();
            }
        });
        alertDialog.setButton2(cancelString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive2.onClicked();
            }
        });
        alertDialog.show();
    }
}
