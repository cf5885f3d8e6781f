package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

import com.quaderel.gzyytbx.columns.ProductInfo;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.selectBook;
import com.quaderel.gzyytbx.utilitis.InfoDialog;

/**
 * A click on a book in selectBook's grid asks for confirmation; the dialog (type 8) answers
 * through MultiCallbackAdapter.onSizeChanged, which switches to the book kept in product.
 */
public final class BookItemClickListener implements AdapterView.OnItemClickListener {
    public final selectBook book;
    public ProductInfo product;

    public BookItemClickListener(selectBook book) {
        this.book = book;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        book.mainActivity.playClickSound();
        product = (ProductInfo) book.bookList.get(position);
        new InfoDialog(book.mainActivity, "确定选择课本《" + product.description + "》吗？", "选择课本", 8,
                new MultiCallbackAdapter(15, this)).show();
    }
}
