/*
 * Builds a prompt that cannot be cancelled and is shown before the main screen. With no book
 * chosen (bookId 0) it asks the user to pick a grade and textbook. Otherwise, while ads are
 * enabled, it offers to buy the current book's content. The constructor fills the inflated layout
 * and creates the Dialog only in these two cases; otherwise dialog stays null and showDialog does
 * nothing. A click on the select button navigates MainActivity's nav controller; a click on either
 * button closes the dialog.
 */
package app.stats;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class BeforeMainDialog implements View.OnClickListener {

    public final Context context;
    public final View contentView;
    public Dialog dialog;

    public BeforeMainDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_beforemain, null);
        Button btSelect = contentView.findViewById(R.id.btSelect);
        Button btClose = contentView.findViewById(R.id.btClose);
        TextView tvSelectBook = contentView.findViewById(R.id.tvSelectBook);
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        btClose.setOnClickListener(this);
        btSelect.setOnClickListener(this);
        // A bookId of 0 means no book is selected yet.
        if (MainApp.session.bookId == 0){
            btSelect.setText("确认");
            tvTitle.setText("请选择年级和课本");
            tvSelectBook.setText("您还没有选择您的年级和课本。\r\n\r\n" +
                "为了向您提供与课堂一致的同步学习内容，您需要选择准确的年级课本版本。\r\n");
        }else if (!MainApp.adsDisabled){
            btSelect.setText("购买");
            tvTitle.setText("当前课本：" + MainApp.session.bookName + "\r\n" + MainApp.session.bookVolume);
            tvSelectBook.setText("您尚未购买相应的学习内容。购买后，即可解锁所有内容。");
        }else return;
        // Reached only in the two cases above, so a non-null dialog always has its texts set.
        dialog = new Dialog(context, R.style.DialogTools);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btSelect){
            Button button = (Button) v;
            // The button text shows which case the constructor prepared. Navigation to book
            // selection also requires that bookId is still 0.
            if (button.getText().toString().equals("确认")){
                if (MainApp.session.bookId == 0) ((MainActivity) context).navController.navigate(R.id.id_selectBook);
            }else ((MainActivity) context).navController.navigate(R.id.id_goBuy);
        }
        // Runs after either button, so both the close and the select buttons dismiss the dialog.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public final void showDialog() {
        // Guards against the no-dialog case left by the constructor and against a dialog that has
        // no window.
        if (dialog != null && dialog.getWindow() != null) {
            // Takes half of screenHeight when it is the smaller value, else 88% of screenWidth;
            // e.g. 1080 and 2000 give 950.
            final int width = MainApp.screenWidth > MainApp.screenHeight
                ? (int) (MainApp.screenHeight * (double).5) : (int) (MainApp.screenWidth * (double).88);
            dialog.getWindow().setContentView(contentView);
            dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
            // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
