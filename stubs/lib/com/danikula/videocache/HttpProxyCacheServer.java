// Stand-in for the videocache library's HttpProxyCacheServer: a small local caching proxy.
// getProxyUrl(url) gives http://127.0.0.1:<port>/<url, encoded>; the server thread fetches the
// original once into the cache folder (under the name the FileNameGenerator gives), then serves the
// cached file, with HTTP Range support for media players.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        fileNameGenerator = builder.fileNameGenerator;
        cacheDirectory.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the cache proxy's port", e);
        }
        Thread acceptor = new Thread(this::acceptConnections, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptConnections() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "video-cache-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                    range = line.substring(13).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            File file;
            try {
                file = cachedFile(URLDecoder.decode(request[1].substring(1), "UTF-8"));
            } catch (ProxyCacheException | RuntimeException e) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            if (range != null) {
                String[] bounds = range.split("-", 2);
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    start = Long.parseLong(bounds[0]);
                    if (bounds.length > 1 && !bounds[1].isEmpty()) end = Math.min(end, Long.parseLong(bounds[1]));
                }
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            StringBuilder head = new StringBuilder(range == null ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\n");
            if (range != null) head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n")
                    .append("Content-Length: ").append(Math.max(0, end - start + 1)).append("\r\n")
                    .append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if ("HEAD".equals(request[0])) return;
            try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
                data.seek(start);
                byte[] buffer = new byte[8192];
                for (long left = end - start + 1; left > 0; ) {
                    int n = data.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) break;
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // The player closed the connection, or sent a request this proxy cannot read.
        }
    }

    // Fetches the original once; later requests for the same URL read the cached file.
    private File cachedFile(String url) throws ProxyCacheException {
        File file = new File(cacheDirectory, fileNameGenerator.generate(url));
        synchronized (file.getAbsolutePath().intern()) {
            if (!file.exists()) {
                File part = new File(file.getPath() + ".download");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    part.delete();
                    throw new ProxyCacheException("cannot fetch " + url, e);
                }
                if (!part.renameTo(file)) {
                    throw new ProxyCacheException("cannot store " + file, null);
                }
            }
        }
        return file;
    }

    public static final class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
