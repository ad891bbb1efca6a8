/*
 * A single no-argument callback that SimpleDialog runs when a dialog button is clicked.
 */
package gooogle.tian.library.simpledialog;

public interface IPositive {

    public void onClicked();
}
