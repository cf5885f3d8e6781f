/*
 * Fills the product information screen with the current book's cover, title, user id, version and
 * a QR code image, and routes taps on the policy, licence, product and recommendation rows to one
 * shared ShareClickListener. Files are read from an app folder under MainApp.filesDirPath, which
 * is created first. onServerResponse shows the HTML text returned for action 102 or 101 in a
 * PolicyLicenseDialog, with mode 0 or 1.
 */
package com.quaderel.gzyytbx.columns.settings;

import app.text.StringHelper;

import app.settings.QrCodeThread;
import app.settings.ShareClickListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.PolicyLicenseDialog;

import java.io.File;

import org.json.JSONArray;

public class productInfo extends HostFragment {

    /**
     * The links are kept as fields, along with the arrow and the folder path, so other code can
     * reach them through this fragment, as the shared click listener and the QR thread do.
     */
    public TextView policyLink1, policyLink2;
    public ImageView policyArrow;
    public String appDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ProductInfo";
        return inflater.inflate(R.layout.fragment_productinfo, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "产品信息");
        LinearLayout llPolicy = (LinearLayout)rootView.findViewById(R.id.llPolicy);
        LinearLayout llLicense = (LinearLayout)rootView.findViewById(R.id.llLicense);
        LinearLayout llProduct = (LinearLayout)rootView.findViewById(R.id.llProduct);
        LinearLayout llRecommend = (LinearLayout)rootView.findViewById(R.id.llRecommend);

        TextView tvVersion = (TextView)rootView.findViewById(R.id.tvVersion);
        policyLink1 = (TextView)rootView.findViewById(R.id.tvPolicy_1);
        policyLink2 = (TextView)rootView.findViewById(R.id.tvPolicy_2);
        // Only the first policy link starts visible, though both get the click listener.
        policyLink2.setVisibility(View.GONE);
        policyArrow = (ImageView)rootView.findViewById(R.id.ivPolicyArrow);
        appDir = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/app/");
        File path = new File(appDir);
        if ( !path.exists() ) {
            // If the folder cannot be created, setup stops here, leaving no version, book details,
            // click handling or QR code.
            if ( !path.mkdirs() ) return;
        }

        String ver = "版本：1.0.12(10001200)";
        tvVersion.setText(ver);

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // passing null to setImageBitmap leaves the cover empty.
        Bitmap bm = BitmapFactory.decodeFile(appDir + MainApp.session.bookImage);
        ImageView ivBook = (ImageView)rootView.findViewById(R.id.ivBook);
        ivBook.setImageBitmap(bm);
        // With bookId 0 only the name and volume are shown; any other id adds the "current
        // textbook" prefix.
        String curBook = MainApp.session.bookId == 0 ? MainApp.session.bookName + " " + MainApp.session.bookVolume : "当前课本：" + MainApp.session.bookName + " " + MainApp.session.bookVolume;
        TextView tvBook = (TextView)rootView.findViewById(R.id.tvBook);
        tvBook.setText(curBook);
        // The user id and book id are joined in one label; for example, user 42 on book 7 reads
        // E42-B7.
        String userId = "用户ID：E" + MainApp.settings.userId + "-B" + MainApp.session.bookId;
        TextView tvUser = (TextView)rootView.findViewById(R.id.tvUser);
        tvUser.setText(userId);

        ShareClickListener clickListener = new ShareClickListener(this);
        llPolicy.setOnClickListener(clickListener);
        llLicense.setOnClickListener(clickListener);
        policyLink1.setOnClickListener(clickListener);
        policyLink2.setOnClickListener(clickListener);
        // setFlags replaces the whole paint flag set with underline only, which is why
        // anti-aliasing is switched back on right after.
        policyLink1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyLink1.getPaint().setAntiAlias(true);
        policyLink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyLink2.getPaint().setAntiAlias(true);

        ImageView ivProduct = (ImageView)rootView.findViewById(R.id.ivProduct);
        // The product row takes taps only when a real book is selected; with bookId 0 its image is
        // hidden but keeps its space.
        if ( MainApp.session.bookId == 0 ) {
            ivProduct.setVisibility(View.INVISIBLE);
        } else {
            ivProduct.setVisibility(View.VISIBLE);
            llProduct.setOnClickListener(clickListener);
        }
        // The recommendation row is removed only when ads are disabled and debug mode is off.
        if ( MainApp.adsDisabled && !MainApp.session.debugMode ) {
            llRecommend.setVisibility(View.GONE);
        } else {
            llRecommend.setOnClickListener(clickListener);
        }

        TextView tvAppname = (TextView)rootView.findViewById(R.id.tvAppname);
        tvAppname.setText(getString(R.string.app_name));

        // QR Code
        ImageView ivQrCode = (ImageView)rootView.findViewById(R.id.ivQRCode);
        // The QR view starts invisible; it is shown here only when the cached image file already
        // exists.
        ivQrCode.setVisibility(View.INVISIBLE);
        String logoPath = StringHelper.appendTwo(new StringBuilder(), appDir, "img_appqcode.jpg");
        File logo = new File(logoPath);
        if ( !logo.exists() ) {
            // When the file is missing, generation runs off the main thread, and the thread is
            // given the target file and the still-hidden view.
            QrCodeThread qrCodeThread = new QrCodeThread(this, logo, ivQrCode);
            qrCodeThread.start();
        } else {
            ivQrCode.setImageURI(Uri.fromFile(logo));
            ivQrCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onServerResponse(int action, String error, JSONArray data, String message) {
        // Only the first string of data is used; a null reply shows no dialog, and other action
        // codes are ignored.
        if ( action == 102 ) {
            if (data !=null) {
                String html = data.optString(0, "");
                PolicyLicenseDialog dialog = new PolicyLicenseDialog(0, mainActivity, html);
                dialog.show();
            }
        } else if ( action == 101 ) {
            if (data !=null) {
                String html = data.optString(0, "");
                PolicyLicenseDialog dialog = new PolicyLicenseDialog(1, mainActivity, html);
                dialog.show();
            }
        }
    }
}
