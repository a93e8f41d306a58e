// Stand-in for Android's hidden key store service interface (android.security.IKeystoreService, an AIDL
// interface of older Android versions that the SDK and Robolectric's android-all do not hold). It has only the
// members that com.dalvavio.jbase.LegacyKeyStore implements and JBKeyStore calls; the device's key store service
// itself is not rebuilt, so asInterface gives a service only for a binder that holds one locally.
package android.security;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKeystoreService extends IInterface {

    int test() throws RemoteException;

    int insert(String alias, byte[] value, int uid, int flags) throws RemoteException;

    int del(String alias, int uid) throws RemoteException;

    int del_key(String alias, int uid) throws RemoteException;

    int exist(String alias, int uid) throws RemoteException;

    byte[] get(String alias) throws RemoteException;

    byte[] get(String alias, int uid) throws RemoteException;

    String[] list(String prefix, int uid) throws RemoteException;

    int getState(int userId) throws RemoteException;

    int generate(String alias, int uid, int flags) throws RemoteException;

    int generate(String alias, int uid, int keyType, int keySize, int flags, byte[][] args) throws RemoteException;

    byte[] get_pubkey(String alias) throws RemoteException;

    long getmtime(String alias) throws RemoteException;

    int grant(String alias, int granteeUid) throws RemoteException;

    int import_key(String alias, byte[] data, int uid, int flags) throws RemoteException;

    int is_hardware_backed(String keyType) throws RemoteException;

    int is_hardware_backed() throws RemoteException;

    int lock() throws RemoteException;

    int password(String password) throws RemoteException;

    int reset() throws RemoteException;

    String[] saw(String prefix, int uid) throws RemoteException;

    byte[] sign(String alias, byte[] data) throws RemoteException;

    int clear_uid(long uid) throws RemoteException;

    int verify(String alias, byte[] data, byte[] signature) throws RemoteException;

    int duplicate(String srcAlias, int srcUid, String destAlias, int destUid) throws RemoteException;

    int ungrant(String alias, int granteeUid) throws RemoteException;

    int unlock(String password) throws RemoteException;

    int zero() throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "android.security.IKeystoreService";

        public static IKeystoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKeystoreService ? (IKeystoreService) local : null;
        }
    }
}
