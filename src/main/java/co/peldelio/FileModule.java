/*
 * Gives JavaScript, as FileModule, promise-based file operations: renaming, MD5 checks, and
 * copying a bundled asset to a path. getFileMd5 and validateFileHash both go through fileMD5,
 * which streams the file through a digest. byteArrayToHex then renders the 16-byte result as 32
 * uppercase hex characters.
 */
package co.peldelio;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME="FileModule";

    public FileModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * An existing destination counts as success and leaves the source untouched, and a missing
     * source rejects. Otherwise the promise resolves with File.renameTo's boolean, so a failed
     * rename resolves false rather than rejecting.
     */
    @ReactMethod
    public void renameTo(String oldPath,String newPath, Promise promise){
        try{
            File toFile=new File(newPath);
            if(toFile.exists()){
                promise.resolve(true);
                return ;
            }
            File fromFile=new File(oldPath);
            if(!fromFile.exists()){
                promise.reject(new Exception("file not exists!"));
                return ;
            }
            boolean result= fromFile.renameTo(toFile);
            promise.resolve(result);
        }catch (Exception e){
            promise.reject(e);
        }
    }

    /**
     * Resolves true only if the file's MD5 equals hash ignoring case, so both upper and lower case
     * hex match. Empty arguments or a missing file reject, but a failure while hashing resolves
     * false.
     */
    @ReactMethod
    public void validateFileHash(String path,String hash, Promise promise){
        if (TextUtils.isEmpty(path)||TextUtils.isEmpty(hash)){
            promise.reject(new NullPointerException("path or hash is null"));
        }else {
            File f = new File(path);
            if (!f.exists()) {
                promise.reject(new FileNotFoundException(path+" Not find"));
                return;
            }
            boolean matches;
            try {
                String md5 = fileMD5(path);
                matches = md5.equalsIgnoreCase(hash);
            }catch (Exception e){
                promise.resolve(false);
                return;
            }catch (Throwable t){
                promise.resolve(false);
                throw t;
            }
            promise.resolve(matches);
        }
    }


    @ReactMethod
    public void getFileMd5(String path,Promise promise){
        File f=new File(path);
        if(!f.exists()){
            promise.reject(new FileNotFoundException(path+" Not find"));
            return;
        }
        try {
            // Lowercased here, unlike the uppercase text byteArrayToHex produces.
            promise.resolve(fileMD5(path).toLowerCase());
        }catch (Exception e){
            promise.reject(e);
        }
    }

    private String fileMD5(String path) throws Exception{
        MessageDigest digest= MessageDigest.getInstance("MD5");
        try(FileInputStream fis=new FileInputStream(path)){
            try(DigestInputStream dis=new DigestInputStream(fis,digest)) {
                byte[] buffer=new byte[4096];
                while((dis.read(buffer))>0);
                return byteArrayToHex(dis.getMessageDigest().digest());
            }
        }
    }

    private String byteArrayToHex(byte[] bytes) {
        char[] HEX_ARRAY={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // The mask makes a negative byte unsigned: -85 becomes 171 (0xAB), whose high nibble
            // 10 gives 'A' and low nibble 11 gives 'B'.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * A leftover destination is deleted first. Otherwise missing parent folders are created, and
     * the promise rejects with E500 if that fails or if the parent path is a file. A path with no
     * parent makes getParent return null, and the File constructor then throws; the catch turns
     * that into a rejection.
     */
    @ReactMethod
    public void copyAssetsFileTo(String sourceFile, String destFilePath, Promise promise){
        try {
            File destFile = new File(destFilePath);
            if(destFile.exists()){
                // The delete result is ignored; the FileOutputStream below truncates an existing
                // file in any case.
                destFile.delete();
            }else{
                File destDir = new File(destFile.getParent());
                if(!destDir.exists()){
                    if(!destDir.mkdirs()){
                        promise.reject("E500","create dirs  [" + destDir.getPath() + "] fail");
                        return ;
                    }
                }else{
                    if(destDir.isFile()){
                        promise.reject("E500","parent dir [" + destDir.getPath() + "] is a file");
                        return;
                    }
                }
            }
            try (InputStream inputStream = getReactApplicationContext().getAssets().open(sourceFile);
                 OutputStream outputStream = new FileOutputStream(destFilePath)) {
                int bytesRead;
                // Copies one byte per call, so large assets copy slowly. Both streams are closed
                // on an exception too.
                while ((bytesRead = inputStream.read()) != -1) {
                    outputStream.write(bytesRead);
                }
                outputStream.flush();
            }
            promise.resolve(true);
        }catch (Exception e){
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
