/*
 * Shows a contact screen: onViewCreated binds the rows, hides the report text and the WeChat
 * panel, and sends one signed request with funcid "98". Results arrive in onServerResponse by
 * code: 98 fills the code and email, loads or builds a cached QR image and opens the panel; 68
 * shows a service count; 109 shows HTML report text. The three rows get click listeners built with
 * this fragment. onServerResponse writes to fields that are only bound in onViewCreated.
 */
package com.quaderel.gzyytbx.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.BackClickListener6;
import app.login.dialog.ContactUsClickListener;
import listeners.AudioClickListener4;
import app.login.dialog.AddWordClickListener;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;

public class ContactUs extends HostFragment {
    public ImageView ivContactArrow;
    public LinearLayout llWX;
    public ImageView ivWXCode;
    public TextView tvWXCode;
    public ImageView ivServiceArrow;
    public TextView tvService;
    public ImageView ivReportArrow;
    public TextView tvReport;
    public TextView tvEmail;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set before inflating, so it is in place before onViewCreated runs.
        title = "ContactUs";
        return inflater.inflate(R.layout.fragment_contactus, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "联系我们");
        LinearLayout llContactus = rootView.findViewById(R.id.llContactus);
        ivContactArrow = rootView.findViewById(R.id.ivContactArrow);
        llWX = rootView.findViewById(R.id.llWX);
        ivWXCode = rootView.findViewById(R.id.ivWXCode);
        tvWXCode = rootView.findViewById(R.id.tvWXCode);
        LinearLayout llService = rootView.findViewById(R.id.llService);
        ivServiceArrow = rootView.findViewById(R.id.ivServiceArrow);
        tvService = rootView.findViewById(R.id.tvService);
        LinearLayout llReport = rootView.findViewById(R.id.llReport);
        ivReportArrow = rootView.findViewById(R.id.ivReportArrow);
        tvReport = rootView.findViewById(R.id.tvReport);
        tvEmail = rootView.findViewById(R.id.tvEmail);

        LinearLayout llWXService = rootView.findViewById(R.id.llWXService);
        // With ads disabled the whole WeChat service block is gone, although its request is still
        // sent below.
        if (MainApp.adsDisabled) {
            llWXService.setVisibility(View.GONE);
        }

        // The scrolling movement method lets long report text scroll inside the view; the text
        // stays hidden until a code 109 response shows it.
        tvReport.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvReport.setVisibility(View.GONE);
        llWX.setVisibility(View.GONE);
        // Tag 0 marks the service count as not loaded; the code 68 branch sets 1 only when it
        // shows a positive count.
        tvService.setTag(0);

        // The request is fully configured (signed params, mode 1, url) before it is handed to the
        // cached executor.
        HttpRequestTask httpRequestTask98 = new HttpRequestTask(mainActivity);
        HashMap<String, String> params98 = new HashMap<>();
        params98.put("funcid", "98");
        httpRequestTask98.signRequest(params98);
        httpRequestTask98.mode = 1;
        httpRequestTask98.url = "https://backend.example/v3/Ufiles/getqcode2";
        httpRequestTask98.executeOnExecutor(HttpRequestTask.cachedExecutor);

        llContactus.setOnClickListener(new BackClickListener6(this));
        llService.setOnClickListener(new AddWordClickListener(this));
        llReport.setOnClickListener(new ContactUsClickListener(this));
    }

    @Override
    public final void onServerResponse(int code, String message, JSONArray result, String errorMessage) {
        if (code == 68) {
            // A missing or non-numeric entry reads as -1, so only a positive count changes the
            // view; for example [5] shows "5" and turns the arrow up.
            int serviceUsers = result.optInt(0, -1);
            if (serviceUsers > 0) {
                tvService.setText(String.valueOf(serviceUsers));
                tvService.setTag(1);
                ivServiceArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        } else if (code == 98) {
            // Missing entries become empty strings, so the text views are always set, possibly to
            // nothing.
            String wxCode = result.optString(0, "");
            String wxQrCodeFile = result.optString(1,"");
            String wxQrcode = result.optString(2, "");
            String customerEmail = result.optString(3, "");
            tvWXCode.setText(wxCode);
            tvEmail.setText(customerEmail);

            // The QR image is cached on disk under the server-given file name, so it is built once
            // and decoded on later responses.
            String imageFilePath = MainApp.filesDirPath + "/" + wxQrCodeFile;
            Bitmap bitmap = null;
            File imageFile = new File(imageFilePath);
            if (!imageFile.exists()) {
                try {
                    // If createNewFile returns false, nothing is generated and bitmap stays null.
                    if(imageFile.createNewFile()) {
                        bitmap = BitmapUtils.generateQrCode(wxQrcode, 240, 240, "1", Color.BLACK, Color.WHITE, BitmapFactory.decodeResource(getResources(), R.drawable.logo_bar));
                        if(bitmap != null) {
                            FileOutputStream outputStream = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        } else {
                            // A null bitmap leaves an empty file behind; deleting it makes the
                            // next response try to generate again instead of decoding an empty
                            // file.
                            imageFile.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The same cleanup on a write failure, so a partly written file is not taken
                    // as a cached image.
                    imageFile.delete();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(imageFilePath);
            }
            // bitmap is null here when generation or decoding failed; the panel is still shown
            // below.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            ivWXCode.setImageDrawable(drawable);

            // The code image is clickable unless ads are disabled, and debug mode can make
            // it clickable even then.
            if (!MainApp.adsDisabled || MainApp.session.debugMode) {
                ivWXCode.setOnClickListener(new AudioClickListener4(this));
            }
            ivContactArrow.setImageResource(R.drawable.ic_arrow_up);
            llWX.setVisibility(View.VISIBLE);

        } else if (code == 109) {
            // Only this branch checks result for null; the other branches read from it directly.
            if (result != null) {
                String content = result.optString(0, "");
                // The content is rendered as HTML, so markup in the server text becomes styled
                // text.
                tvReport.setText(Html.fromHtml(content));
                tvReport.setVisibility(View.VISIBLE);
                ivReportArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        }
    }
}
