package com.valrator.onesmartdiet.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * Reads in 1 KB chunks until end of input. Neither stream is flushed or closed; the caller
     * owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        // a copy cut short throws: the caller must not go on with it
        byte[] buffer = new byte[1024];
        while(true){
            int count = is.read(buffer, 0, buffer.length);
            if(count == -1) break;
            os.write(buffer, 0, count);
        }
    }

}
