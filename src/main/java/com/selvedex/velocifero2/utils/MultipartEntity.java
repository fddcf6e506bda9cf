package com.selvedex.velocifero2.utils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * multipart/form-data body with the boundary AaB03x, for HttpPost.setEntity. The parts are
 * written into memory as they are added; the closing boundary is added when the body is sent.
 */
public class MultipartEntity implements HttpEntity {

    private static final String BOUNDARY = "AaB03x";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Adds the user token as the text part "token" and the stream as the file part fieldName
     * with the given file name. The stream is read to its end.
     */
    public void addPart(String token, String fieldName, String fileName, InputStream fin) {
        try {
            writeText("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"token\"\r\n\r\n"
                    + token + "\r\n");
            writeText("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            byte[] buffer = new byte[4096];
            int l;
            while ((l = fin.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
            writeText("\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeText(String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private byte[] body() throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        out.writeTo(all);
        all.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return all.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return out.size() + ("--" + BOUNDARY + "--\r\n").length();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
