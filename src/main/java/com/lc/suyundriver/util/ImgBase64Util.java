package com.lc.suyundriver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.UUID;

public class ImgBase64Util {

    public static void main(String[] args) {
        String base64 = ImageToBase64("E:/图片/1535012715552.jpg");
        System.out.println(base64);
        Base64ToImage(base64, "E:/图片/");
    }

    /**
     * Returns a data URI whose media type is taken from the text after the last dot, e.g. "a.jpg"
     * gives "data:image/jpg;base64,...". A path without a dot yields the whole path as the type.
     * A file that can't be opened gives null.
     */
    public static String ImageToBase64(String imgFile) {

        String type = imgFile.substring(imgFile.lastIndexOf(".") + 1, imgFile.length());


        FileInputStream inputStream = null;

        String base64 = null;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(imgFile);
            // available() is used as the buffer size, and a single read fills it; read errors are
            // printed and the method still encodes whatever data holds; no data at all gives null.
            data = new byte[inputStream.available()];
            inputStream.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        Base64.Encoder encoder = Base64.getEncoder();


        if (data != null) {
            base64 = "data:image/" + type + ";base64," + encoder.encodeToString(data);
        }

        return base64;
    }

    /**
     * Writes the decoded bytes to a new file named by a dash-free random UUID plus the type, under
     * path. Path is joined by plain concatenation, so it must end with a separator.
     */
    public static void Base64ToImage(String base64Str, String path) {
        FileOutputStream write = null;
        try {
            byte[] decoderBytes = null;

            String type = "jpg";
            if (base64Str.indexOf("data:image/") != -1) {
                // Index 11 is the length of "data:image/", so "data:image/png;base64,xyz" gives
                // type "png" and body "xyz". Without the prefix the type stays "jpg".
                type = base64Str.substring(11, base64Str.indexOf(";"));
                base64Str = base64Str.substring(base64Str.indexOf(",") + 1);
            }

            decoderBytes = Base64.getDecoder().decode(base64Str);
            String fileName = UUID.randomUUID().toString().replace("-", "");
            String destCompressPath = fileName + "." + type;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            write = new FileOutputStream(new File(path + destCompressPath));
            write.write(decoderBytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != write) {
                try {
                    write.close();
                    write = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
