/*
 * Finds the trusted root certificate for a given certificate by reflectively calling the trust
 * manager's own findTrustAnchorByIssuerAndSignature method. The method is resolved once in
 * fromTrustManager and reused on each lookup.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustAnchorIndex
implements TrustRootIndex
{
    public final Method findAnchorMethod;
    public final X509TrustManager trustManager;

    public TrustAnchorIndex(X509TrustManager trustManager, Method findAnchorMethod) {
        this.findAnchorMethod = findAnchorMethod;
        this.trustManager = trustManager;
    }

    public static TrustRootIndex fromTrustManager(X509TrustManager trustManager) {
        Method findAnchorMethod;
        try {
            // getDeclaredMethod searches only the trust manager's runtime class, not its
            // superclasses; when the method is absent the factory returns null, so callers must
            // handle having no index.
            findAnchorMethod = trustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", new Class[]{X509Certificate.class});
            // The method need not be public, so access is forced here, which is why an
            // IllegalAccessException later is treated as impossible.
            findAnchorMethod.setAccessible(true);
            return new TrustAnchorIndex(trustManager, findAnchorMethod);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X509Certificate result = null;
        try {
            Object trustAnchor = this.findAnchorMethod.invoke(this.trustManager, new Object[]{cert});
            if (trustAnchor != null) {
                return ((TrustAnchor) trustAnchor).getTrustedCert();
            }
            return result;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InvocationTargetException e) {
            // An exception thrown inside the looked-up method is treated as no trusted root,
            // giving null.
            return result;
        }
    }
}
