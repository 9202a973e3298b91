/*
 * Profile editing screen. onCreate shows the avatar, taken from the saved image path or, when
 * there is none, from a stored icon index and background index. It also formats the stored income
 * and makes the username area open CheckUsername. onResume re-enables the tappable areas that each
 * handler disables before launching, and refreshes the username and referrer display. Tapping the
 * avatar opens a crop screen; its result (request code 1) shows the cropped bitmap and uploads it
 * as multipart, and a successful upload refreshes the profile through the presenter. Logout goes
 * through a confirmation dialog and the logout API; on success it clears stored user data and
 * restarts at MainActivity.
 */
package ir.u10q.app.app.edit_profile;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.u10q.app.R;
import ir.u10q.app.app.check_referrer.CheckReferrer;
import ir.u10q.app.app.check_username.CheckUsername;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.shaba.Shaba;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.ApiRequestFactory;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.crop.BitmapUtils;
import ir.u10q.app.crop.CropImageCompleteInfoActivity;
import ir.u10q.app.services.webservise.VolleyMultipartRequest;
import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JResponse;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditProfile extends BaseAppActivity implements EditProfileListener {
    AppSettings session;
    UserProfile userManager;
    EditProfilePresenter presenter;
    /**
     * Set from the crop result's "chose_image" extra; true only when that extra says an image was
     * picked.
     */
    boolean choseImage = false;

    @BindView(R.id.layout_editAvatar_editProfile)
    ConstraintLayout layout_editAvatar_editProfile;
    @BindView(R.id.img_checked_editProfile)
    ImageView img_checked_editProfile;
    @BindView(R.id.layout_referrer_editProfile)
    ConstraintLayout layout_referrer_editProfile;
    @BindView(R.id.logout_editProfile)
    Button logout_editProfile;
    @BindView(R.id.txt_income_editProfile)
    TextView txt_income_editProfile;
    @BindView(R.id.img_avatar_editProfile)
    CircleImageView img_avatar_editProfile;
    @BindView(R.id.username_editProfile)
    TextView username_editProfile;
    @BindView(R.id.txt_haveReferrer_editProfile)
    TextView txt_haveReferrer_editProfile;
    @BindView(R.id.layout_icon_editProfile)
    LinearLayout layout_icon_editProfile;
    @BindView(R.id.img_profile)
    ImageView img_profile;
    @BindView(R.id.txt_putReferrer_editProfile)
    TextView txt_putReferrer_editProfile;
    @BindView(R.id.layout_editProfile)
    ConstraintLayout layout_editProfile;
    @BindView(R.id.layout_username_editProfile)
    ConstraintLayout layout_username_editProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_profile);
        ButterKnife.bind(this);
        userManager = UserProfile.getInstance();
        session = AppSettings.getInstance();

        presenter = new EditProfilePresenter(this, new EditProfileRepository());

        layout_editAvatar_editProfile.setOnClickListener(this::startCropActivity);

        session.loadAvatarImage();
        session.loadAvatarBackground();
        session.loadAvatarIcon();

        // A non-empty saved image path wins over the icon avatar. The icon container is hidden,
        // and the image is fetched from the media URL with the fixed query ?pt=m500 appended.
        if (!session.getAvatarImage().equals("")) {
            layout_icon_editProfile.setVisibility(View.INVISIBLE);
            img_avatar_editProfile.setVisibility(View.VISIBLE);

            String url = ApiConfig.MEDIA_URL + session.getAvatarImage() + "?pt=m500";
            Picasso.with(BaseActivity.getCurrentContext())
                    .load(url)
                    .into(img_avatar_editProfile);
        } else {

            // Both stored values are indices from 0 to 8 that select a drawable. With icon 3 and
            // background 5, the view shows ic_avatar3 on radius_circular_avatar5_chat. Any other
            // value leaves the layout's default in place.
            int iconBackgroundColor = session.getAvatarBackground();
            int iconDrawableResource = session.getAvatarIcon();

            if (iconDrawableResource == 0) {
                img_profile.setImageResource(R.drawable.ic_avatar0);
            }
            if (iconDrawableResource == 1) {
                img_profile.setImageResource(R.drawable.ic_avatar1);
            }
            if (iconDrawableResource == 2) {
                img_profile.setImageResource(R.drawable.ic_avatar2);
            }
            if (iconDrawableResource == 3) {
                img_profile.setImageResource(R.drawable.ic_avatar3);
            }
            if (iconDrawableResource == 4) {
                img_profile.setImageResource(R.drawable.ic_avatar4);
            }
            if (iconDrawableResource == 5) {
                img_profile.setImageResource(R.drawable.ic_avatar5);
            }
            if (iconDrawableResource == 6) {
                img_profile.setImageResource(R.drawable.ic_avatar6);
            }
            if (iconDrawableResource == 7) {
                img_profile.setImageResource(R.drawable.ic_avatar7);
            }
            if (iconDrawableResource == 8) {
                img_profile.setImageResource(R.drawable.ic_avatar8);
            }

            if (iconBackgroundColor == 0) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
            }
            if (iconBackgroundColor == 1) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
            }
            if (iconBackgroundColor == 2) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
            }
            if (iconBackgroundColor == 3) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
            }
            if (iconBackgroundColor == 4) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
            }
            if (iconBackgroundColor == 5) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
            }
            if (iconBackgroundColor == 6) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
            }
            if (iconBackgroundColor == 7) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
            }
            if (iconBackgroundColor == 8) {
                layout_icon_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
            }
        }


        session.loadIncome();
        // Commas are stripped before parsing and added back in groups of three, so a stored
        // "1250000" becomes "1,250,000". An empty string skips formatting and leaves the view's
        // text unchanged.
        String income = String.valueOf(session.getIncome()).replace(",", "");
        if (income.length() > 0) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            double parsed = Double.parseDouble(income);
            String formatted = formatter.format(parsed);
            txt_income_editProfile.setText(formatted);
        }

        layout_username_editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Disabled so a second tap cannot open the screen twice; onResume turns it back
                // on.
                layout_username_editProfile.setClickable(false);

                // Intent
                final Intent intent = new Intent(BaseActivity.getCurrentContext(), CheckUsername.class);

                // Transition Component
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The new screen scales up from the tapped view's centre, starting at the
                    // view's own width and height.
                    ActivityOptions options =
                            ActivityOptions.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, view.getWidth(), view.getHeight());
                    startActivity(intent, options.toBundle());
                }
            }
        });


    }

    /**
     * Uses the same disable-then-launch pattern; request code 1 is what onActivityResult checks
     * for the crop result.
     */
    private void startCropActivity(View view) {
        layout_editAvatar_editProfile.setClickable(false);
        startActivityForResult(new Intent(BaseActivity.getCurrentContext(), CropImageCompleteInfoActivity.class), 1);

    }


    /**
     * Builds a non-cancelable logout dialog with no title and a transparent window. Yes runs
     * logout and dismisses, Cancel only dismisses, and the back key goes to onDialogKey.
     */
    public void showLogoutDialog() {
        final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_logout);

        TextView btn_logout_yes = dialog.findViewById(R.id.btn_logout_yes);
        TextView btn_logout_cancel = dialog.findViewById(R.id.btn_logout_cancel);


        btn_logout_yes.setOnClickListener(v -> onLogoutConfirmed(dialog, v));
        btn_logout_cancel.setOnClickListener(v -> onLogoutCancelled(dialog, v));
        // The logout button is re-enabled as soon as the dialog opens, not after a choice is made.
        logout_editProfile.setClickable(true);
        dialog.show();
        // The dialog is non-cancelable, so this key listener is what lets the back key close it.
        dialog.setOnKeyListener(EditProfile::onDialogKey);

    }

    private void onLogoutConfirmed(Dialog dialog, View v) {
        logout();
        dialog.dismiss();
        logout_editProfile.setClickable(true);
    }

    private static void onLogoutCancelled(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Back cancels the dialog and consumes the key; returning false leaves every other key to its
     * default handling.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }

    /**
     * Sends an empty JSON body to the logout endpoint; local data is cleared only after the server
     * reports success.
     */
    private void logout() {

        ApiClient.send(ApiRequestFactory.getUrl(ApiConfig.logoutUrl), new JSONObject(),
                JResSessionStart.class,
                new ApiCallback<JResSessionStart>() {
                    @Override
                    public void onSuccess(JResponse<JResSessionStart> res) {
                        // Each stored value is loaded and then cleared: username, referrer,
                        // session data, account data and avatar image. The cached weekly rank is
                        // also removed from Hawk.
                        userManager.loadUsername();
                        userManager.loadReferrer();
                        session.loadSessionData();
                        session.loadAccountData();
                        session.loadAvatarImage();
                        userManager.clearUsername();
                        userManager.clearReferrer();
                        session.clearSessionData();
                        session.clearAccountData();
                        session.clearAvatarImage();
                        Hawk.delete("rank_week");
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so pressing back from MainActivity cannot return to a logged-in screen.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }

                    @Override
                    public void onFailure(JResponse<JResSessionStart> res) {
                        // On failure the user stays on this screen and can tap logout again.
                        logout_editProfile.setClickable(true);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the crop screen started by startCropActivity; a null data intent
        // counts as no image chosen.
        if (requestCode == 1) {
            choseImage = data != null && data.getBooleanExtra("chose_image", false);
            if (choseImage) {

                // The cropped bitmap is handed over through the static
                // HomeActivity.blurredBackground; while it is null, nothing is shown or uploaded.
                if (HomeActivity.blurredBackground != null) {

                    layout_icon_editProfile.setVisibility(View.INVISIBLE);
                    img_avatar_editProfile.setVisibility(View.VISIBLE);
                    img_avatar_editProfile.setImageBitmap(HomeActivity.blurredBackground);

                    String url = ApiRequestFactory.getUrl(ApiConfig.uploadUrl);

                    // Multipart POST to the upload URL, queued on the app-wide request queue; the
                    // preview is already on screen before the server answers.
                    BaseActivity.getInstance().getRequestQueue().add(
                            new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                                @Override
                                public void onResponse(NetworkResponse response) {
                                    // Reloads the profile through the presenter; the raw response
                                    // body is only logged.
                                    presenter.refreshProfile();

                                    Log.i("upload", String.valueOf(response.data));
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        // The error body is read as UTF-8 JSON and its "Code"
                                        // field is logged; the snackbar shows the error's message
                                        // in a right-to-left layout. Any failure here, such as a
                                        // missing network response or unparsable JSON, is caught
                                        // and only printed.
                                        String json = new String(error.networkResponse.data, "utf-8");
                                        JSONObject object = new JSONObject(json);

                                        int errCode = object.getInt("Code");

                                        Log.i("upload", String.valueOf(errCode));

                                        Snackbar snackbar = Snackbar
                                                .make(layout_editProfile, error.getMessage(), Snackbar.LENGTH_LONG)
                                                .setActionTextColor(Color.WHITE);

                                        View sbView = snackbar.getView();
                                        sbView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
                                        ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);

                                        snackbar.show();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() {
                                    // The user token is reloaded for each request and sent in the
                                    // "t" header.
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    userManager.loadToken();
                                    params.put("t", userManager.getToken());
                                    return params;
                                }

                                @Override
                                public Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    // Form field "ft" with the value "0" is sent alongside the
                                    // file.
                                    params.put("ft", "0");
                                    return params;
                                }

                                @Override
                                public Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();

                                    // The bitmap is encoded to bytes when the request body is
                                    // built and sent as part "ma", named profile.jpg, with type
                                    // image/jpeg.
                                    params.put("ma", new VolleyMultipartRequest.DataPart("profile.jpg",
                                            BitmapUtils.toBytes(BaseActivity.getCurrentContext(), HomeActivity.blurredBackground),
                                            "image/jpeg"));

                                    return params;
                                }
                            });
                }
            }
        } else {
            // Any other request code reads a "URI" extra; an image URI is shown directly, and
            // otherwise a toast reports that no image is set.
            Uri imageUri = data.getParcelableExtra("URI");
            if (imageUri != null) {
                img_avatar_editProfile.setImageURI(imageUri);
            } else {
                Toast.makeText(BaseActivity.getCurrentContext(), R.string.no_image_is_set_to_show, Toast.LENGTH_LONG).show();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("EditProfile");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        ((BaseActivity) this.getApplication()).cancelDelay();
        // Re-enables every tappable area that its handler disabled before leaving this screen.
        layout_editAvatar_editProfile.setClickable(true);
        logout_editProfile.setClickable(true);
        layout_username_editProfile.setClickable(true);
        txt_putReferrer_editProfile.setClickable(true);
        // Username and referrer are reloaded on each resume, so values stored while this screen
        // was in the background show on return.
        userManager = UserProfile.getInstance();
        userManager.loadUsername();
        username_editProfile.setText(userManager.getUsername());
        userManager.loadReferrer();
        // A non-empty referrer is shown with a check mark and a highlighted background, and the
        // entry prompt is hidden. Otherwise the prompt is shown, and tapping it opens
        // CheckReferrer.
        String userReferrer = String.valueOf(userManager.getReferrer());
        if (!userReferrer.equals("")) {
            layout_referrer_editProfile.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_income_editprofile));
            img_checked_editProfile.setVisibility(View.VISIBLE);
            txt_haveReferrer_editProfile.setVisibility(View.VISIBLE);
            txt_putReferrer_editProfile.setVisibility(View.GONE);
            txt_haveReferrer_editProfile.setText(userReferrer);
            layout_referrer_editProfile.setFocusable(false);
        } else {
            txt_haveReferrer_editProfile.setVisibility(View.GONE);
            txt_putReferrer_editProfile.setVisibility(View.VISIBLE);

            // Click to put referrer:
            txt_putReferrer_editProfile.setOnClickListener(this::onReferrerClick);

        }
    }

    /**
     * Disabled until onResume, so repeated taps launch only one screen.
     */
    private void onReferrerClick(View view) {
        txt_putReferrer_editProfile.setClickable(false);
        startActivity(new Intent(BaseActivity.getCurrentContext(), CheckReferrer.class));
    }


    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailure(String s) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick
    public void btn_editProfile_back() {
        finish();
    }

    /**
     * Opens Shaba and closes this screen, so pressing back from there does not return here.
     */
    @OnClick
    public void layout_get_income_editProfile() {
        startActivity(new Intent(EditProfile.this, Shaba.class));
        finish();
    }

    @OnClick
    public void logout_editProfile() {
        // Disabled while the dialog is built; showLogoutDialog turns it back on.
        logout_editProfile.setClickable(false);
        showLogoutDialog();
    }

    @OnClick
    public void img_telgram_editProfile() {
        // Opens a fixed external link in whichever app handles it.
        EditProfile.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel")));
    }

    @OnClick
    public void img_instagram_editProfile() {
        EditProfile.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account")));
    }
}
