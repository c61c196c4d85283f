/*
 * Declares a Binder IPC interface with one call, wakeUp, which takes two strings and an int. Stub
 * is the receiving side: onTransact checks the interface token, reads the arguments in the order
 * Proxy wrote them, and calls the local wakeUp. Proxy is the sending side: it marshals the
 * arguments into a Parcel and transacts with the remote binder. asInterface returns the local
 * object when caller and service share a process, and a Proxy otherwise. A process-wide default
 * implementation can be set at most once and is used when the remote side does not handle a
 * transaction.
 */
package com.calbenix.jingyu;

public interface GuardAidl extends android.os.IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends android.os.Binder implements com.calbenix.jingyu.GuardAidl {
    /**
     * Token that Proxy writes and Stub checks; if the two sides use different strings,
     * enforceInterface throws a SecurityException.
     */
    private static final java.lang.String DESCRIPTOR = "com.calbenix.jingyu.GuardAidl";

    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      // Registers this object under DESCRIPTOR, so that queryLocalInterface finds it within the
      // same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.calbenix.jingyu.GuardAidl interface,
     * generating a proxy if needed.
     */
    public static com.calbenix.jingyu.GuardAidl asInterface(android.os.IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      // A non-null result means the binder lives in this process, so calls go straight to it
      // without marshalling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.calbenix.jingyu.GuardAidl))) {
        return ((com.calbenix.jingyu.GuardAidl)iin);
      }
      return new com.calbenix.jingyu.GuardAidl.Stub.Proxy(obj);
    }

    @Override public android.os.IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code) {
        // Answers the standard descriptor query that Binder uses to identify the interface.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_wakeUp: {
          // The reads below must follow the Proxy's write order exactly: string, string, then int.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          this.wakeUp(_arg0, _arg1, _arg2);
          // Marks success in the reply, so that the caller's readException returns normally.
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements com.calbenix.jingyu.GuardAidl {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }

      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override public void wakeUp(java.lang.String packageName, java.lang.String cls, int delay) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeString(cls);
          _data.writeInt(delay);
          // Flags 0 makes this a blocking call that waits for the reply. transact returns false
          // when the remote side did not handle the code; in that case the default implementation,
          // if one is set, takes the call instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_wakeUp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().wakeUp(packageName, cls, delay);
            return;
          }
          // Rethrows any exception that the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels are obtained from a pool and are returned here on every path, including
          // the early return.
          _reply.recycle();
          _data.recycle();
        }
      }

      public static com.calbenix.jingyu.GuardAidl sDefaultImpl;
    }

    static final int TRANSACTION_wakeUp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Throws if a default is already set, whatever impl is passed. A null impl leaves the default
     * unset and returns false.
     */
    public static boolean setDefaultImpl(com.calbenix.jingyu.GuardAidl impl) {
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static com.calbenix.jingyu.GuardAidl getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }

  public class Default implements com.calbenix.jingyu.GuardAidl {
    @Override public void wakeUp(java.lang.String packageName, java.lang.String cls, int delay) throws android.os.RemoteException {
    }

    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  public void wakeUp(java.lang.String packageName, java.lang.String cls, int delay) throws android.os.RemoteException;
}
