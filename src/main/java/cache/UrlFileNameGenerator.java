package cache;

import com.danikula.videocache.file.FileNameGenerator;
import com.quaderel.gzyytbx.application.MainApp;

/**
 * Names the proxy's cache file after the "filename" parameter that callers append to the URL,
 * behind the current book id, so that the screens find the cached copy later at
 * videoCacheDir + bookId + "_" + fileName.
 */
public class UrlFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        return MainApp.session.bookId + "_" + url.substring(url.lastIndexOf("filename=") + 9);
    }
}
