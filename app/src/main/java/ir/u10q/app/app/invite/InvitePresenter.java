/*
 * Loads the referral info and the referred users through InviteRepository. Each result, or each
 * failure message, is handed to the InviteView. The two loads are independent and can be called in
 * any order. Both report failures through the same onFailed.
 */
package ir.u10q.app.app.invite;

import ir.u10q.app.model.JInviteInfo;
import ir.u10q.app.model.JInviteRefer;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * The referral offer and the users this user has brought; no one referred yet shows as no list.
 */
public class InvitePresenter {
    private final InviteView<JInviteInfo> view;
    private final InviteRepository repository;

    public InvitePresenter(InviteView<JInviteInfo> view, InviteRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadInfo() {
        repository.info(new ApiCallback<JInviteInfo>() {
            @Override
            public void onSuccess(JResponse<JInviteInfo> response) {
                view.showInfo(response.result);
            }

            @Override
            public void onFailure(JResponse<JInviteInfo> response) {
                view.onFailed(response.message);
            }
        });
    }

    public void loadRefers() {
        repository.referreds(new ApiCallback<JInviteRefer>() {
            @Override
            public void onSuccess(JResponse<JInviteRefer> response) {
                JInviteRefer refer = response.result;
                // A null result and a count of 0 both become null, so the view gets one signal for
                // no referrals. For example, a result with count 0 is passed as null even if it
                // carries other fields.
                view.showRefers(refer == null || refer.count == 0 ? null : refer);
            }

            @Override
            public void onFailure(JResponse<JInviteRefer> response) {
                view.onFailed(response.message);
            }
        });
    }
}
