package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class SignatureCollector extends ArgumentParser
{
    private final Context context;

    public SignatureCollector(Context context)
    {
        super(StringDecoder.decode(")0", 'w', '\u0001'));
        this.context = context;
    }

    public static List<String> collectSignatures(final SignatureCollector self){
        return self.collectHashes();
    }

    private List<String> collectHashes()
    {
        final List<String> result = new ArrayList<>();
        try {
            final Signature[] signatures = loadSignatures();
            for(Signature signature : signatures){
                result.add(hashSignature(signature));
            }
        } catch (Throwable t) {
            LogDispatcher.logMessage(ErrorCodes.LogLevel.ERROR, t.toString() );
            result.add(ErrorCodes.ErrorCode.SIGNATURE_UNAVAILABLE.getCode());
        }
        return result;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private Signature[] loadSignatures() throws PackageManager.NameNotFoundException
    {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //    api 28 or later
            final SigningInfo signingInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            if (signingInfo.hasMultipleSigners()) {
                signatures = signingInfo.getApkContentsSigners();
            } else {
                signatures = signingInfo.getApkContentsSigners();
            }
        } else {
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        }
        return signatures;
    }

    private String hashSignature(Signature signature)
    {
        String result = "";
        try{
            final byte[] bytes = signature.toByteArray();
            final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            final CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decodeExtended("\u001auow", 'G', '\t', '\u0002'));
            final X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            final MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("\u0004ysd", '\u00af', '\u0001'));
            final byte[] publicKey = md.digest( c.getEncoded() );
            result = toHex(publicKey);
        }catch(Throwable t){
            LogDispatcher.logMessage(ErrorCodes.LogLevel.ERROR, t.toString() );
        }
        return result;
    }

    private String toHex(byte[] values)
    {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.length; i++ ) {
            if ( Integer.toHexString(0xFF & values[i]).length() == 1 ) {
                stringBuilder.append(StringDecoder.decode("J", '\u001a', '\u0001')).append(Integer.toHexString(0xFF & values[i]));
            } else {
                stringBuilder.append( Integer.toHexString(0xFF & values[i]) );
            }
            if ( values.length - 1 != i ) {
                stringBuilder.append(StringDecoder.decode("l", 'D', '\u0002'));
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public ResultValue parseToken(String token)
    {
        class SignatureWriter implements ResultValue
        {
            @Override
            public void writeTo(final JsonWriter writer) throws IOException {
                writer.beginArray();
                for(String signature : collectSignatures(SignatureCollector.this)){
                    writer.value( signature );
                }
                writer.endArray();
            }
        }
        return new NamedJsonWriter( new SignatureWriter() );
    }

    @Override
    public boolean isInteractive() {
        return false;
    }
}
