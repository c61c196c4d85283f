/*
 * Exercises the GuardAidl binder interface inside one process. A call made through the proxy that
 * Stub.asInterface returns is written into a Parcel, passed to a Binder that forwards onTransact
 * to a recording stub, and read back as the same arguments. Other tests check that a transaction
 * carrying another interface token is refused, and that the static default implementation can be
 * set only once and then receives calls the remote binder does not handle.
 */
package com.calbenix.jingyu;

import static org.junit.Assert.*;

import android.os.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GuardAidlTest {

    /**
     * Stub that appends each wakeUp call's three arguments in order, so a test can compare them
     * with what the caller passed.
     */
    static class Guard extends GuardAidl.Stub {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void wakeUp(String packageName, String cls, int delay) {
            calls.addAll(List.of(packageName, cls, delay));
        }
    }

    @Test
    public void remoteCallGoesThroughTheProxyToTheStub() throws Exception {
        Guard guard = new Guard();
        // A plain Binder has no local interface attached, so asInterface hands back a proxy and
        // the call really goes through Parcel marshalling.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return guard.onTransact(code, data, reply, flags);
            }
        };
        GuardAidl proxy = GuardAidl.Stub.asInterface(remote);
        proxy.wakeUp("com.calbenix.jingyu", "KeepAlive", 30);
        assertEquals(List.of("com.calbenix.jingyu", "KeepAlive", 30), guard.calls);
        // Given the stub itself, asInterface returns it unchanged because the stub answers its own
        // local interface query.
        assertSame(guard, GuardAidl.Stub.asInterface(guard));
    }

    @Test
    public void callForAnotherInterfaceIsRefused() {
        Parcel data = Parcel.obtain();
        // A token for a different descriptor fails the stub's interface check, which throws
        // SecurityException.
        data.writeInterfaceToken("com.example.Other");
        data.setDataPosition(0);
        assertThrows(SecurityException.class, () -> new Guard().onTransact(IBinder.FIRST_CALL_TRANSACTION, data, Parcel.obtain(), 0));
    }

    @Test
    public void defaultImplIsSetOnceAndTakesUnhandledCalls() throws Exception {
        // Null is refused with false and leaves the slot open for the next call.
        assertFalse(GuardAidl.Stub.setDefaultImpl(null));
        Guard fallback = new Guard();
        assertTrue(GuardAidl.Stub.setDefaultImpl(fallback));
        // Once a default is set, a second set throws instead of replacing it.
        assertThrows(IllegalStateException.class, () -> GuardAidl.Stub.setDefaultImpl(new GuardAidl.Default()));
        // A bare Binder handles no call code, so the proxy passes the call to the default
        // implementation registered above.
        GuardAidl.Stub.asInterface(new Binder()).wakeUp("com.calbenix.jingyu", "KeepAlive", 5);
        assertEquals(List.of("com.calbenix.jingyu", "KeepAlive", 5), fallback.calls);
    }
}
