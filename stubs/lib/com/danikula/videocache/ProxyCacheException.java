// Stand-in for the videocache library's ProxyCacheException: raised by the stand-in
// HttpProxyCacheServer when it cannot fetch or store a file.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
