// Stand-in for Luban's OnCompressListener, written for this project from its callers
// (CompressPicUtil implements it).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
