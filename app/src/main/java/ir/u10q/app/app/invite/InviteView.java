/*
 * What the invite screen shows: info of type T, referrals, or a message.
 */
package ir.u10q.app.app.invite;

import ir.u10q.app.model.JInviteRefer;

public interface InviteView<T> {
    void showInfo(T data);

    void showRefers(JInviteRefer data);

    void onFailed(String message);

    void onNotified(String notification);
}
