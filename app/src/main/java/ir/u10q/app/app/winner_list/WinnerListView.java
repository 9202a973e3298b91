/*
 * Both methods receive the server's message, on success and on failure.
 */
package ir.u10q.app.app.winner_list;

public interface WinnerListView {
    void dismissLoadingDialog(String message);

    void showSnackbar(String message);
}
