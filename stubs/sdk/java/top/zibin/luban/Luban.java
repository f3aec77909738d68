// Stand-in for the Luban image compressor (not served by any registry), doing the work itself, in the caller's
// thread: a file up to 100 KB (Luban's default ignoreBy) is handed back as is; a larger one is decoded scaled
// down to about 1280 px on its long side and written as a JPEG to the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            try {
                listener.onSuccess(compress());
            } catch (IOException e) {
                listener.onError(e);
            }
        }

        private File compress() throws IOException {
            if (file.length() <= 100 * 1024) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // BitmapFactory rounds this down to a power of two: a 4000 px side gives 3, decoded as
            // 2, so 2000 px.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("not an image: " + file);
            }
            File out = new File(context.getCacheDir(), "luban_disk_cache/" + System.currentTimeMillis() + ".jpg");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
