package com.dorbeza;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the microphone (a device) under Robolectric: a recording hears a full-strength blow
 * while the device clock (SystemClock) is before the time the setting feeling.blow gives, in ms
 * (the console's blow command sets it), and silence otherwise. When the recorder stops, the output
 * file holds the take, silence as long as the clock ran since start, in the format the app set:
 * AMR-NB (12.2 kbit/s frames of 20 ms), else a 3GPP file of AAC-LC frames (8 kHz mono, 128 ms each).
 * Robolectric's player and metadata reader read no file: they are told the take's length, the
 * player from the bytes of whatever file or address it is given.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private static final byte[] AMR = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    /** A silent AAC-LC frame of one channel (no spectral data). */
    private static final byte[] AAC_SILENCE = {0x01, 0x40, 0x20, 0x07};

    private long startTime;

    @Implementation
    protected int getMaxAmplitude() {
        return SystemClock.uptimeMillis() < Long.getLong("feeling.blow", 0) ? 32767 : 0;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startTime = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long millis = SystemClock.uptimeMillis() - startTime;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB ? amr(millis) : threeGpp(millis));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(length(getOutputPath())));
        ShadowMediaPlayer.setMediaInfoProvider(ShadowMicrophone::mediaInfo);
    }

    private static byte[] amr(long millis) {
        ByteBuffer file = ByteBuffer.allocate(AMR.length + (int) (millis / 20) * 32).put(AMR);
        while (file.hasRemaining()) {
            file.put((byte) 0x3C).put(new byte[31]);
        }
        return file.array();
    }

    /** ftyp, mdat (the frames), moov: one sound track whose sample table points into mdat. */
    private static byte[] threeGpp(long millis) {
        int frames = Math.round(millis * 8000f / 1024 / 1000);
        byte[] ftyp = box("ftyp", "3gp4".getBytes(StandardCharsets.US_ASCII), ints(0), "isom3gp4".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            data.writeBytes(AAC_SILENCE);
        }
        byte[] mdat = box("mdat", data.toByteArray());
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] esds = box("esds", ints(0), new byte[] {0x03, 25, 0, 0, 0, 0x04, 17, 0x40, 0x15, 0, 0, 0},
                ints(0, 0), new byte[] {0x05, 2, 0x15, (byte) 0x88, 0x06, 1, 0x02});
        byte[] mp4a = box("mp4a", new byte[6], new byte[] {0, 1}, ints(0, 0), new byte[] {0, 1, 0, 16}, ints(0, 8000 << 16), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, frames, 1024)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, AAC_SILENCE.length, frames)),
                box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 8000, frames * 1024, 0x55c40000)),
                box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), new byte[1]), minf);
        int duration = frames * 128;
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000), new byte[] {1, 0}, new byte[10], matrix,
                new byte[24], ints(2)), box("trak", box("tkhd", ints(7, 0, 0, 1, 0, duration, 0, 0, 0, 0x01000000), matrix, ints(0, 0)), mdia));
        return ByteBuffer.allocate(ftyp.length + mdat.length + moov.length).put(ftyp).put(mdat).put(moov).array();
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            box.writeBytes(part);
        }
        return ByteBuffer.allocate(8 + box.size()).putInt(8 + box.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(box.toByteArray()).array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer bytes = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            bytes.putInt(value);
        }
        return bytes.array();
    }

    /** A take's length in ms, read from its bytes (AMR frames, or the 3GPP movie header); -1 for another file. */
    static long length(String where) {
        byte[] bytes;
        try (InputStream in = where.startsWith("http") ? new URL(where).openStream() : new FileInputStream(where)) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            return -1;
        }
        ByteBuffer file = ByteBuffer.wrap(bytes);
        if (bytes.length >= AMR.length && Arrays.equals(bytes, 0, AMR.length, AMR, 0, AMR.length)) {
            return (bytes.length - AMR.length) / 32 * 20L;
        }
        for (int at = 0; at + 8 <= bytes.length && file.getInt(at) >= 8; ) {
            String type = new String(bytes, at + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("mvhd")) {
                return file.getInt(at + 24) * 1000L / file.getInt(at + 20);
            }
            at += type.equals("moov") ? 8 : file.getInt(at);
        }
        return -1;
    }

    /** What Robolectric's player needs of a take: its length (the source is a file path or an address). */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        long length = length(ReflectionHelpers.getField(source, "dataSource"));
        return length < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) length, 0);
    }
}
