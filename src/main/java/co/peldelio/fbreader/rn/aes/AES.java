package co.peldelio.fbreader.rn.aes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted book format ("bok-epub"): an EPUB encrypted with AES/CBC/PKCS5Padding under a key
 * the caller supplies as hex.
 */
public class AES {
    /** The CBC initialisation vector of the format. */
    public static final byte[] VIPARA = "0102030405060708".getBytes(StandardCharsets.US_ASCII);

    /** Two hex digits per byte, e.g. "0aFF" gives {10, -1}. */
    public static byte[] HexStringToBinary(String hex) {
        // An odd-length string drops its last digit, e.g. "abc" gives {-85}; a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Decrypts the file into the target as a stream; a wrong key or a damaged file throws, and the
     * partly written target is deleted.
     */
    public static void decryptFile(File encrypted, File target, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, else init throws before any file
        // is opened.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        try (InputStream in = new FileInputStream(encrypted); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                // update returns null while it only buffers a partial block, so nothing is written
                // then.
                byte[] plain = cipher.update(buffer, 0, read);
                if (plain != null) {
                    out.write(plain);
                }
            }
            // doFinal strips the padding of the last block and throws if that padding is
            // malformed.
            out.write(cipher.doFinal());
        } catch (Exception e) {
            // The streams are already closed here, so the partial target can be deleted.
            target.delete();
            throw e;
        }
    }
}
